/*
 * Error key for a request that ended with a monitored HTTP status. Two instances are equal only
 * when both url and code match, so each url and status pair gets its own counter.
 */
package com.meta.shadow.library.analyticsfunc.apimonitor

import java.io.Serializable
import java.util.Arrays

class ApiErrorCode(url: String, val code: Int) : ApiErrorInfo(url), Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other == null || other.javaClass != this.javaClass) {
            return false
        }

        val that = other as ApiErrorCode
        return code == that.code && url == that.url
    }

    /**
     * Hashes the same two fields that equals compares, so equal errors land in one HashMap entry.
     */
    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf(url, code))
    }

    override fun toString(): String {
        return super.toString()
    }
}
