/*
 * Error key for a request that took too long. Equality and hash use only the url, so all slow
 * calls to one url share a counter, kept apart from any code error on that url because the classes
 * must match.
 */
package com.meta.shadow.library.analyticsfunc.apimonitor

import java.io.Serializable

class ApiErrorTimeout(url: String) : ApiErrorInfo(url), Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other == null || other.javaClass != this.javaClass) {
            return false
        }

        val that = other as ApiErrorInfo
        return url == that.url
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    override fun toString(): String {
        return super.toString()
    }
}
