/*
 * Fetches infoUpdateUrl with one GET, parses the reply as an UpdateModel and hands it to the
 * view's showUpdate.
 */
package com.selvezo.android.activity;

import com.android.volley.VolleyError;
import com.selvezo.android.contract.UpdateContract;
import com.selvezo.android.core.config.ApiUrls;
import com.selvezo.android.core.mvp.base.BaseMvpModel;
import com.selvezo.android.core.mvp.base.BasePresenter;
import com.selvezo.android.core.e.HttpCallbacks;
import com.selvezo.android.gson.UpdateModel;

public class UpdatePresenter extends BasePresenter<UpdateContract.View2> implements UpdateContract.Presenter {

    private BaseMvpModel httpClient;

    public UpdatePresenter(String tag) {
        super(tag);
        httpClient = new BaseMvpModel(tag);
    }

    @Override
    public void checkUpdate() {
        // No parameters are sent, and the whole reply goes to showUpdate without an errno check,
        // so the view must interpret it.
        httpClient.get(ApiUrls.infoUpdateUrl, UpdateModel.class, new HttpCallbacks.Listener<UpdateModel>() {
            @Override
            public void onResponse(UpdateModel response) {
                getView().showUpdate(response);
            }

            // Transport errors reach no view method, so the view gets no callback when the request
            // fails.
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(UpdateModel response) {

            }
        });
    }
}
