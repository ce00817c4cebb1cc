/*
 * Keeps buy-live flags and a channel name in memory. The channel can be refreshed from MMKV
 * storage on a background coroutine.
 */
package com.meta.shadow.library.host.buylive

import com.meta.shadow.library.common.bean.BuyLiveJudgeBean
import com.meta.shadow.library.common.mmkv.MMKVManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object BuyLiveUtil {

	var isBuyLive = false

	var isGetBuyLiveInfo = false

	var buyLiveChannel = ""

	/**
	 * The update is asynchronous, so reading buyLiveChannel right after this call may still return
	 * the previous value.
	 */
	fun updateBuyLiveChannel() {
		GlobalScope.launch {
			MMKVManager.getBuyLiveMMKV()
				.decodeParcelable("buy_live_new_channel", BuyLiveJudgeBean.BuyLiveData::class.java, null)
				?.run {
					// If nothing is stored or isValid() is false, the channel is left unchanged.
					if (isValid()) buyLiveChannel = channelName!!
				}
		}
	}
}
