/*
 * Pairs a view and a presenter that add nothing to the base MVP types; the presenter is bound to
 * this view.
 */
package com.selvezo.android.contract;

import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.base.MvpView;

/**
 * Base Contract
 */
public interface BaseContract {

    interface View2 extends MvpView {

    }

    interface Presenter extends MvpPresenter<View2> {

    }
}
