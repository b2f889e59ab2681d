/*
 * Keeps data as an untyped string-keyed map, so this type fixes none of the comment's fields.
 */
package com.selvezo.android.gson;

import java.util.Map;

/**
 * Reply to a new comment: data is the stored comment, handed on to the page as it came.
 */
public class SendCommentModel extends BaseDataModel {

    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }
}
