package com.selvezo.android.gson;

/**
 * Reply with the (encrypted) upload token.
 */
public class GetUploadTokenModel {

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
        private String token;

        public String getToken() {
            return token;
        }
    }
}
