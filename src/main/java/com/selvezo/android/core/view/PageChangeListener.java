package com.selvezo.android.core.view;

import android.support.v4.view.ViewPager;

/**
 * Declares nothing of its own. It only gives ViewPager.OnPageChangeListener a name in this package.
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener
{

}
