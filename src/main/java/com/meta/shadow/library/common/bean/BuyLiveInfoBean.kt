/*
 * Response bean whose optional data holds a buy-live count, a registration time, and login and
 * not-login day counts. Each of these defaults to zero.
 */
package com.meta.shadow.library.common.bean

import com.meta.shadow.library.common.base.BaseBean

data class BuyLiveInfoBean(var data: BuyLiveDataBean? = null) : BaseBean(){

    data class BuyLiveDataBean(var buyLiveCount:Int = 0,var registerTime:Long = 0,var notLoginDays:Int = 0,var loginDays:Int = 0)
}
