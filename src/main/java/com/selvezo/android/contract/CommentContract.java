package com.selvezo.android.contract;

import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.base.MvpView;
import com.selvezo.android.gson.SendCommentModel;

public interface CommentContract {
    interface Presenter extends MvpPresenter<View2> {
        /**
         * Comments load by a numeric id, but sendComment takes the news id as a string.
         */
        void loadComments(long id);

        void sendComment(String content, String newsId);
    }

    interface View2 extends MvpView {
        /**
         * The view has no callback for loaded comments; only sending has a result hook.
         */
        void showSent(SendCommentModel model);

        void showError(String message);

        void showWarning(String message);

        void dismissLoading();
    }
}
