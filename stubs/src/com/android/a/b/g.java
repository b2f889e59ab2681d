// Stands in for the request error handed to listeners: a bridge over com.android.volley.VolleyError.
package com.android.a.b;

import com.android.volley.VolleyError;

public class g extends VolleyError {

    private final String message;

    // Keeps the cause's reply (status and body) and its message.
    public g(VolleyError cause) {
        super(cause.networkResponse);
        initCause(cause);
        message = cause.getMessage();
    }

    public g(String message) {
        super(message);
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
