/*
 * Builds the home screen in initView: a tab indicator bound to a ViewPager that is fed by a
 * HomePagerAdapter, plus a title bar whose right button opens SearchActivity. The presenter is a
 * HomePresenter tagged with the fragment's request tag, and the setup work happens in initView
 * while initData is left empty.
 */
package com.selvezo.android.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selvezo.android.R;
import com.selvezo.android.activity.SearchActivity;
import com.selvezo.android.contract.BaseContract;
import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.fragment.CancellableMvpFragment;
import com.selvezo.android.core.view.TabPageIndicator;
import com.selvezo.android.core.view.TitleView;
import com.selvezo.android.useritems.HomePagerAdapter;

/**
 * Home screen with a titled tab strip over a paged container and a search button in the title bar.
 * It implements ViewPager.OnPageChangeListener only to satisfy that interface, and the three
 * callbacks at the end are left empty.
 */
public class HomeFragment extends CancellableMvpFragment implements BaseContract.View2, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private HomePagerAdapter pagerAdapter;
    private TitleView titleView;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * createPresenter delegates here, so the presenter's requests carry the same tag as the
     * fragment.
     */
    public BaseContract.Presenter createHomePresenter() {
        return new HomePresenter(getRequestTag());
    }

    @Override
    public MvpPresenter createPresenter() {
        return createHomePresenter();
    }

    @Override
    protected void initView(View view) {
        tabIndicator = (TabPageIndicator) view.findViewById(R.id.home_fragment_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.home_fragment_container);
        // The adapter gets the child fragment manager of this fragment rather than the activity's,
        // together with the host activity.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), getActivity());
        viewPager.setAdapter(pagerAdapter);
        // The indicator is attached only after the pager already has its adapter.
        tabIndicator.setViewPager(viewPager);

        titleView = (TitleView) view.findViewById(R.id.titlebar_layout);
        titleView.setTitle(getString(R.string.app_name));
        titleView.setRightButton(R.mipmap.icon_home_top_search);
        // Only onRightClick is overridden; other title callbacks keep the behaviour of
        // EmptyTitleViewListener.
        titleView.setTitleViewListener(new TitleView.EmptyTitleViewListener(){
            @Override
            public void onRightClick() {
                // Inside the anonymous listener, HomeFragment.this is needed to reach the
                // fragment's activity and startActivity.
                Intent intent = new Intent(HomeFragment.this.getActivity(), SearchActivity.class);
                HomeFragment.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
