package com.selvezo.android.gson;

import com.google.gson.JsonObject;

/**
 * Reply to a new comment: data is the stored comment, handed on to the page as it came.
 */
public class SendCommentModel {

    private int errno;
    private String errmsg;
    private JsonObject data;

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public JsonObject getData() {
        return data;
    }
}
