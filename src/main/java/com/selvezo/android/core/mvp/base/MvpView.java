package com.selvezo.android.core.mvp.base;

/**
 * 顶层接口，表示所有的View
 *
 */
public interface MvpView
{
}
