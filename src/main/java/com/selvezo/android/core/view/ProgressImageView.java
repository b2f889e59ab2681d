/*
 * ImageView that runs the library's progress animation whenever it is visible and clears it when
 * hidden. The animation is loaded in onFinishInflate, or earlier in setVisibility if that runs
 * first.
 */
package com.selvezo.android.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.selvezo.android.core.R;

@SuppressLint("AppCompatCustomView")
public class ProgressImageView extends ImageView
{

    private Animation loadingAnimation;

    public ProgressImageView(Context context)
    {
        super(context);
    }

    public ProgressImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.progress);
        // Starts the animation for a view inflated as visible without needing a setVisibility
        // call.
        if (getVisibility() == VISIBLE)
            setAnimation(loadingAnimation);
        super.onFinishInflate();
    }

    @Override
    public void setVisibility(int v)
    {
        // Loaded here when setVisibility runs before onFinishInflate, or on a view built in code,
        // which never gets onFinishInflate.
        if (loadingAnimation == null)
            loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.progress);
        if (v == VISIBLE)
            startAnimation(loadingAnimation);
        else
            clearAnimation();
        super.setVisibility(v);
    }

}
