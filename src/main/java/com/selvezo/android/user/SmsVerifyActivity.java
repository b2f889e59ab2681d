/*
 * Signs the user in with a phone number and an SMS code. Text watchers gate the buttons: phone
 * text makes the verify button clickable, and the next button needs both fields filled. Tapping
 * verify asks the presenter to send a code and starts a 60-second countdown on the handler, which
 * showError stops. Tapping next shows a loading dialog and asks the presenter to verify;
 * showVerifyResult or showLoginError closes it. On errno 0 the logged-in flag, the user entity as
 * JSON and the access token go to UserPreferences, RESULT_OK is set and the page finishes.
 */
package com.selvezo.android.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.selvezo.android.R;
import com.selvezo.android.contract.VerifyCodeContract;
import com.selvezo.android.core.mvp.activity.BaseTrackedActivity;
import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.core.util.UserPreferences;
import com.selvezo.android.core.view.TitleView;
import com.selvezo.android.dialog.ProgressDialog;
import com.selvezo.android.gson.VerifyCodeModel;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 登录页面
 */
public class SmsVerifyActivity extends BaseTrackedActivity implements View.OnClickListener, VerifyCodeContract.View2 {

    private TitleView titleView;

    private TextView areaText;
    private EditText phoneEdit;
    private Button verifyButton;
    private EditText verifyCodeEdit;
    private Button nextButton;

    private ProgressDialog loadingDialog;

    /**
     * Length of one countdown; the button shows 60 down to 0, one step per second, before becoming
     * clickable again.
     */
    private final int COUNTDOWN_SECONDS = 60;

    /**
     * Shared by countdownRunnable, which decrements it each tick, and resetCountdown, which puts
     * it back to 60.
     */
    private int countdownRemaining = COUNTDOWN_SECONDS;
    /**
     * Created on the main thread, so posted runnables update views on the UI thread; it carries
     * countdownRunnable and adds nothing to message handling.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Set when a verify request goes out. Cleared again in showVerifyResult and showLoginError.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sms_verify;
    }

    public VerifyCodeContract.Presenter createVerifyCodePresenter() {
        return new VerifyCodePresenter(getPageTag());
    }

    @Override
    public MvpPresenter createPresenter() {
        return createVerifyCodePresenter();
    }

    @Override
    protected void initViews() {
        titleView = (TitleView) findViewById(R.id.titlebar_layout);
        titleView.setTitle(getString(R.string.login));
        titleView.setLeftButton(R.mipmap.icon_return_arrow_white);

        areaText = (TextView) findViewById(R.id.area);
        phoneEdit = (EditText) findViewById(R.id.phone);
        verifyButton = (Button) findViewById(R.id.verify);
        verifyCodeEdit = (EditText) findViewById(R.id.verifyCode);
        nextButton = (Button) findViewById(R.id.next);

        verifyButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        areaText.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher());
        verifyCodeEdit.addTextChangedListener(new VerifyCodeTextWatcher());
        // Both buttons start unclickable with the disabled background until the text watchers see
        // input.
        disableVerifyButton();
        disableNextButton();
    }

    @Override
    protected void initData() {
        titleView.setTitleViewListener(titleListener);
    }

    private TitleView.EmptyTitleViewListener titleListener = new TitleView.EmptyTitleViewListener() {
        @Override
        public void onLeftClick() {
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && 1 == requestCode) {
            if (data != null) {
                // Empty extras fall back to +86 and the china string; otherwise the code gets a
                // plus sign, so code 1 with country X gives the label X+1.
                String code = TextUtils.isEmpty(data.getStringExtra("code")) ? "+86" : "+" + data.getStringExtra("code");
                String country = TextUtils.isEmpty(data.getStringExtra("country")) ? getString(R.string.china) : data.getStringExtra("country");
                areaText.setText(country + code);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends the raw phone text and starts the countdown at once, without waiting for the
            // send result; showError is what stops it early.
            case R.id.verify:
                ((VerifyCodeContract.Presenter) getPresenter()).sendCode(phoneEdit.getText().toString());
                // post runs the first tick on the next loop pass, so the button shows 60 almost
                // immediately.
                handler.post(countdownRunnable);
                break;
            case R.id.next:
                submitVerify();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // the countdown ends with the page
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void showCodeSent() {
        showToast(getString(R.string.verify_code_send));
    }

    /**
     * Stops the countdown by removing the pending tick and restores the count and the button
     * label; making the button clickable again is left to the caller.
     */
    public void resetCountdown(){
        countdownRemaining = COUNTDOWN_SECONDS;
        verifyButton.setText(getString(R.string.verify));
        handler.removeCallbacks(countdownRunnable);
    }

