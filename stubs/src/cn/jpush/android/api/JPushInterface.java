// Stands in for the push SDK's entry class: logs what it is told.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode " + debug);
    }

    /**
     * Only logs; the real SDK initializes here.
     */
    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }
}
