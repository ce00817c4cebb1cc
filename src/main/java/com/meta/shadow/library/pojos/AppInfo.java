/*
 * Mutable record describing one app, passed between Android components as a Parcelable.
 * writeToParcel and readFromParcel must keep the same field order and types, since a Parcel is
 * read back by position. icon and notCopyApk are not written, so a parcelled copy has them at
 * their defaults. from copies every field from another instance by reference, including icon.
 */
package com.meta.shadow.library.pojos;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/** 应用主数据实体 */
public class AppInfo implements Parcelable {
    public Drawable icon = null;
    public String packageName = "";
    public String path = "";
    public boolean fastOpen = true;
    public boolean hasAPK = false;

    public String iconUrl = "";
    public String apkUrl = "";
    public String na = "";
    public CharSequence name = "";
    public int cloneCount = 0;
    public String imageUrl = "";
    public String description = "";
    public double averageRating = 0d;
    public boolean notCopyApk = false;

    public boolean only64Bit = false;

    public boolean forceSkipLocalInstall = false;

    public boolean noApkStreaming = false;
    //cdn url
    public String cdnUrl = "";
    //app status
    public int status = 0;
    //apk size
    public long apkSize = 0;
    //need to download size
    public long needToDownloadSize = -1;

    /** 0 表示无状态，其它值按位判断 */
    public boolean is(int status) {
        // is(0) asks whether no flag is set; any other argument is a bitmask test. For example,
        // status 5 (bits 1 and 4) gives is(4) true and is(2) false, and is(6) true because the two
        // share one bit.
        if (status == 0) {
            return this.status == 0;
        }
        return (this.status & status) != 0;
    }

    public AppInfo() {
    }

    /**
     * Used by CREATOR; fields are filled from the parcel in the order writeToParcel wrote them.
     */
    protected AppInfo(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    /**
     * Shallow copy: mutable objects such as icon are shared with info, and a null info throws
     * NullPointerException.
     */
    public void from(AppInfo info) {
        this.icon = info.icon;
        this.packageName = info.packageName;
        this.path = info.path;
        this.fastOpen = info.fastOpen;
        this.hasAPK = info.hasAPK;
        this.iconUrl = info.iconUrl;
        this.apkUrl = info.apkUrl;
        this.na = info.na;
        this.name = info.name;
        this.cloneCount = info.cloneCount;
        this.imageUrl = info.imageUrl;
        this.description = info.description;
        this.averageRating = info.averageRating;
        this.notCopyApk = info.notCopyApk;
        this.noApkStreaming = info.noApkStreaming;
        this.cdnUrl = info.cdnUrl;
        this.only64Bit = info.only64Bit;
        this.status = info.status;
        this.apkSize = info.apkSize;
        this.needToDownloadSize = info.needToDownloadSize;
        this.forceSkipLocalInstall = info.forceSkipLocalInstall;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(path);
        // Booleans are written as one byte each, 1 or 0, and read back as true for any nonzero
        // byte.
        dest.writeByte((byte) (fastOpen ? 1 : 0));
        dest.writeByte((byte) (hasAPK ? 1 : 0));
        dest.writeString(iconUrl);
        dest.writeString(apkUrl);
        dest.writeString(na);
        // name is a CharSequence but is written as a String, so any styling is lost and name reads
        // back as a String. name must be non-null here.
        dest.writeString(name.toString());
        dest.writeInt(cloneCount);
        dest.writeString(imageUrl);
        dest.writeString(description);
        dest.writeString(cdnUrl);
        dest.writeDouble(averageRating);
        dest.writeInt(status);
        dest.writeLong(apkSize);
        dest.writeLong(needToDownloadSize);
        dest.writeByte((byte) (noApkStreaming  ? 1 : 0));
        dest.writeByte((byte) (only64Bit ? 1 : 0));
        dest.writeByte((byte) (forceSkipLocalInstall  ? 1 : 0));
    }

    /**
     * Each read must match the type and position of the corresponding write; adding a field to
     * only one of the two methods shifts every later value.
     */
    public void readFromParcel(Parcel parcel) {
        packageName = parcel.readString();
        path = parcel.readString();
        fastOpen = parcel.readByte() != 0;
        hasAPK = parcel.readByte() != 0;
        iconUrl = parcel.readString();
        apkUrl = parcel.readString();
        na = parcel.readString();
        name = parcel.readString();
        cloneCount = parcel.readInt();
        imageUrl = parcel.readString();
        description = parcel.readString();
        cdnUrl = parcel.readString();
        averageRating = parcel.readDouble();
        status = parcel.readInt();
        apkSize = parcel.readLong();
        needToDownloadSize = parcel.readLong();
        noApkStreaming = parcel.readByte() != 0;
        only64Bit = parcel.readByte() != 0;
        forceSkipLocalInstall = parcel.readByte() != 0;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * String.valueOf turns a null name into the text "null" instead of throwing.
     */
    public String getAppName() {
        return String.valueOf(name);
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }
}
