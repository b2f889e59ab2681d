/*
 * Hosts a WebFragment for one URL under its own title bar, taking the URL and title from the
 * intent that newIntent builds. Back presses go to the fragment first so that web history is
 * walked before the activity closes, and resume and pause are reported to the Umeng analytics
 * agent.
 */
package com.selvezo.android.web;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.selvezo.android.R;
import com.selvezo.android.contract.StubContract;
import com.selvezo.android.core.mvp.activity.BaseTrackedActivity;
import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.view.TitleView;

public class WebActivity extends BaseTrackedActivity implements StubContract.View2 {

    private WebFragment fragment;
    private TitleView titleView;

    /**
     * initViews reads back these same "url" and "title" extra keys, so they must stay in step.
     */
    public static Intent newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    public StubContract.Presenter createWebPresenter() {
        return new WebPresenter(getPageTag());
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        titleView = (TitleView) findViewById(R.id.titlebar_layout);
        titleView.setTitle(title);
        titleView.setLeftButton(R.mipmap.icon_return_arrow_white);
        // The fragment's own title bar is hidden and pull-to-refresh starts disabled because this
        // activity supplies the title; the fragment's scroll listener can still enable refresh
        // once the page sits at the top.
        fragment = WebFragment.newInstance(url, false,"",false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_content, fragment);
        transaction.commit();
    }

    @Override
    protected void initData() {
        titleView.setTitleViewListener(new TitleView.EmptyTitleViewListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public MvpPresenter createPresenter() {
        return createWebPresenter();
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when it stepped back in web history or its manager consumed
        // the press; otherwise the default back handling finishes the activity.
        if (fragment == null || !fragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this); //umeng统计
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
