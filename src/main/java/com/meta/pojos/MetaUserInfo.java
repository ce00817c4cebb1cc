/*
 * Holds a user's account profile as a mutable bean that Android components can pass to each other
 * as a Parcelable. Values come in through the setters or the Parcel constructor, go out through
 * the getters, and are written back out by writeToParcel. A few getters swap null or empty text
 * for a default, but the stored field keeps its raw value. writeToParcel and the Parcel
 * constructor share one fixed field order, so the two must always be edited together, while
 * toString renders every raw field.
 */
package com.meta.pojos;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Fields are declared in several groups scattered through the class, and declaration order has no
 * effect on anything here; only the sequence in writeToParcel and the Parcel constructor defines
 * the layout of the serialized data.
 */
public class MetaUserInfo implements Parcelable {
    private boolean bindAlipay;
    private String userRealName;
    private String alipayUserId;
    private String frontCardNo;
    private String frontRealName;
    private String wechatHeadImgUrl;
    private String alipayHeadImgUrl;
    private String unionId;
    private String province;
    private String city;
    /**
     * A primitive int, so an instance built with the no-arg constructor reports age 0, which
     * callers cannot tell apart from a real value of zero.
     */
    private int age;

    //qq昵称
    private String qqNickName;

    //微信昵称
    private String wechatNickName;
    //支付宝昵称
    private String alipayNickName;
    private boolean isBindIdCard;
    private String cashMaxRecord;
    private String phoneNumber;
    private boolean bindPhone;
    private boolean bindWinxin;
    private boolean bindQQ;
    private String weChatOpenId;
    private String qqOpenId;
    private boolean isGuest;
    /**
     * Carried as a long and written with writeLong, so the reader must use readLong at the same
     * position; reading it as an int would leave the remaining bytes misaligned for every later
     * field.
     */
    private long registerTime;
    public String getFrontCardNo() {

        // Null becomes an empty string, so callers can use string methods on the result without a
        // check; the field itself stays null, so toString and writeToParcel still carry null.
        return frontCardNo==null?"":frontCardNo;
    }

