package com.meta.shadow.library.pojos;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Parcelable record for one game or app entry that adds list-position, download, update and
 * display fields to AppInfo. writeToParcel and readFromParcel must move the same fields in the
 * same order, so any new field has to be added at the same point in both.
 */
public class MetaAppInfo extends AppInfo implements Parcelable {

    public boolean isAPK() {
        return isAPK;
    }

    public void setAPK(boolean APK) {
        isAPK = APK;
    }

    private boolean isAPK; //  是apk的时候为true
    private boolean isCache;

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private int position; // 表示是位于列表中的位置

    private boolean isPreDownload;// 是否是预下载应用

    public boolean isPreDownload() {
        return isPreDownload;
    }

    public void setPreDownload(boolean preDownload) {
        isPreDownload = preDownload;
    }

    /**
     * Parcelled by ordinal(), so the writing and reading sides must share the same constant order;
     * a null row travels as -1.
     */
    public enum RowType {
        TOP, BOTTOM
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    private String jumpType;

    public String getJumpExtra() {
        return jumpExtra;
    }

    public void setJumpExtra(String jumpExtra) {
        this.jumpExtra = jumpExtra;
    }

    private String jumpExtra;

    private RowType row;
    private String type;

    public long getDownLoadTime() {
        return downLoadTime;
    }

    public void setDownLoadTime(long downLoadTime) {
        this.downLoadTime = downLoadTime;
    }

    private long downLoadTime;

    public boolean isTemp() {
        return isTemp;
    }

    public void setTemp(boolean temp) {
        isTemp = temp;
    }

    private boolean isTemp;

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    private String speed; // 下载速度的实时显示

    public int getFromLeaderboard() {
        return fromLeaderboard;
    }

    public void setFromLeaderboard(int fromLeaderboard) {
        this.fromLeaderboard = fromLeaderboard;
    }

    private int fromLeaderboard;

    /**
     * Only three exact, case-sensitive codes map to a fixed display label. Null, an empty string
     * or any other code yields "", so callers never see the raw code. The setter and the parcel
     * still store and carry the raw code, not the label.
     */
    public String getOperationStatus() {
        if (operationStatus == null || operationStatus.isEmpty()) {
            return "";
        } else {
            if ("SANDBOX_ALPHA".equals(operationStatus)) {
                return "删档内测";
            } else if ("ALPHA".equals(operationStatus)) {
                return "不删档内测";
            } else if ("BETA".equals(operationStatus)) {
                return "公测";
            }
        }
        return "";
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }

    private String operationStatus;

    public boolean isCps() {
        return isCps;
    }

    public void setCps(boolean cps) {
        isCps = cps;
    }

    private boolean isCps;

