/*
 * Shows a draggable float ball in each activity's window, plus a one-time guide overlay with a
 * countdown. showHostFloatBall creates or reuses the ball for an activity, adds it to that
 * activity's window, wires click and drag, then posts showFloatBallGuide. closeHostFloatBall
 * removes the ball, cancels a pending guide and removes the guide view. The last shown activity is
 * kept in a field because the guide is added to and removed from its window. Once the guide is
 * dismissed, by tap or by timeout, a flag persisted in the default MMKV store keeps it from
 * showing again.
 */
package com.meta.shadow.library.floatball

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.meta.shadow.library.HostLib
import com.meta.shadow.library.R
import com.meta.shadow.library.analytics.Analytics
import com.meta.shadow.library.analytics.constant.AnalyticsEvent
import com.meta.shadow.library.common.mmkv.MMKVManager
import com.meta.shadow.library.common.utils.DisplayUtil
import com.meta.shadow.library.floatball.constant.FloatBallEvent
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps one float ball per shown activity. All of them share one vertical position and one guide
 * view.
 */
object FloatBall {

    /**
     * A zero delay still goes through the handler's queue, so the guide appears only after
     * showHostFloatBall returns.
     */
    private const val DELAY_SHOW_GUIDE_TIME = 0L
    /**
     * Keyed by the activity instance, so each activity has its own view in its own window.
     */
    private val hostFloatBallMap = ConcurrentHashMap<Activity, ControlQuitGameFloatView2>()
    private var activity: Activity? = null
    /**
     * Only y is used, since x is always 0. Dragging writes it, and getFloatViewParams reads it, so
     * a ball in a newly shown activity starts where the last one was left.
     */
    internal val floatBallPosition = Point(0, 0)
    /**
     * Set when the guide is first added and never cleared in this object, so the guide is
     * attempted at most once while the object lives.
     */
    private var isAddGuide = false
    private var guideView: View? = null
    private var guideConfirmView: TextView? = null
    /**
     * The no-argument constructor ties this handler to the looper of the thread that first
     * initializes FloatBall.
     */
    private val guideHandler = Handler()
    private var countdown: Int = 0
    private val countDownRunnable = object : Runnable {
        override fun run() {
            // A tick that fires after removeGuideView has nulled the views stops here.
            // closeHostFloatBall cancels guideHandler but not this runnable, which is posted on
            // the confirm view.
            if (guideView == null || guideConfirmView == null) return

            // Starting from 5, the label shows 5, then 4, 3, 2, 1 and 0, one per second. The next
            // tick drops the count to -1 and dismisses the guide about six seconds after it
            // appeared.
            countdown--
            if (countdown < 0) {
                removeGuideView()
                mmkv.putBoolean("key_is_show_float_ball_guide_for_game", true)
                Analytics.kind(FloatBallEvent.EVENT_HOST_FLOAT_BALL_USER_GUIDE_AUTO_CLICK).send()
                return
            }
            guideConfirmView?.text =
                String.format(HostLib.app.getString(R.string.meta_i_know_time), countdown)
            guideConfirmView?.postDelayed(this, 1000)
        }
    }
    internal val mmkv = MMKVManager.getDefaultMMKV()

    fun showHostFloatBall(activity: Activity, listener: (View) -> Unit) {
        FloatBall.activity = activity
        val floatView = getFloatViewParams(activity)
        val floatBall = getFloatBall(activity)
        if (floatBall != null) {
            // A ball reused for the same activity already has a parent, so it is not added twice.
            if (floatBall.parent == null) activity.windowManager.addView(floatBall, floatView)
            hostFloatBallMap[activity] = floatBall
            setOnClickListener(floatBall, listener)
            setFloatBallFlingListener(floatBall, object : OnFlingListener() {
                override fun onMove(xMove: Float, yMove: Float) {
                    floatView.apply {
                        // Only vertical movement is applied. For example, with y at 100 a move of
                        // -90 gives 10, which is then raised to the 25 dp top limit in pixels.
                        y += yMove.toInt()
                        val topLimit = DisplayUtil.dip2px(25f)
                        if (y < topLimit) {
                            y = topLimit
                        }
                        floatBallPosition.set(0, y)
                        activity.windowManager.updateViewLayout(floatBall, floatView)
                    }
                }
            })
            Analytics.kind(AnalyticsEvent.EVENT_SHOW_HOST_FLOAT_BALL_VIEW).send()
            guideHandler.postDelayed({
                showFloatBallGuide()
            }, DELAY_SHOW_GUIDE_TIME)
        }
    }

