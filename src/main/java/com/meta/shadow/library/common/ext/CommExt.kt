/*
 * Collects small extensions for UI code: chainable Bundle setters, toast and main-thread helpers,
 * a catch-all runner, debounced click binding, and View visibility and sizing shortcuts. The size
 * and margin setters compare against the current layout params and reassign them only on a real
 * change, which avoids needless layout passes. Density conversions delegate to DisplayUtil, and
 * Boolean.then gives an inline conditional value.
 */
package com.meta.shadow.library.common.ext

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.meta.shadow.library.common.listener.OnAntiViolenceClickListener
import com.meta.shadow.library.common.utils.DisplayUtil
import com.meta.shadow.library.common.utils.ToastUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Returns the same Bundle so several set calls can be chained.
 */
fun Bundle.set(key: String?, value: Boolean): Bundle {
    putBoolean(key, value)
    return this
}

fun Bundle.set(key: String?, value: String?): Bundle {
    putString(key, value)
    return this
}

fun Bundle.set(key: String?, value: Int): Bundle {
    putInt(key, value)
    return this
}

fun runOnMainThread(task: () -> Unit): Job {
    // Launches on GlobalScope with the main dispatcher, so the task is dispatched even when
    // already on the main thread and is tied to no lifecycle. Cancel the returned Job to stop it.
    return GlobalScope.launch(context = Dispatchers.Main) {
        task()
    }
}

fun Context.toast(text: String) {
    ToastUtil.showShort(this, text)
}

fun Context.toastLong(text: String) {
    ToastUtil.showLong(this, text)
}

/**
 * Compares the names of the main looper's thread and the current thread, not the thread objects.
 */
val isMainThread: Boolean
    get() = TextUtils.equals(Looper.getMainLooper().thread.name, Thread.currentThread().name)

fun tryCatch(callBlock: (Throwable) -> Unit = {}, tryBlock: () -> Unit) {
    try {
        tryBlock()
    } catch (t: Throwable) {
        // Prints the stack trace, then hands the throwable to callBlock, which does nothing by
        // default. Nothing is rethrown.
        t.printStackTrace()
        callBlock(t)
    }
}

fun View.setOnAntiViolenceClickListener(click: (v: View) -> Unit) {
    // Wraps the lambda in OnAntiViolenceClickListener with its default interval, replacing any
    // click listener set earlier.
    setOnClickListener(OnAntiViolenceClickListener(click))
}

fun View.setOnAntiViolenceClickListener2(
    interval: Int = OnAntiViolenceClickListener.MIN_CLICK_DELAY_TIME,
    click: (v: View) -> Unit
) {
    // The interval defaults to MIN_CLICK_DELAY_TIME, so this behaves like the variant above unless
    // an interval is passed.
    setOnClickListener(OnAntiViolenceClickListener(click, interval))
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun TextView.fillStroke(with: Float) {
    // Fill plus stroke thickens the glyphs by the given stroke width, and the change applies to
    // all later drawing of this TextView.
    paint.apply {
        strokeWidth = with
        style = Paint.Style.FILL_AND_STROKE
    }
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * view显示的view
 */
fun View.isNotGone(): Boolean {
    return visibility != View.GONE
}

fun View.setViewHeight(height: Int) {
    val params = layoutParams
    // Does nothing when the view has no layout params yet.
    if (params != null && params.height != height) {
        params.height = height
        // Reassigning layoutParams makes the view apply the in-place change and request a new
        // layout.
        layoutParams = params
    }
}

fun View.setViewWidth(width: Int) {
    val params = layoutParams
    if (params != null && params.width != width) {
        params.width = width
        layoutParams = params
    }
}

fun View.setViewSize(width: Int, height: Int) {
    val params = layoutParams
    if (params != null && (params.width != width || params.height != height)) {
        params.width = width
        params.height = height
        layoutParams = params
    }
}

fun View.setMargin(
    left: Int,
    top: Int,
    right: Int,
    bottom: Int
) {
    val params = layoutParams
    // Only MarginLayoutParams carry margins, so other param types are left unchanged.
    if (params is ViewGroup.MarginLayoutParams) {
        var isChange = false
        if (params.leftMargin != left) {
            isChange = true
            params.leftMargin = left
        }
        if (params.topMargin != top) {
            isChange = true
            params.topMargin = top
        }
        if (params.rightMargin != right) {
            isChange = true
            params.rightMargin = right
        }
        if (params.bottomMargin != bottom) {
            isChange = true
            params.bottomMargin = bottom
        }
        // Assigns once after all four checks, so at most one layout request follows.
        if (isChange) {
            layoutParams = params
        }
    }
}

fun Float.getDp(): Int {
    // Converts a dp value to pixels through DisplayUtil.
    return DisplayUtil.dip2px(this)
}

fun Int.getDp(): Int {
    return DisplayUtil.dip2px(this.toFloat())
}

fun Int.getSp(): Int {
    return DisplayUtil.sp2px(this.toFloat())
}

fun View.setWidth(width: Int) {
    // Changes the params object in place, then reassigns it so the view applies the new width.
    if (layoutParams.width != width) {
        layoutParams.width = width
        layoutParams = layoutParams
    }
}

fun View.setHeight(height: Int) {
    if (layoutParams.height != height) {
        layoutParams.height = height
        layoutParams = layoutParams
    }
}

/**
 * Yields param when the receiver is true and null otherwise. For example, (n > 0) then "items"
 * gives "items" or null.
 */
infix fun <T : Any?> Boolean.then(param: T): T? = if (this) param else null

/**
 * The two-argument form returns Any?, so callers must cast the chosen value.
 */
fun Boolean.then(valid: Any?, invalid: Any?): Any? = if (this) valid else invalid