    public void submitVerify() {
        // An empty code only shows a toast; no request is sent and the requesting flag stays
        // unchanged.
        if (TextUtils.isEmpty(verifyCodeEdit.getText())) {
            AppUtils.showToast(getApplicationContext(), getString(R.string.please_input_verifycode));
        } else {
            requesting.set(true);
            if (loadingDialog == null) {
                //初始化加载框
                loadingDialog = new ProgressDialog(this, R.style.DialogStyle);
            }
            // The dialog is built once and reused; this check skips show when it is still up from
            // a previous attempt.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            ((VerifyCodeContract.Presenter) getPresenter()).verifyCode(phoneEdit.getText().toString(), verifyCodeEdit.getText().toString());
        }
    }

    @Override
    public void showVerifyResult(VerifyCodeModel model) {
        // The dialog closes before errno is checked, so it goes away on both outcomes.
        requesting.set(false);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Any non-zero errno shows the returned message and keeps the page open for another try.
        if (0 != model.getErrno()) {
            showToast(model.getErrmsg());
        } else {
            //登录成功
            showToast(getString(R.string.login_success));
            // The logged-in flag is written first, so it is set even if saving the entity fails
            // below.
            UserPreferences.setLoggedIn(getApplicationContext(), true);
            try {
                // If this throws JSONException, the user entity is not saved, but the token is still
                // stored and the page still finishes.
                UserPreferences.saveUserEntity(getApplicationContext(),
                        JSONObject.toJSONString(model.getData()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The token comes from the payload's authorize value and is saved after the entity.
            UserPreferences.saveAccessToken(getApplicationContext(), model.getData().getAuthorize());
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void showError(String message) {
        // Stops the countdown and makes the verify button clickable again so a new code can be
        // requested; a blank message falls back to the generic failure text.
        resetCountdown();
        enableVerifyButton();
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        } else {
            showToast(getString(R.string.request_fail));
        }
    }

    @Override
    public void showLoginError(String message) {
        requesting.set(false);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        // Focus and the soft keyboard return to the code field 500 ms later, through a new Handler
        // on the main thread.
        verifyCodeEdit.setFocusable(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                verifyCodeEdit.requestFocus();
                AppUtils.showKeyboard(getApplicationContext(), verifyCodeEdit);
            }
        }, 500);
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        } else {
            showToast(getString(R.string.request_fail));
        }
    }

    @Override
    public void finish() {
        // Both fields' keyboards are hidden on every exit, whether by the back button or after a
        // successful login.
        AppUtils.hideKeyboard(getApplicationContext(), phoneEdit);
        AppUtils.hideKeyboard(getApplicationContext(), verifyCodeEdit);
        super.finish();
    }

    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads then decrements, so the first tick shows 60 and leaves 59; the tick that shows
            // 0 leaves -1 and ends the countdown, giving 61 labels.
            verifyButton.setText(countdownRemaining-- + getString(R.string.second));
            // The next tick is posted before the check so that resetCountdown, called below on the
            // last tick, removes it; in the reverse order the countdown would keep going.
            handler.postDelayed(countdownRunnable, 1000);
            disableVerifyButton();
            if (countdownRemaining < 0) {
                resetCountdown();
                enableVerifyButton();
            }
        }
    };

    public void showToast(String message) {
        AppUtils.showToast(this, message);
    }

    class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (null != s && s.toString().length() > 0) {
                enableVerifyButton();
            } else {
                disableVerifyButton();
            }
        }
    }

    /**
     * State is shown only through clickability and the background drawable; the view's enabled
     * flag is not changed.
     */
    public void enableVerifyButton() {
        verifyButton.setClickable(true);
        verifyButton.setBackgroundResource(R.drawable.lib_selector_btn3_bg);
    }

    public void disableVerifyButton() {
        verifyButton.setClickable(false);
        verifyButton.setBackgroundResource(R.drawable.lib_selector_btn3_bg2);
    }

    class VerifyCodeTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Next needs both fields non-empty, but this runs only when the code text changes, so
            // editing the phone alone does not update it.
            if (phoneEdit.getText().toString().length() > 0 && s != null && s.toString().length() > 0) {
                enableNextButton();
            } else {
                disableNextButton();
            }
        }
    }

    public void enableNextButton() {
        nextButton.setClickable(true);
        nextButton.setBackgroundResource(R.drawable.lib_selector_btn3_bg);
    }

    public void disableNextButton() {
        nextButton.setClickable(false);
        nextButton.setBackgroundResource(R.drawable.lib_selector_btn3_bg2);
    }

}
