/*
 * Gates android.util.Log calls on a static level, and prints a fixed placeholder in place of a
 * null message.
 */
package com.selvezo.android.core.util;

import android.util.Log;

public class Logger {

    /**
     * The default of 5 enables all three methods because Log.DEBUG is 3; a negative level silences
     * even errors.
     */
    private static int level = 5;

    public static void setLevel(int newLV){
         level = newLV;
    }

    public static void logError(String tag, Object msg) {
        if (level >= 0)
            Log.e(tag, msg == null ? "msg is Null" : msg.toString());
    }

    public static void logDebug(String tag, String msg) {
        if (level >= Log.DEBUG)
            Log.d(tag, msg == null ? "msg is Null" : msg);
    }

    public static void logInfo(String tag, Object msg) {
        if (level >= 2)
            Log.i(tag, msg == null ? "msg is Null" : msg.toString());
    }
}
