/*
 * sendCode requests a code for a phone number, and its view hook is showCodeSent. verifyCode sends
 * the phone and code, and the result model arrives through showVerifyResult. Login errors use
 * showLoginError, apart from showError.
 */
package com.selvezo.android.contract;

import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.base.MvpView;
import com.selvezo.android.gson.VerifyCodeModel;

public interface VerifyCodeContract {

    interface View2 extends MvpView {
        void showLoginError(String message);

        void showError(String message);

        void showCodeSent();

        void showVerifyResult(VerifyCodeModel verifyCodeModel);
    }

    interface Presenter extends MvpPresenter<View2> {
        void sendCode(String phone);

        void verifyCode(String phone, String code);
    }
}
