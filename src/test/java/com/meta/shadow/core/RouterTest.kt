/*
 * Checks ShadowRouterActivity, which on each launch either runs the host's main-activity task (the
 * game route) or opens the home activity. Before each scenario the count stored under
 * key_entry_game_number is reset to 0. The first test shows that the first two launches go to the
 * game and the third goes home, and that the directly-to-home switch overrides a fresh count. The
 * second test shows that with permission checking on, the router asks for permissions first,
 * reports the grant to the listener, then routes.
 */
package com.meta.shadow.core

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import com.meta.plugins.home.HomeBridge
import com.meta.shadow.library.common.mmkv.MetaKV
import org.junit.Assert.assertEquals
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
class RouterTest {
    private val app = RuntimeEnvironment.getApplication()
    private var gameStarts = 0

    private fun route() = Robolectric.buildActivity(ShadowRouterActivity::class.java).setup()

    private fun start() {
        startShadow()
        MetaKV.saveInt("key_entry_game_number", 0)
        // The task only counts calls, so a game route is observed without starting any activity.
        Shadow.setStartMainActivityTask { gameStarts++ }
    }

    @Test
    fun routesToGameTwiceThenHome() {
        start()
        val first = route()
        route()
        assertEquals(2, gameStarts)
        // Null here means a game route starts no activity of its own.
        assertNull(shadowOf(app).nextStartedActivity)
        route()
        assertEquals(2, gameStarts)
        assertEquals(HomeBridge.HOME_ACTIVITY, shadowOf(app).nextStartedActivity.component!!.className)
        awaitMain { SentEvents.kinds.count { it == "event_route_activity_go_game" } == 2 && "event_route_activity_go_home" in SentEvents.kinds }
        // finishes when the user comes back to it
        first.pause().stop().resume()
        assertTrue(first.get().isFinishing)

        // The count is reset so that only the switch can send this launch home.
        MetaKV.saveInt("key_entry_game_number", 0)
        Shadow.setDirectlyEntry233Home(true)
        try {
            route()
            assertEquals(2, gameStarts)
            assertEquals(HomeBridge.HOME_ACTIVITY, shadowOf(app).nextStartedActivity.component!!.className)
        } finally {
            // The switch is static, so it is turned off in finally to keep it out of other tests.
            Shadow.setDirectlyEntry233Home(false)
        }
    }

    @Test
    fun asksForPermissionsBeforeRouting() {
        start()
        var granted: Boolean? = null
        Shadow.setShadowHelperListener(object : ShadowHelperListener {
            override fun onTrackingPermission(permissionGrant: Boolean) { granted = permissionGrant }
        })
        ShadowConfig.openCheckPermission = true
        try {
            val router = route()
            // Nothing is routed while permissions are pending.
            assertEquals(0, gameStarts)
            // 500 ms of clock time passes before the last permission request is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            val asked = shadowOf(router.get()).lastRequestedPermission
            assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions.last())
            // Granting every requested permission makes the router report true to the listener and
            // route to the game exactly once.
            router.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            assertEquals(true, granted)
            assertEquals(1, gameStarts)
        } finally {
            ShadowConfig.openCheckPermission = false
        }
    }
}
