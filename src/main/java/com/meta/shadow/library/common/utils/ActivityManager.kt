/*
 * Tracks the app's activities and foreground state from Android lifecycle callbacks and passes
 * each event on to registered listeners. One of the init methods registers this object with the
 * Application, while the onCreate to onDestroy methods let callers run the same handlers by hand.
 * Created activities are pushed as soft references and removed on destroy, and the top-activity
 * lookups read from that stack. A counter of started activities drives the foreground and
 * background events. Listeners sit in a list and are notified in insertion order while holding the
 * object's lock.
 */
package com.meta.shadow.library.common.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.meta.p4n.trace.L
import com.meta.shadow.library.common.base.HostApp
import java.lang.ref.SoftReference
import java.util.Stack

object ActivityManager : Application.ActivityLifecycleCallbacks {

    private val TAG = "MetaActivityManager"

    private const val LIFECYCLE_CREATED = 1
    private const val LIFECYCLE_STARTED = 2
    private const val LIFECYCLE_RESUMED = 3
    private const val LIFECYCLE_PAUSED = 4
    private const val LIFECYCLE_STOPPED = 5
    private const val LIFECYCLE_DESTROYED = 6
    private const val LIFECYCLE_SAVE_INSTANCE_STATE = 7
    private const val LIFECYCLE_FOREGROUND = 8
    private const val LIFECYCLE_BACKGROUND = 9

    /**
     * Ordered by creation with the newest last. Soft references let an entry's activity be
     * collected, so every lookup has to skip entries whose get() returns null.
     */
    private val activityStack by lazy { Stack<SoftReference<Activity>>() }
    private val activityCallbacks by lazy { ArrayList<IActivityLifecycleCallback>() }
    /**
     * Started activities not yet stopped. Example: A starts (1), B starts (2), A stops (1), B
     * stops (0, background event).
     */
    private var startedActivityCnt = 0

    /**
     * All three init entry points do the same registration. Each call registers this object with
     * the Application again, so events would then be handled once per registration.
     */
    fun initHost() {
        L.d(TAG, "initHost")
        init(HostApp.getApplication())
    }

    fun initX() {
        L.d(TAG, "initX")
        init(HostApp.getApplication())
    }

    fun initOther() {
        L.d(TAG, "initOther")
        init(HostApp.getApplication())
    }

    private fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Runs the same handlers as the registered callbacks. Calling both for one activity pushes it
     * onto the stack twice and counts its start twice.
     */
    fun onCreate(activity: Activity) {
        onActivityCreated(activity, null)
    }

    fun onStart(activity: Activity) {
        onActivityStarted(activity)
    }

    fun onResume(activity: Activity) {
        onActivityResumed(activity)
    }

    fun onPause(activity: Activity) {
        onActivityPaused(activity)
    }

    fun onStop(activity: Activity) {
        onActivityStopped(activity)
    }

    fun onDestroy(activity: Activity) {
        onActivityDestroyed(activity)
    }

    /**
     * Null is ignored, and a listener already present (by equals) is not added again.
     */
    @Synchronized
    fun addListener(listener: IActivityLifecycleCallback?) {
        if (listener == null) {
            return
        }
        if (!activityCallbacks.contains(listener)) {
            activityCallbacks.add(listener)
        }
    }

    @Synchronized
    fun removeListener(listener: IActivityLifecycleCallback?) {
        listener ?: return
        activityCallbacks.remove(listener)
    }

