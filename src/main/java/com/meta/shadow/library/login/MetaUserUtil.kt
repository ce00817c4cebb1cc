/*
 * Keeps the signed-in account in the default MMKV store: the whole MetaUserInfo as Gson JSON under
 * one key, plus its uuid and session id under two more keys for quick reads. saveCurrentUser
 * writes all three keys, cleanCurrentUser blanks them, and currentUser parses the JSON again on
 * every read. currentUserUUID and getCurrentUserSessionId read their own key first. When that key
 * is empty, they fall back to the parsed user and write the value back. The init block runs on
 * first use of the object and wipes the three keys if a marker file exists, so this happens before
 * any read.
 */
package com.meta.shadow.library.login

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.meta.p4n.tags.ValueDelegate
import com.meta.p4n.trace.L
import com.meta.pojos.MetaUserInfo
import com.meta.shadow.library.common.mmkv.MMKVManager
import com.meta.shadow.library.common.utils.FileHelper
import com.meta.shadow.library.common.utils.StorageUtils
import com.meta.shadow.library.login.bean.LoginUserInfoBean
import java.io.File

object MetaUserUtil {

    const val FACEBOOK = "facebook"
    const val QQ = "qq"
    const val WECHAT = "wechat"
    const val PHONE = "phone"

    /**
     * 是否切换新的登录
     */
    private const val KEY_NEW_LOGIN_TOGGLE = "new_login_toggle"
    /**
     * Persisted flag that defaults to false when never set. The JvmName annotations fix the Java
     * accessor names to getIsNewLoginToggleOpen and setIsNewLoginToggleOpen.
     */
    var isNewLoginToggleOpen: Boolean
        @JvmName("getIsNewLoginToggleOpen")
        get() = MMKVManager.getDefaultMMKV()
            .getBoolean(KEY_NEW_LOGIN_TOGGLE, false)
        @JvmName("setIsNewLoginToggleOpen")
        set(state) {
            MMKVManager.getDefaultMMKV().putBoolean(KEY_NEW_LOGIN_TOGGLE, state)
        }


    // 账号登录的相关参数
    private const val USER_INFO = "meta_user_info"

    /**
     * Set by saveCurrentUser and by each successful parse in currentUser. No read returns it
     * directly; reads always parse the stored JSON again.
     */
    private var mMetaUserInfo: MetaUserInfo? = null

    // 序列化工具
    private val mGson = Gson()

    private const val KEY_UUID = "uuid"
    private const val KEY_SESSION_ID = "sessionId"

    /**
     * Java callers reach this as a static method. It goes through currentUser, so it parses the
     * stored JSON on each call and returns null when no user is stored.
     */
    @JvmStatic
    @ValueDelegate(tag = "getUserUUID")
    fun getUserUUID(): String? {
        return currentUser?.uuId
    }

