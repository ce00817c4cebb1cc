/*
 * A Parcelable holding a single image URL, with the CREATOR Android needs to rebuild it.
 */
package com.meta.shadow.library.pojos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a game (MetaAppInfo.images).
 */
public class ImageInfo implements Parcelable {
    public String url;

    public ImageInfo() {
    }

    /**
     * Reads the one string that writeToParcel writes; a null url survives the round trip because
     * Parcel string writes accept null.
     */
    protected ImageInfo(Parcel in) {
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
