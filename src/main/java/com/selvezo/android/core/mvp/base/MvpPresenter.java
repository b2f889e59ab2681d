package com.selvezo.android.core.mvp.base;

/**
 * BaseMvpFragment calls attachView right after creating the presenter, and detachView in
 * onDestroyView().
 */
public interface MvpPresenter<V extends MvpView>
{
	void attachView(V mvpView);

	void detachView();
}
