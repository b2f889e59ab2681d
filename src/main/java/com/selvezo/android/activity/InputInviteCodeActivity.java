/*
 * Lets the user type an invite code and submit it, either with the keyboard's send action or by
 * tapping the image. Both paths pass the raw text to the CodeVerifyPresenter built in
 * createPresenter. The presenter answers through showData with a parsed server reply, or through
 * showMessage on failure. A zero errno closes the screen after a success toast; any other errno
 * keeps it open and shows the server's message. initViews must run before initData, because the
 * listeners attach to views looked up there.
 */
package com.selvezo.android.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvezo.android.R;
import com.selvezo.android.contract.DataContract;
import com.selvezo.android.core.mvp.activity.BaseTrackedActivity;
import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.core.view.TitleView;
import com.selvezo.android.gson.BaseDataModel;

public class InputInviteCodeActivity extends BaseTrackedActivity implements DataContract.View2 {

    private EditText inviteCodeEt;
    private TitleView titleView;
    private ImageView inviteIv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_invite_code;
    }

    @Override
    public void showData(BaseDataModel response) {
        // Any nonzero errno counts as a rejection and keeps the screen open so the code can be
        // corrected.
        if (response.getErrno() != 0) {
            showToast(response.getErrmsg());
        } else {
            showToast(getString(R.string.invite_code_success));
            finish();
        }
    }

    @Override
    public void showMessage(String message) {
        // A null or empty message falls back to the generic request-failure text, so the user
        // always sees a toast.
        if(!TextUtils.isEmpty(message)){
            showToast(message);
        }else{
            showToast(getString(R.string.request_fail));
        }
    }

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The listeners cast getPresenter() back to DataContract.Presenter, so the presenter built
     * here must stay that type.
     */
    public DataContract.Presenter newPresenter() {
       return new CodeVerifyPresenter(getPageTag());
    }

    @Override
    protected void initViews() {
        inviteCodeEt = (EditText) findViewById(R.id.input_invite_code_et);
        titleView = (TitleView) findViewById(R.id.titlebar_layout);
        titleView.setTitle(getString(R.string.input_invite_code));
        titleView.setLeftButton(R.mipmap.icon_return_arrow_white);
        inviteIv = (ImageView) findViewById(R.id.input_invite_code_iv);

        // The image spans the full width and is a third of the screen width tall, e.g. a 1080 px
        // screen gives a 360 px image.
        int width = AppUtils.getScreenWidth(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, width / 3);
        inviteIv.setLayoutParams(params);

    }

    @Override
    protected void initData() {
        titleView.setTitleViewListener(new TitleView.EmptyTitleViewListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        inviteCodeEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the send action is handled and consumed; returning false for other actions
                // leaves them to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // The text is not trimmed, so input of only spaces passes the emptiness check
                    // and is submitted.
                    String comment = inviteCodeEt.getText().toString();
                    if (TextUtils.isEmpty(comment)) {
                        showToast(getString(R.string.comment_can_not_null));
                        return true;
                    } else {
                        ((DataContract.Presenter) getPresenter()).submitCode(comment);
                        AppUtils.hideKeyboard(InputInviteCodeActivity.this, inviteCodeEt);
                        return true;
                    }
                }
                return false;
            }
        });

        inviteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same submit path as the keyboard action, but with a different message for empty
                // input.
                String comment = inviteCodeEt.getText().toString();
                if (TextUtils.isEmpty(comment)) {
                    showToast(getString(R.string.code_can_not_null));
                } else {
                    ((DataContract.Presenter) getPresenter()).submitCode(comment);
                    AppUtils.hideKeyboard(InputInviteCodeActivity.this, inviteCodeEt);
                }
            }
        });

    }
}