    /**
     * Synchronized on the object, like save and clean, so a read cannot interleave with those
     * writes. It returns null when the stored string is empty, as after cleanCurrentUser, or when
     * it is not valid JSON; a parse failure only prints the stack trace.
     */
    @get:Synchronized
    val currentUser: MetaUserInfo?
        get() {
            val userJson = MMKVManager.getDefaultMMKV().decodeString(USER_INFO, "")
            if (!TextUtils.isEmpty(userJson)) {
                try {
                    mMetaUserInfo = mGson.fromJson(userJson, MetaUserInfo::class.java)
                    L.d("clear_user 存在保存的信息", mMetaUserInfo)
                    return mMetaUserInfo
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
            }
            L.d("clear_user 不存在保存的信息", mMetaUserInfo)
            return null
        }

    @Synchronized
    fun cleanCurrentUser(): Boolean {
        // Stays false if any of the three writes throws, because the exception is swallowed.
        var isSuccess = false
        try {
            // Writes an empty string instead of removing the key; currentUser treats that the same
            // as a missing value.
            MMKVManager.getDefaultMMKV().encode(USER_INFO, "")
            MMKVManager.getDefaultMMKV().putString(KEY_UUID, null)
            MMKVManager.getDefaultMMKV().putString(KEY_SESSION_ID, null)
            isSuccess = true
        } catch (e: Exception) {
        }
        return isSuccess
    }

    @Synchronized
    fun saveCurrentUser(metaUserInfo: MetaUserInfo?) {
        // A null argument is ignored and leaves the stored user unchanged.
        if (metaUserInfo != null) {
            mMetaUserInfo = metaUserInfo
            val userJson = mGson.toJson(mMetaUserInfo)
            MMKVManager.getDefaultMMKV().encode(USER_INFO, userJson)
            MMKVManager.getDefaultMMKV().putString(KEY_UUID, mMetaUserInfo?.uuId)
            MMKVManager.getDefaultMMKV().putString(KEY_SESSION_ID, mMetaUserInfo?.sessionId)
        }
    }

    /**
     * Example: after saving a user with uuId "u1", this returns "u1" straight from its key. If
     * that key is empty but the JSON holds "u1", it returns "u1" and stores it in the key. It
     * returns an empty string when neither source has a uuid.
     */
    val currentUserUUID: String
        get() {
            var result = MMKVManager.getDefaultMMKV().getString(KEY_UUID, "") ?: ""
            if (result.isEmpty()) {
                val currentUser = currentUser
                if (currentUser != null) {
                    val uuId = currentUser.uuId
                    if (!uuId.isNullOrEmpty()) {
                        MMKVManager.getDefaultMMKV().putString(KEY_UUID, uuId)
                        result = uuId
                    }
                }
            }
            return result
        }

    /**
     * Uses the same key-then-JSON fallback and write-back as currentUserUUID, applied to the
     * session id.
     */
    fun getCurrentUserSessionId(): String {
        var result = MMKVManager.getDefaultMMKV().getString(KEY_SESSION_ID, "") ?: ""
        if (result.isEmpty()) {
            val currentUser = currentUser
            if (currentUser != null) {
                val sessionId = currentUser.sessionId
                if (!sessionId.isNullOrEmpty()) {
                    MMKVManager.getDefaultMMKV().putString(KEY_SESSION_ID, sessionId)
                    result = sessionId
                }
            }
        }
        return result
    }

    /**
     * Counts as logged in when a stored user has a non-empty uuId; the guest flag plays no part in
     * this check.
     */
    fun isLogin(): Boolean {
        val currentUser = currentUser
        if (currentUser != null) {
            L.d("MetaUserUtil", "currentUser不是空 uuid:${currentUser.uuId} " +
                    "  isLogin:${currentUser.isGuest}")
            return !TextUtils.isEmpty(currentUser.uuId)
        }
        return false
    }

    fun isGuestLogin(): Boolean {
        val currentUser = currentUser
        if (currentUser != null) {
            // Requires both a uuId and the guest flag, so every guest also passes isLogin.
            return !TextUtils.isEmpty(currentUser.uuId) && currentUser.isGuest
        }
        return false
    }

    /**
     * Builds a new MetaUserInfo without saving it. A null bean yields an object with default
     * fields. cash, gold, userId and userGender are converted with toString.
     */
    fun convertUserInfo(userInfo: LoginUserInfoBean?): MetaUserInfo {
        val newUserInfo = MetaUserInfo()
        userInfo?.apply {
            newUserInfo.uuId = uuid
            newUserInfo.birth = birth
            newUserInfo.sessionId = sessionId
            newUserInfo.userName = userName
            newUserInfo.userIcon = userIcon
            newUserInfo.userBalance = cash.toString()
            newUserInfo.userGold = gold.toString()
            newUserInfo.qqOpenId = qqOpenId
            newUserInfo.weChatOpenId = weChatOpenId
            newUserInfo.userId = userId.toString()
            newUserInfo.signature = signature
            newUserInfo.userGender = userGender.toString()
            newUserInfo.cashMaxRecord = cashMaxRecord
            newUserInfo.frontCardNo = frontCardNo
            newUserInfo.frontRealName = frontRealName
            newUserInfo.age = age
        }
        return newUserInfo
    }

    init {
        // A marker file on external storage requests wiping the saved user
        val clearInfoPath = "${StorageUtils.externalRootPath}/Box${File.separator}clearUserInfo.json"

        val file = File(clearInfoPath)
        if (file.exists()) {
            // Removes the keys outright instead of blanking them. The marker file is then deleted
            // so the wipe runs only once.
            MMKVManager.getDefaultMMKV().removeValueForKey(USER_INFO)
            MMKVManager.getDefaultMMKV().removeValueForKey(KEY_UUID)
            MMKVManager.getDefaultMMKV().removeValueForKey(KEY_SESSION_ID)
            L.d("clear_user 清除用户成功")
            FileHelper.deleteFile(file)
        }
    }

}
