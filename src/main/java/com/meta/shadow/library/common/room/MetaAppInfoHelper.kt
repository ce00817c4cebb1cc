/*
 * Keeps a Room-backed table of app info rows, plus their play records, in step with download,
 * play, removal and host events, looking rows up by package name. Each public call returns at once
 * and does its database work on an IO coroutine in GlobalScope, so callers get no completion
 * signal. Most updates read the row, change flags and the timestamp, then write it back; rows are
 * inserted only when none exists for the package.
 */
package com.meta.shadow.library.common.room

import com.meta.shadow.library.common.room.utils.toDBEntity
import com.meta.shadow.library.host.bridge.Consume
import com.meta.shadow.library.pojos.MetaAppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object MetaAppInfoHelper {
    /**
     * Both DAOs are fetched from MetaDBHelper on first use, which happens inside the first IO
     * coroutine that touches them.
     */
    private val infoDao by lazy {
        MetaDBHelper.getMetaAppInfoDao()
    }
    private val recordDao by lazy {
        MetaDBHelper.getPlayRecordDao()
    }

    /**
     * A missing row is created with every flag taken from the arguments. On an existing row,
     * isInstalled is only ever raised: a stored true stays true when isInstalled is false.
     * downloadTime is kept, while isMyPlayed is overwritten by showProgress.
     */
    fun updateDownloadAppInfo(info: MetaAppInfo, isInstalled: Boolean, showProgress: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            val old = infoDao.getMetaAppInfoByPkg(info.packageName)
            if (old == null) {
                val newAppInfo = info.toDBEntity().apply {
                    this.updateTimestamp = System.currentTimeMillis()
                    this.isInstalled = isInstalled
                    this.isMyPlayed = showProgress
                    this.downloadTime = System.currentTimeMillis()
                    this.existApk = true
                }
                infoDao.insertItem(newAppInfo)
            } else {
                if (isInstalled) {
                    old.isInstalled = isInstalled
                }
                old.existApk = true
                old.isMyPlayed = showProgress
                old.updateTimestamp = System.currentTimeMillis()
                // A null or empty incoming status keeps the stored one, so only a real value
                // replaces it.
                if (!info.installEnvStatus.isNullOrEmpty()) {
                    old.installEnvStatus = info.installEnvStatus
                }
                infoDao.updateItem(old)
            }
        }
    }

    /**
     * Only an existing row is marked played; an unknown package creates nothing.
     */
    fun updatePlayInfo(pkgName: String) {
        GlobalScope.launch(Dispatchers.IO) {
            val old = infoDao.getMetaAppInfoByPkg(pkgName)
            if (old != null) {
                old.isMyPlayed = true
                old.updateTimestamp = System.currentTimeMillis()
                infoDao.updateItem(old)
            }
        }
    }

    fun setApkNotExist(packageName: String) {
        GlobalScope.launch(Dispatchers.IO) {
            // runCatching discards any database failure without logging it.
            runCatching {
                val old = infoDao.getMetaAppInfoByPkg(packageName)
                if (old != null) {
                    old.existApk = false
                    infoDao.updateItem(old)
                }
            }
        }
    }

    /**
     * Play records are deleted even when no info row exists. If the info delete throws, the shared
     * try skips the record delete too.
     */
    fun removeAppInfo(pkgName: String) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val old = infoDao.getMetaAppInfoByPkg(pkgName)
                if (old != null) {
                    infoDao.deleteItem(old)
                }
                val records = recordDao.getRecordInfo(pkgName)
                if (!records.isNullOrEmpty()) {
                    recordDao.deleteItems(records)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    fun removeAppRecord(packageName: String) {
        GlobalScope.launch(Dispatchers.IO) {
            runCatching {
                val old = recordDao.getRecordInfo(packageName)
                if (!old.isNullOrEmpty()) {
                    recordDao.deleteItems(old)
                }
            }
        }
    }

    /**
     * The callback gets true when no row exists for the package, and false for a null or empty
     * name. The empty-name case runs on the caller's thread, and the other cases run on an IO
     * thread.
     */
    fun hadHostMetaAppInfo(packageName: String?, callback: Consume<Boolean>) {
        if (packageName.isNullOrEmpty()) {
            callback.call(false)
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            infoDao.getMetaAppInfoByPkg(packageName).run {
                callback.call(this == null)
            }
        }
    }

    /**
     * Only inserts: an existing row is left untouched.
     */
    fun saveHostMetaAppInfo(info: MetaAppInfo) {
        GlobalScope.launch(Dispatchers.IO) {
            val old = infoDao.getMetaAppInfoByPkg(info.packageName)
            if (old == null) {
                val newAppInfo = info.toDBEntity().apply {
                    this.updateTimestamp = System.currentTimeMillis()
                    this.isInstalled = true
                    this.isMyPlayed = true
                    this.downloadTime = System.currentTimeMillis()
                    this.existApk = true
                }
                infoDao.insertItem(newAppInfo)
            }
        }
    }
}
