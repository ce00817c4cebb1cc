/*
 * Checks MetaAppInfoHelper's download, install, play and remove updates through the Room DAOs, and
 * a blocking range query on play records. The helper's writes are checked by polling the stored
 * row with idleUntil, because the test reads the row again instead of getting a result back.
 */
package com.meta.shadow.library.common.room

import com.meta.shadow.library.analytics.off
import com.meta.shadow.library.common.base.HostApp
import com.meta.shadow.library.common.room.bean.PlayRecordEntity
import com.meta.shadow.library.plugins.idleUntil
import com.meta.shadow.library.pojos.MetaAppInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class MetaAppInfoHelperTest {
    @Test
    fun downloadedInstalledPlayedAndRemovedGamesAreRecorded() {
        val app = RuntimeEnvironment.getApplication().also { HostApp.init(it) }
        // Registers 100,000 total, free and available blocks for the data directory, so storage
        // queries made during the test see space.
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        val dao = MetaDBHelper.getMetaAppInfoDao()
        // Returns null when no row has "g.pkg", and also when more than one does, because
        // singleOrNull is used.
        fun row() = runBlocking { dao.getAll() }.singleOrNull { it.packageName == "g.pkg" }
        val info = MetaAppInfo().apply { packageName = "g.pkg"; setGid(7) }
        // Both flags false: only the APK is recorded, so existApk is the first state awaited.
        MetaAppInfoHelper.updateDownloadAppInfo(info, false, false)
        idleUntil { row()?.existApk == true }
        MetaAppInfoHelper.updateDownloadAppInfo(info, true, false)
        idleUntil { row()?.isInstalled == true }
        MetaAppInfoHelper.updatePlayInfo("g.pkg")
        idleUntil { row()?.isMyPlayed == true }
        // Downloading again keeps the installed flag.
        MetaAppInfoHelper.updateDownloadAppInfo(info, false, false)
        idleUntil { row()?.isMyPlayed == false && row()!!.isInstalled }
        MetaAppInfoHelper.removeAppInfo("g.pkg")
        idleUntil { row() == null }
    }

    @Test
    fun blockingRangeQueryReturnsEveryRecordInTheWindow() {
        HostApp.init(RuntimeEnvironment.getApplication())
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        val dao = MetaDBHelper.getPlayRecordDao()
        // Begin times 10 and 20 both lie inside the 0 to 100 window, so both rows come back in the
        // order they were inserted.
        runBlocking { listOf(10L, 20L).forEach { dao.insertItem(PlayRecordEntity(gid = 1, packageName = "r.pkg", beginPlayTime = it, playTime = 60_000)) } }
        assertEquals(listOf(10L, 20L), off { dao.AsyncGetRecordInfos("r.pkg", 0, 100) }!!.map { it.beginPlayTime })
    }
}
