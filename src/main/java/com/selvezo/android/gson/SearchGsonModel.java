package com.selvezo.android.gson;

import com.selvezo.android.core.entity.SearchEntity;

import java.util.List;

/**
 * Search results.
 */
public class SearchGsonModel {

    private int errno;
    private String errmsg;
    private List<SearchEntity> data;

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<SearchEntity> getData() {
        return data;
    }
}
