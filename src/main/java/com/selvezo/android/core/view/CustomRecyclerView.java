/*
 * RecyclerView that refuses touch input until setLayoutManager has run, so gestures that arrive
 * before layout setup never reach RecyclerView's own handling. The overridden setLayoutManager
 * records the manager in a local field before delegating, and both touch hooks test that field.
 */
package com.selvezo.android.core.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomRecyclerView extends RecyclerView {

    /**
     * Kept only for the null check; passing null to setLayoutManager makes touches ignored again.
     */
    private LayoutManager mLayoutManager;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Touch events are ignored until a layout manager has been set
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mLayoutManager == null)
            return false;
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Returning false means this view does not consume the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLayoutManager == null)
            return false;
        return super.onTouchEvent(e);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        mLayoutManager = layout;
        super.setLayoutManager(layout);
    }

}
