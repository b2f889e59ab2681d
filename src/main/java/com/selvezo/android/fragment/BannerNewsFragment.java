/*
 * Extends the news list with a banner. newInstance stores both the list URL and an account id in
 * the arguments. The parent's initView builds the views and starts the first news request, and
 * then a separate GET to the banner endpoint with that id fills the banner on the inherited
 * adapter.
 */
package com.selvezo.android.fragment;

import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.selvezo.android.core.config.ApiUrls;
import com.selvezo.android.core.e.HttpCallbacks;
import com.selvezo.android.core.mvp.base.BaseMvpModel;
import com.selvezo.android.gson.BannerModel;

public class BannerNewsFragment extends NewsListFragment {

    /**
     * Created in initView with the fragment's request tag, so it exists only after the views are
     * built.
     */
    private BaseMvpModel apiClient;

    public static BannerNewsFragment newInstance(String url, String accountId){
        BannerNewsFragment bannerNewsFragment = new BannerNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("accountId", accountId);
        bannerNewsFragment.setArguments(bundle);
        return bannerNewsFragment;
    }

    /**
     * Only delegates, so the list URL is still read from the "url" argument.
     */
    @Override
    protected String getUrl() {
        return super.getUrl();
    }

    @Override
    protected void initView(View view) {
        // The parent has to run first because it creates the adapter that the banner callback
        // writes to.
        super.initView(view);
        apiClient = new BaseMvpModel(getRequestTag());
        loadBanner();
    }

    private void loadBanner() {
        // A missing argument yields null, and Java string concatenation turns that into
        // "?id=null".
        String accountId = getArguments().getString("accountId");
        apiClient.get(ApiUrls.bannerUrl + "?id=" + accountId, BannerModel.class, new HttpCallbacks.Listener<BannerModel>() {
            @Override
            public void onResponse(BannerModel result) {

            }

            @Override
            public void onSuccess(BannerModel result) {
                // The banner is applied only when errno is 0 and both data and banner are
                // non-null; other results, errors and finish change nothing.
                if (result.getErrno() == 0 && result.getData() != null && result.getData().getBanner() != null) {
                    adapter.setBanner(result.getData().getBanner());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
