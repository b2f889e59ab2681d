/*
 * Abstract fragment base that wires a presenter to the fragment itself. onCreateView inflates
 * getLayoutId(); onViewCreated then creates the presenter, attaches this fragment as its view and
 * only then calls initView and initData, so both can use getPresenter(). onDestroyView detaches
 * the view before the superclass tears it down, so the presenter keeps no view while the fragment
 * has none. The other lifecycle overrides only call super.
 */
package com.selvezo.android.core.mvp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.base.MvpView;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.core.util.Logger;

/**
 * Fragment <-> Presenter Mvp 模式的 基类
 */
public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment implements MvpView
{
    /**
     * 创建Presenter对象
     * @return  Presenter对象
     */
    public abstract P createPresenter ();

    private P presenter;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState)
    {
        /**这见的inflate方法返回的是rootView*/
        Logger.logInfo("devlog", getClass().getSimpleName() + "layoutID" + getLayoutId());
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container only supplies layout parameters.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        /**这个方法是在，view已经创建出来了*/
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter();
        // A subclass returning null from createPresenter fails here, before initView or initData
        // run.
        if (presenter == null)
        {
            throw new IllegalStateException(
                    "BaseMvpFragment, mMvpPresenter is null;");
        }
        getPresenter().attachView(getMvpView());
        initView(view);
        initData();
    }


    /**获取该fragment 中的 mvpPresenter 对象*/
    public P getPresenter()
    {
        return presenter;
    }


    public V getMvpView()
    {
        // The cast is unchecked under erasure, so a subclass that does not implement V fails only
        // where the result is used as V.
        return (V) this;
    }

    public void showToast(String message)
    {
        AppUtils.showToast(getContext(), message);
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
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        // Runs before super so the presenter drops its view reference while the view still exists.
        getPresenter().detachView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }


}
