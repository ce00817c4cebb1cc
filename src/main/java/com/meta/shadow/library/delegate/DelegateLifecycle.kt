package com.meta.shadow.library.delegate

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.os.Bundle

/** What a game-process delegate hears of the game's application and activities. */
interface DelegateLifecycle {
    fun onCreate(activity: Activity)
    fun onStart(activity: Activity)
    fun onResume(activity: Activity)
    fun onPause(activity: Activity)
    fun onStop(activity: Activity)
    fun onDestroy(activity: Activity)
    fun onSaveInstanceState(activity: Activity, outState: Bundle?)
    fun onIntent(action: String?, componentName: ComponentName?, extras: Bundle?)
    fun onApplicationCreateBefore(application: Application)
    fun onApplicationCreateAfter(application: Application)
}
