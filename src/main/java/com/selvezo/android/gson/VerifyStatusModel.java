/*
 * Holds a response of error number, error message and a VerifyStatusEntity payload, and implements
 * Parcelable so it can be handed between components. Fields are written as int, string, then the
 * payload via writeParcelable, and the Parcel constructor must read them in exactly that order or
 * every later field is misread.
 */
package com.selvezo.android.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvezo.android.core.entity.VerifyStatusEntity;

public class VerifyStatusModel implements Parcelable {

    private int errno;
    private String errmsg;
    private VerifyStatusEntity data;

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setData(VerifyStatusEntity data) {
        this.data = data;
    }

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public VerifyStatusEntity getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.errno);
        dest.writeString(this.errmsg);
        dest.writeParcelable(this.data, flags);
    }

    public VerifyStatusModel() {
    }

    protected VerifyStatusModel(Parcel in) {
        this.errno = in.readInt();
        this.errmsg = in.readString();
        // The payload's own class loader resolves the class name recorded at write time; a null
        // payload stays null.
        this.data = in.readParcelable(VerifyStatusEntity.class.getClassLoader());
    }

    public static final Creator<VerifyStatusModel> CREATOR = new Creator<VerifyStatusModel>() {
        public VerifyStatusModel createFromParcel(Parcel source) {
            return new VerifyStatusModel(source);
        }

        public VerifyStatusModel[] newArray(int size) {
            return new VerifyStatusModel[size];
        }
    };
}
