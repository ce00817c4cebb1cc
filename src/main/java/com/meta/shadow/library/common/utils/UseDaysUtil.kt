/*
 * Tracks per-day launch statistics through CommonKV: an open counter, a new-day flag, a count of
 * days with at least one launch, and the span in days since the first recorded launch.
 * updateDayRecord compares the stored day-of-year of the last launch with today's. Only when they
 * differ does it set the flag, update the span, delete a cache file, raise the day count and store
 * today. isNewDay reports the flag that updateDayRecord set, so it reflects this launch only if
 * read after updateDayRecord has run.
 */
package com.meta.shadow.library.common.utils

import com.meta.p4n.trace.L
import com.meta.shadow.library.common.base.HostApp
import com.meta.shadow.library.common.constant.CommonKV
import java.io.File

/**
 * FuncName: UseDaysUtil
 *
 * 描述 负责记录用户启动天数、启动次数的工具
 */
object UseDaysUtil {

    fun updateOpenTimes() {
        CommonKV.saveOpenTimes()
    }

    fun getOpenTimes() = CommonKV.getOpenTimes()

    fun isNewDay(): Boolean {
        L.d(
            "splash_activity",
            CommonKV.getNewDay()
        )
        return CommonKV.getNewDay()
    }

    fun updateDayRecord() {
        // 上次启动是今年的第几天
        val currentDay: Int = CommonKV.getDaysLogIn()
        val currentDayOfYear: Int = DateUtils.dayOfYear()

        //上一次登录不是今天
        if (currentDay != currentDayOfYear) {
            L.d(TAG,"上次启动不是今天，要更新一下");
            CommonKV.saveIsNewDay(true)
            if (currentDay != 0) { //不是第一次启动
                L.d(TAG,"不是第一次启动")
                val firstLaunch: Int = CommonKV.getFirstLaunchDay()
                if (firstLaunch == 0) {
                    // With no stored first-launch day, the span falls back to the launch-day count
                    // as read before the increment further down.
                    CommonKV.saveDaysSinceFirstLanuch(getUseDays())
                    L.e(TAG,"不是第一次启动但是没有第一次启动数据了，异常，将第一次下载到现在的时间改为启动天数",getUseDays());
                } else {
                    // Both ends are counted: a first launch on day 10 and today on day 45 give 45
                    // - 10 + 1 = 36.
                    val dayDiff = currentDayOfYear - firstLaunch + 1
                    L.d(TAG,"不是第一次启动，更新后，现在是第一次启动之后的第"+dayDiff+"天")
                    CommonKV.saveDaysSinceFirstLanuch(dayDiff)
                }
            } else { // 是第一次启动
                CommonKV.saveFirstLaunchDay(currentDayOfYear)
                CommonKV.saveDaysSinceFirstLanuch(1)
                L.d(TAG,"第一次启动，是今年的第"+currentDayOfYear+"天，保存是从第一天启动起的第1天")
            }

            // 新的一天，删除缓存目录下的 if-d-d 文件
            try {
                val file = File(HostApp.context.cacheDir.toString() + File.separator + "if-d-d")
                if (file.exists()) {
                    file.delete()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            //不管是不是第一次启动，启动天数都需要加1
            L.d(TAG,"启动天数加1,是第"+(getUseDays() + 1)+"天")
            CommonKV.saveUseDays()

            L.d(TAG,"保存这次启动是今年的第"+currentDayOfYear+"天")
            // Stored last, so a second call on the same day takes the else branch and sets the
            // new-day flag back to false.
            CommonKV.saveDaysLogIn(currentDayOfYear)
        } else {
            CommonKV.saveIsNewDay(false);
        }
    }

    /**
     * @return 启动天数
     */
    fun getUseDays(): Int {
        return CommonKV.getUseDays()
    }

    /**
     * @return 距离第一次启动了多少天
     */
    fun getDaysSinceFirstLaunch(): Int {
        return CommonKV.getDaysSinceFirstLaunch()
    }

    private const val TAG = "use_days"
}
