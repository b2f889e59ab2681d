/*
 * Holds a verification status string and an integer code and lets Android pass it between
 * components as a Parcelable: writeToParcel writes status then code, and the Parcel constructor
 * reads them back in that same order.
 */
package com.selvezo.android.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifyStatusEntity implements Parcelable {
    private String status;
    private int code;

    public static final Creator<VerifyStatusEntity> CREATOR = new Creator<VerifyStatusEntity>() {
        @Override
        public VerifyStatusEntity createFromParcel(Parcel in) {
            return new VerifyStatusEntity(in);
        }

        @Override
        public VerifyStatusEntity[] newArray(int size) {
            return new VerifyStatusEntity[size];
        }
    };

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public VerifyStatusEntity() {
    }

    /**
     * Fields must be read in the exact order writeToParcel writes them, so adding or reordering a
     * field in one place without the other corrupts unparcelling.
     */
    protected VerifyStatusEntity(Parcel in) {
        status = in.readString();
        code = in.readInt();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeInt(code);
    }
}
