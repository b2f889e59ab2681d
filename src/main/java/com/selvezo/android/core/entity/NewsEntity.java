package com.selvezo.android.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsEntity implements Parcelable {
    private String id;
    private UserEntity user;
    private String content;
    private int reply_count;
    // seconds
    private long created_at;
    // absent when the news has no picture
    private Pic pic;

    public static final Creator<NewsEntity> CREATOR = new Creator<NewsEntity>() {
        @Override
        public NewsEntity createFromParcel(Parcel in) {
            return new NewsEntity(in);
        }

        @Override
        public NewsEntity[] newArray(int size) {
            return new NewsEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public UserEntity getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public int getReply_count() {
        return reply_count;
    }

    public long getCreated_at() {
        return created_at;
    }

    public Pic getPic() {
        return pic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public NewsEntity() {
    }

    protected NewsEntity(Parcel in) {
        id = in.readString();
        user = in.readParcelable(UserEntity.class.getClassLoader());
        content = in.readString();
        reply_count = in.readInt();
        created_at = in.readLong();
        pic = in.readParcelable(Pic.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(user, flags);
        dest.writeString(content);
        dest.writeInt(reply_count);
        dest.writeLong(created_at);
        dest.writeParcelable(pic, flags);
    }

    public static class Pic implements Parcelable {
        private String src;
        private int width;
        private int height;

        public static final Creator<Pic> CREATOR = new Creator<Pic>() {
            @Override
            public Pic createFromParcel(Parcel in) {
                return new Pic(in);
            }

            @Override
            public Pic[] newArray(int size) {
                return new Pic[size];
            }
        };

        public String getSrc() {
            return src;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Pic() {
        }

        protected Pic(Parcel in) {
            src = in.readString();
            width = in.readInt();
            height = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(src);
            dest.writeInt(width);
            dest.writeInt(height);
        }
    }
}