    public String getDescs() {
        return descs;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    private String descs;

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    private long playTime;

    public long getOpenCount() {
        return openCount;
    }

    public void setOpenCount(long openCount) {
        this.openCount = openCount;
    }

    private long openCount;

    public boolean isShowView() {
        return isShowView;
    }

    public void setShowView(boolean showView) {
        isShowView = showView;
    }

    private boolean isShowView;

    public int getDownloadPercent() {
        return downloadPercent;
    }

    public void setDownloadPercent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    private int downloadPercent;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    private String platform; // 游戏所属的平台

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    private long gid;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    private long updateTime; //最后的更新时间

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    private String versionName;

    public String getRecID() {
        return recID;
    }

    public void setRecID(String recID) {
        this.recID = recID;
    }

    private String recID; //埋点id

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    private String detailUrl; //详情页跳转地址

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    private long commentCount;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    private int viewType;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    private String videoUrl;

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    private float progress;

    /**
     * Leaves every field at its default, so gid is 0, the parcelled ints are 0 and the strings and
     * arrays are null until set.
     */
    public MetaAppInfo() {
    }

    /**
     * 获取是顶部游戏还是底部游戏
     */
    public RowType getRow() {
        return row;
    }

    public void setRow(RowType row) {
        this.row = row;
    }

    /**
     * 获取当前游戏位于哪个group中
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 获取这个应用的下载数量 如果下载数量不大于1000，自己随机分配一个数量
     */
    public long getAppDownCount() {
        // Any stored count up to 1000, including 0 and negatives, is replaced in the field itself
        // by a random value in [0, 50000), and that value is returned. For example, a stored 800
        // might become 23017, and later calls then return 23017 without drawing again. A draw of
        // 1000 or less is redrawn on the next call.
        if (appDownCount <= 1000) {
            appDownCount = new Random().nextInt(50000);

        }

        return appDownCount;
    }

    /**
     * Reads the field without drawing. After getAppDownCount has replaced a small count, it
     * returns the drawn number rather than the value originally set.
     */
    public long getRealAppDownCount() {
        return appDownCount;
    }

    /**
     * 设置应用的下载数
     */
    public void setAppDownCount(long appDownCount) {
        this.appDownCount = appDownCount;
    }

    private long appDownCount; // 应用下载的数量

    /**
     * @return 返回大图的url
     */
    public String getImgUrl() {
        // This getter and its setter use the imageUrl field, which getImgUrls splits on spaces
        // when imgUrls is empty.
        return imageUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imageUrl = imgUrl;
    }

    public boolean isFromOther() {
        return fromOther;
    }

    public void setFromOther(boolean fromOther) {
        this.fromOther = fromOther;
    }

    private boolean fromOther;

    public String getVideoImageUrl() {
        return videoImageUrl;
    }

    public void setVideoImageUrl(String videoImageUrl) {
        this.videoImageUrl = videoImageUrl;
    }

    private String videoImageUrl;

    /**
     * True only when the stored int is exactly 1. The int setter stores any value, so 2 reads as
     * false but is still parcelled as 2.
     */
    public boolean getIsHorVideo() {
        return isHorVideo == 1;
    }

    public void setIsHorVideo(boolean isHorVideo) {
        this.isHorVideo = isHorVideo ? 1 : 0;
    }

    public void setIsHorVideo(int isHorVideo) {
        this.isHorVideo = isHorVideo;
    }

    private int isHorVideo;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    private String tag; //推荐词

    public String getEditorIntro() {
        return editorIntro;
    }

    public void setEditorIntro(String editorIntro) {
        this.editorIntro = editorIntro;
    }

    private String editorIntro; //游戏简介

    /**
     * When imgUrls has entries, the result is an Arrays.asList view backed by that array: add and
     * remove throw UnsupportedOperationException, and set writes through to imgUrls. Otherwise
     * imageUrl is split on single spaces, and pieces of length 0 or 1 are dropped. For example,
     * "a.png  b.png x" splits into a.png, "", b.png and x, and only a.png and b.png are kept. A
     * null imageUrl gives a new empty list.
     */
    public List<String> getImgUrls() {
        if (imgUrls == null || imgUrls.length == 0) {
            if (imageUrl != null) {
                List<String> list = new ArrayList<>();
                for (String value : imageUrl.split(" ")) {
                    if (!value.isEmpty() && value.length() > 1) {
                        list.add(value);
                    }
                }
                return list;
            }
            return new ArrayList<>();
        }
        return Arrays.asList(imgUrls);
    }

    public void setImgUrls(String[] imgUrls) {
        this.imgUrls = imgUrls;
    }

    private String[] imgUrls; //游戏图片

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    private int categoryId;
    /**
     * Only null triggers the fixed default label. An empty string is returned as it is, and the
     * parcel carries the raw field, so a null name stays null after a round trip.
     */
    public String getCategoryName() {
        if (categoryName != null) {
            return categoryName;
        }

        return "精选游戏";
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    private String categoryName;

    public long getApkPublishTime() {
        return apkPublishTime;
    }

    public void setApkPublishTime(long apkPublishTime) {
        this.apkPublishTime = apkPublishTime;
    }

    private long apkPublishTime;

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    private String authorName;

    public boolean getIsVideoHorizontal() {
        // This flag and isHorizontal below are stored as 0/1 ints so they can be written with
        // writeInt. The getter tests for exactly 1.
        return isVideoHorizontal == 1;
    }

    public void setIsVideoHorizontal(boolean isVideoHorizontal) {
        this.isVideoHorizontal = isVideoHorizontal ? 1 : 0;
    }

    private int isVideoHorizontal;

    public boolean getIsHorizontal() {
        return isHorizontal == 1;
    }

    public void setIsHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal ? 1 : 0;
    }

    private int isHorizontal;


    public boolean isLocalGame() {
        return isLocalGame;
    }

    public void setLocalGame(boolean localGame) {
        isLocalGame = localGame;
    }

    private boolean isLocalGame;

    /**
     * True only when all three identifiers are missing: gid is 0 or negative, and both packageName
     * and the app name are null or empty. For example, gid 0 with packageName "com.x" counts as
     * valid.
     */
    public boolean isInvalid() {
        boolean invalid = false;
        if (gid <= 0 && TextUtils.isEmpty(packageName) && TextUtils.isEmpty(getAppName())) {
            invalid = true;
        }
        return invalid;
    }

    public boolean isVirtual() {
        // Both a null or empty installEnvStatus and the exact string "VIRTUAL" count as virtual.
        // Any other value, including a different letter case, does not.
        return TextUtils.isEmpty(installEnvStatus) || "VIRTUAL".equals(installEnvStatus);
    }

    public boolean isSubscribed() {
        // Exact, case-sensitive match, so a null activeStatus gives false.
        return "SUBSCRIBED".equals(activeStatus);
    }

    /**
     * This check and isMandatoryUpdate test the same field for different exact strings, so at most
     * one of them is true, and both are false when regenerationMode is null.
     */
    public boolean isSelectUpdate() {
        // 最新版本是选择更新
        return "selectUpdate".equals(regenerationMode);
    }

    public boolean isMandatoryUpdate() {
        // 最新版本是强制更新
        return "mandatoryUpdate".equals(regenerationMode);
    }

    public boolean isDeleteReInstallUpdate() {
        // Exact match on updateImplementation. Null or any other value gives false.
        return "deleteReinstall".equals(updateImplementation);
    }

    public boolean getHasOuterChain() {
        return hasOuterChain;
    }

    public void setHasOuterChain(boolean hasOuterChain) {
        this.hasOuterChain = hasOuterChain;
    }

    public String getIconHeadTag() {
        return iconHeadTag;
    }

    public void setIconHeadTag(String iconHeadTag) {
        this.iconHeadTag = iconHeadTag;
    }

    public String getShareUserUuid() {
        return shareUserUuid;
    }

    public void setShareUserUuid(String shareUserUuid) {
        this.shareUserUuid = shareUserUuid;
    }

    /**
     * These fields are public and read directly elsewhere, as well as through the getters above.
     * All of them are parcelled at the end of writeToParcel in declaration order except
     * shareUserUuid, which is not written.
     */
    public String shareUserUuid;
    public boolean hasOuterChain;                       // 是否有外链
    public String installEnvStatus;                     // 游戏安装环境的标识：为空或VIRTUAL 虚拟
    public String activeStatus;                         // 新包激活状态；SUBSCRIBED 订阅游戏
    public String regenerationMode;                     // APK重打模式：强制更新：mandatoryUpdate ;选择更新: selectUpdate
    public String centralDirectorySHA1;                 // APK中央目录SHA1
    public long appVersionCode;                         // 游戏Apk的版本号
    public String updateImplementation;                 // 升级的方式; deleteReinstall 卸载重装
    public ImageInfo[] images;
    public TableInfo[] tabs;                            // tab类型设置
    public GameInfoBean[] informations;                 // 游戏详情视频&图片
    public String iconHeadTag;                            // 游戏icon上面的tag标签
    public String realNameAuthenticationMethod;

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are flattened into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here defines the wire layout that readFromParcel consumes. Inserting,
        // removing or reordering a write shifts every later read.
        dest.writeString(type);
        dest.writeInt(null == row ? -1 : row.ordinal());
        dest.writeString(packageName);
        dest.writeString(path);
        dest.writeByte(fastOpen ? (byte) 1 : (byte) 0);
        dest.writeByte(hasAPK ? (byte) 1 : (byte) 0);
        dest.writeByte(noApkStreaming ? (byte) 1 : (byte) 0);
        dest.writeString(iconUrl);
        dest.writeString(apkUrl);
        dest.writeString(na);
        // A null name is written as an empty string, so after a round trip name is "" rather than
        // null.
        dest.writeString(null == name ? "" : name.toString());
        dest.writeInt(cloneCount);

        // Writes the raw field rather than calling getAppDownCount, so serialising never triggers
        // a random draw.
        dest.writeLong(appDownCount);
        dest.writeInt(categoryId);
        dest.writeLong(apkPublishTime);
        dest.writeInt(isHorizontal);
        dest.writeInt(isVideoHorizontal);
        dest.writeString(videoUrl);
        dest.writeString(detailUrl);
        dest.writeString(imageUrl);
        dest.writeString(description);
        dest.writeString(categoryName);
        dest.writeLong(commentCount);
        dest.writeString(recID);
        dest.writeDouble(averageRating);
        dest.writeInt(status);
        dest.writeLong(needToDownloadSize);
        dest.writeByte(fromOther ? (byte) 1 : (byte) 0);
        dest.writeString(videoImageUrl);
        dest.writeInt(isHorVideo);
        dest.writeString(tag);
        dest.writeString(editorIntro);
        // The explicit length lets the reader allocate an array of matching size before
        // readStringArray fills it. A null array and an empty array both travel as a bare 0.
        if (null != imgUrls && imgUrls.length > 0) {
            dest.writeInt(imgUrls.length);
            dest.writeStringArray(imgUrls);
        } else {
            dest.writeInt(0);
        }
        dest.writeString(authorName);
        dest.writeString(versionName);
        dest.writeLong(apkSize);
        dest.writeLong(gid);
        dest.writeLong(updateTime);
        dest.writeString(platform);
        dest.writeByte(isLocalGame ? (byte) 1 : (byte) 0);
        dest.writeInt(fromLeaderboard);
        dest.writeString(operationStatus);
        dest.writeByte(isPreDownload ? (byte) 1 : (byte) 0);
        dest.writeInt(position);
        dest.writeString(cdnUrl);

        // Same length-prefix scheme as imgUrls. writeTypedArray then writes each element through
        // its own writeToParcel with the flags passed in.
        if (null != images && images.length > 0) {
            dest.writeInt(images.length);
            dest.writeTypedArray(images, flags);
        } else {
            dest.writeInt(0); // images长度
        }

        if (null != tabs && tabs.length > 0) {
            dest.writeInt(tabs.length);
            dest.writeTypedArray(tabs, flags);
        } else {
            dest.writeInt(0); // tabs长度
        }

        if (null != informations && informations.length > 0) {
            dest.writeInt(informations.length);
            dest.writeTypedArray(informations, flags);
        } else {
            dest.writeInt(0); // informations长度
        }
        // These trailing fields must stay in step with the last reads in readFromParcel.
        // realNameAuthenticationMethod is the final value written.
        dest.writeString(installEnvStatus);

        dest.writeString(activeStatus);
        dest.writeString(regenerationMode);
        dest.writeString(centralDirectorySHA1);
        dest.writeLong(appVersionCode);
        dest.writeString(updateImplementation);
        dest.writeByte(hasOuterChain ? (byte) 1 : (byte) 0);
        dest.writeString(iconHeadTag);
        dest.writeString(realNameAuthenticationMethod);
    }

