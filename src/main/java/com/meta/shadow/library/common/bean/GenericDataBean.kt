/*
 * Wraps a payload of any type T as the data field of a BaseBean.
 */
package com.meta.shadow.library.common.bean

import com.meta.shadow.library.common.base.BaseBean

data class GenericDataBean<T>(val data: T): BaseBean()
