package com.selvezo.android.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoEntity implements Parcelable {
    private UserEntity user;
    private Follow follow;
    private VerifyStatusEntity identity;
    private Introduce introduce;

    public static final Creator<UserInfoEntity> CREATOR = new Creator<UserInfoEntity>() {
        @Override
        public UserInfoEntity createFromParcel(Parcel in) {
            return new UserInfoEntity(in);
        }

        @Override
        public UserInfoEntity[] newArray(int size) {
            return new UserInfoEntity[size];
        }
    };

    public UserEntity getUser() {
        return user;
    }

    public Follow getFollow() {
        return follow;
    }

    public VerifyStatusEntity getIdentity() {
        return identity;
    }

    public Introduce getIntroduce() {
        return introduce;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public UserInfoEntity() {
    }

    protected UserInfoEntity(Parcel in) {
        user = in.readParcelable(UserEntity.class.getClassLoader());
        follow = in.readParcelable(Follow.class.getClassLoader());
        identity = in.readParcelable(VerifyStatusEntity.class.getClassLoader());
        introduce = in.readParcelable(Introduce.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeParcelable(follow, flags);
        dest.writeParcelable(identity, flags);
        dest.writeParcelable(introduce, flags);
    }

    public static class Follow implements Parcelable {
        private int follows;
        private int followed;

        public static final Creator<Follow> CREATOR = new Creator<Follow>() {
            @Override
            public Follow createFromParcel(Parcel in) {
                return new Follow(in);
            }

            @Override
            public Follow[] newArray(int size) {
                return new Follow[size];
            }
        };

        public int getFollows() {
            return follows;
        }

        public int getFollowed() {
            return followed;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Follow() {
        }

        protected Follow(Parcel in) {
            follows = in.readInt();
            followed = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(follows);
            dest.writeInt(followed);
        }
    }

    public static class Introduce implements Parcelable {
        private String url;
        private int type;

        public static final Creator<Introduce> CREATOR = new Creator<Introduce>() {
            @Override
            public Introduce createFromParcel(Parcel in) {
                return new Introduce(in);
            }

            @Override
            public Introduce[] newArray(int size) {
                return new Introduce[size];
            }
        };

        public String getUrl() {
            return url;
        }

        public int getType() {
            return type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Introduce() {
        }

        protected Introduce(Parcel in) {
            url = in.readString();
            type = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeInt(type);
        }
    }
}
