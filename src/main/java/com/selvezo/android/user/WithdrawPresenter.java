/*
 * Sends one withdrawal request for a BindContract.View2 and passes the server's answer on
 * unchanged. applyWithdraw posts the destination address, the amount and the coin id to the
 * transfer endpoint. Network failures become showError messages. Every parsed response goes to
 * showResult, where the view reads errno itself.
 */
package com.selvezo.android.user;

import com.android.volley.VolleyError;
import com.selvezo.android.contract.BindContract;
import com.selvezo.android.core.config.ApiUrls;
import com.selvezo.android.core.entity.ErrorEntity;
import com.selvezo.android.core.e.HttpCallbacks;
import com.selvezo.android.core.mvp.base.BaseMvpModel;
import com.selvezo.android.core.mvp.base.BasePresenter;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.gson.BaseDataModel;

import java.util.HashMap;
import java.util.Map;

public class WithdrawPresenter extends BasePresenter<BindContract.View2> implements BindContract.Presenter {
    private BaseMvpModel apiClient;

    public WithdrawPresenter(String tag) {
        super(tag);
        apiClient = new BaseMvpModel(tag);
    }

    @Override
    public void applyWithdraw(String ethAddress, String count, String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("to_address", ethAddress);
        // The amount is the string the user typed, so no rounding or scaling happens here.
        params.put("amount", count);
        params.put("coin_id", id);
        apiClient.post(ApiUrls.transferApplyUrl, BaseDataModel.class,
                params, new HttpCallbacks.Listener<BaseDataModel>() {

                    @Override
                    public void onSuccess(BaseDataModel dataModel) {

                    }

                    @Override
                    public void onError(VolleyError err) {
                        ErrorEntity e = AppUtils.parseError(err);
                        // Without an ErrorEntity, the view gets "", which it replaces with its
                        // generic failure text.
                        if (e != null) {
                            getView().showError(e.getMessage());
                        } else {
                            getView().showError("");
                        }
                    }

                    @Override
                    public void onResponse(BaseDataModel accountError) {
                        // Errno 0 and failure codes alike go to the view, which alone decides what
                        // each one means.
                        getView().showResult(accountError);
                    }

                    @Override
                    public void onFinish() {

                    }
                }
        );
    }
}
