/*
 * Placeholder panel shown in place of list content, which switches between an empty-state layout
 * and an error layout holding an image, a message and a refresh button. Child views are looked up
 * in onFinishInflate, so the show and set methods assume the view was inflated from a layout
 * containing those ids. showError and setEmptyState choose which inner layout is visible and
 * whether the panel itself shows. setPaddingTop stores an offset that showError later reuses for
 * the error layout.
 */
package com.selvezo.android.core.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvezo.android.core.R;

public class EmptyView extends LinearLayout
{

    private TextView textView;
    @SuppressWarnings("unused")
    private ImageView progressImage;
    private LinearLayout emptyLayout;
    private LinearLayout errorLayout;
    private ImageView errorImage;
    private TextView errorMessage;
    private TextView refreshButton;
    /**
     * Drawable resource used as the background while empty; 0 means setEmptyState leaves the
     * background untouched.
     */
    private int emptyBackground;
    private OnClickListener refreshListener;

    /**
     * Top offset applied to the empty layout at once and to the error layout on the next
     * showError; a value of 0 or less skips the error-layout change.
     */
    private int paddingTop;

    public EmptyView(Context context)
    {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Makes every error part visible before showError hides the ones with no content, so parts
     * hidden by an earlier call come back.
     */
    private void showErrorViews()
    {
        emptyLayout.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
        errorMessage.setVisibility(VISIBLE);
        errorImage.setVisibility(VISIBLE);
        refreshButton.setVisibility(VISIBLE);
    }

    public void showError(int emptyImage, String errorInfo, String refreshText)
    {
        setVisibility(VISIBLE);
        showErrorViews();
        // A resource id of 0 means no image, so the image is hidden instead of set.
        if (emptyImage == 0)
        {
            errorImage.setVisibility(GONE);
        }
        else
        {
            errorImage.setImageResource(emptyImage);
        }
        if (TextUtils.isEmpty(errorInfo))
        {
            errorMessage.setVisibility(GONE);
        }
        else
        {
            errorMessage.setText(errorInfo);
        }
        if (TextUtils.isEmpty(refreshText))
        {
            refreshButton.setVisibility(GONE);
        }
        else
        {
            refreshButton.setText(refreshText);
        }
        // Gives the error layout weight 0 and wrap_content height, so it no longer takes a
        // weighted share of the parent and the top padding sets its offset.
        if (paddingTop > 0)
        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 0;
            errorLayout.setPadding(0, paddingTop, 0, 0);
            errorLayout.setLayoutParams(lp);
        }

    }

    public void setEmptyState(boolean isEmpty)
    {
        errorLayout.setVisibility(GONE);
        emptyLayout.setVisibility(VISIBLE);
        // With isEmpty false the whole panel is hidden, but the empty layout is still the inner
        // layout left visible for the next time the panel shows.
        setVisibility(isEmpty ? VISIBLE : GONE);
        if (emptyBackground != 0)
        {
            if (isEmpty)
            {
                setBackgroundResource(emptyBackground);
            }
            else
            {
                // Leaving the empty state restores the library's default background color, but
                // only when a custom empty background was set.
                setBackgroundColor(getResources().getColor(R.color.lib_color_bg2));
            }
        }
    }

    public TextView getTextView()
    {
        return textView;
    }

    public OnClickListener getRefreshListener()
    {
        return refreshListener;
    }

    /**
     * Every child field stays null until this runs, so the other methods here need a view inflated
     * from XML.
     */
    protected void onFinishInflate()
    {
        textView = (TextView)findViewById(R.id.view_list_empty_text);
        progressImage = (ImageView)findViewById(R.id.view_list_empty_progress);
        emptyLayout = (LinearLayout)findViewById(R.id.empty_layout);
        errorLayout = (LinearLayout)findViewById(R.id.error_layout);
        errorImage = (ImageView)findViewById(R.id.error_image);
        errorMessage = (TextView)findViewById(R.id.error_message);
        refreshButton = (TextView)findViewById(R.id.refresh);
        super.onFinishInflate();
    }

    public void setEmptyBackground(int emptyBackground)
    {
        this.emptyBackground = emptyBackground;
    }

    /**
     * Besides storing the value, this switches the panel to its visible empty state, so calling it
     * also shows the panel.
     */
    public void setPaddingTop(int paddingTop)
    {
        this.paddingTop = paddingTop;
        errorLayout.setVisibility(GONE);
        emptyLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.weight = 0;
        emptyLayout.setPadding(0, paddingTop, 0, 0);
        emptyLayout.setLayoutParams(lp);
    }

    public void setRefreshListener(OnClickListener listener)
    {
        this.refreshListener = listener;
        // Needs onFinishInflate to have run first, since refreshButton is looked up there.
        this.refreshButton.setOnClickListener(listener);
    }

}
