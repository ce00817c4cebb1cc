/*
 * A Parcelable pair of type and url, written to and read from a Parcel in the same field order.
 */
package com.meta.shadow.library.pojos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a game's detail: a video or a picture (MetaAppInfo.informations).
 */
public class GameInfoBean implements Parcelable {
    public String type;
    public String url;

    public GameInfoBean() {
    }

    /**
     * Reads in the order writeToParcel writes, type then url; changing one order without the other
     * would swap the two fields.
     */
    protected GameInfoBean(Parcel in) {
        type = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays of them from a Parcel.
     */
    public static final Creator<GameInfoBean> CREATOR = new Creator<GameInfoBean>() {
        @Override
        public GameInfoBean createFromParcel(Parcel in) {
            return new GameInfoBean(in);
        }

        @Override
        public GameInfoBean[] newArray(int size) {
            return new GameInfoBean[size];
        }
    };
}
