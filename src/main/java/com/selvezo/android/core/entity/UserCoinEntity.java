package com.selvezo.android.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserCoinEntity implements Parcelable {
    private String coin_id;
    private String coin_name;
    private String icon;
    private String available;
    private String detail_url;
    // 0 can withdraw, else a transfer is pending
    private int allow_withdraw;
    private String withdraw_fee;
    private String to_address;
    private String real_amount;
    private String real_fee;

    public static final Creator<UserCoinEntity> CREATOR = new Creator<UserCoinEntity>() {
        @Override
        public UserCoinEntity createFromParcel(Parcel in) {
            return new UserCoinEntity(in);
        }

        @Override
        public UserCoinEntity[] newArray(int size) {
            return new UserCoinEntity[size];
        }
    };

    public String getCoin_id() {
        return coin_id;
    }

    public String getCoin_name() {
        return coin_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getAvailable() {
        return available;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public int getAllow_withdraw() {
        return allow_withdraw;
    }

    public String getWithdraw_fee() {
        return withdraw_fee;
    }

    public String getTo_address() {
        return to_address;
    }

    public String getReal_amount() {
        return real_amount;
    }

    public String getReal_fee() {
        return real_fee;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public UserCoinEntity() {
    }

    protected UserCoinEntity(Parcel in) {
        coin_id = in.readString();
        coin_name = in.readString();
        icon = in.readString();
        available = in.readString();
        detail_url = in.readString();
        allow_withdraw = in.readInt();
        withdraw_fee = in.readString();
        to_address = in.readString();
        real_amount = in.readString();
        real_fee = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coin_id);
        dest.writeString(coin_name);
        dest.writeString(icon);
        dest.writeString(available);
        dest.writeString(detail_url);
        dest.writeInt(allow_withdraw);
        dest.writeString(withdraw_fee);
        dest.writeString(to_address);
        dest.writeString(real_amount);
        dest.writeString(real_fee);
    }
}
