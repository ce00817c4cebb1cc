/*
 * Drives the floating ball that the SDK puts in an activity's window. One test starts a host game
 * activity and checks the ball's size toggle, its one-time guide countdown, vertical dragging and
 * the click that opens the home activity. The other test uses the Shadow host API to show and
 * close balls on plain activities, run their click callback and go home. Both tests first start
 * the SDK with startShadow and read views through Robolectric's window manager, so posted work
 * appears only after the main looper is idled.
 */
package com.meta.shadow.core

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.meta.plugins.home.HomeBridge
import com.meta.shadow.library.R
import com.meta.shadow.library.analytics.field
import com.meta.shadow.library.analytics.libra.ToggleControl
import com.meta.shadow.library.common.mmkv.MMKVManager
import com.meta.shadow.library.common.utils.DisplayUtil
import com.meta.shadow.library.example.GameActivity
import com.meta.shadow.library.floatball.ControlQuitGameFloatView2
import com.meta.shadow.library.floatball.FloatBall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FloatBallTest {
    private val app = RuntimeEnvironment.getApplication()
    private val looper = shadowOf(Looper.getMainLooper())
    private val guideKey = "key_is_show_float_ball_guide_for_game"

    /**
     * single() fails the test if the window holds no ball or more than one.
     */
    private fun ball(activity: Activity) = windowViews(activity).filterIsInstance<ControlQuitGameFloatView2>().single()

    /**
     * The event has a fixed x of 10 and down and event times of 0, so only y varies between calls.
     * The function returns whether the view consumed the event.
     */
    private fun touch(view: View, action: Int, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))

    @Test
    fun floatBallOnHostGameActivities() {
        startShadow()
        // the guide shows once per process: as in a new one
        FloatBall::class.java.getDeclaredField("isAddGuide").apply { isAccessible = true }.setBoolean(null, false)
        // The stored flag is cleared as well, and the guide sets it again once it closes, as the
        // assertion after the countdown shows.
        MMKVManager.getDefaultMMKV().putBoolean(guideKey, false)
        ToggleControl.setIsLocalConfig(true)
        ToggleControl.setLocalConfig("control_float_ball_size", 1)
        // The local toggle must be in force while the activity is set up. The finally block
        // switches it off even if setup throws, so later tests read the normal config.
        val game = try {
            Robolectric.buildActivity(GameActivity::class.java).setup()
        } finally {
            ToggleControl.setIsLocalConfig(false)
        }
        val ball = ball(game.get())
        val container = ball.findViewById<View>(R.id.container)
        assertEquals(DisplayUtil.dip2px(100f), container.layoutParams.width) // big style from its toggle

        // the one-time guide: countdown from 5, then it closes itself and is not shown again
        looper.idle()
        // The guide sits in its own window view, so every window view is searched for the confirm
        // button.
        val confirm = windowViews(game.get()).firstNotNullOf { it.findViewById<TextView>(R.id.confirm) }
        assertEquals(app.getString(R.string.meta_i_know_time, 5), confirm.text)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(app.getString(R.string.meta_i_know_time, 4), confirm.text)
        // Moving the clock on by 1 s takes the count from 5 to 4. Six more seconds carry it past
        // zero, so the guide has closed itself.
        looper.idleFor(Duration.ofSeconds(6))
        assertFalse(confirm.isAttachedToWindow)
        assertTrue(MMKVManager.getDefaultMMKV().getBoolean(guideKey, false))

        // drag: y only, not above 25dp; a drag is no tap
        val y0 = FloatBall.floatBallPosition.y
        touch(container, MotionEvent.ACTION_DOWN, 300f)
        touch(container, MotionEvent.ACTION_MOVE, 360f)
        // Moving from y 300 to 360 moves the ball down by the same 60 px.
        assertEquals(y0 + 60, FloatBall.floatBallPosition.y)
        // A move far above the screen is clamped at 25 dp, and the UP event is still consumed.
        touch(container, MotionEvent.ACTION_MOVE, -5000f)
        assertTrue(touch(container, MotionEvent.ACTION_UP, -5000f))
        assertEquals(DisplayUtil.dip2px(25f), FloatBall.floatBallPosition.y)

        // performClick does not go through the touch handling, so it counts as a tap.
        container.performClick()
        assertEquals(HomeBridge.HOME_ACTIVITY, shadowOf(app).nextStartedActivity.component!!.className)
        // The events may be sent off the main thread, so the test waits until all five kinds have
        // been seen.
        awaitMain { SentEvents.kinds.containsAll(listOf("event_show_host_float_ball_view", "host_float_ball_guide_show", "host_float_ball_move",
            "host_float_ball_guide_auto_click", "event_click_host_float_ball_view")) }

        // Destroying the game activity removes its ball from the window.
        game.pause().stop().destroy()
        assertFalse(ball.isAttachedToWindow)
    }

    @Test
    fun hostFloatBallApiAndGotoHome() {
        startShadow()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A plain Activity gets no ball by itself.
        assertTrue(windowViews(activity).none { it is ControlQuitGameFloatView2 }) // not a host game activity
        var clicks = 0
        Shadow.showHostFloatBall(activity) { clicks++ }
        val ball = ball(activity)
        // a second activity of the class shows its own ball, and closing it leaves the first one's
        val other = Robolectric.buildActivity(Activity::class.java).setup().get()
        Shadow.showHostFloatBall(other) {}
        looper.idle()
        // The shadow window manager's list may also hold the first ball, so that ball is excluded
        // by identity.
        val otherBall = windowViews(other).filterIsInstance<ControlQuitGameFloatView2>().single { it !== ball }
        assertTrue(otherBall.context === other && otherBall.isAttachedToWindow)
        Shadow.closeHostFloatBall(other)
        assertTrue(ball.isAttachedToWindow && !otherBall.isAttachedToWindow)
        // On a host ball a click runs the given callback once.
        ball.findViewById<View>(R.id.container).performClick()
        assertEquals(1, clicks)
        Shadow.closeHostFloatBall(activity)
        assertFalse(ball.isAttachedToWindow)
        // The reflective read of FloatBall's private activity field shows that no reference
        // outlives closing.
        assertNull(field(FloatBall, "activity")) // the closed activities are not kept

        Shadow.gotoHome(activity)
        assertEquals(HomeBridge.HOME_ACTIVITY, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
