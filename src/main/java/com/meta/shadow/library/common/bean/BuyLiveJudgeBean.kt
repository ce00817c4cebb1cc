/*
 * Response bean wrapping an optional BuyLiveData record. The record can be written to an Android
 * Parcel and rebuilt from it, so it can move between components.
 */
package com.meta.shadow.library.common.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.meta.shadow.library.common.base.BaseBean

data class BuyLiveJudgeBean(var data:BuyLiveData?) : BaseBean(){
    data class BuyLiveData(var gameId:Int = 0,var packageName:String? = null,var channelName:String? = null): Parcelable {
        /**
         * Reads must match the writeToParcel order: int gameId, then packageName, then
         * channelName. A mismatch would put values into the wrong fields.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString()
        ) {
        }

        /**
         * Only channelName decides validity: null or empty gives false, and gameId and packageName
         * are never checked.
         */
        fun isValid(): Boolean {
            return !TextUtils.isEmpty(channelName)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(gameId)
            parcel.writeString(packageName)
            parcel.writeString(channelName)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so Android's Parcelable machinery can find it when unparceling
         * BuyLiveData.
         */
        companion object CREATOR : Parcelable.Creator<BuyLiveData> {
            override fun createFromParcel(parcel: Parcel): BuyLiveData {
                return BuyLiveData(parcel)
            }

            override fun newArray(size: Int): Array<BuyLiveData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
