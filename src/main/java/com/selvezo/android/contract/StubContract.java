/*
 * Pairs a view and a presenter that declare nothing beyond the base MVP types, with the presenter
 * bound to this view.
 */
package com.selvezo.android.contract;

import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.base.MvpView;

/**
 * Stub Contract
 */
public interface StubContract {

    interface View2 extends MvpView {

    }

    interface Presenter extends MvpPresenter<View2> {

    }
}
