package com.selvezo.android.contract;

import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.base.MvpView;
import com.selvezo.android.gson.BaseDataModel;

public interface DataContract {
    interface View2 extends MvpView {
        void showData(BaseDataModel model);

        void showMessage(String message);
    }

    interface Presenter extends MvpPresenter<View2> {
        /**
         * Takes the invite code as given. Replies go to the view through showData and showMessage.
         */
        void submitCode(String code);
    }
}
