package com.selvezo.android.contract;

import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.base.MvpView;
import com.selvezo.android.gson.UserInfoModel;

public interface UserInfoContract {
    interface Presenter extends MvpPresenter<View2> {
        void loadUserInfo(String userId);

        /**
         * The reply is a message string through showFollowError, or the new state through
         * showFollowChanged, not a refreshed UserInfoModel.
         */
        void setFollowed(String accountId, boolean follow);
    }

    interface View2 extends MvpView {
        void showUserInfo(UserInfoModel model);

        void showFollowError(String message);

        void showError(String message);

        /**
         * True after a follow, false after an unfollow.
         */
        void showFollowChanged(boolean followed);
    }
}
