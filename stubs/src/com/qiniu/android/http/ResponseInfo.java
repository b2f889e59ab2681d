// Stands in for the cloud upload's response info: status code, error text, isOK().
package com.qiniu.android.http;

public class ResponseInfo {

    public static final int OK = 200;
    public static final int Cancelled = -2;
    public static final int InvalidFile = -3;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == OK && error == null;
    }
}
