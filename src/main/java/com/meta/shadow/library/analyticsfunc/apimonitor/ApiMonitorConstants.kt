/*
 * Maps the monitored HTTP status codes to the kind strings used in reports, and holds the url
 * fragment whose requests are never monitored.
 */
package com.meta.shadow.library.analyticsfunc.apimonitor

object ApiMonitorConstants {

    const val ERROR_404 = "err_404"
    const val CODE_404 = 404

    const val ERROR_500 = "err_500"
    const val CODE_500 = 500

    const val ERROR_502 = "err_502"
    const val CODE_502 = 502

    const val MONITOR_API = "push.apimonitor.example"

    const val ERROR_TIMEOUT = "err_timeout"
}