    /**
     * Dispatches by event code, and an unknown code reaches no callback. Foreground and background
     * events carry no activity or bundle.
     */
    @Synchronized
    private fun notifyListener(type: Int, activity: Activity? = null, bundle: Bundle? = null) {
        for (callback in activityCallbacks) {
            when (type) {
                LIFECYCLE_CREATED -> callback.onActivityCreated(activity, bundle)
                LIFECYCLE_STARTED -> callback.onActivityStarted(activity)
                LIFECYCLE_RESUMED -> callback.onActivityResumed(activity)
                LIFECYCLE_PAUSED -> callback.onActivityPaused(activity)
                LIFECYCLE_STOPPED -> callback.onActivityStopped(activity)
                LIFECYCLE_DESTROYED -> callback.onActivityDestroyed(activity)
                LIFECYCLE_SAVE_INSTANCE_STATE -> callback.onActivitySaveInstanceState(activity, bundle)
                LIFECYCLE_FOREGROUND -> callback.onForeground()
                LIFECYCLE_BACKGROUND -> callback.onBackground()
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityStack.push(SoftReference(activity))
        L.d(TAG, "onActivityCreated", activity, "stackSize:", activityStack.size)
        notifyListener(LIFECYCLE_CREATED, activity, savedInstanceState)
    }

    override fun onActivityStarted(activity: Activity) {
        L.d(TAG, "onActivityStarted", activity)
        // The post-increment tests the old value, so only the 0 to 1 transition fires foreground.
        // It is sent before this activity's started event.
        if (startedActivityCnt++ == 0) {
            onForeground()
        }
        notifyListener(LIFECYCLE_STARTED, activity)
    }

    override fun onActivityResumed(activity: Activity) {
        L.d(TAG, "onActivityResumed", activity)
        notifyListener(LIFECYCLE_RESUMED, activity)
    }

    override fun onActivityPaused(activity: Activity) {
        L.d(TAG, "onActivityPaused", activity)
        notifyListener(LIFECYCLE_PAUSED, activity)
    }

    override fun onActivityStopped(activity: Activity) {
        L.d(TAG, "onActivityStopped", activity)
        // Background fires only when the count lands exactly on 0, and it is sent before this
        // activity's stopped event.
        startedActivityCnt--
        if (startedActivityCnt == 0) {
            onBackground()
        }
        notifyListener(LIFECYCLE_STOPPED, activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Walking from the top down keeps removeAt from shifting indices not yet visited. Only the
        // newest matching entry is removed, and cleared entries are dropped only above it, or
        // across the whole stack if the activity is absent.
        for (index in activityStack.size - 1 downTo 0) {
            val activityRef = activityStack[index] ?: continue
            if (activityRef.get() == activity) {
                activityStack.removeAt(index)
                break
            } else if (activityRef.get() == null) { // 尝试清除已被回收的对象的引用
                activityStack.removeAt(index)
            }
        }
        notifyListener(LIFECYCLE_DESTROYED, activity)
        L.d(TAG, "onActivityDestroyed", activity, "stackSize:", activityStack.size)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        L.d(TAG, "onActivitySaveInstanceState", activity)
        notifyListener(LIFECYCLE_SAVE_INSTANCE_STATE, activity, outState)
    }

    private fun onForeground() {
        L.d(TAG, "onForeground")
        notifyListener(LIFECYCLE_FOREGROUND)
    }

    private fun onBackground() {
        L.d(TAG, "onBackground")
        notifyListener(LIFECYCLE_BACKGROUND)
    }

    /**
     * True while at least one started activity has not yet stopped.
     */
    fun isForeground(): Boolean {
        return startedActivityCnt > 0
    }

    /**
     * Returns the most recently created activity still reachable, which need not be the resumed
     * one. Returns null when the stack is empty or every reference is cleared.
     */
    fun getTopActivity(): Activity? {
        var activity: Activity? = null
        for (index in activityStack.size - 1 downTo 0) {
            val activityRef = activityStack[index]
            activity = activityRef?.get()
            if (activity != null) {
                break
            }
        }
        return activity
    }

    fun getShadowRouterActivity(): Activity? {
        var activity: Activity? = null
        for (index in activityStack.size - 1 downTo 0) {
            val activityRef = activityStack[index]
            activity = activityRef?.get()
            // Matches the exact class name, so subclasses are not found, and the newest matching
            // entry wins.
            if (activity?.javaClass?.name == "com.meta.shadow.core.ShadowRouterActivity") {
                return activity
            }
        }
        return null
    }

    /**
     * Every method has an empty default, so implementers override only the events they need. The
     * activity and bundle are nullable to match notifyListener's optional arguments.
     */
    interface IActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {
        fun onBackground() {}

        fun onForeground() {}

        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity?) {}

        override fun onActivityResumed(activity: Activity?) {}

        override fun onActivityPaused(activity: Activity?) {}

        override fun onActivityStopped(activity: Activity?) {}

        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}

        override fun onActivityDestroyed(activity: Activity?) {}
    }
}