    /**
     * Used by CREATOR; it fills the new object entirely through readFromParcel.
     */
    protected MetaAppInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void readFromParcel(Parcel in) {
        type = in.readString();
        int rowOrdinal = in.readInt();
        // Any stored value other than -1 must be a valid ordinal, otherwise values()[rowOrdinal]
        // throws.
        row = rowOrdinal == -1 ? null : RowType.values()[rowOrdinal];
        packageName = in.readString();
        path = in.readString();
        fastOpen = in.readByte() != 0;
        hasAPK = in.readByte() != 0;
        noApkStreaming = in.readByte() != 0;
        iconUrl = in.readString();
        apkUrl = in.readString();
        na = in.readString();
        // Receives the empty string that writeToParcel substitutes for a null name.
        name = in.readString();
        cloneCount = in.readInt();
        appDownCount = in.readLong();
        categoryId = in.readInt();
        apkPublishTime = in.readLong();
        isHorizontal = in.readInt();
        isVideoHorizontal = in.readInt();
        videoUrl = in.readString();
        detailUrl = in.readString();
        imageUrl = in.readString();
        description = in.readString();
        categoryName = in.readString();
        commentCount = in.readLong();
        recID = in.readString();
        averageRating = in.readDouble();
        status = in.readInt();
        needToDownloadSize = in.readLong();
        fromOther = in.readByte() != 0;
        videoImageUrl = in.readString();
        isHorVideo = in.readInt();
        tag = in.readString();
        editorIntro = in.readString();
        // When the stored length is 0, imgUrls is left as it was. A freshly constructed object
        // keeps null, while an existing object reused through readFromParcel keeps its old array.
        int len = in.readInt();
        // readStringArray fills the pre-sized array and expects the stored element count to equal
        // len.
        if (len > 0) {
            imgUrls = new String[len];
            in.readStringArray(imgUrls);
        }
        authorName = in.readString();
        versionName = in.readString();
        apkSize = in.readLong();
        gid = in.readLong();
        updateTime = in.readLong();
        platform = in.readString();
        isLocalGame = in.readByte() != 0;
        fromLeaderboard = in.readInt();
        operationStatus = in.readString();
        isPreDownload = in.readByte() != 0;
        position = in.readInt();
        cdnUrl = in.readString();
        // Same pattern for images: a length of 0 leaves the field untouched. Otherwise
        // ImageInfo.CREATOR rebuilds each element, and readTypedArray throws if the stored count
        // differs from the allocated length.
        int imageLen = in.readInt();
        if (imageLen > 0) {
            images = new ImageInfo[imageLen];
            in.readTypedArray(images, ImageInfo.CREATOR);
        }

        int tabLen = in.readInt();
        // TableInfo elements are rebuilt the same way. tabs stays unchanged when the written
        // length was 0.
        if (tabLen > 0) {
            tabs = new TableInfo[tabLen];
            in.readTypedArray(tabs, TableInfo.CREATOR);
        }

        int infoLen = in.readInt();
        // GameInfoBean elements are rebuilt the same way. informations stays unchanged when the
        // written length was 0.
        if (infoLen > 0) {
            informations = new GameInfoBean[infoLen];
            in.readTypedArray(informations, GameInfoBean.CREATOR);
        }
        installEnvStatus = in.readString();
        activeStatus = in.readString();
        regenerationMode = in.readString();
        centralDirectorySHA1 = in.readString();
        appVersionCode = in.readLong();
        updateImplementation = in.readString();
        // Booleans were written as single bytes, so any nonzero byte reads back as true.
        hasOuterChain = in.readByte() != 0;
        iconHeadTag = in.readString();
        realNameAuthenticationMethod = in.readString();
    }

    /**
     * Required by Parcelable for unparcelling. createFromParcel delegates to the protected
     * constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<MetaAppInfo> CREATOR =
            new Creator<MetaAppInfo>() {
                @Override
                public MetaAppInfo createFromParcel(Parcel in) {
                    return new MetaAppInfo(in);
                }

                @Override
                public MetaAppInfo[] newArray(int size) {
                    return new MetaAppInfo[size];
                }
            };

}
