/*
 * Base of the reply types: every reply carries an errno and an errmsg beside its own data.
 */
package com.selvezo.android.gson;

/**
 * A reply read for its errno and errmsg alone.
 */
public class BaseDataModel {

    private int errno;
    private String errmsg;

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
