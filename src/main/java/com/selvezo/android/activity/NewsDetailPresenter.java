/*
 * Carries out the two network actions of the news detail page, following an author and posting a
 * comment, and routes each reply to the attached CommentContract.View2. Both methods build a form
 * parameter map, post it through the shared httpClient and answer through an inline listener. Only
 * onResponse and onErrorResponse reach the view.
 */
package com.selvezo.android.activity;

import com.android.volley.VolleyError;
import com.selvezo.android.contract.CommentContract;
import com.selvezo.android.core.config.ApiUrls;
import com.selvezo.android.core.mvp.base.BaseMvpModel;
import com.selvezo.android.core.mvp.base.BasePresenter;
import com.selvezo.android.core.e.HttpCallbacks;
import com.selvezo.android.gson.BaseDataModel;
import com.selvezo.android.gson.SendCommentModel;

import java.util.HashMap;
import java.util.Map;

public class NewsDetailPresenter extends BasePresenter<CommentContract.View2> implements CommentContract.Presenter {

    /**
     * There is one client per presenter, created with the presenter's tag and used by both
     * requests.
     */
    BaseMvpModel httpClient;

    public NewsDetailPresenter(String tag) {
        super(tag);
        httpClient = new BaseMvpModel(tag);
    }

    /**
     * Posts the given user id to followUrl. Success calls onAuthorFollowed, a server error goes to
     * showWarning, and transport errors are ignored.
     */
    @Override
    public void followAuthor(long userId) {
        Map<String, String> params = new HashMap<>();
        // The numeric id is sent as its decimal text, so 42 becomes "42".
        params.put("id", String.valueOf(userId));

        httpClient.post(ApiUrls.followUrl, BaseDataModel.class, params, new HttpCallbacks.Listener<BaseDataModel>() {
            @Override
            public void onResponse(BaseDataModel response) {
                if (response.getErrno() != 0) {
                    getView().showWarning(response.getErrmsg());
                } else {
                    getView().onAuthorFollowed();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(BaseDataModel response) {

            }
        });
    }

    @Override
    public void sendComment(String id, String content) {
        Map<String, String> params = new HashMap<>();
        // pid carries the news item's id, and content carries the comment text as typed.
        params.put("pid", id);
        params.put("content", content);

        httpClient.post(ApiUrls.commentAddUrl, SendCommentModel.class, params, new HttpCallbacks.Listener<SendCommentModel>() {
            @Override
            public void onResponse(SendCommentModel response) {
                // The model reaches showSent unchanged, and the view checks errno to choose
                // between a toast and appending the comment.
                getView().showSent(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // getMessage can be null, and showError then shows the generic request_fail text.
                getView().showError(error.getMessage());
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(SendCommentModel response) {

            }
        });
    }
}
