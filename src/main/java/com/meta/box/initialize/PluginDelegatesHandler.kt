/*
 * Finds annotated delegate methods in the classes named under the "p4n_d7s" JSON key and wires
 * them to component events from the meta-core proxy. handle loads each named class and sorts its
 * declared methods into four sets by annotation. Activity delegates are split on whether they take
 * a Bundle. handlerSafe then registers one XBridgeCallback that routes each event name to its
 * matching set. Each method is wrapped in a Delegate, which checks an optional static open switch
 * on its class and fills the method's parameters by type from the event values. An unknown class
 * name makes Class.forName throw, which ends the scan.
 */
package com.meta.box.initialize

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.os.Bundle
import com.meta.core.proxy.CoreResult
import com.meta.core.proxy.MetaCoreProxy
import com.meta.core.proxy.XSafe
import com.meta.core.proxy.interfaces.XMetaCore
import com.meta.core.proxy.interfaces.bridge.XBridgeCallback
import com.meta.p4n.tags.ActivityDelegate
import com.meta.p4n.tags.ApplicationDelegate
import com.meta.p4n.tags.BroadcastIntentDelegate
import com.meta.p4n.tags.enums.delegate.ActivityTiming
import com.meta.p4n.tags.enums.delegate.ApplicationTiming
import com.meta.p4n.trace.Logger
import com.meta.p4n.trace.interfaces.ILog
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.LinkedHashSet

class PluginDelegatesHandler : BaseHandler() {
    fun handle() {
        // Each key of this object is a fully qualified class name; its array value is only logged
        // and never used to pick methods.
        val json = getJsonFrom("p4n_d7s")
        // Insertion-ordered sets make delegates fire in the order they were found; Delegate
        // defines no equals, so no two entries are ever merged.
        val applicationDelegates = LinkedHashSet<Delegate<ApplicationDelegate>>()
        val activityDelegates = LinkedHashSet<Delegate<ActivityDelegate>>()
        val bundledActivityDelegates = LinkedHashSet<Delegate<ActivityDelegate>>()
        val broadcastIntentDelegates = LinkedHashSet<Delegate<BroadcastIntentDelegate>>()

        for (name in json.keys()) {
            json.getJSONArray(name).also {
                log.i(it)
            }.let {
                Class.forName(name)
            }.apply {

                for (method in declaredMethods) {
                    method.getAnnotation(ApplicationDelegate::class.java)?.also {
                        applicationDelegates.add(Delegate(this, method, it))
                    }
                    method.getAnnotation(ActivityDelegate::class.java)?.also {

                        // Any Bundle parameter sends the method to the onActivityBundle event
                        // instead of onActivity; a method carrying several annotations lands in
                        // several sets.
                        if (method.parameterTypes.any { it == Bundle::class.java }) {
                            bundledActivityDelegates.add(Delegate(this, method, it))
                        } else {
                            activityDelegates.add(Delegate(this, method, it))
                        }

                    }

                    method.getAnnotation(BroadcastIntentDelegate::class.java)?.also {
                        broadcastIntentDelegates.add(Delegate(this, method, it))
                    }
                }
            }
        }
        // When the proxy reports success it is passed straight through; otherwise handlerSafe runs
        // inside XSafe.run with null and fetches the proxy on its own.
        val proxy = MetaCoreProxy.iMetaCoreProxy
        if (proxy.isSuccess) {
            handlerSafe(
                proxy,
                applicationDelegates,
                activityDelegates,
                bundledActivityDelegates,
                broadcastIntentDelegates
            )
        } else {
            XSafe.run {
                handlerSafe(
                    null,
                    applicationDelegates,
                    activityDelegates,
                    bundledActivityDelegates,
                    broadcastIntentDelegates
                )
            }
        }
    }

