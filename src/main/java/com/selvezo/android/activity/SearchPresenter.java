/*
 * Runs a keyword search against the backend and passes the parsed reply or an error message to the
 * search view. The presenter owns a request model created with its own tag. search builds the URL,
 * issues the request through that model, and routes each callback back to the view returned by
 * getView.
 */
package com.selvezo.android.activity;

import android.net.Uri;

import com.android.volley.VolleyError;
import com.selvezo.android.contract.SearchContract;
import com.selvezo.android.core.config.ApiUrls;
import com.selvezo.android.core.entity.ErrorEntity;
import com.selvezo.android.core.e.HttpCallbacks;
import com.selvezo.android.core.mvp.base.BaseMvpModel;
import com.selvezo.android.core.mvp.base.BasePresenter;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.gson.SearchGsonModel;

public class SearchPresenter extends BasePresenter<SearchContract.View2> implements SearchContract.Presenter {
    private BaseMvpModel requestManager;

    public SearchPresenter(String tag) {
        super(tag);
        requestManager = new BaseMvpModel(tag);
    }

    @Override
    public void search(String keyword) {
        // The keyword is URI-encoded before it goes into the URL template, so spaces and reserved
        // characters do not break the query; for example "a b" becomes "a%20b".
        String url = String.format(ApiUrls.searchUrl, Uri.encode(keyword));
        requestManager.getWithOption(url, SearchGsonModel.class, new HttpCallbacks.Listener<SearchGsonModel>() {
            @Override
            public void onFinish() {
            }

            public void deliverResult(SearchGsonModel response) {
                getView().showResult(response);
            }

            @Override
            public void onSuccess(SearchGsonModel response) {
                // This success callback is the one that updates the view with the parsed model.
                deliverResult(response);
            }

            public void handleResponse(SearchGsonModel response) {
            }

            @Override
            public void onResponse(SearchGsonModel response) {
                handleResponse(response);
            }

            @Override
            public void onError(VolleyError error) {
                // The Volley error is parsed into an error entity. When parsing yields null, the
                // view still gets showError with an empty string, so every error path reaches
                // showError.
                ErrorEntity e = AppUtils.parseError(error);
                if (e != null) {
                    getView().showError(e.getMessage());
                } else {
                    getView().showError("");
                }
            }
        }, false);
    }
}
