/*
 * Changes an Activity window's status bar: its color, full transparency with an optional
 * placeholder View that paints a background under it, translucency, light or dark icons, and
 * visibility. setColor, setTransparent and setTranslucent each set or clear
 * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and FLAG_TRANSLUCENT_STATUS, so whichever runs last decides
 * those two flags. setTransparent and removePlaceholderView share PLACEHOLDER_STATUS_BAR_ID to
 * find the placeholder again. Icon color uses SYSTEM_UI_FLAG_LIGHT_STATUS_BAR from API 23 and
 * reflective window flags below it, chosen by DeviceUtil checks.
 */
package com.meta.shadow.library.common.utils

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.MarginLayoutParams
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import java.lang.reflect.Method

/**
 * 用法：
 *
 * 设置状态栏颜色：
 * StatusBarUtil.setColor(...)
 *
 * 透明状态栏：
 * StatusBarUtil.setTransparent(...)
 *
 * 设置状态栏文字/图标颜色：
 * StatusBarUtil.setLightMode/setDarkMode(...)
 *
 * 显示/隐藏状态栏：
 * StatusBarUtil.hideStatusBar/showStatusBar(...)
 */
object StatusBarUtil {
    /**
     * Generated once when the object is first used; the same id tags the placeholder and finds it
     * again in any Activity.
     */
    private var PLACEHOLDER_STATUS_BAR_ID = View.generateViewId()

