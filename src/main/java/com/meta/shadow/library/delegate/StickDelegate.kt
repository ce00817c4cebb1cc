/*
 * Records the lifecycle callbacks and intents it receives, so that a `DelegateLifecycle`
 * registered late can be brought up to date. The `on*` overrides append event codes to the
 * application cache, the activity cache or the intent list, and they track the current application
 * and activity through weak references. `trigger` replays what was recorded to a given delegate:
 * application events first, then activity events, then intents, each in the order they were
 * recorded. Each delegate class is replayed at most once.
 */
package com.meta.shadow.library.delegate

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.os.Bundle
import android.text.TextUtils
import java.lang.ref.WeakReference

internal object StickDelegate : DelegateLifecycle {

    private const val ACTIVITY_LIFE_CREATE = 0
    private const val ACTIVITY_LIFE_START = 1
    private const val ACTIVITY_LIFE_STOP = 2
    private const val ACTIVITY_LIFE_RESUME = 3
    private const val ACTIVITY_LIFE_PAUSE = 4
    private const val ACTIVITY_LIFE_DESTROY = 5

    private const val APPLICATION_LIFE_CREATE_BEFORE = 6
    private const val APPLICATION_LIFE_CREATE_AFTER = 7


    /**
     * Holds the activity event codes recorded for `currentActivity` only; it is reset whenever a
     * different activity takes over.
     */
    private val activityLifeCache = ArrayList<Int>()
    /**
     * Grows across calls while the package name stays the same, and is reset when a different
     * package reports.
     */
    private val applicationLifeCache = ArrayList<Int>()
    private val intentCache = ArrayList<StickIntent>()
    /**
     * Holds the class names already replayed, which makes `trigger` a no-op for a repeated
     * delegate class, even for a new instance of it.
     */
    private val triggerCache = LinkedHashSet<String>()

    private var currentActivity: WeakReference<Activity>? = null
    private var currentApplication: WeakReference<Application>? = null
    private var currentPackageName = ""

    class StickIntent(var action: String?, var component: ComponentName?, var bundle: Bundle?)

    /**
     * Before any package has been recorded, the event is simply appended. After that, an
     * application with another package name clears the earlier events, so only its own event is
     * kept.
     */
    private fun putApplicationLife(application: Application, applicationLifecycle: Int) {
        val packageName = application.packageName
        if (!TextUtils.isEmpty(currentPackageName) && !TextUtils.equals(
                currentPackageName,
                packageName
            )
        ) {
            applicationLifeCache.clear()
            applicationLifeCache.add(applicationLifecycle)
        } else {
            applicationLifeCache.add(applicationLifecycle)
        }

        /**
         * The reference is replaced when the stored application differs or has been collected; the
         * recorded events still follow the package-name rule above.
         */
        if (currentApplication == null) {
            currentApplication = WeakReference(application)
        } else if (currentApplication?.get() != application) {
            currentApplication = WeakReference(application)
        }

        currentPackageName = packageName
    }

    /**
     * Example: A reports CREATE, START and RESUME, then B reports CREATE, so the cache becomes
     * [CREATE] for B. If A then reports PAUSE, A becomes current again with [PAUSE].
     */
    private fun putActivityLife(activity: Activity, activityLifecycle: Int) {
        if (currentActivity == null) {
            currentActivity = WeakReference(activity)
        } else if (currentActivity?.get() != activity) {
            // A STOP or DESTROY from a non-current activity is dropped, so the current activity
            // and its events are kept.
            if (activityLifecycle == ACTIVITY_LIFE_STOP || activityLifecycle == ACTIVITY_LIFE_DESTROY) {
                return
            }
            currentActivity = WeakReference(activity)
            activityLifeCache.clear()
        }
        activityLifeCache.add(activityLifecycle)
    }


    fun trigger(lifecycle: DelegateLifecycle) {
        val clzName = lifecycle.javaClass.name
        if (triggerCache.contains(clzName)) {
            return
        }
        triggerCache.add(clzName)

        // If the application or activity has been garbage collected, its recorded events are
        // skipped. Intents are still replayed.
        currentApplication?.get()?.run {
            applicationLifeCache.forEach {
                when (it) {
                    APPLICATION_LIFE_CREATE_AFTER -> {
                        lifecycle.onApplicationCreateAfter(this)
                    }
                    APPLICATION_LIFE_CREATE_BEFORE -> {
                        lifecycle.onApplicationCreateBefore(this)
                    }
                }
            }
        }
        currentActivity?.get()?.run {
            activityLifeCache.forEach {
                when (it) {
                    ACTIVITY_LIFE_CREATE -> {
                        lifecycle.onCreate(this)
                    }
                    ACTIVITY_LIFE_START -> {
                        lifecycle.onStart(this)
                    }
                    ACTIVITY_LIFE_STOP -> {
                        lifecycle.onStop(this)
                    }
                    ACTIVITY_LIFE_RESUME -> {
                        lifecycle.onResume(this)
                    }
                    ACTIVITY_LIFE_PAUSE -> {
                        lifecycle.onPause(this)
                    }
                    ACTIVITY_LIFE_DESTROY -> {
                        lifecycle.onDestroy(this)
                    }
                }
            }
        }
        intentCache.forEach {
            lifecycle.onIntent(it.action, it.component, it.bundle)
        }
    }

    override fun onCreate(activity: Activity) {
        putActivityLife(activity, ACTIVITY_LIFE_CREATE)
    }

    override fun onStart(activity: Activity) {
        putActivityLife(activity, ACTIVITY_LIFE_START)
    }

    override fun onResume(activity: Activity) {
        putActivityLife(activity, ACTIVITY_LIFE_RESUME)
    }

    override fun onPause(activity: Activity) {
        putActivityLife(activity, ACTIVITY_LIFE_PAUSE)
    }

    override fun onStop(activity: Activity) {
        putActivityLife(activity, ACTIVITY_LIFE_STOP)
    }

    override fun onDestroy(activity: Activity) {
        putActivityLife(activity, ACTIVITY_LIFE_DESTROY)
    }

    override fun onApplicationCreateBefore(application: Application) {
        putApplicationLife(application, APPLICATION_LIFE_CREATE_BEFORE)
    }

    override fun onApplicationCreateAfter(application: Application) {
        putApplicationLife(application, APPLICATION_LIFE_CREATE_AFTER)
    }

    override fun onIntent(action: String?, component: ComponentName?, bundle: Bundle?) {
        intentCache.add(StickIntent(action, component, bundle))
    }

    /**
     * This event is not recorded, so `trigger` never replays it.
     */
    override fun onSaveInstanceState(activity: Activity, bundle: Bundle?) {
    }
}
