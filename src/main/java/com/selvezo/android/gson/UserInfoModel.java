/*
 * Holds a response of error number, error message and a UserInfoEntity payload, and implements
 * Parcelable so it can be passed inside an Intent or Bundle. writeToParcel writes errno, errmsg,
 * then the entity through writeParcelable, and the Parcel constructor reads them back in that same
 * order.
 */
package com.selvezo.android.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvezo.android.core.entity.UserInfoEntity;

public class UserInfoModel implements Parcelable {

    private int errno;
    private String errmsg;
    private UserInfoEntity data;

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setData(UserInfoEntity data) {
        this.data = data;
    }

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public UserInfoEntity getData() {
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

    public UserInfoModel() {
    }

    protected UserInfoModel(Parcel in) {
        this.errno = in.readInt();
        this.errmsg = in.readString();
        // Reading needs the entity's class loader to resolve the class name that writeParcelable
        // stored; a null payload comes back as null.
        this.data = in.readParcelable(UserInfoEntity.class.getClassLoader());
    }

    public static final Creator<UserInfoModel> CREATOR = new Creator<UserInfoModel>() {
        public UserInfoModel createFromParcel(Parcel source) {
            return new UserInfoModel(source);
        }

        public UserInfoModel[] newArray(int size) {
            return new UserInfoModel[size];
        }
    };
}
