/*
 * The presenter loads news from a URL with successOnly and refresh flags. The view gets either a
 * channel's list or more items, each with a clearOld flag, plus the refresh state and per-channel
 * errors.
 */
package com.selvezo.android.contract;

import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.base.MvpView;
import com.selvezo.android.gson.NewsListModel;

public interface NewsListContract {

    interface Presenter extends MvpPresenter<View2> {
        void loadNews(String url, boolean successOnly, boolean refresh);
    }

    interface View2 extends MvpView {
        void showNews(NewsListModel model, String channelId, boolean clearOld);

        void showMoreNews(NewsListModel model, boolean clearOld);

        void setRefreshing(boolean refreshing);

        void showNewsError(String channelId, boolean clearOld, String message);

    }
}