    private fun handlerSafe(
        proxy: CoreResult<out XMetaCore>?,
        applicationDelegates: Set<Delegate<ApplicationDelegate>>,
        activityDelegates: Set<Delegate<ActivityDelegate>>,
        bundledActivityDelegates: Set<Delegate<ActivityDelegate>>,
        broadcastIntentDelegates: Set<Delegate<BroadcastIntentDelegate>>
    ) {
        // A null argument means the proxy is read again from MetaCoreProxy; both calls below are
        // made only when orNull yields a core.
        val nonNullProxy = proxy ?: MetaCoreProxy.iMetaCoreProxy
        // 开启 Component 的代理功能
        nonNullProxy.orNull?.setDefaultComponentDelegate()

        // 添加代理处理
        nonNullProxy.orNull?.addComponentDelegate(object : XBridgeCallback {
            override fun on(
                name: String,
                args: Array<Any?>
            ): Boolean? {
                // The event name picks the set, and args are positional per event: the component
                // or intent action first, then an Int timing code or the other intent fields.
                return when (name) {
                    "onApplicationCreate" -> {
                        val app = args[0] as Application
                        // Only delegates whose annotation timing accepts this phase run; the
                        // others in the set are skipped for this call.
                        val timing = ApplicationTiming.get(args[1] as Int)
                        applicationDelegates
                            .forEach {
                                if (it.annotation.timing.isTiming(timing)) {
                                    it.handle(
                                        app to Application::class.java,
                                        timing to ApplicationTiming::class.java
                                    )
                                }
                            }
                        null
                    }
                    "onIntent" -> {
                        // Intent fields may be null, and broadcast delegates have no timing
                        // filter, so every one of them receives every intent.
                        val action = args[0] as String?
                        val componentName = args[1] as ComponentName?
                        val intentExtras = args[2] as Bundle?

                        broadcastIntentDelegates
                            .forEach {
                                it.handle(
                                    action to String::class.java,
                                    componentName to ComponentName::class.java,
                                    intentExtras to Bundle::class.java
                                )
                            }
                        null
                    }
                    "onActivity" -> {
                        val act = args[0] as Activity
                        val timing = ActivityTiming.get(args[1] as Int)
                        activityDelegates
                            .forEach {
                                if (it.annotation.timing.isTiming(timing)) {
                                    it.handle(
                                        act to Activity::class.java,
                                        timing to ActivityTiming::class.java
                                    )
                                }
                            }
                        null
                    }
                    "onActivityBundle" -> {
                        val act = args[0] as Activity
                        val timing = ActivityTiming.get(args[1] as Int)
                        val bundle = args[2] as Bundle?
                        bundledActivityDelegates
                            .forEach {
                                if (it.annotation.timing.isTiming(timing)) {
                                    it.handle(
                                        act to Activity::class.java,
                                        bundle to Bundle::class.java,
                                        timing to ActivityTiming::class.java
                                    )
                                }
                            }
                        null
                    }
                    "parseIntent" -> {
                        // parseIntent is answered with true without consulting any delegate; every
                        // other event returns null.
                        true
                    }
                    else -> {
                        null
                    }
                }
            }
        })
    }

    /**
     * Binds one annotated method to its declaring class; the method is invoked with a null
     * receiver, so it must be static.
     */
    class Delegate<T : Annotation>(
        private val cls: Class<*>,
        private val method: Method,
        val annotation: T
    ) {
        /**
         * Resolved once, at construction, by taking the first declared no-arg method found among
         * getOpen, then isOpen, then open.
         */
        private val isOpen: Method? = getIsOpenMethod()
        private fun getIsOpenMethod(): Method? {
            val method = try {
                cls.getDeclaredMethod("getOpen")
            } catch (th: NoSuchMethodException) {
                try {
                    cls.getDeclaredMethod("isOpen")
                } catch (th: NoSuchMethodException) {
                    try {
                        cls.getDeclaredMethod("open")
                    } catch (th: NoSuchMethodException) {
                        null
                    }
                }
            }
            // A non-static switch is dropped, which leaves the delegate always open, because it
            // would be invoked without an instance.
            if (method != null && !Modifier.isStatic(method.modifiers)) {
                return null
            }
            return method
        }

        private val open: Boolean
            get() {
                // Read on each handle call, so the switch can change between events; with no
                // switch the delegate is open.
                return isOpen?.run {
                    invoke(null) as Boolean
                } ?: true
            }

        fun handle(vararg pairs: Pair<*, Class<*>>) {
            if (!open) return
            // Arguments are matched by exact Class equality, not assignability, and any parameter
            // with no matching pair stays null. For example, a method (Activity, Bundle) given
            // act/Activity, bundle/Bundle and timing/ActivityTiming receives [act, bundle], and
            // the timing is dropped.
            val objects = arrayOfNulls<Any>(method.parameterTypes.size)
            method.parameterTypes.forEachIndexed { index, cls ->
                for (value in pairs) {
                    if (cls == value.second) {
                        objects[index] = value.first
                        break
                    }
                }
            }
            method.invoke(null, *objects)
        }
    }

    companion object {
        private val log: ILog =
            Logger.get("@PluginDelegates")
    }

}
