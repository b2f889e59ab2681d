/*
 * Declares an update check: checkUpdate takes no input, and the view's only hook receives an
 * update model.
 */
package com.selvezo.android.contract;

import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.base.MvpView;
import com.selvezo.android.gson.UpdateModel;

public interface UpdateContract {
    interface Presenter extends MvpPresenter<View2> {
        void checkUpdate();
    }

    interface View2 extends MvpView {
        void showUpdate(UpdateModel model);
    }
}
