package com.meta.shadow.library.example

import android.app.Application
import android.content.Context
import android.content.Intent
import com.meta.shadow.core.Shadow
import com.meta.shadow.core.ShadowHelperListener

/**
 * The host game's Application: it starts the SDK in the order Shadow asks for. (Under Robolectric
 * the host's package is the manifest's, com.meta.shadow.library, so the game's classes live below it.)
 */
class ExampleApp : Application() {

    override fun attachBaseContext(base: Context) {
        Shadow.setMetaVersion("1.0.0", 1)
        Shadow.setChannelId("example")
        Shadow.attachBaseContextBefore(this, base)
        super.attachBaseContext(base)
        Shadow.attachBaseContextAfter()
    }

    override fun onCreate() {
        super.onCreate()
        Shadow.setShadowHelperListener(object : ShadowHelperListener {
            override fun onTrackingPermission(permissionGrant: Boolean) {
                println("host: tracking permission $permissionGrant")
            }
        })
        Shadow.setStartMainActivityTask {
            startActivity(Intent(this, GameActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        Shadow.onCreateBefore(this)
        Shadow.onCreateAfter()
    }
}
