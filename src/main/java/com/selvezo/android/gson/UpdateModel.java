/*
 * Holds the update check's data: two flags and a download URL. Both flags read false when the
 * reply omits them, and each is read separately, so forceUpdate does not imply needUpdate.
 */
package com.selvezo.android.gson;

/**
 * Reply to the update check.
 */
public class UpdateModel extends BaseDataModel {

    private Data data;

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
