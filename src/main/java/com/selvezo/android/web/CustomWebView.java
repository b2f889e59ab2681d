/*
 * Extends com.b.a.a.c_2 only to pass each scroll change on to one optional listener, as the
 * current vertical offset.
 */
package com.selvezo.android.web;

import android.content.Context;
import android.util.AttributeSet;

public class CustomWebView extends com.b.a.a.c_2 {

    /** Receives the vertical scroll offset whenever the view scrolls. */
    public interface OnScrollListener {
        void onScrolled(int yPos);
    }

    private OnScrollListener scrollListener;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, a scroll only runs the superclass handling.
        if (scrollListener != null) {
            scrollListener.onScrolled(getScrollY());
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops the callbacks.
     */
    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
