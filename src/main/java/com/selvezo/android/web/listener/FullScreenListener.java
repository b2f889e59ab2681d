/*
 * Receives true when a page's custom view goes full screen and false when it leaves.
 */
package com.selvezo.android.web.listener;

public interface FullScreenListener {
    void onFullScreenChanged(boolean isFullscreen);
}
