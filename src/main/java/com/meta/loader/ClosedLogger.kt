/*
 * Implements ILogger with methods that do nothing, so a holder can call it without checks; close
 * returns this same instance, and myName returns an empty string.
 */
package com.meta.loader

// Logger that discards everything.
internal class ClosedLogger: ILogger {
    override fun close(): ILogger = this
    override fun ef(fmt: String, vararg args: Any?) {
    }
    override fun f(fmt: String, vararg args: Any?) {
    }
    override fun e(vararg args: Any?) {
    }
    override fun stack(vararg args: Any?) {
    }
    override fun stackErr(vararg args: Any?) {
    }
    override fun i(vararg args: Any?) {
    }
    override fun myName() = ""
    override fun save(tag: String, vararg args: Any?) {
    }
    override fun time(start: Long, vararg args: Any?) {
    }
}
