/*
 * Holds search results as a list of SearchEntity placed directly under data.
 */
package com.selvezo.android.gson;

import com.selvezo.android.core.entity.SearchEntity;

import java.util.List;

/**
 * Search results.
 */
public class SearchGsonModel extends BaseDataModel {

    private List<SearchEntity> data;

    public List<SearchEntity> getData() {
        return data;
    }
}
