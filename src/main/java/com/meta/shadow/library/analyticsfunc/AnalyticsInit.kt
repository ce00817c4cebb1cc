/*
 * Configures the Analytics library and its send strategy, registers the receiver for plugin
 * activity-status broadcasts and records the process start. initializeAnalytics sets the
 * delimiter, the compatibility action and three interceptors, one fed by the caller's
 * ICommonParamsProvider. initializeSendAnalytics repeats the strategy limits with extra timing and
 * network rules, and it alone calls start(). initializeNewUserDevice hands off to
 * DeviceAndUserUtil.
 */
package com.meta.shadow.library.analyticsfunc

import android.content.IntentFilter
import com.meta.shadow.library.analytics.Analytics
import com.meta.shadow.library.analytics.AnalyticsSendStrategy
import com.meta.shadow.library.analytics.constant.AnalyticsEvent
import com.meta.shadow.library.analyticsfunc.interceptor.CommonParamAnalyticsInterceptor
import com.meta.shadow.library.analyticsfunc.interceptor.GameApkVersionInterceptor
import com.meta.shadow.library.analyticsfunc.interceptor.KindDescAnalyticsInterceptor
import com.meta.shadow.library.analyticsfunc.receiver.PluginActivityStatusReceiver
import com.meta.shadow.library.common.base.HostApp
import com.meta.shadow.library.common.utils.NetworkUtil

object AnalyticsInit {
    const val INTENT_FILTER_RECEIVER_ANALYTICS = "intent_filter_receiver_analytics"

    fun initializeAnalytics(provider: ICommonParamsProvider) {
        Analytics.setDefaultDelimiter("#")

        Analytics.setOnAnalyticsCompatibleAction(DefaultAnalyticsCompatibleAction())
        Analytics.registerInterceptor(CommonParamAnalyticsInterceptor(provider))
        Analytics.registerInterceptor(GameApkVersionInterceptor())
        Analytics.registerInterceptor(KindDescAnalyticsInterceptor())

        // The limit of 60 and the direct-send duration of 10 * 60 * 1000 = 600000 ms (ten minutes)
        // set below are set again in initializeSendAnalytics.
        Analytics.setSendStrategyEnable(true)

        // 策略：60
        AnalyticsSendStrategy.setSendLimitCount(60)
            .setDirectSendDuration(10 * 60 * 1000)
    }

    fun initializeNewUserDevice() {
        DeviceAndUserUtil.getDeviceAndUser()
    }

    /**
     * 注册广播接收器
     */
    fun initializeReceiver() {
        // Each call registers a further receiver, so calling it twice would have every status
        // broadcast handled twice. The start event is sent after registration.
        HostApp.context.registerReceiver(
            PluginActivityStatusReceiver(),
            IntentFilter(INTENT_FILTER_RECEIVER_ANALYTICS)
        )

        // Analytics初始化：游戏进程启动
        Analytics.kind(AnalyticsEvent.EVENT_ON_START).send()
    }

    /**
     * Sending is batched with a limit of 60, a maximum of 120 and 60000 ms (one minute) durations.
     * The network is checked through NetworkUtil against the host context before sending.
     */
    fun initializeSendAnalytics() {
        // 策略：60
        AnalyticsSendStrategy.setSendLimitCount(60)
            .setMaxSendLimit(120)
            .setSendDuration(60000)
            .setWithoutNetCheckDuration(60000)
            .setCheckNetValid { NetworkUtil.isNetworkAvailable(HostApp.context) }
            .setDirectSendDuration(10 * 60 * 1000)
            .start()
    }

    /**
     * 公共参数
     */
    interface ICommonParamsProvider {
        /**
         * Supplies the shared parameters that CommonParamAnalyticsInterceptor receives.
         */
        fun get(): Map<String, Any?>
    }
}
