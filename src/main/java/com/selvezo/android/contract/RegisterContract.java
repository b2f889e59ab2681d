package com.selvezo.android.contract;

import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.base.MvpView;

/**
 * 注册 Contract
 */
public interface RegisterContract {

    interface View2 extends MvpView {
        void showError(String message);

        void showWarning(String message);

        /**
         * Carries an extra string next to the message, whose meaning is set by the presenter.
         */
        void showMessage(String message, String data);

        void startCountdown();
    }

    interface Presenter extends MvpPresenter<View2> {
        /**
         * Registration takes the code from sendCode together with the mobile number and password.
         */
        void register(String mobile, String code, String password);

        void sendCode(String phone);
    }
}
