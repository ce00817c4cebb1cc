/*
 * Runs SDK work as messages on background threads. init starts a core HandlerThread and posts
 * WHAT_INIT, which polls every second until the repository is prepared. In the main process it
 * then starts a second thread that fetches the AB config and retries on failure. Into-group
 * requests posted by Pandora are retried on the core thread every 5 seconds while the repository
 * allows it. isInited is set only after handler is assigned, so flush and intoMemberGroup, which
 * check it first, do not touch an unassigned handler.
 */
package com.meta.shadow.library.pandora.core

import android.app.Application
import android.os.Handler
import android.os.HandlerThread
import android.os.Message

import com.meta.shadow.library.pandora.log.Logger

internal object AbCore : Handler.Callback {

    /**
     * Codes 1 to 3 do work; WHAT_FLUSH is only logged.
     */
    internal const val WHAT_INIT = 1
    internal const val WHAT_INIT_AB_CONFIG = 2
    internal const val WHAT_REQUEST_INTO_GROUP = 3
    internal const val WHAT_FLUSH = 4


    @Volatile
    internal var isInited = false
    private lateinit var application: Application
    private lateinit var config: Config
    private lateinit var abRepository: AbRepository
    private lateinit var handler: Handler
    /**
     * Null until the repository is prepared in the main process, so calls made through ?. are
     * skipped. Both handlers use this object as their callback.
     */
    private var logHandler: Handler? = null

    fun init(
        application: Application,
        config: Config,
        abRepository: AbRepository
    ) {
        this.application = application
        this.config = config
        this.abRepository = abRepository
        val thread = HandlerThread("pandora-tracker-core")
        thread.start()
        this.handler = Handler(thread.looper, this)
        this.handler.sendEmptyMessage(WHAT_INIT)
        isInited = true
    }


    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            WHAT_INIT -> {
                Logger.d("WHAT_INIT")
                if (abRepository.isPrepared()) {
                    // The config request runs on its own thread, and only when isMainProcess holds.
                    if (config.isMainProcess(application)) {
                        val logThread = HandlerThread("pandora-tracker-log")
                        logThread.start()
                        logHandler = Handler(logThread.looper, this)
                        logHandler?.sendEmptyMessage(WHAT_INIT_AB_CONFIG)
                    }
                } else {
                    // Clearing any pending WHAT_INIT before rescheduling keeps at most one poll
                    // queued.
                    handler.removeMessages(WHAT_INIT)
                    handler.sendEmptyMessageDelayed(WHAT_INIT, 1000)
                }
            }

            WHAT_INIT_AB_CONFIG -> {
                Logger.d("WHAT_INIT_AB_CONFIG")
                // On failure, the fetch retries after the repository's delay for as long as
                // canRetryRequestAbConfig allows; success ends the chain.
                if (!abRepository.uploadAbConfig()) {
                    // fail
                    if (abRepository.canRetryRequestAbConfig()) {
                        val delay = abRepository.getRetryRequestAbConfigTime()
                        Logger.d("retry request ab config", delay)
                        logHandler?.sendEmptyMessageDelayed(WHAT_INIT_AB_CONFIG, delay)
                    }
                }
            }

            WHAT_REQUEST_INTO_GROUP -> {
                Logger.d("WHAT_REQUEST_INTO_GROUP")
                // obj must be the String vid posted by intoMemberGroup.
                val vid = msg.obj as String
                if (!abRepository.intoMemberGroup(vid)) {
                    // fail
                    if (abRepository.canRetryRequestIntoGroup(vid)) {
                        Logger.d("retry request into group")
                        // A fresh message is obtained because the Looper recycles msg once
                        // handling ends.
                        handler.sendMessageDelayed(handler.obtainMessage(msg.what, vid), 5 * 1000)
                    }
                }
            }

            WHAT_FLUSH -> {
                Logger.d("WHAT_FLUSH")
            }

            else -> Logger.d("else")
        }
        // Returning false lets Handler.handleMessage run too, which does nothing by default.
        return false
    }


    fun flush() {
        if (!isInited) return
        handler.sendEmptyMessage(WHAT_FLUSH)
    }

    /**
     * Requests made before init are dropped without queuing.
     */
    fun intoMemberGroup(vid: String) {
        if (!isInited) return
        val message = handler.obtainMessage(WHAT_REQUEST_INTO_GROUP)
        message.obj = vid
        handler.sendMessage(message)
    }

}
