/*
 * Sends a code entered by the user to the invite endpoint and reports the outcome to a
 * DataContract.View2. submitCode builds the one-field request, and its inline listener relays
 * either the parsed reply or an error message to the view.
 */
package com.selvezo.android.activity;

import com.android.volley.VolleyError;
import com.selvezo.android.contract.DataContract;
import com.selvezo.android.core.config.ApiUrls;
import com.selvezo.android.core.entity.ErrorEntity;
import com.selvezo.android.core.mvp.base.BaseMvpModel;
import com.selvezo.android.core.mvp.base.BasePresenter;
import com.selvezo.android.core.e.HttpCallbacks;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.gson.BaseDataModel;

import java.util.HashMap;
import java.util.Map;

public class CodeVerifyPresenter extends BasePresenter<DataContract.View2> implements DataContract.Presenter {

    /**
     * The client is built with the same tag as the presenter and is used for every request this
     * presenter makes.
     */
    private BaseMvpModel httpClient;

    public CodeVerifyPresenter(String tag) {
        super(tag);
        httpClient = new BaseMvpModel(tag);
    }

    @Override
    public void submitCode(String code) {
        Map<String, String> params = new HashMap<>();
        // The code goes out exactly as received, under the form key "code".
        params.put("code", code);
        httpClient.post(ApiUrls.inviteUrl, BaseDataModel.class, params, new HttpCallbacks.Listener<BaseDataModel>() {
            @Override
            public void onResponse(BaseDataModel response) {
                // The whole BaseDataModel goes to showData without checking errno, so the view
                // must tell a server-side rejection from a success.
                getView().showData(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity entity = AppUtils.parseError(error);
                // parseError may return null, and the view then gets an empty message and must
                // choose its own text.
                if (entity != null) {
                    getView().showMessage(entity.getMessage());
                } else {
                    getView().showMessage("");
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(BaseDataModel response) {

            }
        });
    }
}
