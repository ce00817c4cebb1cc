/*
 * Robolectric tests of the H5 game shell. Each test builds an H5GameWebActivity on a given URL,
 * calls the JS bridge registered on its MetaWebView directly, and reads back the JavaScript the
 * activity evaluates, which is what the page would receive. page() records the last evaluated
 * script before a call and waits until it changes, so an answer that arrives after asynchronous
 * work is still observed. The tests cover real-name queries, results relayed from MetaX screens,
 * back-key interception, closing the page, and a toast shown from a background thread.
 */
package com.meta.h5game

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.meta.h5game.utils.ToastUtil
import com.meta.h5game.webview.MetaWebView
import com.meta.h5game.webview.WebActivityJsBridge
import com.meta.metaxsdk.MetaX
import com.meta.metaxsdk.R
import com.meta.shadow.library.idleUntil
import com.meta.metaxsdk.net.UrlConstants
import com.meta.metaxsdk.ui.act.MetaDialogActivity
import com.meta.metaxsdk.ui.act.MetaRealNameActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.BackendServer
import java.time.LocalDate
import java.time.Period

@RunWith(RobolectricTestRunner::class)
@Config(application = H5GameApplication::class)
class H5GameTest {
    /** MetaX is started by the shell's H5GameApplication alone, with the manifest's base URL (the backend stand-in). */
    private val app = RuntimeEnvironment.getApplication().also { BackendServer.start() }
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own activity,
     * already driven to resumed by setup().
     */
    private val act = Robolectric.buildActivity(H5GameWebActivity::class.java,
        Intent().putExtra(H5GameWebActivity.EXTRA_URL, "https://game.example/index.html")).setup().get()
    /**
     * The web view is taken as the first child of the content frame, so the activity has to set it
     * as its root content.
     */
    private val web = act.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as MetaWebView
    private val bridge = shadowOf(web).getJavascriptInterface(H5GameWebActivity.JS_BRIDGE_NAME) as WebActivityJsBridge

    /**
     * If the call evaluates the same script as the previous one, no change is seen and idleUntil
     * keeps waiting.
     */
    private fun page(call: () -> Unit): String {
        val before = shadowOf(web).lastEvaluatedJavascript
        call()
        idleUntil { shadowOf(web).lastEvaluatedJavascript != before }
        return shadowOf(web).lastEvaluatedJavascript
    }

    @Test
    fun pageCallsReachMetaXAndAnswersComeBackThroughLoadJs() {
        assertEquals("https://game.example/index.html", shadowOf(web).lastLoadedUrl)
        assertEquals(app.packageName, bridge.packageName)
        // Before any submission, the check answers false and the age query goes to the fail
        // function with the message "ok".
        assertEquals("isRealNameSuccess(false)", page { bridge.isRealName("h5app", "h5.pkg") })
        assertEquals("getRealNameAgeFail(\"ok\")", page { bridge.getRealNameAge("h5app", "h5.pkg") })
        var done = false
        // The card number carries the birth date 1990-12-31, so the expected age is the whole
        // years from that date to today.
        MetaX.startRealName("h5app", "h5.pkg", "李四", "110101901231001", { done = true })
        idleUntil { done }
        val age = Period.between(LocalDate.of(1990, 12, 31), LocalDate.now()).years
        assertEquals("getRealNameAgeSuccess($age)", page { bridge.getRealNameAge("h5app", "h5.pkg") })
        // An unreachable local port makes the next server check fail; other.pkg has no earlier
        // answer, so the request has to go to the server.
        UrlConstants.META_SDK_BASE_URL = "http://127.0.0.1:1/"
        assertTrue(page { bridge.isRealName("h5app", "other.pkg") }.startsWith("isRealNameFail("))
    }

    @Test
    fun screenResultsReachThePage() {
        // The JSON carries reason 102, and the bridge starts a MetaDialogActivity, which is built
        // here from the next started intent.
        bridge.showRechargeLimitActivityResult("{\"canNotRechargeReason\":102}")
        val dialog = Robolectric.buildActivity(MetaDialogActivity::class.java, shadowOf(act).nextStartedActivity).setup().get()
        // The page receives type 2 for recharge, button 2 for the single next button, and reason
        // 102.
        assertEquals("showRechargeLimitActivityResult(2,2,102)",
            page { dialog.findViewById<View>(R.id.tvRealNameNext).performClick() })
        bridge.showRealNameActivityResult("h5app", "h5.pkg")
        val realName = Robolectric.buildActivity(MetaRealNameActivity::class.java, shadowOf(act).nextStartedActivity).setup().get()
        // Leaving the real-name screen with its back button reports false to the page.
        assertEquals("showRealNameActivityResult(false)", page { realName.findViewById<View>(R.id.ibBack).performClick() })
    }

    @Test
    fun pageTakesBackKeyAndClosesItselfAndToastsShow() {
        // Without interceptSystemBack, the back key closes the page.
        act.onBackPressed()
        assertTrue(act.isFinishing)
        // A second activity without a URL extra is needed, because act has already finished.
        val game = Robolectric.buildActivity(H5GameWebActivity::class.java).setup().get()
        val gameWeb = game.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as MetaWebView
        val gameBridge = shadowOf(gameWeb).getJavascriptInterface(H5GameWebActivity.JS_BRIDGE_NAME) as WebActivityJsBridge
        // After interception, the back key goes to the page as onSystemBack() and the activity
        // stays open.
        gameBridge.interceptSystemBack()
        game.onBackPressed()
        assertFalse(game.isFinishing)
        assertEquals("onSystemBack()", shadowOf(gameWeb).lastEvaluatedJavascript)
        gameBridge.finishWeb()
        assertTrue(game.isFinishing)
        // The toast is requested from a plain thread, which is joined; the test then waits on the
        // main looper until the toast text appears.
        Thread { ToastUtil.show("来自页面") }.apply { start(); join() }
        idleUntil { ShadowToast.getTextOfLatestToast() == "来自页面" }
    }
}
