package com.selvezo.android.gson;

import com.google.gson.JsonObject;

/**
 * Reply to a new comment: data is the stored comment, handed on to the page as it came.
 */
public class SendCommentModel extends BaseDataModel {

    private JsonObject data;

    public JsonObject getData() {
        return data;
    }
}
