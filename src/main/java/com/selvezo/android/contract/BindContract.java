/*
 * Pairs a presenter that applies to withdraw an amount of a coin to an address with a view that
 * shows either an error message or the reply model.
 */
package com.selvezo.android.contract;

import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.base.MvpView;
import com.selvezo.android.gson.BaseDataModel;

public interface BindContract {
    interface View2 extends MvpView {
        void showError(String message);

        void showResult(BaseDataModel newsModel);
    }

    interface Presenter extends MvpPresenter<View2> {
        void applyWithdraw(String toAddress, String amount, String coinId);
    }
}
