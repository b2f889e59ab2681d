// Stands in for Volley's log switch: a(boolean) sets com.android.volley.VolleyLog.DEBUG.
package com.android.a.e;

import com.android.volley.VolleyLog;

public class j {

    public static void a(boolean debug) {
        VolleyLog.DEBUG = debug;
    }
}
