/*
 * Response bean whose optional data describes one activity entry: id, title, icon and image URLs,
 * jump type and extra, and a timestamp defaulting to zero. Every string field may be null.
 */
package com.meta.shadow.library.common.bean

import com.meta.shadow.library.common.base.BaseBean

data class BuyOldUserActivityBean(var data:DataBean? = null): BaseBean(){
    data class DataBean(var activityId:String? = null,
                        var title:String? = null,
                        var iconUrl:String? = null,
                        var imageUrl:String? = null,
                        var jumpType:String? = null,
                        var jumpExtra:String? = null,
                        var timestamp:Long = 0)
}
