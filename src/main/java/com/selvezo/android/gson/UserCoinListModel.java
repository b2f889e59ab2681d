/*
 * Carries a response made of an error number, an error message and a Data block holding a list of
 * UserCoinEntity items plus a next string, and lets it cross Android component boundaries as a
 * Parcel. The outer writeToParcel writes errno, errmsg and then Data through writeParcelable,
 * which calls Data's own writeToParcel. Each Parcel constructor reads its fields back in exactly
 * the order they were written.
 */
package com.selvezo.android.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvezo.android.core.entity.UserCoinEntity;

import java.util.List;

public class UserCoinListModel implements Parcelable {

    private int errno;
    private String errmsg;
    private Data data;

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Parcelable {
        /**
         * May be null; writeTypedList records a null list and createTypedArrayList gives null
         * back.
         */
        private List<UserCoinEntity> coins;
        private String next;

        public void setCoins(List<UserCoinEntity> coins) {
            this.coins = coins;
        }

        public void setNext(String next) {
            this.next = next;
        }

        public List<UserCoinEntity> getCoins() {
            return coins;
        }

        public String getNext() {
            return next;
        }

        public Data() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes next before coins; the Parcel constructor reads them in the same order, so
            // swapping either side misreads the stream.
            dest.writeString(this.next);
            dest.writeTypedList(coins);
        }

        protected Data(Parcel in) {
            this.next = in.readString();
            // Each element is rebuilt through UserCoinEntity.CREATOR.
            this.coins = in.createTypedArrayList(UserCoinEntity.CREATOR);
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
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

    public UserCoinListModel() {
    }

    protected UserCoinListModel(Parcel in) {
        this.errno = in.readInt();
        this.errmsg = in.readString();
        // Data's class loader resolves the class name that writeParcelable stored; a null data
        // round-trips as null.
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    /**
     * Used by the platform to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<UserCoinListModel> CREATOR = new Creator<UserCoinListModel>() {
        public UserCoinListModel createFromParcel(Parcel source) {
            return new UserCoinListModel(source);
        }

        public UserCoinListModel[] newArray(int size) {
            return new UserCoinListModel[size];
        }
    };
}
