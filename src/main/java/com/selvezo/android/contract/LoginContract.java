package com.selvezo.android.contract;

import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.base.MvpView;

/**
 * Login Contract
 */
public interface LoginContract {

    interface View2 extends MvpView {
        void showError(String message);

        /**
         * Success carries no payload, so the view gets nothing from the profile reply through this
         * contract.
         */
        void onProfileSaved();
    }

    interface Presenter extends MvpPresenter<View2> {

        /**
         * A new name, an avatar image path, or both
         */
        void saveProfile(String name, String avatarPath);
    }
}