    public void setFrontCardNo(String frontCardNo) {
        this.frontCardNo = frontCardNo;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public boolean isGuest() {
        return isGuest;
    }

    public void setGuest(boolean guest) {
        isGuest = guest;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    public String getWeChatOpenId() {
        return weChatOpenId;
    }

    public void setWeChatOpenId(String weChatOpenId) {
        this.weChatOpenId = weChatOpenId;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public boolean isBindWinxin() {
        return bindWinxin;
    }

    public void setBindWinxin(boolean bindWinxin) {
        this.bindWinxin = bindWinxin;
    }

    public boolean isBindQQ() {
        return bindQQ;
    }

    public void setBindQQ(boolean bindQQ) {
        this.bindQQ = bindQQ;
    }


    public String getBirth() {
        // Returned exactly as stored; no date format is enforced anywhere in the class, so any
        // text set here passes through parceling unchanged.
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    private String birth;
    private String returnType;
    private String returnMsg;
    private int leftDay;


    public String getReturnType() {
        return returnType;

    }


    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public int getLeftDay() {
        return leftDay;
    }

    public void setLeftDay(int leftDay) {
        this.leftDay = leftDay;
    }


    /**
     * userId is the first value written to and read from the Parcel, so it anchors the start of
     * the layout.
     */
    private String userId;//用户ID

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getOnlyId() {
        return onlyId;
    }

    public void setOnlyId(String onlyId) {
        this.onlyId = onlyId;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserBalance() {
        // TextUtils.isEmpty treats both null and "" as empty, so either case returns "0"; a null
        // balance reads as "0", while "12.5" is returned as is. Nothing checks that the stored
        // text is numeric.
        return TextUtils.isEmpty(userBalance)?"0":userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public String getUserGold() {
        // Same rule as the balance: null or "" yields "0", and any other text comes back
        // unchanged.
        return TextUtils.isEmpty(userGold)?"0":userGold;
    }

    public void setUserGold(String userGold) {
        this.userGold = userGold;
    }

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getWithdrawCashTimes() {
        return withdrawCashTimes;
    }

    public void setWithdrawCashTimes(int withdrawCashTimes) {
        this.withdrawCashTimes = withdrawCashTimes;
    }

    public String getPhoneNumber() {
        // Unlike the balance and gold getters, only null is replaced, with an empty string; a
        // stored "" comes back as "", never as "0".
        return phoneNumber==null?"":phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }


    public String getCashMaxRecord() {
        return cashMaxRecord;
    }

    public void setCashMaxRecord(String cashMaxRecord) {
        this.cashMaxRecord = cashMaxRecord;
    }

    private String userName;
    private String userIcon;
    private String onlyId;

    public boolean isBindIdCard() {
        return isBindIdCard;
    }

    public void setBindIdCard(boolean bindIdCard) {
        isBindIdCard = bindIdCard;
    }

    public boolean isBindAlipay() {
        return bindAlipay;
    }

    public void setBindAlipay(boolean bindAlipay) {
        this.bindAlipay = bindAlipay;
    }

    public String getAlipayUserId() {
        return alipayUserId;
    }

    public void setAlipayUserId(String alipayUserId) {
        this.alipayUserId = alipayUserId;
    }

    public String getWechatNickName() {
        return wechatNickName;
    }

    public void setWechatNickName(String wechatNickName) {
        this.wechatNickName = wechatNickName;
    }

    public String getWechatHeadImgUrl() {
        return wechatHeadImgUrl;
    }

    public void setWechatHeadImgUrl(String wechatHeadImgUrl) {
        this.wechatHeadImgUrl = wechatHeadImgUrl;
    }

    public String getAlipayNickName() {
        return alipayNickName;
    }

    public void setAlipayNickName(String alipayNickName) {
        this.alipayNickName = alipayNickName;
    }

    public String getAlipayHeadImgUrl() {
        return alipayHeadImgUrl;
    }

    public void setAlipayHeadImgUrl(String alipayHeadImgUrl) {
        this.alipayHeadImgUrl = alipayHeadImgUrl;
    }

    public String getQqNickName() {
        return qqNickName;
    }

    public void setQqNickName(String qqNickName) {
        this.qqNickName = qqNickName;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getFrontRealName() {
        return frontRealName;
    }

    public void setFrontRealName(String frontRealName) {
        this.frontRealName = frontRealName;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    private String userGender;
    private String userBalance;//余额
    private String userGold;
    private String uuId;
    private String sessionId;
    private String signature;
    /**
     * Defaults to 0 until set, and it is written as the 11th value, between the signature string
     * and the returnType string.
     */
    private int withdrawCashTimes;//用户已提现多少次

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Leaves every String null, every int and the long 0 and every boolean false; the defaulting
     * getters are what hide those nulls from callers.
     */
    public MetaUserInfo() {
    }


    @Override
    public String toString() {
        // Reads raw fields rather than the getters, so a null balance prints as userBalance='null'
        // even though getUserBalance returns "0".
        return "MetaUserInfo{" +
                "uuId='" + uuId + '\'' +
                ", userId='" + userId + '\'' +
                ", onlyId='" + onlyId + '\'' +
                ", userName='" + userName + '\'' +
                ", userIcon='" + userIcon + '\'' +
                ", userGender='" + userGender + '\'' +
                ", userBalance='" + userBalance + '\'' +
                ", userGold='" + userGold + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", signature='" + signature + '\'' +
                ", withdrawCashTimes=" + withdrawCashTimes +
                ", returnType='" + returnType + '\'' +
                ", returnMsg='" + returnMsg + '\'' +
                ", leftDay=" + leftDay +
                ", birth='" + birth + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", cashMaxRecord='" + cashMaxRecord + '\'' +
                ", bindPhone=" + bindPhone +
                ", bindWinxin=" + bindWinxin +
                ", bindQQ=" + bindQQ +
                ", weChatOpenId='" + weChatOpenId + '\'' +
                ", qqOpenId='" + qqOpenId + '\'' +
                ", isGuest=" + isGuest +
                ", registerTime=" + registerTime +
                ", isBindIdCard=" + isBindIdCard +
                ", alipayUserId='" + alipayUserId + '\'' +
                ", bindAlipay=" + bindAlipay +
                ", wechatNickName='" + wechatNickName + '\'' +
                ", wechatHeadImgUrl='" + wechatHeadImgUrl + '\'' +
                ", alipayNickName='" + alipayNickName + '\'' +
                ", alipayHeadImgUrl='" + alipayHeadImgUrl + '\'' +
                ", qqNickName='" + qqNickName + '\'' +
                ", userRealName='" + userRealName + '\'' +
                ", unionId='" + unionId + '\'' +
                ", frontCardNo='" + frontCardNo + '\'' +
                ", frontRealName='" + frontRealName + '\'' +
                ", age=" + age + '\'' +
                ", city=" + city + '\'' +
                ", province=" + province +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because every field is a String or a primitive, with no file descriptors that
        // would need the special-contents flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all 39 fields in a fixed order that the Parcel constructor must read back
        // identically. Adding, removing or reordering a line here without the same change there
        // shifts every later read, so a string may be read where an int was written. writeString
        // accepts null, and readString gives it back as null.
        dest.writeString(this.userId);
        dest.writeString(this.onlyId);
        dest.writeString(this.userName);
        dest.writeString(this.userIcon);
        dest.writeString(this.userGender);
        dest.writeString(this.userBalance);
        dest.writeString(this.userGold);
        dest.writeString(this.uuId);
        dest.writeString(this.sessionId);
        dest.writeString(this.signature);
        // An int written between strings; its position must match the readInt in the constructor,
        // or leftDay, age and everything after them is read from the wrong bytes.
        dest.writeInt(this.withdrawCashTimes);
        dest.writeString(this.returnType);
        dest.writeString(this.returnMsg);
        dest.writeInt(this.leftDay);
        dest.writeInt(this.age);
        dest.writeString(this.birth);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.cashMaxRecord);
        // Each boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.bindPhone ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bindWinxin ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bindQQ ? (byte) 1 : (byte) 0);
        dest.writeString(this.weChatOpenId);
        dest.writeString(this.qqOpenId);
        dest.writeByte(this.isGuest ? (byte) 1 : (byte) 0);
        // registerTime is the only long in the layout, placed after isGuest and before
        // isBindIdCard.
        dest.writeLong(this.registerTime);
        dest.writeByte(this.isBindIdCard ? (byte) 1 : (byte) 0);
        dest.writeString(this.alipayUserId);
        dest.writeByte(this.bindAlipay ? (byte) 1 : (byte) 0);
        dest.writeString(this.wechatNickName);
        dest.writeString(this.wechatHeadImgUrl);
        dest.writeString(this.alipayNickName);
        dest.writeString(this.alipayHeadImgUrl);
        dest.writeString(this.qqNickName);
        dest.writeString(this.userRealName);
        dest.writeString(this.frontRealName);
        // frontCardNo goes out raw here, so a null value stays null after a round trip, and only
        // getFrontCardNo turns it into "".
        dest.writeString(this.frontCardNo);
        dest.writeString(this.unionId);
        dest.writeString(this.city);
        // province is the last value; any new field appended after it must also be read last in
        // the constructor.
        dest.writeString(this.province);
    }

    /**
     * Rebuilds an instance by reading fields in exactly the order writeToParcel wrote them. It is
     * protected, so code outside the package and its subclasses obtains instances from a Parcel
     * through CREATOR.
     */
    protected MetaUserInfo(Parcel in) {
        this.userId = in.readString();
        this.onlyId = in.readString();
        this.userName = in.readString();
        this.userIcon = in.readString();
        this.userGender = in.readString();
        this.userBalance = in.readString();
        this.userGold = in.readString();
        this.uuId = in.readString();
        this.sessionId = in.readString();
        this.signature = in.readString();
        this.withdrawCashTimes = in.readInt();
        this.returnType = in.readString();
        this.returnMsg = in.readString();
        this.leftDay = in.readInt();
        this.age = in.readInt();
        this.birth = in.readString();
        this.phoneNumber = in.readString();
        this.cashMaxRecord = in.readString();
        // Comparing with 0 turns the stored byte back into a boolean, matching the 1/0 encoding
        // used when writing.
        this.bindPhone = in.readByte() != 0;
        this.bindWinxin = in.readByte() != 0;
        this.bindQQ = in.readByte() != 0;
        this.weChatOpenId = in.readString();
        this.qqOpenId = in.readString();
        this.isGuest = in.readByte() != 0;
        // readLong pairs with the writeLong of registerTime; the type and the position must both
        // match.
        this.registerTime = in.readLong();
        this.isBindIdCard = in.readByte() != 0;
        this.alipayUserId = in.readString();
        this.bindAlipay = in.readByte() != 0;
        this.wechatNickName = in.readString();
        this.wechatHeadImgUrl = in.readString();
        this.alipayNickName = in.readString();
        this.alipayHeadImgUrl = in.readString();
        this.qqNickName = in.readString();
        this.userRealName = in.readString();
        this.frontRealName = in.readString();
        this.frontCardNo = in.readString();
        this.unionId = in.readString();
        this.city = in.readString();
        // The final read; the number and order of reads here must equal the writes, or the last
        // fields pick up data meant for something else.
        this.province = in.readString();
    }

    /**
     * The Parcelable contract finds this public static field by the name CREATOR to unmarshal
     * instances, so renaming it or making it non-static breaks reading MetaUserInfo from a Parcel.
     */
    public static final Creator<MetaUserInfo> CREATOR = new Creator<MetaUserInfo>() {
        @Override
        public MetaUserInfo createFromParcel(Parcel source) {
            // Hands the source Parcel straight to the protected constructor, which consumes
            // exactly the 39 values written by writeToParcel.
            return new MetaUserInfo(source);
        }

        @Override
        public MetaUserInfo[] newArray(int size) {
            // Returns an array of the requested size whose slots all start as null; nothing here
            // fills them.
            return new MetaUserInfo[size];
        }
    };
}
