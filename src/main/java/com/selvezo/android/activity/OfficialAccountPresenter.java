/*
 * Loads an account profile and changes whether the current user follows that account, reporting to
 * a UserInfoContract.View2. loadUserInfo issues a GET with the id in the query string, and
 * setFollowed posts the id to one of two endpoints. Each reply is split on errno: zero goes to the
 * success callback, and a nonzero errno or a transport error goes to the matching error callback
 * with a message.
 */
package com.selvezo.android.activity;

import com.android.volley.VolleyError;
import com.selvezo.android.contract.UserInfoContract;
import com.selvezo.android.core.config.ApiUrls;
import com.selvezo.android.core.mvp.base.BaseMvpModel;
import com.selvezo.android.core.mvp.base.BasePresenter;
import com.selvezo.android.core.e.HttpCallbacks;
import com.selvezo.android.gson.BaseDataModel;
import com.selvezo.android.gson.UserInfoModel;

import java.util.HashMap;
import java.util.Map;

public class OfficialAccountPresenter extends BasePresenter<UserInfoContract.View2> implements UserInfoContract.Presenter {

    private BaseMvpModel httpClient;

    public OfficialAccountPresenter(String tag) {
        super(tag);
        httpClient = new BaseMvpModel(tag);
    }

    @Override
    public void loadUserInfo(String id) {
        // An id of "7", for example, gives userInfoUrl followed by "?id=7".
        String url = ApiUrls.userInfoUrl + "?id=" + id;
        httpClient.get(url, UserInfoModel.class, new HttpCallbacks.Listener<UserInfoModel>() {
            @Override
            public void onResponse(UserInfoModel response) {
                // A reply that parsed but has a nonzero errno counts as an error, and its errmsg
                // is shown.
                if (response.getErrno() != 0) {
                    getView().showError(response.getErrmsg());
                } else {
                    getView().showUserInfo(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures pass the VolleyError message, which can be null.
                getView().showError(error.getMessage());
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(UserInfoModel response) {

            }
        });
    }

    @Override
    public void setFollowed(String id, final boolean follow) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // A follow of true posts to followUrl and false posts to unfollowUrl, and both take the
        // same "id" parameter.
        String url = follow ? ApiUrls.followUrl : ApiUrls.unfollowUrl;
        httpClient.post(url, BaseDataModel.class, params, new HttpCallbacks.Listener<BaseDataModel>() {
            @Override
            public void onResponse(BaseDataModel response) {
                // Every outcome has to reach either showFollowError or showFollowChanged, because
                // each one clears the activity's pending flag.
                if (response.getErrno() != 0) {
                    getView().showFollowError(response.getErrmsg());
                } else {
                    // follow is final so the listener can capture it, and the view receives the
                    // state the caller asked for, not one read from the reply.
                    getView().showFollowChanged(follow);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // release the pending follow request so the button works again
                getView().showFollowError(error.getMessage());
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
