/*
 * ViewPager that decides whether a HorizontalScrollView child keeps a drag or the pager pages,
 * reports finger lifts through an OnTouchUpListener, and swallows exceptions thrown by the base
 * touch handlers, treating them as unhandled. lastScrollX is shared across canScroll calls so a
 * scroll view's current offset can be compared with the last one recorded.
 */
package com.selvezo.android.core.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class MyViewPager extends ViewPager
{

    /**
     * Last offset recorded from a HorizontalScrollView child; one value serves every such child.
     */
    private int lastScrollX;
    private OnTouchUpListener touchUpListener;

    public interface OnTouchUpListener
    {

        public void onTouchUp();

    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y)
    {
        boolean vpScroll = true;
        if (v instanceof HorizontalScrollView)
        {
            if (v.getScrollX() == 0)
            {
                vpScroll = super.canScroll(v, checkV, dx, x, y);
            }
            else
            {
                // Example: last 100, now 101 gives delta 1 and no backward move, so the base rule
                // decides; now 150 gives delta 50, returns true so the child keeps the drag, and
                // 150 is stored.
                int deltaX = v.getScrollX() - lastScrollX;
                if (deltaX < 2 && v.getScrollX() >= lastScrollX)
                {
                    vpScroll = super.canScroll(v, checkV, dx, x, y);
                }
                else
                {
                    vpScroll = true;
                    lastScrollX = v.getScrollX();
                }

            }
        }
        else
        {
            vpScroll = super.canScroll(v, checkV, dx, x, y);
        }
        return vpScroll;
    }

    public MyViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {

        boolean ifScroll = false;

        // Any exception from the base intercept is discarded and the event counts as not
        // intercepted.
        try
        {
            ifScroll = super.onInterceptTouchEvent(ev);
        }
        catch (Exception e)
        {
        } // 空catch块

        return ifScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {

        // 回调接口
        int action = ev.getAction();
        // The listener runs before the base handler, so it is called even when that handler then
        // throws.
        if (action == MotionEvent.ACTION_UP)
        {
            if (touchUpListener != null)
                touchUpListener.onTouchUp();
        }

        boolean ifScroll = false;

        try
        {
            ifScroll = super.onTouchEvent(ev);
        }
        catch (Exception e)
        {
        } // 空catch块

        return ifScroll;
    }

    public void setOnViewPagerTouchUpListener(OnTouchUpListener listener)
    {
        touchUpListener = listener;
    }

}
