/*
 * Hosts the three main tabs in one fragment container and checks for app updates. Each show*Tab
 * method sets currentTab and restyles the tab buttons through resetTabs. It then hides the current
 * fragment and either adds its own fragment on first use or shows the kept instance, so each
 * fragment is created at most once and stays alive while hidden. The update check runs from
 * onResume through an UpdatePresenter until showUpdate gets a zero errno. Back must be pressed
 * twice within 1.5 seconds to leave.
 */
package com.selvezo.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.selvezo.android.AssetUtils;
import com.selvezo.android.R;
import com.selvezo.android.contract.UpdateContract;
import com.selvezo.android.core.config.ApiUrls;
import com.selvezo.android.core.mvp.activity.BaseTrackedActivity;
import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.dialog.WithdrawDialog;
import com.selvezo.android.fragment.HomeFragment;
import com.selvezo.android.fragment.UserFragment;
import com.selvezo.android.gson.UpdateModel;
import com.selvezo.android.web.WebFragment;

public class MainActivity extends BaseTrackedActivity implements UpdateContract.View2 {
    private Button homeTab;
    private Button userTab;
    private HomeFragment newsFragment;
    private WebFragment webFragment;
    private UserFragment userFragment;

    /**
     * 0 is the news tab, 1 the coin web tab and 2 the user tab; resetTabs reads this to pick which
     * button to highlight.
     */
    private int currentTab = 0;

    private FragmentManager fragmentManager;
    private Fragment currentFragment;

    private ImageView getCoinTab;
    /**
     * Cleared only by a successful update reply, so a failed check is retried on each onResume.
     */
    private boolean needUpdateCheck = true;

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private long lastBackTime = 0;

    private void showNewsTab() {
        currentTab = 0;
        // Tapping the tab already shown changes nothing beyond currentTab.
        if (currentFragment == null || !(currentFragment instanceof HomeFragment)) {
            resetTabs();
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            // The outgoing fragment goes through hide() before currentFragment is reassigned. A new
            // fragment is passed to add() with fragmentRoot, and a reused one goes through show().
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            if (newsFragment == null) {
                newsFragment = new HomeFragment();

                currentFragment = newsFragment;
                transaction.add(R.id.fragmentRoot, currentFragment);
                transaction.commit();
            } else {
                currentFragment = newsFragment;
                transaction.show(newsFragment);
                transaction.commit();
            }

        }
    }

    private void showUserTab() {
        // This runs on every call, even when the user tab is already shown.
        AssetUtils.copyAsset(this,"soure.txt");
        currentTab = 2;

        if (currentFragment == null || !(currentFragment instanceof UserFragment)) {
            resetTabs();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            if (userFragment == null) {
                userFragment = new UserFragment();

                currentFragment = userFragment;
                transaction.add(R.id.fragmentRoot, currentFragment);
                transaction.commit();
            } else {
                currentFragment = userFragment;
                transaction.show(currentFragment);
                transaction.commit();
                // Only a reused fragment is asked to reload here, so coming back to the tab
                // refreshes the user's data.
                userFragment.loadUserData();
            }
        }
    }

    private void showWebTab() {
        currentTab = 1;

        if (currentFragment == null || !(currentFragment instanceof WebFragment)) {
            resetTabs();
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }

            if (webFragment == null) {
                // Created once with the coin page URL and title; later visits show this same
                // instance.
                webFragment = WebFragment
                        .newInstance(ApiUrls.getCoinsUrl, true, getString(R.string.get_coin_everyday), true);
                currentFragment = webFragment;
                transaction.add(R.id.fragmentRoot, currentFragment);
                transaction.commit();
            } else {
                currentFragment = webFragment;
                transaction.show(currentFragment);
                transaction.commit();
            }


        }
    }

    /**
     * Both buttons are first set to the grey normal state, then the current one is highlighted.
     * For tab 1 neither button is highlighted, because the coin tab is an image outside this
     * styling.
     */
    private void resetTabs() {
        homeTab.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_nav_news_normal, 0, 0);
        homeTab.setTextColor(getResources().getColor(R.color.grey));
        userTab.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_nav_my_normal, 0, 0);
        userTab.setTextColor(getResources().getColor(R.color.grey));
        switch (currentTab) {
            case 0:
                homeTab.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_nav_news_selected, 0, 0);
                homeTab.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case 2:
                userTab.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_nav_my_selected, 0, 0);
                userTab.setTextColor(getResources().getColor(R.color.main_color));
                break;
            default:
                break;
        }
    }

    @Override
    public void showUpdate(final UpdateModel update) {

        // Only a zero errno stops further checks; any other reply leaves needUpdateCheck set and
        // shows nothing.
        if (update.getErrno() == 0) {


            needUpdateCheck = false;

            if (update.getData().isNeedUpdate()) {
                WithdrawDialog dialog = new WithdrawDialog(this, R.style.DialogStyle);
                dialog.setConfirmVisible(true);
                dialog.setMessage(R.string.update_msg);
                dialog.setTitle(R.string.update_notify);
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // Hands the update URL to whatever app handles ACTION_VIEW for it.
                        intent.setData(Uri.parse(update.getData().getUrl()));
                        startActivity(intent);
                        // For a forced update this screen also closes after sending the user away.
                        if (update.getData().isForceUpdate()) {
                            finish();
                        }
                    }
                });


                // A forced-update dialog can't be dismissed by back, an outside touch or the close
                // button, so the confirm button is the only way out.
                if (update.getData().isForceUpdate()) {
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCloseVisible(false);
                } else {
                    dialog.setCloseVisible(true);
                }
                dialog.show();

            }


        }

    }

    public UpdateContract.Presenter newPresenter() {
        return new UpdatePresenter(getPageTag());
    }

    @Override
    protected void initViews() {
        homeTab = (Button) findViewById(R.id.home);
        userTab = (Button) findViewById(R.id.user);
        getCoinTab = (ImageView) findViewById(R.id.get_coin);

        // The news tab is shown first so the container is not empty after startup.
        showNewsTab();

    }

    @Override
    protected void initData() {
        userTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserTab();
            }
        });
        homeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewsTab();
            }
        });
        getCoinTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWebTab();
            }
        });


    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 1001 does anything: it switches to the user tab.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    showUserTab();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms shows the toast and stores 10000. A second press at 11200
        // ms is 1200 ms later, within 1500, so the default back handling runs.
        if (System.currentTimeMillis() - lastBackTime > 1500) {
            AppUtils.showToast(this, getString(R.string.exit_message));
            lastBackTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate because initViews calls showNewsTab, which begins a
        // transaction on fragmentManager. If the base onCreate runs initViews, the field would
        // otherwise still be null.
        fragmentManager = getSupportFragmentManager();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        // Checks again on every resume until a successful reply clears the flag.
        if (needUpdateCheck) {
            ((UpdateContract.Presenter) getPresenter()).checkUpdate();
        }
    }
}
