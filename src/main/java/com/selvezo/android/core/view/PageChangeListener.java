package com.selvezo.android.core.view;

import android.support.v4.g.t;

/**
 * Declares nothing of its own. It only gives t.f a name in this package.
 */
public interface PageChangeListener extends t.f
{

}
