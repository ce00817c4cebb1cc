/*
 * Turns resume and pause broadcasts for game activities into play-time analytics, with each
 * broadcast handled under the class lock. A resume starts a Timer that sends one interval of play
 * time per tick. A pause stops it and sends the partial interval, and a change of package first
 * resets the per-game session total. Separately, the static previous package and time, together
 * with the status and start time stored in the analytics MMKV, decide when recordData reports a
 * span. That happens on a resume of a different package, or three seconds after a pause unless
 * another broadcast comes first.
 */
package com.meta.shadow.library.analyticsfunc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meta.p4n.trace.L;
import com.meta.shadow.library.analytics.AnalyticsUtil;
import com.meta.shadow.library.analyticsfunc.AnalyticsDelegate;
import com.meta.shadow.library.analyticsfunc.constant.AnalyticsKV;
import com.meta.shadow.library.analyticsfunc.helper.LaunchAnalyticsHelper;
import com.meta.shadow.library.common.mmkv.MMKVManager;
import com.meta.shadow.library.resid.ResIdBean;
import com.tencent.mmkv.MMKV;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 说明：插件类向宿主类发送消息时使用，提供onResume()和onPause()方法，onResume()为activity被唤醒。onPause()为activity离开屏幕时
 */
public class PluginActivityStatusReceiver extends BroadcastReceiver {
    private static final String paused = "paused";
    private static final String resumed = "resumed";
    public static long previousTimeMillis;
    public static String mPreviousPackageName, mPreviousAppName;
    /**
     * Main-thread handler holding at most one pending pause report, since every broadcast and
     * every recordData call first removes all its callbacks.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private long mCurOncePlayGameTime;
    /**
     * Start of the current timer interval, reset on start and after each tick, so a stop sends
     * only the part not yet reported.
     */
    private long lastSaveTime;
    private String currentGamePackageName;

    @Override
    public void onReceive(Context context, Intent intent) {
        L.d("PluginActivityStatusReceiver.onReceive");
        try {
            onReceiverInternal(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void onReceiverInternal(Intent intent) {
        synchronized (PluginActivityStatusReceiver.class) {
            long currentTimeMillis = System.currentTimeMillis();


            // A pause report still pending is dropped here; a resume of another package below
            // reports that span at once instead.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            String status = intent.getStringExtra("status");
            String packageName = intent.getStringExtra("packageName");
            String appName = intent.getStringExtra("appName");
            String resId = intent.getStringExtra(ResIdBean.Companion.getEXTRA_RES_ID());
            L.i("trace_json", status, resId);

            L.d("open other app:receive:", "\n status" + status + "\n"
                    + "appName" + appName + "\n" + "packageName" + packageName + "\n");

            // 不相同认为是其他游戏，应该重置游戏时长
            if (!TextUtils.equals(packageName, currentGamePackageName)) {
                // A timer still running for the previous game is stopped first, so its time is
                // sent and stored under that game's name.
                cancelTimerTask();
                mCurOncePlayGameTime = 0;
            }
            currentGamePackageName = packageName;

            if (status.equals(resumed)) {
                onResume();
                LaunchAnalyticsHelper.INSTANCE.launchEnd(packageName, resId);
            } else {
                onPause();
            }
            L.d("时长：" + " status：" + status + "   "
                    + "mPreviousPackageName:" + mPreviousPackageName + "   previousTimeMillis:" + previousTimeMillis);

            MMKV mmkv = MMKVManager.getAnalyticsMMKV();

            // The last status is kept in the analytics MMKV, so two equal statuses in a row are
            // caught even across receiver instances.
            String last = mmkv.getString("key_play_time_last_status", "");
            // With the previous package cleared, the report branch below is skipped, and a resume
            // saves a fresh start time.
            if (status.equals(last)) {
                //游戏两次resume或者两次paused，抛弃上一次，
                mPreviousPackageName = "";
            }
            mmkv.putString("key_play_time_last_status", status);

            // A span is reported here only on a resume of a different package: it starts at the
            // stored time and ends at previousTimeMillis, the previous broadcast's time.
            if (!TextUtils.isEmpty(mPreviousPackageName)) {
                //说变化了
                if (!packageName.equals(mPreviousPackageName)) {
                    L.d("包有变化了:" + status);
                    if (status.equals(resumed)) {
                        long lastMills = mmkv.getLong("key_play_time_last_time", 0);
                        // When the previous broadcast's time equals the stored start, the current
                        // time becomes the end; e.g. start 1000, previous 1000, now 4000 reports
                        // 3000.
                        if (previousTimeMillis == lastMills) {
                            previousTimeMillis = currentTimeMillis;
                        }

                        if (lastMills == 0) {
                            mmkv.putLong("key_play_time_last_time", currentTimeMillis);
                        }

                        long lastTimePre = mmkv.getLong("key_play_time_last_time", previousTimeMillis);
                        recordData(mPreviousAppName, mPreviousPackageName, previousTimeMillis, lastTimePre, 1, resId);

                        mmkv.putLong("key_play_time_last_time", currentTimeMillis);
                    }
                }
            }

            // With no previous package (the first broadcast, or cleared above), a resume starts a
            // fresh span at the current time.
            if (TextUtils.isEmpty(mPreviousPackageName)) {
                if (status.equals(resumed)) {
                    mmkv.putLong("key_play_time_last_time", currentTimeMillis);
                }
            }

            mPreviousAppName = appName;
            mPreviousPackageName = packageName;
            previousTimeMillis = currentTimeMillis;

            // The pause report waits three seconds so that a resume of another package can report
            // it instead. A resume of the same package cancels it, which leaves that span running
            // from its stored start.
            if (status.equals(paused)) {
                handler.postDelayed(() -> {
                    long lastMillis = MMKVManager.getAnalyticsMMKV().getLong("key_play_time_last_time", 0);
                    if (previousTimeMillis == lastMillis) {
                        previousTimeMillis = currentTimeMillis;
                    }
                    long lastTime = MMKVManager.getAnalyticsMMKV().getLong("key_play_time_last_time", previousTimeMillis);

                    // The lambda keeps this pause's time and app name but reads
                    // mPreviousPackageName when it runs.
                    recordData(appName, mPreviousPackageName, previousTimeMillis, lastTime, 1, resId);

                    // Clearing it keeps the next broadcast from reporting this span a second time.
                    mPreviousPackageName = "";
                }, 3000);
            }
        }        
    }

    public void onResume() {
        startTimerTask();
    }

    public void onPause() {
        cancelTimerTask();
    }

    private SendGamePlayTimeTask mSendGamePlayTimeTask;
    /**
     * Tick interval in milliseconds, and also the longest partial interval that cancelTimerTask
     * will send.
     */
    long timerTime = 60000L;// 时间间隔

    private void sendServicePlayTime(long appTimeMillis) {
        AnalyticsUtil.INSTANCE.unifySendGamePlayTimeAndNum(currentGamePackageName, appTimeMillis);
        L.d("DEV-TAG---发送到服务器玩游戏的时间："+appTimeMillis);
    }

    private void startTimerTask() {
        // 在这里启动定时任务
        L.d("DEV-TAG---启动定时记录时间任务");
        if (mSendGamePlayTimeTask == null) {
            L.d("mSendGamePlayTimeTask为空");
            mSendGamePlayTimeTask = new SendGamePlayTimeTask();
        } else {
            L.d("mSendGamePlayTimeTask不为空");
        }
        if (mTimer == null) {
            L.d("mTimer为空");
            mTimer = new Timer();
            L.d("启动任务");
            mTimer.schedule(mSendGamePlayTimeTask, timerTime, timerTime); // 延迟一个时间间隔后开始执行，并每隔一个时间间隔执行一次
            lastSaveTime = System.currentTimeMillis();
        } else {
            L.d("mTimer不为空");
            cancelTimerTask();
        }

    }

    private void cancelTimerTask() {
        // 在这里取消定时任务
        L.d("DEV-TAG---取消定时记录时间任务");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        } else {
            // With no timer running, the time up to its stop has already been counted.
            return;
        }
        if (mSendGamePlayTimeTask != null) {
            mSendGamePlayTimeTask.cancel();
            mSendGamePlayTimeTask = null;
        }
        // Time since the start or the last tick; e.g. a start at 0, ticks at 60000 and 120000 and
        // a stop at 150000 give 30000, making the session total 150000.
        long appTimeMillis = System.currentTimeMillis() - lastSaveTime;
        mCurOncePlayGameTime += appTimeMillis;
        MMKVManager.getLibraMMKV().putLong("key_current_once_play_time_" + currentGamePackageName, mCurOncePlayGameTime);
        //限制异常
        if (appTimeMillis>0&&appTimeMillis<=timerTime){
            // 游戏后台统一统计方式
            sendServicePlayTime(appTimeMillis);
        }
    }

    class SendGamePlayTimeTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer thread, not the main thread, so it takes the receiver's lock. A
            // tick that waited there for its timer's cancel sends nothing.
            synchronized (PluginActivityStatusReceiver.class) {
                if (mSendGamePlayTimeTask != this) return;
                // 在这里发送游戏玩过的时间
                sendServicePlayTime(timerTime);// 毫秒值

                mCurOncePlayGameTime += timerTime;
                lastSaveTime = System.currentTimeMillis();
            }
        }
    }

