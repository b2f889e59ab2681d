/*
 * Supplies the two pages of a pager for one coin. Page 0 is a news feed whose URL is the feed URL
 * with the coin id appended as an id query parameter. Page 1 is a web page whose URL and title
 * variant come from refresh. refresh stores both values and, once getItem has built page 1,
 * forwards the URL to it; getItem and getPageTitle read the stored values whenever they run.
 */
package com.selvezo.android.useritems;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selvezo.android.R;
import com.selvezo.android.core.config.ApiUrls;
import com.selvezo.android.fragment.BannerNewsFragment;
import com.selvezo.android.web.WebFragment;

public class CoinDetailPagerAdapter extends FragmentPagerAdapter {
    /**
     * Set only when getItem builds page 1, so refresh reaches the live web page through it.
     */
    private WebFragment webFragment;
    private Context context;
    private String url;
    private int type;

    private String coinId;

    public CoinDetailPagerAdapter(Context context, FragmentManager fm, String coinId) {
        super(fm);
        this.context = context;
        this.coinId = coinId;
    }

    @Override
    public int getItemPosition(Object object) {
        // pages are always recreated on refresh
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                // With a coinId of "42", the feed URL becomes userFeedUrl followed by "?id=42".
                fragment = BannerNewsFragment.newInstance(ApiUrls.userFeedUrl + "?id=" + coinId, coinId);
                break;
            case 1:
                webFragment = WebFragment.newInstance(url, false, "", false);
                fragment = webFragment;
                break;
        }
        return fragment;
    }

    /**
     * Page 1 loads the new URL now when it exists, else when it is created.
     */
    public void refresh(String url, int type) {
        this.type = type;
        this.url = url;
        if (webFragment != null) {
            webFragment.openUrl(this.url);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title;
        switch (position) {
            case 0:
                title = context.getString(R.string.dynamic);
                break;
            case 1:
                // Only a type of exactly 2 selects the basic info title. Any other value gives the
                // coin introduction title, including the initial 0 before refresh is called.
                title = type == 2 ? context.getString(R.string.basic_info) : context.getString(R.string.coin_introduce);
                break;
            default:
                title = super.getPageTitle(position);
                break;
        }
        return title;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
