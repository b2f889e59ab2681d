package com.selvezo.android.gson;

import com.selvezo.android.core.entity.NewsEntity;

import java.util.List;

/**
 * One page of news; next is the URL of the next page, or empty.
 */
public class NewsListModel {

    private int errno;
    private String errmsg;
    private Data data;

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<NewsEntity> list;
        private String next;

        public List<NewsEntity> getList() {
            return list;
        }

        public String getNext() {
            return next;
        }
    }
}
