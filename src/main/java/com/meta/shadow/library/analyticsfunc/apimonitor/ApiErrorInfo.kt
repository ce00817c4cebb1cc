/*
 * Sealed base that lets the monitor's when checks cover both error kinds exhaustively.
 */
package com.meta.shadow.library.analyticsfunc.apimonitor

sealed class ApiErrorInfo(val url: String)
