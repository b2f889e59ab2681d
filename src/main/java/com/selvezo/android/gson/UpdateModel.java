package com.selvezo.android.gson;

/**
 * Reply to the update check.
 */
public class UpdateModel {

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
        private boolean needUpdate;
        private boolean forceUpdate;
        private String url;

        public boolean isNeedUpdate() {
            return needUpdate;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public String getUrl() {
            return url;
        }
    }
}
