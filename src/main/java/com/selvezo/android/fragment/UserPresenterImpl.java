/*
 * Issues the four user-page requests through one BaseMvpModel that shares the presenter's request
 * tag, and forwards the results to HomeContract.View2. Errno checks are split: loadUserInfo and
 * loadBanners check errno here, while loadCoins and checkInvited pass the result on and leave that
 * to the view. Error messages come from AppUtils.parseError, or "" when it returns null, and
 * banner errors are ignored.
 */
package com.selvezo.android.fragment;

import com.android.volley.VolleyError;
import com.selvezo.android.contract.HomeContract;
import com.selvezo.android.core.config.ApiUrls;
import com.selvezo.android.core.e.HttpCallbacks;
import com.selvezo.android.core.entity.ErrorEntity;
import com.selvezo.android.core.mvp.base.BaseMvpModel;
import com.selvezo.android.core.mvp.base.BasePresenter;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.gson.BannerModel;
import com.selvezo.android.gson.BaseDataModel;
import com.selvezo.android.gson.UserCoinListModel;
import com.selvezo.android.gson.UserInfoModel;

public class UserPresenterImpl extends BasePresenter<HomeContract.View2> implements HomeContract.Presenter {
    /**
     * Built once in the constructor with the same tag that is given to BasePresenter.
     */
    private BaseMvpModel apiClient;
    public UserPresenterImpl(String requestTag) {
        super(requestTag);
        apiClient = new BaseMvpModel(requestTag);
    }

    @Override
    public void loadCoins() {
        // The final false is the successOnly flag, whereas the news list passes true.
        apiClient.getWithOption(ApiUrls.coinMineUrl, UserCoinListModel.class, new HttpCallbacks.Listener<UserCoinListModel>() {
            @Override
            public void onResponse(UserCoinListModel result) {

            }

            @Override
            public void onSuccess(UserCoinListModel result) {
                // Every success result is passed through; showCoinList decides on errno.
                getView().showCoinList(result);
            }

            @Override
            public void onError(VolleyError error) {
                // A null parsed error still reaches the view as "", which showCoinError turns into
                // request_fail.
                ErrorEntity errorEntity = AppUtils.parseError(error);
                if (errorEntity != null) {
                    getView().showCoinError(errorEntity.getMessage());
                } else {
                    getView().showCoinError("");
                }
            }

            @Override
            public void onFinish() {

            }
        }, false);
    }

    @Override
    public void loadUserInfo(long userId) {
        // The id is appended in decimal; for example, 42 gives userInfoUrl + "?id=42".
        String url = ApiUrls.userInfoUrl + "?id=" + userId;
        apiClient.get(url, UserInfoModel.class, new HttpCallbacks.Listener<UserInfoModel>() {
            @Override
            public void onResponse(UserInfoModel result) {

            }

            @Override
            public void onSuccess(UserInfoModel result){
                if (result.getErrno() != 0) {
                    // A non-zero errno sends the server message, and showError switches to
                    // request_fail when it is empty.
                    getView().showError(result.getErrmsg());
                } else {
                    getView().showUserInfo(result);
                }
            }

            @Override
            public void onError(VolleyError error) {
                ErrorEntity errorEntity = AppUtils.parseError(error);
                if (errorEntity != null) {
                    getView().showError(errorEntity.getMessage());
                } else {
                    getView().showError("");
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void loadBanners(String id) {
        // Errors and finish are ignored, so a failed banner request leaves the adapter unchanged.
        apiClient.get(ApiUrls.myBannerUrl + "?id=" + id, BannerModel.class, new HttpCallbacks.Listener<BannerModel>() {

            @Override
            public void onResponse(BannerModel result) {

            }

            @Override
            public void onSuccess(BannerModel result)  {
                // Banners reach the view only with errno 0 and non-null data.
                if (result.getErrno() == 0) {
                    if (result.getData() != null) {
                        getView().showBanners(result);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void checkInvited() {
        apiClient.getWithOption(ApiUrls.checkInvitedUrl, BaseDataModel.class, new HttpCallbacks.Listener<BaseDataModel>() {
            @Override
            public void onResponse(BaseDataModel result) {

            }

            @Override
            public void onSuccess(BaseDataModel result) {
                // The errno is interpreted by showInviteCheck, where both 0 and 20000 enable the invite
                // entry.
                getView().showInviteCheck(result);
            }

            @Override
            public void onError(VolleyError error) {
                // Invite errors go to showWarning, which UserFragment leaves empty, so the invite
                // entry keeps its previous state.
                ErrorEntity errorEntity = AppUtils.parseError(error);
                if (errorEntity != null) {
                    getView().showWarning(errorEntity.getMessage());
                } else {
                    getView().showWarning("");
                }
            }

            @Override
            public void onFinish() {

            }
        }, false);
    }
}
