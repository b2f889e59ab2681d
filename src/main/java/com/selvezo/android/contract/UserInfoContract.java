package com.selvezo.android.contract;

import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.base.MvpView;
import com.selvezo.android.gson.UserInfoModel;

public interface UserInfoContract {
    interface Presenter extends MvpPresenter<View2> {
        void loadUserInfo(String userId);

        /**
         * The reply to an update is a message string through showUpdateResult, not a refreshed
         * UserInfoModel.
         */
        void updateUserInfo(String property, boolean isImage);
    }

    interface View2 extends MvpView {
        void showUserInfo(UserInfoModel model);

        void showUpdateResult(String message);

        void showError(String message);

        /**
         * One toggle both starts and ends the loading state.
         */
        void showLoadingState(boolean loading);
    }
}
