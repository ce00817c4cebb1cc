/*
 * Wraps either a plain value or a Failure holding a Throwable in one Serializable field, and tells
 * them apart by type alone. Callers create results through the companion, then read orNull or
 * getFailureException.
 */
package com.meta.core.proxy

import java.io.Serializable

@Suppress("UNCHECKED_CAST")
class CoreResult<out T> constructor (val value: Any?) : Serializable {
    
    val isSuccess: Boolean get() = value !is Failure
    
    val isFailure: Boolean get() = value is Failure

    /**
     * A null value counts as success, so orNull can be null on success too; the cast is unchecked.
     */
    val orNull: T? get() = if (isFailure) null else value as T?

    fun getFailureException(): Throwable {
        if (value is Failure) {
            return value.exception
        }
        // On success this returns a new exception instead of throwing.
        return Exception("CoreResult status is Success , Failure Exxeption is Null")
    }

    override fun toString(): String =
        when (value) {
            is Failure -> value.toString()
            else -> "Success($value)"
        }

    companion object {

        fun <T> success(value: T): CoreResult<T> =
            CoreResult(value)

        fun <T> failure(): CoreResult<T> =
            failure(Exception("meta core has no inited :)"))

        fun <T> failure(exception: Throwable): CoreResult<T> =
            CoreResult(createFailure(exception))
    }

    class Failure(
        @JvmField
        val exception: Throwable
    ) : Serializable {
        override fun toString(): String = "Failure($exception)"
    }
}

fun createFailure(exception: Throwable): Any = CoreResult.Failure(exception)
