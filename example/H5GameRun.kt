/*
 * Drives the H5 shell's bridge end to end under Robolectric. It builds H5GameWebActivity with a
 * game URL, takes the WebActivityJsBridge registered under JS_BRIDGE_NAME from the shadow web
 * view, and calls its methods as the page would. Most bridge answers come back as a script the web
 * view evaluates, so the local call helper compares the last evaluated script before and after
 * each call to know the answer arrived. The real-name and play-time calls start SDK activities.
 * The run builds these from the game's next started intent and drives them by tapping their views.
 */
package com.meta.shadow.library.example

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.meta.h5game.H5GameApplication
import com.meta.h5game.H5GameWebActivity
import com.meta.h5game.webview.WebActivityJsBridge
import com.meta.metaxsdk.R
import com.meta.metaxsdk.ui.act.MetaDialogActivity
import com.meta.metaxsdk.ui.act.MetaRealNameActivity
import com.meta.shadow.library.idleUntil
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.BackendServer

/**
 * Runs the H5 game shell under Robolectric (README, Start): Robolectric creates H5GameApplication,
 * which starts MetaX; H5GameWebActivity opens the game page, whose script calls the bridge object
 * MetaX; the run prints what the page receives (the bridge's answers go back through loadJs).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = H5GameApplication::class)
class H5GameRun {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            BackendServer.start()
        }
    }

    @Test
    fun run() {
        val game = Robolectric.buildActivity(H5GameWebActivity::class.java,
            Intent().putExtra(H5GameWebActivity.EXTRA_URL, "https://game.example/index.html")).setup().get()
        // The content view's first child is the MetaWebView set in onCreate. Its shadow records
        // the loaded URL, the evaluated scripts and the registered interfaces.
        val page = shadowOf(game.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as android.webkit.WebView)
        val metaX = page.getJavascriptInterface(H5GameWebActivity.JS_BRIDGE_NAME) as WebActivityJsBridge
        println("page loaded: ${page.lastLoadedUrl}")
        fun call(script: String, call: () -> Unit) {
            val before = page.lastEvaluatedJavascript
            call()
            // Waits, with idleUntil's 10000 limit, until the web view has evaluated a script other
            // than the one seen before the call.
            idleUntil(10000) { page.lastEvaluatedJavascript != before }
            println("page: $script -> ${page.lastEvaluatedJavascript}")
        }
        // getPackageName answers as a plain return value rather than through loadJs, so it needs
        // no call wrapper.
        println("page: MetaX.getPackageName() -> ${metaX.packageName}")
        call("MetaX.isRealName(\"h5app\", \"h5.game\")") { metaX.isRealName("h5app", "h5.game") }

        call("MetaX.showRealNameActivityResult(\"h5app\", \"h5.game\")") {
            metaX.showRealNameActivityResult("h5app", "h5.game")
            // The bridge starts MetaRealNameActivity from the game activity. Robolectric only
            // records that intent, so the run builds the screen from it.
            val realName = Robolectric.buildActivity(MetaRealNameActivity::class.java, shadowOf(game).nextStartedActivity).setup().get()
            realName.findViewById<EditText>(R.id.etIdentifyRealName).setText("李四")
            realName.findViewById<EditText>(R.id.etIdentifyNumber).setText("110101199012310011")
            println("real-name screen: typed 李四 110101199012310011, submit")
            realName.findViewById<View>(R.id.tvStartIdentifyCertification).performClick()
            // Runs pending main-looper work so the dialog fragment tagged "simple dialog" exists
            // before it is looked up.
            shadowOf(realName.mainLooper).idle()
            realName.fragmentManager.findFragmentByTag("simple dialog")!!.view!!.findViewById<View>(R.id.tvRealNameConfirm).performClick()
        }
        call("MetaX.isRealName(\"h5app\", \"h5.game\")") { metaX.isRealName("h5app", "h5.game") }

        call("MetaX.showPlayTimeLimitActivityResult('{\"canNotPlayReason\":3}')") {
            metaX.showPlayTimeLimitActivityResult("{\"canNotPlayReason\":3}")
            val dialog = Robolectric.buildActivity(MetaDialogActivity::class.java, shadowOf(game).nextStartedActivity).setup().get()
            val content = dialog.findViewById<TextView>(R.id.tvRealNameContent).text
            val button = dialog.findViewById<TextView>(R.id.tvRealNameNext)
            println("play-time dialog: \"$content\", button \"${button.text}\", tapped")
            button.performClick()
        }
        println("server: real names ${BackendServer.start().realNames}")
    }
}
