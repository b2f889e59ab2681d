/*
 * Extends BaseMvpFragment with a per-instance request tag and cancels requests under that tag
 * through the VolleyHelper singleton when the fragment is destroyed. The tag is built lazily on
 * first use and then reused, so every call to getRequestTag on one instance returns the same
 * string. Cancellation happens in onDestroy, after onDestroyView has already detached the
 * presenter's view. Apart from onCreateView, onDestroyView and onDestroy, the overrides only call
 * super.
 */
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
 * All requests tagged with getRequestTag() are cancelled when onDestroy() runs.
 */
public abstract class CancellableMvpFragment<V extends MvpView, P extends MvpPresenter<V>>
        extends BaseMvpFragment<V, P>
{

    /**
     * Null until getRequestTag first runs; it is not saved in instance state, so a recreated
     * fragment builds a new one.
     */
    private String requestTag;

    private boolean viewReady = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState)
    {
        // The flag is set before inflating and cleared again in onDestroyView().
        viewReady = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        viewReady = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        cancelRequests();
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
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
            // Class name plus identity hash, e.g. a.b.NewsFragment with hash 12345 gives
            // a.b.NewsFragment12345, so two live instances of one class normally get different
            // tags.
            requestTag = getClass().getName() + hashCode();
        }
        return requestTag;
    }

    public void cancelRequest(String tag)
    {
        // A null or empty tag is skipped, so cancelAll is never called with it.
        if (!TextUtils.isEmpty(tag))
        {
            VolleyHelper.getInstance().cancelAll(tag);
        }
    }

}
