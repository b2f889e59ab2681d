/*
 * List footer that inflates its own layout and shows a loading spinner and a hint message chosen
 * by a numeric state. LoadMoreAdapter creates it and passes its footerState on bind.
 * setBottomMargin and getBottomMargin read and write the content view's bottom margin through its
 * LinearLayout params.
 */
package com.selvezo.android.core.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvezo.android.core.R;

public class FooterLayout extends LinearLayout
{

    private Context context;
    private View contentView;

    private View progressBar;
    private TextView hintView;

    public FooterLayout(Context context)
    {
        super(context);
        initView(context);
    }

    private void initView(Context context)
    {
        this.context = context;
        // Inflated with a null parent, so the root's layout attributes are not applied and addView
        // supplies the params instead.
        View footerView = LayoutInflater.from(this.context).inflate(
                R.layout.xlistview_footer, null);
        addView(footerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 这里是否需要再设置一次layoutParams
        footerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = footerView.findViewById(R.id.xlistview_footer_content);

        progressBar = footerView.findViewById(R.id.xlistview_footer_progressbar);
        hintView = (TextView)footerView.findViewById(R.id.xlistview_footer_hint_textview);
    }

    public int getBottomMargin()
    {
        // Assumes contentView's parent is a LinearLayout; with any other parent this cast throws
        // ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    public View getContentView()
    {
        return contentView;
    }

    public void setBottomMargin(int bottomMargin)
    {
        // Negative margins are ignored and the previous value stays, e.g. setBottomMargin(-5)
        // after setBottomMargin(20) keeps 20.
        if (bottomMargin < 0)
            return;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)contentView.getLayoutParams();
        lp.bottomMargin = bottomMargin;
        contentView.setLayoutParams(lp);
    }

    public void setHintText(String hint)
    {
        // An empty or null hint keeps the text already shown.
        if (!TextUtils.isEmpty(hint))
        {
            hintView.setText(hint);
        }
    }

    // 设置加载状态
    public void setState(int state)
    {
        // The spinner is hidden first, so only state 2 shows it. State 6 hides contentView, and
        // every other state shows it again.
        progressBar.setVisibility(View.INVISIBLE);
        contentView.setVisibility(View.VISIBLE);
        switch(state)
        {
            // States 1, 4, 5 and the default force the hint visible; states 2 and 3 leave its
            // visibility as it was.
            case 1:
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(R.string.xlistview_footer_hint_ready);
                break;
            case 2:
                progressBar.setVisibility(View.VISIBLE);
                hintView.setText(R.string.xlistview_header_hint_loading);
                break;
            // Shows the same no-data text as states 4 and 5, but does not make the hint visible if
            // it was hidden.
            case 3:
                progressBar.setVisibility(View.INVISIBLE);
                hintView.setText(R.string.xlistview_footer_hint_notdata);
                break;
            case 4:
            case 5:
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(R.string.xlistview_footer_hint_notdata);
                break;
            case 6:
                contentView.setVisibility(View.GONE);
                break;
            // Any other number, including 0, the adapter's starting footerState, shows the normal
            // hint.
            default:
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(R.string.xlistview_footer_hint_normal);
                break;
        }
    }
}
