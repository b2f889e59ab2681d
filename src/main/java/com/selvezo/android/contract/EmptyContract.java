/*
 * Pairs a view and a presenter with no methods beyond the base MVP types; PlaceholderPresenter is
 * built on it.
 */
package com.selvezo.android.contract;

import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.base.MvpView;

/**
 * Empty Contract
 */
public interface EmptyContract {

    interface View2 extends MvpView {

    }

    interface Presenter extends MvpPresenter<View2> {

    }
}
