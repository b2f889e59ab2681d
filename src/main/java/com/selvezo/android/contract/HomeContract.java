package com.selvezo.android.contract;

import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.base.MvpView;
import com.selvezo.android.gson.BannerModel;
import com.selvezo.android.gson.BaseDataModel;
import com.selvezo.android.gson.UserCoinListModel;
import com.selvezo.android.gson.UserInfoModel;

/**
 * Home Contract
 */
public interface HomeContract {
    interface View2 extends MvpView {
        void showInviteCheck(BaseDataModel model);

        void showBanners(BannerModel model);

        void showUserInfo(UserInfoModel model);

        void showCoinList(UserCoinListModel model);

        /**
         * Error, warning and showCoinError are separate channels. The presenter decides which one
         * each outcome uses.
         */
        void showError(String message);

        void showWarning(String message);

        void showCoinError(String message);
    }

    interface Presenter extends MvpPresenter<View2> {
        void loadCoins();

        void checkInvited();

        /**
         * Banners take the user id as a string, while loadUserInfo takes a long for the same user.
         */
        void loadBanners(String userId);

        void loadUserInfo(long userId);
    }
}
