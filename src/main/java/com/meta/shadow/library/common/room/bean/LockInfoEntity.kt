/*
 * Room entity for table_lock_info, keyed by key, whose isHit value is read through isLock against
 * the three companion constants. It is Serializable, so instances can pass through Java
 * serialization.
 */
package com.meta.shadow.library.common.room.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.io.Serializable

@Entity(tableName = "table_lock_info")
data class LockInfoEntity(
    @PrimaryKey
    @ColumnInfo(name = "key")
    var key: String = "",

    @ColumnInfo(name = "isHit")
    var isHit: Int = 0, //是否拦截

    @ColumnInfo(name = "params")
    var params: String = "", //额外参数

    @ColumnInfo(name = "lastRequestTimestamp")
    var lastRequestTimestamp: Long = 0L //上次请求时间戳
) : Serializable {

    /**
     * True only when isHit is 0. Both 1 and -1 give false, and the default isHit of 0 makes a
     * newly constructed instance report true.
     */
    fun isLock(): Boolean {
        return isHit == LOCK_REGION
    }

    companion object {
        const val LOCK_REGION = 0 //锁区域
        const val LOCK_REGION_NONE = 1 //非锁区域
        const val LOCK_REGION_UNKNOWN = -1 //未知状态
    }

}
