/*
 * Presenter for the news list. loadNews issues one request through a BaseMvpModel built with the
 * presenter's request tag. Each callback reaches the view only while isViewAttached() holds, and
 * the refresh flag and URL are carried back so the view can tell a pull-to-refresh apart from a
 * next-page result.
 */
package com.selvezo.android.fragment;

import com.android.volley.VolleyError;
import com.selvezo.android.contract.NewsListContract;
import com.selvezo.android.core.entity.ErrorEntity;
import com.selvezo.android.core.e.HttpCallbacks;
import com.selvezo.android.core.mvp.base.BaseMvpModel;
import com.selvezo.android.core.mvp.base.BasePresenter;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.gson.NewsListModel;

public class NewsPresenterImpl extends BasePresenter<NewsListContract.View2> implements NewsListContract.Presenter {

    /**
     * One client per presenter, created in the constructor from the same request tag.
     */
    private BaseMvpModel apiClient;

    public NewsPresenterImpl(String requestTag) {
        super(requestTag);
        apiClient = new BaseMvpModel(requestTag);
    }

    /**
     * @param refresh       为true表示下拉刷新，false表示加载更多;
     */
    @Override
    public void loadNews(final String url, boolean successOnly, final boolean refresh) {
        // There are two success paths: onResponse goes to showMoreNews and onSuccess goes to
        // showNews. Which of them runs depends on getWithOption and on successOnly.
        apiClient.getWithOption(url, NewsListModel.class, new HttpCallbacks.Listener<NewsListModel>() {
            @Override
            public void onResponse(final NewsListModel result) {
                if (isViewAttached()) {
                    getView().showMoreNews(result, refresh);
                }
            }

            @Override
            public void onSuccess(NewsListModel result) {
                if (isViewAttached()) {
                    getView().showNews(result, url, refresh);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // When parseError returns null, the view still gets showNewsError with an empty
                // message.
                ErrorEntity errorEntity = AppUtils.parseError(error);
                String errMsg = "";
                if (errorEntity != null) {
                    errMsg = errorEntity.getMessage();
                }
                if (isViewAttached()) {
                    getView().showNewsError(errMsg, refresh, url);
                }
            }

            @Override
            public void onFinish() {
                if (isViewAttached()) {
                    // refresh is passed as setRefreshing's requestStop argument; NewsListFragment
                    // clears its loading flag whatever the value.
                    getView().setRefreshing(refresh);
                }
            }
        }, successOnly);
    }
}
