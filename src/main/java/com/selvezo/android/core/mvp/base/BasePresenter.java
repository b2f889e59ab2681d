/*
 * Holds the attached view between attachView and detachView; getView returns null before the first
 * attach and after detach, so callers check isViewAttached first.
 */
package com.selvezo.android.core.mvp.base;

public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {
	private V view;
	private String requestTag="requestTag";

	public BasePresenter(String requestTag) {
		this.requestTag = requestTag;
	}

	@Override
	public void attachView(V mvpView) {
		this.view = mvpView;
	}

	@Override
	public void detachView() {
		if (view != null) {
			view = null;
		}
	}

	/**
	 * view的获取重建，这里会是空值
	 */
	public V getView() {
		return view;
	}

	/**
	 * 判断View有没有创建
	 */
	public boolean isViewAttached() {
		return view != null;
	}

}
