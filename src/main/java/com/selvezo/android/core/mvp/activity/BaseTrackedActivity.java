/*
 * Adds window setup and request cancelling to BaseMvpActivity. Before the base onCreate it asks
 * for a window without a title; afterwards it styles the status bar and lays content out full
 * screen, unless a subclass turns these off. On destroy it cancels the network requests tagged
 * with this page's tag, and finish plays a slide-out exit animation when animationEnabled is set.
 */
package com.selvezo.android.core.mvp.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selvezo.android.core.R;
import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.base.MvpView;
import com.selvezo.android.core.e.VolleyHelper;
import com.selvezo.android.core.util.AppUtils;

public abstract class BaseTrackedActivity<V extends MvpView, P extends MvpPresenter<V>>
        extends BaseMvpActivity<V, P> {

    private String pageTag;

    private WindowManager windowManager;

    private View contentView = null;

    protected boolean trackingEnabled = true;

    /**
     * A null or empty tag cancels nothing.
     */
    public void cancelRequests(String pageTag) {
        if (!TextUtils.isEmpty(pageTag))
            VolleyHelper.getInstance().cancelAll(pageTag);
    }

    @Override
    public void finish() {
        super.finish();
        if (animationEnabled)
            overridePendingTransition(0, R.anim.slide_right_out);
    }

    public String getPageTag() {
        if (TextUtils.isEmpty(pageTag)) {
            // Built on first use from class name and hash code, for example FooActivity with hash
            // 12345 gives FooActivity12345, so separate instances of one activity normally get
            // separate tags.
            pageTag = getClass().getName() + hashCode();
        }
        return pageTag;
    }

    public void cancelRequestsIfNeeded() {
        if (shouldCancelRequests()) {
            cancelRequests(getPageTag());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        // Must come before super.onCreate, which sets the content view; Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if(shouldSetStatusBar()) {
            AppUtils.setStatusBar(this);
        }
        if (shouldFullScreen()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void onDestroy() {
        // Requests are cancelled before the base class detaches the presenter.
        cancelRequestsIfNeeded();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Subclasses override these hooks to turn off status bar styling, full screen layout or request
     * cancelling.
     */
    public boolean shouldSetStatusBar() {
        return true;
    }

    public boolean shouldFullScreen() {return true;}

    public boolean shouldCancelRequests() {
        return true;
    }
}
