/*
 * Holds one page of NewsEntity items together with the next-page value. getData() or its list can
 * be null when the reply omits them, so callers check both.
 */
package com.selvezo.android.gson;

import com.selvezo.android.core.entity.NewsEntity;

import java.util.List;

/**
 * One page of news; next is the URL of the next page, or empty.
 */
public class NewsListModel extends BaseDataModel {

    private Data data;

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
