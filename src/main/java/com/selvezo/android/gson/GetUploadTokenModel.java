/*
 * Carries a single token string under data, read through getData().getToken(); getData() is null
 * if the reply had no data.
 */
package com.selvezo.android.gson;

/**
 * Reply with the (encrypted) upload token.
 */
public class GetUploadTokenModel extends BaseDataModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
