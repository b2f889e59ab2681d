/*
 * Title bar that fills a title text and optional left and right buttons inside views looked up
 * from its inflated layout, and forwards clicks on them to one TitleViewListener. Each left or
 * right button call clears its side and inflates a fresh image or text button, so only the button
 * from the last call remains. The three click listeners are fixed fields that read the current
 * listener at click time, so setTitleViewListener may be called before or after the buttons are
 * set. Every setter needs onFinishInflate to have run, since the child views and the inflater are
 * set there.
 */
package com.selvezo.android.core.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvezo.android.core.R;

public class TitleView extends FrameLayout
{

    LinearLayout rightLayout;
    LinearLayout leftLayout;
    TextView titleText;
    /**
     * May be null; each click listener checks it before calling.
     */
    private TitleViewListener listener;
    private MainTitleListener mainTitleListener;
    private LayoutInflater inflater;
    /**
     * Attached by setHtmlTitle and setTitle(String) only, and it stays on the title text once
     * attached.
     */
    private OnClickListener titleClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (listener != null)
                listener.onTitleClick();
        }
    };
    private OnClickListener leftClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (listener != null)
                listener.onLeftClick();
        }
    };
    private OnClickListener rightClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (listener != null)
                listener.onRightClick();
        }
    };
    View bottomLine;

    public TitleView(Context context)
    {
        super(context);
    }

    public TitleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public TextView getTitle()
    {
        return titleText;
    }

    /**
     * Runs only for views inflated from XML; a TitleView built in code keeps null children and an
     * unset inflater.
     */
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        titleText = (TextView)findViewById(R.id.view_titlebar_title);

        leftLayout = (LinearLayout)findViewById(R.id.view_titlebar_left_layout);
        rightLayout = (LinearLayout)findViewById(R.id.view_titlebar_right_layout);
        bottomLine = findViewById(R.id.bottom_line);

        inflater = LayoutInflater.from(getContext());

        super.onFinishInflate();
    }

    public void setHtmlTitle(String title)
    {
        // The text is parsed as HTML, so markup such as bold tags formats it; empty or null input
        // hides the title.
        if (!TextUtils.isEmpty(title))
        {
            titleText.setText(Html.fromHtml(title));
            titleText.setVisibility(VISIBLE);
            titleText.setOnClickListener(titleClickListener);
        }
        else
            titleText.setVisibility(GONE);
    }

    public void setLeftButton(int resId)
    {
        leftLayout.removeAllViews();
        if (resId != 0)
        {
            // Inflated with a null parent, so the layout's own root params are dropped and addView
            // supplies wrap width and full bar height.
            ImageView imageView = (ImageView)inflater.inflate(R.layout.view_titlebar_right_img_btn, null);
            imageView.setImageResource(resId);
            imageView.setOnClickListener(leftClickListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            leftLayout.addView(imageView, params);
        }
    }

    public void setLeftButton(String text)
    {
        leftLayout.removeAllViews();
        // Empty or null text only clears the left side and adds no button.
        if (!TextUtils.isEmpty(text))
        {
            Button button = (Button)inflater.inflate(R.layout.view_titlebar_right_text_btn, null);
            button.setText(text);
            button.setOnClickListener(leftClickListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            leftLayout.addView(button, params);
        }
    }

    public void setMainTitleListener(MainTitleListener mainTitleListener)
    {
        this.mainTitleListener = mainTitleListener;
    }

    public void setRightButton(int resId)
    {
        rightLayout.removeAllViews();
        // A resource id of 0 only clears the right side.
        if (resId != 0)
        {
            ImageView imageView = (ImageView)inflater.inflate(R.layout.view_titlebar_right_img_btn, null);

            imageView.setImageResource(resId);
            imageView.setOnClickListener(rightClickListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            rightLayout.addView(imageView, params);
        }
    }

    public void setRightButton(String text)
    {
        rightLayout.removeAllViews();
        // Empty or null text leaves the right side empty.
        if (!TextUtils.isEmpty(text))
        {
            Button button = (Button)inflater.inflate(R.layout.view_titlebar_right_text_btn, null);
            button.setText(text);
            button.setOnClickListener(rightClickListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            rightLayout.addView(button, params);
        }

    }

    /**
     * Unlike the String overload, this does not attach the title click listener; a String argument
     * selects the String overload.
     */
    public void setTitle(CharSequence title)
    {
        if (!TextUtils.isEmpty(title))
        {
            titleText.setText(title);
            titleText.setVisibility(VISIBLE);
        }
        else
            titleText.setVisibility(GONE);
    }

    public void setTitle(String title)
    {
        if (!TextUtils.isEmpty(title))
        {
            titleText.setText(title);
            titleText.setVisibility(VISIBLE);
            titleText.setOnClickListener(titleClickListener);
        }
        else
            titleText.setVisibility(GONE);
    }

    public void setTitleViewListener(TitleViewListener listener)
    {
        this.listener = listener;
    }

    /**
     * Callbacks run from the views' click handlers on the UI thread.
     */
    public static interface TitleViewListener
    {
        public void onLeftClick();

        public void onRightClick();

        public void onTitleClick();
    }

    /**
     * Does nothing, so callers can subclass it and override only the callbacks they need.
     */
    public static class EmptyTitleViewListener implements TitleViewListener
    {
        @Override
        public void onLeftClick()
        {

        }

        @Override
        public void onRightClick()
        {

        }

        @Override
        public void onTitleClick()
        {

        }
    }

    public static interface MainTitleListener
    {

    }
}
