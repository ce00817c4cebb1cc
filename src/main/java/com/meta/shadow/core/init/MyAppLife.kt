/*
 * Hooks app startup in a set order. Env starts with the tag lookup before the base attach step,
 * hotfix support starts from Env's values once attach ends, and the hotfix create hook runs before
 * the base create step.
 */
package com.meta.shadow.core.init

import android.content.Context
import com.meta.box.initialize.Env
import com.meta.box.initialize.MyAppLifeBase
import com.meta.core.proxy.HotfixProxy
import com.meta.shadow.library.login.MetaUserUtil

object MyAppLife : MyAppLifeBase() {

    override fun onAttachBaseContextBegin(base: Context) {
        Env.startup(base, false, EnvironmentConfig::on)
        super.onAttachBaseContextBegin(base)
    }

    override fun onAttachBaseContextEnd(base: Context) {
        // This is set before HotfixProxy.startup, and the lambda reads the UUID on each call
        // rather than now.
        HotfixProxy.onHotfixGetUUID = { MetaUserUtil.currentUserUUID }

        HotfixProxy.startup(
            base,
            false,
            Env.metadata,
            Env.hostApk,
            Env.processType,
            EnvironmentConfig::on
        )
        super.onAttachBaseContextEnd(base)
    }

    override fun onCreateBegin(app: Context) {
        HotfixProxy.onAppCreate()
        super.onCreateBegin(app)
    }
}
