/*
 * Runs a keyword search. Text from the edit box goes to SearchPresenter when the keyboard's search
 * action or the search button fires, and the results come back through showResult into a vertical
 * list. Both triggers follow the same rule: an empty box shows a toast, and otherwise the search
 * is sent and the keyboard hidden. Each reply with errno 0 and non-null data is handed to the
 * adapter, which is then told to redraw.
 */
package com.selvezo.android.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvezo.android.R;
import com.selvezo.android.contract.SearchContract;
import com.selvezo.android.core.mvp.activity.BaseTrackedActivity;
import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.core.view.CustomRecyclerView;
import com.selvezo.android.gson.SearchGsonModel;
import com.selvezo.android.useritems.SearchResultAdapter;
import com.umeng.analytics.MobclickAgent;

public class SearchActivity extends BaseTrackedActivity implements SearchContract.View2 {
    private EditText searchEdit;
    private ImageView backButton;
    private TextView searchButton;
    private CustomRecyclerView resultRecyclerView;
    private SearchResultAdapter resultAdapter;

    @Override
    public void showResult(SearchGsonModel result) {
        // A nonzero errno shows a toast, and errno 0 with null data changes nothing, so the
        // earlier results stay on screen.
        if (result.getErrno() != 0) {
            showToast(result.getErrmsg());
        } else if (result.getData() != null) {
            resultAdapter.setResults(result.getData());
            resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(String error) {

    }

    /**
     * The casts of getPresenter() to SearchContract.Presenter below depend on createPresenter
     * returning this object.
     */
    public SearchContract.Presenter newPresenter() {
        return new SearchPresenter(getPageTag());
    }

    @Override
    protected void initViews() {
        resultRecyclerView = (CustomRecyclerView) findViewById(R.id.activity_search_crv);
        searchEdit = (EditText) findViewById(R.id.activity_search_et);
        backButton = (ImageView) findViewById(R.id.activity_search_back_iv);
        resultAdapter = new SearchResultAdapter(this);
        resultAdapter.setShowFooter(false);
        // The list is vertical and not reversed, so results read top to bottom in list order.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        resultRecyclerView.setLayoutManager(manager);
        resultRecyclerView.setAdapter(resultAdapter);
        searchButton = (TextView) findViewById(R.id.activity_search_tv);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for the search action, consuming it, and other actions return
                // false so they keep their default handling.
                boolean result = true;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = searchEdit.getText().toString();
                    // isEmpty does not trim, so a keyword made only of spaces is still searched.
                    if (TextUtils.isEmpty(keyWord)) {
                        showToast(getString(R.string.search_can_not_null));
                    } else {
                        ((SearchContract.Presenter) getPresenter()).search(keyWord);
                        // The keyboard is hidden only when a search is sent, and an empty box
                        // leaves it open.
                        AppUtils.hideKeyboard(SearchActivity.this, searchEdit);
                    }
                } else {
                    result = false;
                }

                return result;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the keyboard action above, so both triggers behave alike.
                String keyWord = searchEdit.getText().toString();
                if (TextUtils.isEmpty(keyWord)) {
                    showToast(getString(R.string.search_can_not_null));
                } else {
                    ((SearchContract.Presenter) getPresenter()).search(keyWord);
                    AppUtils.hideKeyboard(SearchActivity.this, searchEdit);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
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
