/*
 * Holds DelegateLifecycle instances and forwards host lifecycle events to them through a component
 * delegate installed on the MetaCore proxy. Callers register delegates, then call handler, which
 * sets the default component delegate and adds a bridge callback. The callback receives events by
 * name with positional arguments and passes each one to every registered delegate in registration
 * order. It reads the shared map at dispatch time, so delegates registered after handler has run
 * still receive later events.
 */
package com.meta.shadow.library.delegate

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.os.Bundle
import com.meta.core.proxy.CoreResult
import com.meta.core.proxy.MetaCoreProxy
import com.meta.core.proxy.XSafe
import com.meta.core.proxy.interfaces.XMetaCore
import com.meta.core.proxy.interfaces.bridge.XBridgeCallback
import com.meta.p4n.tags.enums.delegate.ActivityTiming
import com.meta.p4n.tags.enums.delegate.ApplicationTiming

object GameDelegateManager {

    /**
     * Keyed by the delegate's class name, so only the first instance of each class is kept;
     * mutableMapOf keeps insertion order, which sets the dispatch order.
     */
    private val delegateLifecycleMap: MutableMap<String, DelegateLifecycle> = mutableMapOf()

    fun register(delegateLifecycle: DelegateLifecycle) {
        val name = delegateLifecycle.javaClass.name
        if (!delegateLifecycleMap.contains(name)) {
            delegateLifecycleMap[name] = delegateLifecycle
        }

        // Runs on every register call, including one whose class was already stored and whose
        // instance is therefore dropped.
        StickDelegate.trigger(delegateLifecycle)
    }

    /**
     * A successful first fetch is reused directly; otherwise the install runs inside XSafe.run
     * with null, so handlerSafe fetches the proxy again.
     */
    fun handler() {
        val proxy = MetaCoreProxy.iMetaCoreProxy
        if (proxy.isSuccess) {
            handlerSafe(proxy)
        } else {
            XSafe.run {
                handlerSafe(null)
            }
        }
    }

    internal fun handlerSafe(proxy: CoreResult<out XMetaCore>?) {
        // A null argument means the proxy is fetched again. If the result holds no core,
        // orNull is null and no delegate is installed.
        val result = proxy ?: MetaCoreProxy.iMetaCoreProxy
        result.orNull?.setDefaultComponentDelegate()
        result.orNull?.addComponentDelegate(object : XBridgeCallback {
            // Application events carry the Application and an int timing, activity events carry
            // the Activity and an int timing, and bundle events add a nullable Bundle as the third
            // argument.
            override fun on(name: String, args: Array<out Any>): Boolean? {
                when (name) {
                    "onApplicationCreate" -> {
                        val application = args[0] as Application
                        // Timings other than the two creation points fall to the empty else branch
                        // and reach no delegate.
                        val timing = ApplicationTiming.get(args[1] as Int)

                        when (timing) {
                            ApplicationTiming.BEFORE_CREATED -> {
                                delegateLifecycleMap.forEach { (_, lifecycle) ->
                                    lifecycle.onApplicationCreateBefore(application)
                                }
                            }
                            ApplicationTiming.AFTER_CREATED -> {
                                delegateLifecycleMap.forEach { (_, lifecycle) ->
                                    lifecycle.onApplicationCreateAfter(application)
                                }
                            }
                            else -> {
                            }
                        }
                    }
                    "parseIntent" -> {
                        // 拦截
                        return true
                    }
                    "onActivity" -> {
                        val activity = args[0] as Activity
                        // Only CREATE through DESTROY reach delegates; any other activity timing
                        // is ignored here.
                        val timing = ActivityTiming.get(args[1] as Int)

                        when (timing) {
                            ActivityTiming.CREATE -> {
                                delegateLifecycleMap.forEach { (_, lifecycle) ->
                                    lifecycle.onCreate(activity)
                                }
                            }
                            ActivityTiming.START -> {
                                delegateLifecycleMap.forEach { (_, lifecycle) ->
                                    lifecycle.onStart(activity)
                                }
                            }
                            ActivityTiming.RESUME -> {
                                delegateLifecycleMap.forEach { (_, lifecycle) ->
                                    lifecycle.onResume(activity)
                                }
                            }
                            ActivityTiming.PAUSE -> {
                                delegateLifecycleMap.forEach { (_, lifecycle) ->
                                    lifecycle.onPause(activity)
                                }
                            }
                            ActivityTiming.STOP -> {
                                delegateLifecycleMap.forEach { (_, lifecycle) ->
                                    lifecycle.onStop(activity)
                                }
                            }
                            ActivityTiming.DESTROY -> {
                                delegateLifecycleMap.forEach { (_, lifecycle) ->
                                    lifecycle.onDestroy(activity)
                                }
                            }
                            else -> {}
                        }
                    }
                    "onActivityBundle" -> {
                        val activity = args[0] as Activity
                        val timing = ActivityTiming.get(args[1] as Int)
                        // The Bundle may be null and is passed on unchanged; only
                        // SAVE_INSTANCE_STATE is dispatched.
                        val bundle = args[2] as Bundle?

                        when (timing) {
                            ActivityTiming.SAVE_INSTANCE_STATE -> {
                                delegateLifecycleMap.forEach { (_, lifecycle) ->
                                    lifecycle.onSaveInstanceState(activity, bundle)
                                }
                            }
                            else -> {}
                        }
                    }
                    "onIntent" -> {
                        // All three intent parts are cast as nullable, so a missing action,
                        // component or extras reaches delegates as null.
                        val action = args[0] as String?
                        val component = args[1] as ComponentName?
                        val extras = args[2] as Bundle?

                        delegateLifecycleMap.forEach { (_, lifecycle) ->
                            lifecycle.onIntent(action, component, extras)
                        }
                    }
                }

                // Every name except parseIntent, including unknown names, returns null after any
                // dispatch; parseIntent alone returns true and reaches no delegate.
                return null
            }
        })
    }
}
