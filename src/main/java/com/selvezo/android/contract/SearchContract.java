/*
 * Declares the search pair: the presenter takes a keyword, and the view receives either the parsed
 * search model or an error message string.
 */
package com.selvezo.android.contract;

import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.base.MvpView;
import com.selvezo.android.gson.SearchGsonModel;

public interface SearchContract {
    interface Presenter extends MvpPresenter<View2> {
        void search(String keyword);
    }

    interface View2 extends MvpView {
        void showResult(SearchGsonModel searchModel);

        void showError(String message);
    }
}
