/*
 * Holds one package's download progress update: a progress value, the package name, a status and
 * whether it is an update. Progress, name and status can be changed through setters, while app
 * info is only attached afterwards with setInfo.
 */
package com.meta.shadow.library.pojos.event;

import com.meta.shadow.library.pojos.MetaAppInfo;

public class OnPkgProgressEvent {

    private float progress;

    private String pkgName;

    private DownloadStatus status;

    /**
     * There is a getter but no setter, so this keeps the value given to the constructor.
     */
    private boolean isUpdate;

    /**
     * The constructor does not set this, so getInfo returns null until setInfo is called.
     */
    private MetaAppInfo info;

    /**
     * This is public and never assigned in this class, so it stays 0 unless code outside sets it.
     */
    public long code;

    public OnPkgProgressEvent(float progress, String pkgName, DownloadStatus status, boolean isUpdate) {
        this.progress = progress;
        this.pkgName = pkgName;
        this.status = status;
        this.isUpdate = isUpdate;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public MetaAppInfo getInfo() {
        return info;
    }

    public void setInfo(MetaAppInfo info) {
        this.info = info;
    }

    public boolean isUpdate() {
        return isUpdate;
    }


    public enum DownloadStatus {
        SUCCESS,
        INTERRUPT,
        FAILURE,
        LOADING,
        FAKE_INTERRUPT,;
    }

    /**
     * The text leaves out isUpdate, info and code.
     */
    @Override
    public String toString() {
        return "OnPkgProgressEvent{" +
                "progress=" + progress +
                ", pkgName='" + pkgName + '\'' +
                ", status=" + status +
                '}';
    }
}
