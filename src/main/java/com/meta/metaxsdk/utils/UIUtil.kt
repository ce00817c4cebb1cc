/*
 * Supplies the window layout parameters, rounded-corner backgrounds, highlighted clickable text
 * and resource strings used to build the SDK's views.
 */
package com.meta.metaxsdk.utils

import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.annotation.StringRes
import com.meta.metaxsdk.MetaX

object UIUtil {

    /**
     * The window fills the whole screen, is centred and has an RGBA_8888 surface, which includes
     * an alpha channel.
     */
    fun layoutParams(): WindowManager.LayoutParams {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION
        layoutParams.format = PixelFormat.RGBA_8888
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        return layoutParams
    }

    /**
     * 创建带圆角背景的Drawable
     * @param radius 圆角大小
     * @param color 颜色值
     */
    fun createDrawable(radius: Float, color: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(color)
        drawable.cornerRadius = radius
        return drawable
    }

    fun createDrawable(radius: Int, color: Int): GradientDrawable = createDrawable(radius.toFloat(), color)

    /**
     * 获取高亮文本并设置点击事件
     */
    fun getSpannableStringBuilder(
        text: String,
        highLight: String,
        callback: (view: View) -> Unit
    ): SpannableStringBuilder {
        // The highlight is appended after text, so both spans cover text.length up to
        // builder.length; "Read " plus "terms" spans 5 to 10.
        val builder = SpannableStringBuilder(text)
        builder.append(highLight)
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF9500")),
            text.length,
            builder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The TextView showing this text must have a movement method such as LinkMovementMethod,
        // otherwise onClick is never called.
        builder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    callback(widget)
                }

                // Leaving out super skips the default link colour and underline, so the orange
                // ForegroundColorSpan stays visible.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            },
            text.length,
            builder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return builder
    }


    /**
     * 获取string.xml里定义的文本
     */
    fun getResString(@StringRes resId: Int, vararg formatArgs: Any): String {
        // Returns an empty string when MetaX.application is null.
        MetaX.application?.getString(resId, *formatArgs)?.also { return it }
        return ""
    }
}
