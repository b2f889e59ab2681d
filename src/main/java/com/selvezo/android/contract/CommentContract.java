package com.selvezo.android.contract;

import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.base.MvpView;
import com.selvezo.android.gson.SendCommentModel;

public interface CommentContract {
    interface Presenter extends MvpPresenter<View2> {
        /**
         * The author is followed by a numeric user id, but sendComment takes the news id as a string.
         */
        void followAuthor(long userId);

        void sendComment(String newsId, String content);
    }

    interface View2 extends MvpView {
        /**
         * showSent is the result hook of sendComment, onAuthorFollowed that of followAuthor.
         */
        void showSent(SendCommentModel model);

        void showError(String message);

        void showWarning(String message);

        void onAuthorFollowed();
    }
}