    @JvmOverloads
    fun setColor(
        act: Activity,
        color: Int? = null,
        colorRes: Int = -1,
    ) {
        // A null color means none was given, so with both defaults nothing changes. colorRes is
        // used only when color is null.
        if (color == null && colorRes == -1) return
        act.window.apply {
            // statusBarColor is only drawn when the window draws system bar backgrounds and is not
            // translucent, so both flags are set before the color.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            if (color != null) {
                statusBarColor = color
            } else if (colorRes != -1) {
                // The resource is resolved against the window's own context.
                statusBarColor = ContextCompat.getColor(context, colorRes)
            }
        }
    }

    /**
     * Background sources are checked in the order drawable, drawableRes, color, colorRes and only
     * the first given one is applied; e.g. passing both drawableRes and color paints the resource.
     */
    @JvmOverloads
    fun setTransparent(
        act: Activity,
        drawable: Drawable? = null,
        drawableRes: Int = 0,
        color: Int? = null,
        colorRes: Int = -1,
    ) {
        act.window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            // This assignment replaces all other system UI flags, so a light status bar bit set
            // earlier by setLightMode is cleared here.
            decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
        }

        // With the defaults this branch runs and any placeholder is removed.
        if (drawable == null && drawableRes == 0 && color == null && colorRes == -1) {
            // 如果没有给出背景，那么就把状态栏设置透明
            removePlaceholderView(act)
        } else {
            // 给出了状态栏背景，那么要添加一个占位的View
            var parent: ViewGroup = act.window.decorView as FrameLayout
            // The decor's first child is the root; if it is not a LinearLayout, the placeholder
            // goes into that root's first child, and each cast throws ClassCastException when the
            // child is not a ViewGroup.
            parent = parent.getChildAt(0) as ViewGroup
            var content: ViewGroup = parent
            if (parent !is LinearLayout) {
                content = parent.getChildAt(0) as ViewGroup
            }

            // An existing placeholder is reused, so repeated calls only change its background
            // rather than adding more views.
            var holderView =
                content.findViewById<View>(PLACEHOLDER_STATUS_BAR_ID)
            if (holderView == null) {
                holderView = View(act).apply { id = PLACEHOLDER_STATUS_BAR_ID }
                // Index 0 makes it the first child of content, full width and
                // DeviceUtil.getStatusBarHeight() high.
                content.addView(
                    holderView,
                    0,
                    MarginLayoutParams(
                        MATCH_PARENT,
                        DeviceUtil.getStatusBarHeight()
                    )
                )
            }

            if (drawable != null) {
                holderView.background = drawable
            } else if (drawableRes != 0) {
                holderView.setBackgroundResource(drawableRes)
            } else if (color != null) {
                holderView.setBackgroundColor(color)
            } else if (colorRes != -1) {
                holderView.setBackgroundColor(
                    ContextCompat.getColor(act.window.context, colorRes)
                )
            }
        }
    }

    /**
     * Returns true only when a placeholder was found and detached, false otherwise.
     */
    fun removePlaceholderView(act: Activity): Boolean {
        val decorView = act.window.decorView as FrameLayout
        val content = decorView.getChildAt(0) as ViewGroup
        // findViewById searches all descendants, so this also finds a placeholder that
        // setTransparent added one level deeper; it is removed from its own parent.
        val holderView =
            content.findViewById<View>(PLACEHOLDER_STATUS_BAR_ID)
        if (holderView != null) {
            (holderView.parent as ViewGroup).removeView(holderView)
            return true
        }
        return false
    }

    /**
     * Sets the reverse of the two window flags that setColor and setTransparent set, leaving a
     * translucent status bar over the content.
     */
    fun setTranslucent(act: Activity) {
        act.window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * The light-status-bar bit only takes effect when the window draws its own bar background and
     * is not translucent, so both window flags are set first; OR keeps every other system UI flag.
     */
    fun setLightMode(act: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0 原生支持
            act.window.apply {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                decorView.run {
                    systemUiVisibility =
                        systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
        } else { // 厂商定制 + 原生不支持
            // Below API 23 only the two vendor checks are tried; on any other device the call
            // changes nothing.
            if (DeviceUtil.isMIUI()) {
                setMIUIStatusBarDarkIcon(act, true)
            } else if (DeviceUtil.isFlyme()) {
                setMeizuStatusBarDarkIcon(act, true)
            }
        }
    }

    fun setDarkMode(act: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0 原生支持
            act.window.decorView.run {
                // The bit is XORed only when already set, which clears it and keeps the rest; e.g.
                // flags 0x2400 become 0x0400 with the light bit 0x2000. Unlike setLightMode,
                // window flags are left as they are.
                if (systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0) {
                    systemUiVisibility =
                        systemUiVisibility xor View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
        } else {
            if (DeviceUtil.isMIUI()) {
                setMIUIStatusBarDarkIcon(act, false)
            } else if (DeviceUtil.isFlyme()) {
                setMeizuStatusBarDarkIcon(act, false)
            }
        }
    }

    /**
     * showStatusBar clears the same FLAG_FULLSCREEN, so the two calls undo each other without
     * touching other flags.
     */
    fun hideStatusBar(act: Activity) {
        act.window.apply { addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN) }
    }

    fun showStatusBar(act: Activity) {
        act.window.apply { clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN) }
    }

    // ---------------- 以上都是工具类实现，下面是细节 --------------------

    private fun setMIUIStatusBarDarkIcon(act: Activity, darkIcon: Boolean) {
        // The flag value is read by reflection and passed to setExtraFlags as both value and mask:
        // value darkModeFlag sets the bit, value 0 with the same mask clears it. A missing class,
        // field or method is printed and nothing changes.
        val c: Class<Window> = act.window.javaClass

        try {
            val layoutParams =
                Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            // The field is static, so the object passed to getInt is not used.
            val darkModeFlag = field.getInt(layoutParams)
            val method: Method = c.getMethod(
                "setExtraFlags",
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
            )
            method.invoke(
                act.window,
                if (darkIcon) darkModeFlag else 0,
                darkModeFlag
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setMeizuStatusBarDarkIcon(act: Activity, darkIcon: Boolean) {
        // With bit b, value or b sets the dark-icon bit and value and b.inv() clears it, leaving
        // the other bits of meizuFlags unchanged; any reflection failure is printed and skipped.
        try {
            act.window.apply {
                val lp = attributes
                val darkFlag = WindowManager.LayoutParams::class.java.getDeclaredField(
                    "MEIZU_FLAG_DARK_STATUS_BAR_ICON"
                )
                val meizuFlags = WindowManager.LayoutParams::class.java
                    .getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                value = if (darkIcon) {
                    value or bit
                } else {
                    value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                // Reassigning attributes hands the changed params back to the window so they take
                // effect.
                attributes = lp
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
