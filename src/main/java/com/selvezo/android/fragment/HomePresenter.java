/*
 * Presenter for HomeFragment that only hands the request tag to BasePresenter and adds no
 * behaviour.
 */
package com.selvezo.android.fragment;

import com.selvezo.android.contract.BaseContract;
import com.selvezo.android.core.mvp.base.BasePresenter;

public class HomePresenter extends BasePresenter<BaseContract.View2> implements BaseContract.Presenter
{
    public HomePresenter(String requestTag)
    {
        super(requestTag);
    }

}
