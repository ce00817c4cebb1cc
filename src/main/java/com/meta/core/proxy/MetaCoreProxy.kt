/*
 * Exposes core client singletons through proxy interfaces built by MetaCoreproxyhelper. The gated
 * getters return the no-argument CoreResult failure until SafeHelper.complete is true. After that,
 * they call getProxy on every read with the interface's implementation class and the target
 * object. The getters whose names end in 0 skip that gate and call getProxy0, returning the
 * interface directly, so they can run before completion.
 */
package com.meta.core.proxy

import com.meta.call.SafeHelper
import com.meta.core.proxy.classes.test.XApkParser3
import com.meta.core.proxy.classes.test.XApkParser3Impl
import com.meta.core.proxy.impl.XActivityManagerImpl
import com.meta.core.proxy.impl.XApkCacheManagerImpl
import com.meta.core.proxy.impl.XInstallManagerImpl
import com.meta.core.proxy.impl.XMetaCoreImpl
import com.meta.core.proxy.impl.XPackageManagerImpl
import com.meta.core.proxy.interfaces.XActivityManager
import com.meta.core.proxy.interfaces.XApkCacheManager
import com.meta.core.proxy.interfaces.XInstallManager
import com.meta.core.proxy.interfaces.XMetaCore
import com.meta.core.proxy.interfaces.XPackageManager
import core.client.ApkCacheManager
import core.client.InstallManager
import core.client.MActivityManager
import core.client.MPackageManager
import core.client.MetaCore

object MetaCoreProxy {

    /**
     * Example: while complete is false, orNull is null and getFailureException returns the
     * not-inited exception from CoreResult.failure().
     */
    val iMetaCoreProxy get() :CoreResult<XMetaCore>{
        if (!SafeHelper.complete) {
            return CoreResult.failure()
        }
        return MetaCoreproxyhelper.getProxy(XMetaCoreImpl::class.java, MetaCore.get())
    }

    val iInstallManagerProxy get() :CoreResult<XInstallManager>{
        if (!SafeHelper.complete) {
            return CoreResult.failure()
        }
        return MetaCoreproxyhelper.getProxy(XInstallManagerImpl::class.java, InstallManager.get())
    }

    val iMActivityManagerProxy get() :CoreResult<XActivityManager>{
        if (!SafeHelper.complete) {
            return CoreResult.failure()
        }
        return MetaCoreproxyhelper.getProxy(XActivityManagerImpl::class.java, MActivityManager.get())
    }

    private val iApkCacheManagerProxy get() :CoreResult<XApkCacheManager>{
        if (!SafeHelper.complete) {
            return CoreResult.failure()
        }
        return MetaCoreproxyhelper.getProxy(XApkCacheManagerImpl::class.java, ApkCacheManager.get())
    }

    private val iMPackageManagerProxy get() :CoreResult<XPackageManager>{
        if (!SafeHelper.complete) {
            return CoreResult.failure()
        }
        return MetaCoreproxyhelper.getProxy(XPackageManagerImpl::class.java, MPackageManager.get())
    }

    private val apkParserProxy get() :CoreResult<XApkParser3>{
        if (!SafeHelper.complete) {
            return CoreResult.failure()
        }
        // Unlike the others, the target here is a new XApkParser3Impl built on each read rather
        // than a get() singleton.
        return MetaCoreproxyhelper.getProxy(XApkParser3Impl::class.java, XApkParser3Impl())
    }


    /**
     * HotfixProxy calls this from doStartup and doWaitForEngine, where the gated getter would
     * return failure while complete is false.
     */
    internal fun getIMetaCoreProxy0(): XMetaCore =
        MetaCoreproxyhelper.getProxy0(XMetaCoreImpl::class.java, MetaCore.get())

    /**
     * Like the other getters ending in 0, this calls getProxy0 on each read with no completion
     * check.
     */
    private val iApkCacheManagerProxy0: XApkCacheManager
        get() = MetaCoreproxyhelper.getProxy0(
            XApkCacheManagerImpl::class.java,
            ApkCacheManager.get()
        )

    private val iInstallManagerProxy0: XInstallManager
        get() = MetaCoreproxyhelper.getProxy0(
            XInstallManagerImpl::class.java,
            InstallManager.get()
        )

    private val iMActivityManagerProxy0: XActivityManager
        get() = MetaCoreproxyhelper.getProxy0(
            XActivityManagerImpl::class.java,
            MActivityManager.get()
        )

    private val iMPackageManagerProxy0: XPackageManager
        get() = MetaCoreproxyhelper.getProxy0(
            XPackageManagerImpl::class.java,
            MPackageManager.get()
        )

}
