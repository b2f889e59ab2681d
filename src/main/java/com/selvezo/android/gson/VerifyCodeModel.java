/*
 * Holds a response of error number, error message and a UserEntity payload, parcelled in the order
 * errno, errmsg, payload and read back in the same order. SmsVerifyActivity treats errno 0 as a
 * successful login, stores the payload as JSON and takes the access token from its authorize
 * value; any other errno shows errmsg.
 */
package com.selvezo.android.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvezo.android.core.entity.UserEntity;

public class VerifyCodeModel implements Parcelable {

    private int errno;
    private String errmsg;
    private UserEntity data;

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setData(UserEntity data) {
        this.data = data;
    }

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public UserEntity getData() {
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

    public VerifyCodeModel() {
    }

    protected VerifyCodeModel(Parcel in) {
        this.errno = in.readInt();
        this.errmsg = in.readString();
        // A null payload written by writeParcelable is read back as null here.
        this.data = in.readParcelable(UserEntity.class.getClassLoader());
    }

    /**
     * Lets the platform rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<VerifyCodeModel> CREATOR = new Parcelable.Creator<VerifyCodeModel>() {
        public VerifyCodeModel createFromParcel(Parcel source) {
            return new VerifyCodeModel(source);
        }

        public VerifyCodeModel[] newArray(int size) {
            return new VerifyCodeModel[size];
        }
    };
}
