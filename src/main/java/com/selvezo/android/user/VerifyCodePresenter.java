/*
 * Drives phone login with an SMS code for a VerifyCodeContract.View2. sendCode posts the phone
 * number to the SMS endpoint, and verifyCode posts the phone number and the typed code to the
 * login endpoint. Both use one request client and turn network failures into messages through
 * parseError. Neither method reads errno itself: each leaves judging the reply to what the view is
 * sent.
 */
package com.selvezo.android.user;

import com.android.volley.VolleyError;
import com.selvezo.android.contract.VerifyCodeContract;
import com.selvezo.android.core.config.ApiUrls;
import com.selvezo.android.core.entity.ErrorEntity;
import com.selvezo.android.core.e.HttpCallbacks;
import com.selvezo.android.core.mvp.base.BaseMvpModel;
import com.selvezo.android.core.mvp.base.BasePresenter;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.gson.VerifyCodeModel;

import java.util.HashMap;
import java.util.Map;

public class VerifyCodePresenter extends BasePresenter<VerifyCodeContract.View2> implements VerifyCodeContract.Presenter {
    /**
     * One client, tagged like the presenter, is used for both requests.
     */
    private BaseMvpModel apiClient;

    public VerifyCodePresenter(String tag) {
        super(tag);
        apiClient = new BaseMvpModel(tag);
    }

    @Override
    public void sendCode(String phone) {
        Map<String, String> params = new HashMap<String, String>();
        // The server field is phone_number; the phone string is sent as given, with no formatting
        // or checks here.
        params.put("phone_number", phone);
        apiClient.post(ApiUrls.smsSendUrl, VerifyCodeModel.class,
                params, new HttpCallbacks.Listener<VerifyCodeModel>() {

                    @Override
                    public void onSuccess(VerifyCodeModel dataModel) {

                    }

                    @Override
                    public void onError(VolleyError err) {
                        // A null ErrorEntity still reaches the view, as an empty message.
                        ErrorEntity e = AppUtils.parseError(err);
                        if (e != null) {
                            getView().showError(e.getMessage());
                        } else {
                            getView().showError("");
                        }
                    }

                    @Override
                    public void onResponse(VerifyCodeModel accountError) {
                        // Any parsed reply is reported as a sent code, because the model's errno
                        // is not read here.
                        getView().showCodeSent();
                    }

                    @Override
                    public void onFinish() {

                    }
                }
        );
    }

    /**
     * Posts the phone and code (as verify_token) to the login endpoint. Failures go to
     * showLoginError, and the response model is handed to the view as received.
     */
    @Override
    public void verifyCode(String phone, String code) {
        Map<String, String> params = new HashMap<String, String>();
        // The login request reuses the phone_number field name that sendCode uses.
        params.put("phone_number", phone);
        params.put("verify_token", code);
        apiClient.post(ApiUrls.loginUrl, VerifyCodeModel.class,
                params, new HttpCallbacks.Listener<VerifyCodeModel>() {

                    @Override
                    public void onSuccess(VerifyCodeModel dataModel) {

                    }

                    @Override
                    public void onError(VolleyError err) {
                        ErrorEntity e = AppUtils.parseError(err);
                        if (e != null) {
                            getView().showLoginError(e.getMessage());
                        } else {
                            getView().showLoginError("");
                        }
                    }

                    @Override
                    public void onResponse(VerifyCodeModel accountError) {
                        // The whole model goes to the view, which decides from it whether the
                        // login succeeded.
                        getView().showVerifyResult(accountError);
                    }

                    @Override
                    public void onFinish() {

                    }
                }
        );
    }
}
