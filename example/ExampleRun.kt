package com.meta.shadow.library.example

import android.os.Looper
import android.widget.TextView
import com.meta.box.initialize.Env
import com.meta.call.SafeHelper
import com.meta.replugin.RePlugin
import com.meta.shadow.core.ShadowRouterActivity
import com.meta.shadow.core.awaitMain
import com.meta.shadow.core.windowViews
import com.meta.shadow.library.R
import com.meta.shadow.library.config.LibBuildConfig
import com.meta.shadow.library.idleUntil
import com.meta.shadow.library.floatball.ControlQuitGameFloatView2
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import stubserver.BackendServer
import java.time.Duration

/**
 * Runs the example host under Robolectric (README, Start): Robolectric creates ExampleApp, which
 * starts the SDK, and the SDK installs the plugins the backend lists; then the launcher
 * (ShadowRouterActivity) routes, the game shows its float ball, a tap on it goes home; the end
 * lists what the backend stand-in saw.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class ExampleRun {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            BackendServer.start()
            // The device's free disk (Robolectric reports none): the SDK keeps its database work.
            ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        }
    }

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val looper = shadowOf(Looper.getMainLooper())
        println("start-up: process ${Env.processType}, backend ${LibBuildConfig.BASE_URL_NEW}, channel ${LibBuildConfig.CHANNEL_ID}")
        awaitMain { SafeHelper.complete }
        println("start-up: engine ready")
        awaitMain { listOf("home", "business").all { RePlugin.getPluginInfo(it) != null } }
        println("plugins installed by the SDK: ${RePlugin.getPluginInfoList().map { "${it.name} ${it.version}" }}")

        val router = Robolectric.buildActivity(ShadowRouterActivity::class.java).setup()
        val started = shadowOf(app).nextStartedActivity
        println("route: ${started?.component?.shortClassName}")
        val game = Robolectric.buildActivity(GameActivity::class.java, started).setup()
        router.pause().stop()
        game.get()
        router.resume()
        println("router finished on return: ${router.get().isFinishing}")

        looper.idleFor(Duration.ofSeconds(1))
        val views = windowViews(game.get())
        val ball = views.filterIsInstance<ControlQuitGameFloatView2>().single()
        val label = ball.findViewById<TextView>(R.id.exit).text
        val guide = views.mapNotNull { it.findViewById<TextView>(R.id.confirm) }.firstOrNull()?.text
        println("float ball on ${game.get().javaClass.simpleName}: \"$label\", guide \"$guide\"")

        ball.findViewById<android.view.View>(R.id.container).performClick()
        println("float ball tap opens: ${shadowOf(app).nextStartedActivity?.component?.className}")
        game.pause().stop().destroy()
        println("float ball closed with its activity: ${!ball.isAttachedToWindow}")

        val server = BackendServer.start()
        // The SDK keeps its events in its database and sends them every 5 s: let that time pass.
        idleUntil(20000, step = 1000) { server.events.isNotEmpty() }
        val end = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < end) { looper.idle(); Thread.sleep(50) }
        println("server: users ${server.users.keys}")
        synchronized(server.calls) { server.calls.map { "${it.method} ${it.path}" } }.distinct()
            .forEach { println("server saw: $it") }
        println("server: ${server.events.size} analytics events uploaded")
    }
}
