/*
 * Carries a nullable list of PluginsInfo on top of BaseBean.
 */
package com.meta.shadow.library.pojos

import com.meta.shadow.library.common.base.BaseBean

data class PluginsInfoData(
    val data: ArrayList<PluginsInfo>?
) : BaseBean()
