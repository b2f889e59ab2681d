// Stands in for the cloud upload's response info: status code, error text, isOK().
package com.c.a.d;

public class h {

    public static final int OK = 200;
    public static final int CANCELLED = -2;
    public static final int FILE_ERROR = -3;

    public final int statusCode;
    public final String error;

    public h(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == OK && error == null;
    }
}
