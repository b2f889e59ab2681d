/*
 * Shows one news item. The article page loads into a WebFragment, and a comment box and a follow
 * button in the title bar act on it through NewsDetailPresenter. The NewsEntity arrives as the
 * "news_entity" extra that newIntent puts there. initViews reads it and finds the views, and
 * initData then attaches the listeners to those views, so initData depends on initViews having run
 * first. The presenter answers through showSent, showError, showWarning and onAuthorFollowed,
 * which update the fragment, the comment box, toasts and the title bar. Each send or follow first
 * checks login and opens SmsVerifyActivity for a logged-out user.
 */
package com.selvezo.android.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.selvezo.android.R;
import com.selvezo.android.contract.CommentContract;
import com.selvezo.android.core.config.ApiUrls;
import com.selvezo.android.core.entity.NewsEntity;
import com.selvezo.android.core.mvp.activity.BaseTrackedActivity;
import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.core.util.UserPreferences;
import com.selvezo.android.core.view.TitleView;
import com.selvezo.android.gson.SendCommentModel;
import com.selvezo.android.user.SmsVerifyActivity;
import com.selvezo.android.web.WebFragment;
import com.umeng.analytics.MobclickAgent;

public class NewsDetailActivity extends BaseTrackedActivity implements CommentContract.View2 {

    /**
     * The extra key must match the one initViews reads, and the entity travels as a Parcelable.
     */
    public static Intent newIntent(Context context, NewsEntity news) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("news_entity", news);
        return intent;
    }

    private NewsEntity news;
    private TitleView titleView;
    private WebFragment contentFragment;
    private EditText commentEditText;
    private TextView sendCommentView;

    @Override
    public void showSent(SendCommentModel model) {
        // A nonzero errno means the comment was rejected, and the text stays in the box because
        // only the success branch clears it.
        if (model.getErrno() != 0) {
            // errno 20000 also opens SmsVerifyActivity, and the errmsg toast below still shows in
            // that case.
            if (model.getErrno() == 20000) {
                Intent intent = new Intent(this, SmsVerifyActivity.class);
                startActivity(intent);
            }

            showToast(model.getErrmsg());
        } else {
            // On errno 0 the returned data is serialised with fastjson and passed to the
            // fragment's sendComment.
            if (contentFragment != null) {
                try {
                    // The box is cleared only after the append succeeds, so the text survives if
                    // conversion throws JSONException.
                    contentFragment.sendComment(JSON.toJSONString(model.getData()));
                    commentEditText.setText("");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void showError(String error) {
        // TextUtils.isEmpty treats both null and "" as empty, so a missing message falls back to
        // the request_fail text. The presenter passes VolleyError messages here, and those can be
        // null.
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
        } else {
            showToast(getString(R.string.request_fail));
        }
    }

    @Override
    public void showWarning(String warning) {
        // Same fallback as showError, and this path carries the errmsg of a rejected follow
        // request.
        if (!TextUtils.isEmpty(warning)) {
            showToast(warning);
        } else {
            showToast(getString(R.string.request_fail));
        }
    }

    /**
     * Every cast of getPresenter() to CommentContract.Presenter in this class relies on
     * createPresenter returning this object.
     */
    public CommentContract.Presenter newPresenter() {
        return new NewsDetailPresenter(getPageTag());
    }

    @Override
    protected void initViews() {
        // The activity must be started through newIntent, because without the extra news is null
        // and the reads of it below throw.
        news = getIntent().getParcelableExtra("news_entity");
        titleView = (TitleView) findViewById(R.id.news_detail_titlebar);
        titleView.setTitle(getString(R.string.detail));
        titleView.setLeftButton(R.mipmap.icon_return_arrow_white);
        // The follow button appears only when followed is 0. onAuthorFollowed removes it again after
        // a successful follow.
        if (news.getUser().getFollowed() == 0) {
            titleView.setRightButton(R.mipmap.button_focus_detail);
        }
        commentEditText = (EditText) findViewById(R.id.news_detail_comment_et);
        sendCommentView = (TextView) findViewById(R.id.news_detail_comment_send_tv);
        // articleUrl is used as a format pattern with the news id as its argument, so the fragment
        // loads the page for this item.
        contentFragment = WebFragment.newInstance(String.format(ApiUrls.articleUrl, news.getId()), false, "", false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added once, and showSent and onBackPressed reach this same instance
        // through contentFragment.
        transaction.add(R.id.fragment_content, contentFragment);
        transaction.commit();
    }

    @Override
    protected void initData() {
        titleView.setTitleViewListener(new TitleView.EmptyTitleViewListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // Checks the same followed value that decided whether the button was shown.
                // followAuthor posts the author's id to the follow endpoint.
                if (news.getUser().getFollowed() == 0) {
                    // A logged-out user is sent to SmsVerifyActivity and no follow request is
                    // made.
                    if (UserPreferences.isLoggedIn(NewsDetailActivity.this)) {
                        ((CommentContract.Presenter) getPresenter()).followAuthor(news.getUser().getId());
                    } else {
                        Intent intent = new Intent(NewsDetailActivity.this, SmsVerifyActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        // The soft keyboard's Send action runs the same steps as the send button below.
        commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the Send action, and any other action returns false so
                // it keeps its default handling.
                boolean result = true;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String keyWord = commentEditText.getText().toString();
                    // Login is checked before emptiness, so a logged-out user goes to
                    // SmsVerifyActivity even when the box is empty.
                    if (!UserPreferences.isLoggedIn(NewsDetailActivity.this)) {
                        Intent intent = new Intent(NewsDetailActivity.this, SmsVerifyActivity.class);
                        startActivity(intent);
                    } else {
                        // isEmpty does not trim, so text made only of spaces, such as "  ", is
                        // still sent.
                        if (TextUtils.isEmpty(keyWord)) {
                            showToast(getString(R.string.comment_can_not_null));
                        } else {
                            ((CommentContract.Presenter) getPresenter()).sendComment(news.getId(), keyWord);
                            // The keyboard is hidden as soon as the request is made, but the box
                            // keeps its text until showSent reports success.
                            AppUtils.hideKeyboard(NewsDetailActivity.this, commentEditText);
                        }
                    }
                } else {
                    result = false;
                }

                return result;
            }
        });

        sendCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the editor action: login first, then the empty check, then send
                // and hide the keyboard.
                String keyWord = commentEditText.getText().toString();
                if (!UserPreferences.isLoggedIn(NewsDetailActivity.this)) {
                    Intent intent = new Intent(NewsDetailActivity.this, SmsVerifyActivity.class);
                    startActivity(intent);
                } else {
                    if (TextUtils.isEmpty(keyWord)) {
                        showToast(getString(R.string.comment_can_not_null));
                    } else {
                        ((CommentContract.Presenter) getPresenter()).sendComment(news.getId(), keyWord);
                        AppUtils.hideKeyboard(NewsDetailActivity.this, commentEditText);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onAuthorFollowed() {
        titleView.setRightButton("");
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first, and only when handleBackPressed returns false
        // does the activity take the default action.
        if (contentFragment != null && contentFragment.handleBackPressed()) {
            return;
        }

        super.onBackPressed();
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
