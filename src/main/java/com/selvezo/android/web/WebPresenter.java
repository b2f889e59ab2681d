/*
 * Presenter for WebActivity that adds nothing to BasePresenter beyond passing it the page tag.
 */
package com.selvezo.android.web;

import com.selvezo.android.contract.StubContract;
import com.selvezo.android.core.mvp.base.BasePresenter;

public class WebPresenter extends BasePresenter<StubContract.View2> implements StubContract.Presenter {
    public WebPresenter(String tag) {
        super(tag);
    }
}
