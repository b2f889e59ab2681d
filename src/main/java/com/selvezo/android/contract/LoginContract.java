package com.selvezo.android.contract;

import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.base.MvpView;

/**
 * Login Contract
 */
public interface LoginContract {

    interface View2 extends MvpView {
        void showError(String message);

        /**
         * Success carries no payload, so the view gets nothing from the login reply through this
         * contract.
         */
        void onLoginSuccess();
    }

    interface Presenter extends MvpPresenter<View2> {

        /**
         * Login
         */
        void login(String phone, String password);
    }
}
