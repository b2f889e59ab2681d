package com.selvezo.android.core.mvp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.base.MvpView;
import com.selvezo.android.core.e.VolleyHelper;

/**
 * All requests tagged with getRequestTag() are cancelled when r() runs.
 */
public abstract class CancellableMvpFragment<V extends MvpView, P extends MvpPresenter<V>>
        extends BaseMvpFragment<V, P>
{

    private String requestTag;

    private boolean viewReady = false;

    @Override
    public View a(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState)
    {
        // The flag is set before inflating and cleared again in q().
        viewReady = true;
        return super.a(inflater, container, savedInstanceState);
    }

    @Override
    public void a(Activity activity)
    {
        super.a(activity);
    }

    @Override
    public void a(View view, Bundle savedInstanceState)
    {
        super.a(view, savedInstanceState);
    }

    @Override
    public void f(Bundle savedInstanceState)
    {
        super.f(savedInstanceState);
    }

    @Override
    public void h(Bundle savedInstanceState)
    {
        super.h(savedInstanceState);
    }

    @Override
    public void a(boolean isVisibleToUser)
    {
        super.a(isVisibleToUser);
    }

    @Override
    public void i(Bundle savedInstanceState)
    {
        super.i(savedInstanceState);
    }

    @Override
    public void j(Bundle savedInstanceState)
    {
        super.j(savedInstanceState);
    }

    @Override
    public void m()
    {
        super.m();
    }

    @Override
    public void n()
    {
        super.n();
    }

    @Override
    public void o()
    {
        super.o();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }

    @Override
    public void p()
    {
        super.p();
    }

    @Override
    public void q()
    {
        viewReady = false;
        super.q();
    }

    @Override
    public void r()
    {
        // Pending requests are cancelled before super, so no callback arrives after this point.
        cancelRequests();
        super.r();
    }

    @Override
    public void t()
    {
        super.t();
    }

    /**
     * 取消所有的请求*
     */
    public void cancelRequests()
    {
        cancelRequest(getRequestTag());
    }

    public String getRequestTag()
    {
        if (TextUtils.isEmpty(requestTag))
        {
            // The tag is built once and cached. For example, class "a.B" with hashCode 42 gives
            // "a.B42". Later calls return the same string, so cancelling matches the tag used when
            // sending.
            requestTag = getClass().getName() + hashCode();
        }
        return requestTag;
    }

    public void cancelRequest(String tag)
    {
        // A null or empty tag is skipped, and cancelAll is not called.
        if (!TextUtils.isEmpty(tag))
        {
            VolleyHelper.getInstance().cancelAll(tag);
        }
    }

}
