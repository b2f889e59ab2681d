package com.selvezo.android.core.e;

import com.android.volley.VolleyError;

/**
 * Callbacks of one request, all called on the main thread by VolleyHelper.
 */
public class HttpCallbacks {

    public static abstract class Listener<E> {

        public void onResponse(E response) {
        }

        public void onSuccess(E response) {
        }

        public void onCache(E response) {
        }

        /** Hands the failure on to onError unless overridden. */
        public void onErrorResponse(VolleyError error) {
            onError(error);
        }

        public void onError(VolleyError error) {
        }

        /** Called last, after the reply or the failure. */
        public void onFinish() {
        }
    }
}