    private Timer mTimer;
    /**
     * Reports the span from lastMillis to currentMillis, using now when currentMillis is zero or
     * less; e.g. 5000 and 2000 give the string "3000".
     */
    public static void recordData(String appName, String packageName, long currentMillis, long lastMillis, int type, String resId) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        String diff = (currentMillis <= 0 ? System.currentTimeMillis() : currentMillis) - lastMillis + "";
        Map<String, Object> feedRecommendAnalyticsMap = PluginActivityStatusReceiver.feedRecommendAnalyticsMap;
        // Cached click data is reused while its gPackageName matches. Otherwise it is reloaded
        // from AnalyticsKV, which gives null unless the stored record is for this package.
        if (feedRecommendAnalyticsMap != null && !feedRecommendAnalyticsMap.isEmpty()) {
            Object savedPackageName = feedRecommendAnalyticsMap.get("gPackageName");

            if (!(savedPackageName instanceof String) || !(savedPackageName.equals(packageName))) {
                // 校验一下当前存储的包名跟实际存储的不一致
                PluginActivityStatusReceiver.feedRecommendAnalyticsMap = AnalyticsKV.getRecordClickedGameIfMatch(packageName);
            }
        } else {
            PluginActivityStatusReceiver.feedRecommendAnalyticsMap = AnalyticsKV.getRecordClickedGameIfMatch(packageName);
        }

        long count = AnalyticsDelegate.INSTANCE.getClickCount(packageName);
        AnalyticsUtil.INSTANCE.recordPlayTime(packageName, diff, appName, "游戏页面", type,
                PluginActivityStatusReceiver.feedRecommendAnalyticsMap, resId, count);
        L.d(System.currentTimeMillis()
                + "\t上报\t" + diff + "\t" + packageName
                + "\t\t" + appName + "\t\t游戏页面" + "\n");
    }

    // 游戏分析需要的数据
    private static Map<String, Object> feedRecommendAnalyticsMap;
}
