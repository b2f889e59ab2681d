/*
 * A presenter for the empty contract with no behaviour of its own; it only passes its tag to the
 * base presenter.
 */
package com.selvezo.android.activity;

import com.selvezo.android.contract.EmptyContract;
import com.selvezo.android.core.mvp.base.BasePresenter;

/**
 * Empty Presenter Placeholder
 */
public class PlaceholderPresenter extends BasePresenter<EmptyContract.View2> implements EmptyContract.Presenter {
    public PlaceholderPresenter(String tag) {
        super(tag);
    }
}