    fun closeHostFloatBall(activity: Activity) {
        hostFloatBallMap[activity]?.let {
            activity.windowManager.removeViewImmediate(it)
            hostFloatBallMap.remove(activity)
        }
        // Cancels a showFloatBallGuide that is still waiting in the queue.
        guideHandler.removeCallbacksAndMessages(null)
        // Must run before the activity field is cleared, because removeGuideView removes the guide
        // through that activity's window manager.
        removeGuideView()
        // The closed activity is not kept once the guide is gone.
        if (FloatBall.activity === activity) FloatBall.activity = null
    }

    private fun setOnClickListener(floatView: ControlQuitGameFloatView2, listener: (View) -> Unit) {
        floatView.setTouchButtonClickListener(object : OnTouchButtonClickListener {
            override fun onClick(view: View) {
                listener(view)
            }
        })
    }

    private fun getFloatBall(activity: Activity): ControlQuitGameFloatView2? {
        var floatBall = hostFloatBallMap[activity]
        if (floatBall == null) {
            floatBall = ControlQuitGameFloatView2(activity)
            hostFloatBallMap[activity] = floatBall

        }
        return floatBall
    }

    private fun setFloatBallFlingListener(
        floatView: ControlQuitGameFloatView2,
        mOnFlingListener: OnFlingListener
    ) {
        floatView.setOnFlingListener(mOnFlingListener)
    }

    private fun getFloatViewParams(context: Context): WindowManager.LayoutParams {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.let {
            it.packageName = context.packageName
            it.width = WindowManager.LayoutParams.WRAP_CONTENT
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.flags = (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            it.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
            it.gravity = Gravity.LEFT or Gravity.TOP
            // A stored y of 0 or below counts as unset, so the ball starts 80 dp from the top; the
            // chosen y is then stored back.
            if (floatBallPosition.y > 0) {
                it.y = floatBallPosition.y
            } else {
                it.y = DisplayUtil.dip2px(80.00f) //floatBall 80位置
            }
            it.format = PixelFormat.RGBA_8888
            floatBallPosition.set(0, it.y)
        }
        return layoutParams
    }

    /**
     * Returns early when there is no activity, when the guide was already added, or when the
     * persisted flag is set. Otherwise it inflates the guide, adds it full screen to the activity
     * window, and starts the countdown on its confirm button.
     */
    internal fun showFloatBallGuide() {
        if (activity == null) return
        if (isAddGuide) return
        if (mmkv.getBoolean("key_is_show_float_ball_guide_for_game", false)) {
            return
        }
        isAddGuide = true

        activity?.let {
            guideView = LayoutInflater.from(it.applicationContext).inflate(R.layout.float_ball_userguide_land, null);
            if (guideView?.parent == null) {
                activity?.windowManager?.addView(guideView, getUserGuideParam())
            }
        }

        guideConfirmView = guideView?.findViewById(R.id.confirm)
        // A tap stops the countdown, removes the guide and sets the same persisted flag as the
        // timeout path, but sends a different analytics event.
        guideConfirmView?.setOnClickListener {
            it.removeCallbacks(countDownRunnable)
            removeGuideView()
            mmkv.putBoolean("key_is_show_float_ball_guide_for_game", true)
            Analytics.kind(FloatBallEvent.EVENT_HOST_FLOAT_BALL_USER_GUIDE_CLICK).send()
        }

        countdown = 5
        guideConfirmView?.text = String.format(
            HostLib.app.getString(R.string.meta_i_know_time),
            countdown
        )
        guideConfirmView?.postDelayed(countDownRunnable, 1000)
        Analytics.kind(FloatBallEvent.EVENT_HOST_FLOAT_BALL_USER_GUIDE_SHOW).send()
    }

    private fun getUserGuideParam(): WindowManager.LayoutParams {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.let {
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            it.height = WindowManager.LayoutParams.MATCH_PARENT
            it.format = PixelFormat.RGBA_8888
            it.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
            it.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_FULLSCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
            )
            it.flags =
                it.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        }
        return layoutParams
    }

    /**
     * Does nothing when no guide is shown. It clears both guide fields, which makes any pending
     * countdown tick return early.
     */
    internal fun removeGuideView() {
        guideView?.let {
            activity?.windowManager?.removeViewImmediate(guideView)
            guideView = null
            guideConfirmView = null
        }
    }

}
