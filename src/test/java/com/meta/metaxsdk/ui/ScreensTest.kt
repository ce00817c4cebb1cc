/*
 * Robolectric tests of MetaX's real-name and web screens. started() checks that the next started
 * intent targets the expected activity and then builds that activity; openRealName() opens the
 * real-name screen with a callback that adds each answer to answers; dialogClick() idles the main
 * looper and clicks inside the fragment tagged "simple dialog". The tests cover input checks and
 * submission, text set on a dialog before it shows, back and notice actions, and the web screen's
 * settings, link handling and history.
 */
package com.meta.metaxsdk.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.meta.metaxsdk.MetaX
import com.meta.metaxsdk.R
import com.meta.shadow.library.idleUntil
import com.meta.metaxsdk.initMetaX
import com.meta.metaxsdk.ui.act.MetaRealNameActivity
import com.meta.metaxsdk.ui.act.MetaWebActivity
import com.meta.metaxsdk.ui.dialog.SimpleDialogFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.BackendServer

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app = initMetaX()
    /**
     * Shared by every call within one test, so later checks see all answers in the order they
     * came.
     */
    private val answers = mutableListOf<Boolean>()

    private inline fun <reified A : Activity> started(): A {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(A::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    private fun openRealName(): MetaRealNameActivity {
        MetaX.showRealNameActivityResult(app, "app3", "pkg.c") { answers += it }
        return started()
    }

    /**
     * Idling first lets the dialog fragment be added before it is looked up by tag.
     */
    private fun Activity.dialogClick(id: Int) {
        shadowOf(mainLooper).idle()
        fragmentManager.findFragmentByTag("simple dialog")!!.view!!.findViewById<View>(id).performClick()
    }

    @Test
    fun realNameChecksInputsSubmitsAndAnswers() {
        val act = openRealName()
        fun submit(name: String, no: String) {
            act.findViewById<EditText>(R.id.etIdentifyRealName).setText(name)
            act.findViewById<EditText>(R.id.etIdentifyNumber).setText(no)
            act.findViewById<View>(R.id.tvStartIdentifyCertification).performClick()
        }
        // Each case must fail locally with its own toast: a blank number, a one-character name,
        // and a 14-character number.
        for ((name, no, error) in listOf(
            Triple("张三", " ", R.string.meta_sdk_error_name_no_input),
            Triple("张", "110101200001010011", R.string.meta_sdk_error_name_too_short),
            Triple("张三", "11010120000101", R.string.meta_sdk_error_no_too_short)
        )) {
            submit(name, no)
            assertEquals(app.getString(error), ShadowToast.getTextOfLatestToast())
        }
        // None of the invalid inputs opened a dialog.
        assertTrue(act.fragmentManager.fragments.isEmpty())
        // month 13: the server refuses the number
        submit("张三", "110101200013010011")
        // The confirm click sends the number, and the server's refusal shows up as the auth-failed
        // toast.
        act.dialogClick(R.id.tvRealNameConfirm)
        idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.meta_sdk_auth_failed) }
        // Spaces around the name and a lowercase x are accepted, and the stored card number ends
        // in uppercase X.
        submit(" 张三 ", "11010120000101001x")
        act.dialogClick(R.id.tvRealNameConfirm)
        idleUntil { answers == listOf(true) }
        assertEquals("11010120000101001X", BackendServer.start().realNames["app3/pkg.c"]!!["cardNo"])
        // Clicking confirm on the dialog shown after success finishes the screen.
        act.dialogClick(R.id.tvRealNameConfirm)
        assertTrue(act.isFinishing)
    }

    @Test
    fun dialogTextPutByResourceBeforeShowIsShown() {
        val act = openRealName()
        // Text given by resource id before show() appears once the fragment's view exists.
        SimpleDialogFragment.newInstance().setLayoutId(R.layout.meta_sdk_dialog_real_name_confirm)
            .putText(R.id.tvRealNameConfirm, R.string.meta_sdk_btn_auth).show(act.fragmentManager)
        shadowOf(act.mainLooper).idle()
        assertEquals(app.getString(R.string.meta_sdk_btn_auth),
            act.fragmentManager.findFragmentByTag("simple dialog")!!.view!!.findViewById<TextView>(R.id.tvRealNameConfirm).text)
    }

    @Test
    fun realNameBackAnswersFalseNoticeOpensWebAndBlankIdOpensNothing() {
        val act = openRealName()
        // The notice link opens MetaWebActivity at the fixed certification URL.
        act.findViewById<View>(R.id.tvIdentifyNeedKnowledge).performClick()
        assertEquals("http://webcdn.sdkvendor.example/app/userAgreement/metax/certification.html",
            started<MetaWebActivity>().intent.getStringExtra(MetaWebActivity.EXTRA_URL))
        act.findViewById<View>(R.id.ibBack).performClick()
        assertTrue(act.isFinishing)
        // The back key on a new screen also answers false.
        openRealName().onBackPressed()
        // a configuration change recreates the screen, which still answers the caller
        MetaX.showRealNameActivityResult(app, "app3", "pkg.c") { answers += it }
        Robolectric.buildActivity(MetaRealNameActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().recreate().get().onBackPressed()
        // Three false answers in order: the back button, the back key, and the recreated screen.
        assertEquals(listOf(false, false, false), answers)
        // A blank id opens no screen at all.
        MetaX.showRealNameActivityResult(app, " ", "pkg.c") { answers += it }
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun webScreenLoadsWithSettingsTitleAndGoesBackThroughHistory() {
        // A blank URL starts nothing.
        MetaX.showWebActivity(app, " ")
        assertNull(shadowOf(app).nextStartedActivity)
        MetaX.showWebActivity(app, "https://h.example/a", "Terms")
        // The activity is started from the application context, so the intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertNotEquals(0, shadowOf(app).peekNextStartedActivity().flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        val act = started<MetaWebActivity>()
        assertEquals("Terms", act.findViewById<TextView>(R.id.tvTitle).text)
        val web = act.findViewById<WebView>(R.id.wvWebView)
        val shadow = shadowOf(web)
        assertEquals("https://h.example/a", shadow.lastLoadedUrl)
        with(web.settings) {
            assertTrue(javaScriptEnabled && domStorageEnabled && useWideViewPort && loadWithOverviewMode)
            assertEquals("utf-8", defaultTextEncodingName)
        }
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(web, "HTTPS://h.example/b"))
        assertEquals("HTTPS://h.example/b", shadow.lastLoadedUrl)
        assertFalse(shadow.webViewClient.shouldOverrideUrlLoading(web, "weixin://pay"))
        shadow.pushEntryToHistory("https://h.example/a")
        shadow.pushEntryToHistory("https://h.example/b")
        // The first back steps back through the page history; the second finds nothing earlier and
        // finishes the screen.
        act.onBackPressed()
        assertEquals(1, shadow.goBackInvocations)
        assertFalse(act.isFinishing)
        act.onBackPressed()
        assertTrue(act.isFinishing)
    }
}
