/*
 * Builds the home screen's three tabs: two news lists fed by different list URLs and a web page
 * showing the coin list URL, each titled from a string resource.
 */
package com.selvezo.android.useritems;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selvezo.android.R;
import com.selvezo.android.core.config.ApiUrls;
import com.selvezo.android.fragment.NewsListFragment;
import com.selvezo.android.web.WebFragment;

/**
 * Three fixed tabs. The position order here must match the titles in getPageTitle(int) and the
 * count of 3 returned by getCount().
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    private Context context;

    public HomePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // each URL is read once per fragment creation; positions other than 0 to 2 yield null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = NewsListFragment.newInstance(ApiUrls.hotListUrl);
                break;
            case 1:
                fragment = NewsListFragment.newInstance(ApiUrls.hotFeedUrl);
                break;
            case 2:
                fragment = WebFragment.newInstance(ApiUrls.coinsUrl, false, "", false);
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 2 have no title and return null.
        String title = null;
        switch (position) {
            case 0:
                title = context.getString(R.string.hot);
                break;
            case 1:
                title = context.getString(R.string.focus);
                break;
            case 2:
                title = context.getString(R.string.coin_list);
                break;
        }
        return title;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
