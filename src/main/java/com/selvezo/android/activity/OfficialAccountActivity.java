/*
 * Shows an account's profile page: name, follow and fan counts, avatar, background image, a tabbed
 * pager and a follow button. initViews reads the account id from the "id" extra set by start,
 * builds the pager and asks the presenter for the profile. showUserInfo then fills the views and
 * caches the model in userInfo. The follow button chooses between a follow and an unfollow request
 * from the cached followed value, and followPending blocks further clicks until the presenter
 * answers. A success writes the new value into the cache, so the next click sends the opposite
 * request.
 */
package com.selvezo.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvezo.android.R;
import com.selvezo.android.contract.UserInfoContract;
import com.selvezo.android.core.mvp.activity.BaseTrackedActivity;
import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.util.UserPreferences;
import com.selvezo.android.core.view.MyViewPager;
import com.selvezo.android.core.view.TabPageIndicator;
import com.selvezo.android.gson.UserInfoModel;
import com.selvezo.android.useritems.CoinDetailPagerAdapter;
import com.selvezo.android.user.SmsVerifyActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.atomic.AtomicBoolean;

public class OfficialAccountActivity extends BaseTrackedActivity implements UserInfoContract.View2 {

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, OfficialAccountActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private String accountId;
    /**
     * This stays null until the first showUserInfo, and the follow button gets its click listener
     * only after that, so the click code can always read it.
     */
    private UserInfoModel userInfo;
    private CoinDetailPagerAdapter pagerAdapter;
    /**
     * Set on click and held until the presenter answers through showFollowError or
     * showFollowChanged. Both must clear it, or later clicks are ignored.
     */
    private AtomicBoolean followPending = new AtomicBoolean(false);
    private SimpleDraweeView avatarView;
    private SimpleDraweeView backgroundView;
    private TextView usernameView;
    private TextView followsView;
    private TextView fansView;
    private LinearLayout followLayout;
    private MyViewPager viewPager;
    private TabPageIndicator indicator;
    private TextView followButton;
    private ImageView backButton;

    /**
     * followed == 1 shows the grey unfollow style, and any other value, including 0, shows the
     * blue follow style.
     */
    private void updateFollowButton() {
        if (userInfo.getData().getUser().getFollowed() == 1) {
            followButton.setTextColor(Color.parseColor("#bbbbbb"));
            followButton.setBackgroundResource(R.drawable.shape_round_grey);
            followButton.setText(R.string.unfollow);
        } else {
            followButton.setText(R.string.focus);
            followButton.setTextColor(Color.WHITE);
            followButton.setBackgroundResource(R.drawable.shape_round_blue);
        }

        // The listener is replaced on each call, and it reads userInfo when clicked rather than
        // when set, so it acts on the current cached state.
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a request is pending, clicks are dropped rather than queued.
                if (!followPending.get()) {
                    if (!UserPreferences.isLoggedIn(OfficialAccountActivity.this)) {
                        Intent intent = new Intent(OfficialAccountActivity.this, SmsVerifyActivity.class);
                        startActivity(intent);
                    } else {
                        // The flag is set before the request so that a second tap before the reply
                        // is ignored, and a logged-out user never sets it.
                        followPending.set(true);
                        // For example, with a cached followed of 1 the click calls
                        // setFollowed(accountId, false), and any other value calls it with true.
                        if (userInfo.getData().getUser().getFollowed() == 1) {
                            ((UserInfoContract.Presenter) getPresenter()).setFollowed(accountId, false);
                        } else {
                            ((UserInfoContract.Presenter) getPresenter()).setFollowed(accountId, true);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void showUserInfo(UserInfoModel info) {
        this.userInfo = info;
        usernameView.setText(info.getData().getUser().getName());
        // follow_count and fans_count are format strings, each given one count from the follow
        // section of the reply.
        followsView.setText(getString(R.string.follow_count, info.getData().getFollow().getFollows()));
        fansView.setText(getString(R.string.fans_count, info.getData().getFollow().getFollowed()));
        avatarView.setImageURI(info.getData().getUser().getAvatar());
        backgroundView.setImageURI(info.getData().getUser().getHead_pic());
        // The pager is refreshed with the introduce URL and type, and the indicator is told so its
        // tabs match the new pages.
        pagerAdapter.refresh(info.getData().getIntroduce().getUrl(), info.getData().getIntroduce().getType());
        indicator.notifyDataSetChanged();
        // This draws the button for the loaded state and attaches its click listener for the first
        // time.
        updateFollowButton();
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void showFollowError(String message) {
        // Only the flag is cleared, so the message is not shown and the cached state and the
        // button stay as they were.
        followPending.set(false);
    }

    @Override
    public void showFollowChanged(boolean followed) {
        followPending.set(false);
        // Stores the requested state as 1 or 0 before redrawing. For example, an unfollow success
        // stores 0, the button reads follow again and the next click sends a follow.
        userInfo.getData().getUser().setFollowed(followed ? 1 : 0);
        updateFollowButton();
    }

    public UserInfoContract.Presenter newPresenter() {
        return new OfficialAccountPresenter(getPageTag());
    }

    @Override
    protected void initViews() {
        accountId = getIntent().getStringExtra("id");
        avatarView = (SimpleDraweeView) findViewById(R.id.user_account_header_avatar_sdv);
        backgroundView = (SimpleDraweeView) findViewById(R.id.user_account_header_bg_sdv);
        usernameView = (TextView) findViewById(R.id.user_account_header_username_tv);
        followsView = (TextView) findViewById(R.id.user_account_header_follows_tv);
        fansView = (TextView) findViewById(R.id.user_account_header_fans_tv);
        followLayout = (LinearLayout) findViewById(R.id.user_account_header_follow_ll);

        viewPager = (MyViewPager) findViewById(R.id.activity_official_account_viewpager);
        indicator = (TabPageIndicator) findViewById(R.id.activity_official_account_indicator);
        followButton = (TextView) findViewById(R.id.activity_official_account_follow_tv);
        backButton = (ImageView) findViewById(R.id.activity_official_account_back_iv);

        // The adapter gets accountId directly, and the pager must be in place before the profile
        // load below, because showUserInfo refreshes it.
        pagerAdapter = new CoinDetailPagerAdapter(this, getSupportFragmentManager(), accountId);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);

        ((UserInfoContract.Presenter) getPresenter()).loadUserInfo(accountId);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_official_account;
    }

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics agent is told of each pause, matched by the onResume call below.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
