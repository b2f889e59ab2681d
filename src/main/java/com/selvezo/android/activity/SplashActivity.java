/*
 * Holds the splash screen for a fixed delay and then moves on to MainActivity. initViews schedules
 * the switch on a main-thread Handler, and onDestroy removes anything still pending on that
 * handler.
 */
package com.selvezo.android.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.selvezo.android.R;
import com.selvezo.android.contract.EmptyContract;
import com.selvezo.android.core.mvp.activity.BaseTrackedActivity;
import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseTrackedActivity implements EmptyContract.View2 {
    /**
     * Created in initViews and read in onDestroy, so onDestroy depends on initViews having run.
     */
    private Handler mainHandler;

    public EmptyContract.Presenter newPresenter() {
        return new PlaceholderPresenter(getPageTag());
    }

    @Override
    protected void initViews() {
        mainHandler = new Handler(Looper.getMainLooper());
        // After 1500 ms on the main thread, opens MainActivity and finishes the splash, so back
        // does not return to it. Closing the splash before then (back) cancels it in onDestroy.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                // finish is skipped when the activity is already finishing.
                if(!isFinishing()){
                    finish();
                }
            }
        }, 1500);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_spalsh;
    }

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler, including the
        // delayed switch.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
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
