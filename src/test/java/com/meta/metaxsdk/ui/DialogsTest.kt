/*
 * Robolectric tests of MetaX's limit and quit-confirm dialogs. text() finds a meta_sdk_ string
 * resource by name through reflection; check() compares a dialog view's content and button texts
 * with the expected resources and then clicks the button that closes it; opened() builds the
 * MetaDialogActivity from the next started intent. The tests cover each listed reason shown as an
 * activity, the broadcast sent when there is no callback, the detail link, and the same dialogs
 * shown as window overlays on a host activity.
 */
package com.meta.metaxsdk.ui

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.meta.metaxsdk.MetaX
import com.meta.metaxsdk.R
import com.meta.metaxsdk.bean.RealNameResult.PlayGameBean
import com.meta.metaxsdk.bean.RealNameResult.RechargeBean
import com.meta.metaxsdk.initMetaX
import com.meta.metaxsdk.ui.act.MetaDialogActivity
import com.meta.metaxsdk.ui.act.MetaWebActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private val app = initMetaX()
    private val s = R.string::class.java
    /**
     * A null name gives null, which check() uses for a missing cancel button; an unknown name
     * throws NoSuchFieldException.
     */
    private fun text(name: String?) = name?.let { app.getString(s.getField("meta_sdk_$it").getInt(null)) }
    private fun play(r: Int) = PlayGameBean().apply { canNotPlayReason = r }
    private fun recharge(r: Int) = RechargeBean().apply { canNotRechargeReason = r }

    private fun opened(): MetaDialogActivity =
        Robolectric.buildActivity(MetaDialogActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

    private fun View.tv(id: Int) = findViewById<TextView>(id)

    /** Content, next and cancel texts (cancel null: single button), and the button it clicks. */
    private fun check(v: View, content: String, next: String, cancel: String?) {
        assertEquals(text(content), v.tv(R.id.tvRealNameContent).text.toString())
        assertEquals(text(next), v.tv(R.id.tvRealNameNext).text.toString())
        assertEquals(cancel == null, v.tv(R.id.tvRealNameCancel).visibility == View.GONE)
        if (cancel != null) assertEquals(text(cancel), v.tv(R.id.tvRealNameCancel).text.toString())
        // With one button the next button is clicked; otherwise cancel is clicked.
        v.tv(if (cancel == null) R.id.tvRealNameNext else R.id.tvRealNameCancel).performClick()
    }

    @Test
    fun eachReasonShowsItsTextAndButtonsAndAnswersTheCallback() {
        // Each row holds the type (1 play time, 2 recharge, any other quit confirm), the reason,
        // and the resource names for the content, next and cancel texts.
        for ((type, reason, content, next, cancel) in listOf(
            listOf(1, 1, "title_guest", "btn_login", "btn_quit"),
            listOf(1, 2, "title_not_real_name", "btn_auth", "btn_quit"),
            listOf(1, 3, "title_youth_time_end", "btn_quit", null),
            listOf(1, 4, "title_prohibited_with_youth", "btn_quit", null),
            listOf(2, 100, "title_prohibited_guest_charge_money", "btn_login", "btn_cancel"),
            listOf(2, 101, "title_prohibited_not_identify", "btn_auth", "btn_cancel"),
            listOf(2, 102, "title_prohibited_charge_money", "btn_cancel", null),
            listOf(2, 103, "title_prohibited_continue_charge_money", "btn_cancel", null),
            listOf(2, 104, "title_prohibited_once_charge_money", "btn_cancel", null),
            listOf(3, 1, "title_quit_confirm", "btn_login", "btn_quit"),
            listOf(3, 2, "title_quit_confirm", "btn_auth", "btn_quit")
        )) {
            var got: List<Int?>? = null
            val cb = { t: Int?, b: Int?, r: Int? -> got = listOf(t, b, r) }
            // The rows are untyped lists, so reason is cast here and then smart-cast to Int for
            // the calls below.
            reason as Int
            when (type) {
                1 -> MetaX.showPlayTimeLimitActivityResult(app, play(reason), cb)
                2 -> MetaX.showRechargeLimitActivityResult(app, recharge(reason), cb)
                else -> MetaX.showQuitConfirmActivityResult(app, reason, cb)
            }
            val act = opened()
            // The back key is ignored, and the dialog activity stays open.
            act.onBackPressed()
            assertFalse(act.isFinishing)
            // Only the quit-confirm type hides the detail text.
            assertEquals(type == 3, act.window.decorView.tv(R.id.tvRealNameDetail).visibility == View.GONE)
            check(act.window.decorView, content as String, next as String, cancel as String?)
            // The callback gets the type, the button position (1 for cancel, 2 for a lone next
            // button) and the reason; for example, row 2,102 gives 2,2,102.
            assertEquals(listOf(type, if (cancel == null) 2 else 1, reason), got)
            assertTrue(act.isFinishing)
        }
    }

    @Test
    fun withoutCallbackClickIsBroadcastAndDetailOpensWeb() {
        // This dialog is never clicked and its intent is discarded, so the failing callback checks
        // that no answer comes back.
        MetaX.showQuitConfirmActivityResult(app, 1) { _, _, _ -> fail() }
        shadowOf(app).clearNextStartedActivities()
        // Without a callback, the button click is reported by broadcast.
        MetaX.showPlayTimeLimitActivity(app, play(2), "game.pkg")
        val act = opened()
        val detail = act.findViewById<TextView>(R.id.tvRealNameDetail).text as Spanned
        // The detail text has exactly one clickable span, and clicking it opens MetaWebActivity.
        detail.getSpans(0, detail.length, ClickableSpan::class.java).single().onClick(act.window.decorView)
        assertEquals(MetaWebActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        act.findViewById<View>(R.id.tvRealNameNext).performClick()
        val sent = shadowOf(app).broadcastIntents.single { it.action == MetaX.ACTION_META_SDK_BUTTON_CLICK }
        // The extras are type 1, button 2 (next), reason 2, the game package passed in, and the
        // app's own package.
        assertEquals(listOf(1, 2, 2, "game.pkg", app.packageName), listOf(
            sent.getIntExtra(MetaX.EXTRA_INT_TYPE, 0), sent.getIntExtra(MetaX.EXTRA_INT_BTN_POS, 0),
            sent.getIntExtra(MetaX.EXTRA_INT_REASON, 0), sent.getStringExtra(MetaX.EXTRA_STRING_PKG_NAME),
            sent.getStringExtra(MetaX.EXTRA_STRING_CURRENT_PKG)))
    }

    @Test
    fun overlaysOnAnActivityShowTheSameAndRemoveThemselves() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Idles the main looper so pending window additions take effect, then lists the views the
        // window manager holds.
        fun views(): List<View> = shadowOf(host.mainLooper).idle().let { Shadow.extract<ShadowWindowManagerImpl>(host.windowManager).views }
        val got = mutableListOf<List<Int?>>()
        // UIShowImpl adds the dialog to the host's window instead of starting an activity; reason
        // 3 has a single quit button.
        UIShowImpl().showPlayTimeLimitDialog(host, play(3)) { t, b, r -> got += listOf(t, b, r) }
        check(views().last(), "title_youth_time_end", "btn_quit", null)
        UIShowImpl().showRechargeLimitDialog(host, recharge(101)) { t, b, r -> got += listOf(t, b, r) }
        check(views().last(), "title_prohibited_not_identify", "btn_auth", "btn_cancel")
        assertEquals(listOf(listOf(1, 2, 3), listOf(2, 1, 101)), got)
        // After the clicks, no attached view still contains layoutWarn.
        assertTrue(views().none { it.findViewById<View>(R.id.layoutWarn) != null })
    }
}
