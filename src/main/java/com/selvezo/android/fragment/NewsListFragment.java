package com.selvezo.android.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.selvezo.android.R;
import com.selvezo.android.contract.NewsListContract;
import com.selvezo.android.core.entity.NewsEntity;
import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.fragment.CancellableMvpFragment;
import com.selvezo.android.core.view.CustomRecyclerView;
import com.selvezo.android.core.view.EmptyView;
import com.selvezo.android.gson.NewsListModel;
import com.selvezo.android.useritems.NewsListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Pull-to-refresh news list fed from a URL argument. It pages forward with the "next" URL that
 * each response carries.
 */
public class NewsListFragment extends CancellableMvpFragment implements NewsListContract.View2 {

    protected CustomRecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected EmptyView emptyView;

    protected String url;
    protected String nextUrl;
    protected LinearLayoutManager layoutManager;
    protected NewsListAdapter adapter;
    protected List<NewsEntity> newsList = new ArrayList<>();
    /**
     * Stops overlapping requests. requestNews sets it, and showNews, showNewsError,
     * setRefreshing and initView clear it.
     */
    protected AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * The URL travels in the arguments bundle under "url", so it survives re-creation. getUrl
     * reads it back from there.
     */
    public static NewsListFragment newInstance(String url){
        NewsListFragment newsListFragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        newsListFragment.setArguments(bundle);
        return newsListFragment;
    }

    @Override
    public MvpPresenter createPresenter() {
        return createNewsPresenter();
    }

    @Override
    public void showNews(NewsListModel newsListModel, String url, boolean refresh) {
        loading.set(false);
        refreshLayout.setRefreshing(false);
        handleNewsData(newsListModel, refresh);
    }

    @Override
    public void showMoreNews(NewsListModel newsListModel, boolean refresh) {
        handleNewsData(newsListModel, refresh);
    }

    @Override
    public void showNewsError(String msg, boolean refresh, String url) {
        loading.set(false);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void setRefreshing(boolean requestStop) {
        loading.set(false);
    }

    /**
     * On refresh the list is emptied first, so a refresh replaces the list and a page load appends
     * to it. If the data is null, a page load keeps the list and nextUrl, and a refresh leaves both
     * empty.
     */
    private void handleNewsData(NewsListModel newsListModel, boolean refresh){
        if (refresh){
            newsList.clear();
            nextUrl = null;
            adapter.notifyDataSetChanged();
        }

        if (newsListModel.getData() != null) {
            newsList.addAll(newsListModel.getData().getList());
            adapter.setNewsList(newsList);

            nextUrl = newsListModel.getData().getNext();
        }

        // An empty list shows the error state. Tapping it refreshes from the first URL, not from
        // nextUrl.
        if (newsList.size() == 0){
            emptyView.showError(0, getString(R.string.click_refresh), "");
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestNews(url, true);
                }
            });
        }else{
            emptyView.setEmptyState(false);
        }

        // The footer state is 0 while a next URL exists, and 3 once nextUrl is empty or null.
        if (!TextUtils.isEmpty(nextUrl)) {
            adapter.setFooterState(0);
        }else{
            adapter.setFooterState(3);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    public NewsListContract.Presenter createNewsPresenter() {
        return new NewsPresenterImpl(getRequestTag());
    }

    protected String getUrl(){
        return getArguments().getString("url");
    }

    @Override
    protected void initView(View view) {
        url = getUrl();
        recyclerView = (CustomRecyclerView) view.findViewById(R.id.news_fragment_crv);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.news_fragment_srl);
        refreshLayout.setColorSchemeResources(R.color.main_color);
        emptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new NewsListAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // The first page is requested as a refresh as soon as the views exist. A rebuilt view
        // clears loading first: the reply to a request of its old view may never be delivered.
        loading.set(false);
        requestNews(url, true);
    }

    @Override
    protected void initData() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestNews(url, true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once scrolling stops on the last item
                if (!loading.get()){
                    // This needs the idle scroll state, a non-empty nextUrl, and getItemCount()
                    // equal to findLastVisibleItemPosition() + 1. For example, a count of 21 needs
                    // 20 as the last visible position.
                    if (adapter.getItemCount() == (layoutManager.findLastVisibleItemPosition() + 1) && newState == RecyclerView.SCROLL_STATE_IDLE && !TextUtils.isEmpty(nextUrl)) {
                        // Footer state 2 is set before the request, so it is in place while the
                        // next page loads.
                        adapter.setFooterState(2);
                        adapter.notifyDataSetChanged();
                        requestNews(nextUrl, false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * The call is dropped while another request is in flight. The refresh flag is passed through,
     * and successOnly is true either way.
     */
    private void requestNews(String url, boolean refresh){
        if (!loading.get()) {
            loading.set(true);
            if (refresh) {
                ((NewsListContract.Presenter)getPresenter()).loadNews(url, true, true);
            } else {
                ((NewsListContract.Presenter)getPresenter()).loadNews(url, true, false);
            }
        }
    }
}
