/*
 * Robolectric tests of MetaX's real-name API against BackendServer. call() turns a callback API
 * into a blocking one: it passes in a callback that asserts it runs on the main looper, waits
 * until that callback fires, and returns the ResultBean it received. The tests cover init refusing
 * null, the fixed answers given to a virtual application, submission and age lookup, the seven-day
 * cache of a positive check, and custom, null and unreachable back ends.
 */
package com.meta.metaxsdk

import android.app.Application
import android.content.Context
import android.os.Looper
import com.meta.metaxsdk.bean.ResultBean
import com.meta.metaxsdk.net.UrlConstants
import com.meta.metaxsdk.realname.IRealName
import com.meta.metaxsdk.utils.PreferencesUtils
import com.meta.shadow.library.idleUntil
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.BackendServer
import java.io.File
import java.time.LocalDate
import java.time.Period
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RealNameTest {
    private fun call(f: ((ResultBean) -> Unit) -> Unit): ResultBean {
        var r: ResultBean? = null
        f { assertSame(Looper.getMainLooper(), Looper.myLooper()); r = it }
        idleUntil { r != null }
        return r!!
    }

    @Test
    fun initRefusesNullAndIn233GivesFixedAnswers() {
        // init(null) throws a RuntimeException carrying this exact message.
        assertEquals("application is null!", assertThrows(RuntimeException::class.java) { MetaX.init(null) }.message)
        val app = RuntimeEnvironment.getApplication()
        // An Application that wraps the real one and differs only in its files directory.
        val virtual = object : Application() {
            init { attachBaseContext(app) }
            override fun getFilesDir() = File("/data/virtual/data/files")
        }
        // Even in this mode, init stores the given base URL.
        MetaX.init(virtual, true, "http://127.0.0.1:1/")
        assertEquals("http://127.0.0.1:1/", UrlConstants.META_SDK_BASE_URL)
        val msg = app.getString(R.string.meta_sdk_current_in_233)
        // isRealName answers code 0 with the fixed message and true, and getRealNameAge answers
        // false with 999 as its number.
        assertEquals(ResultBean(0, msg, null, true), call { MetaX.isRealName("a", "p", it) })
        assertEquals(ResultBean(0, msg, null, false, 999), call { MetaX.getRealNameAge("a", "p", it) })
    }

    @Test
    fun submitRecordsAndAnswersCheckAndAgeThenCachesSevenDays() {
        val app = initMetaX()
        val server = BackendServer.start()
        // Code 0 means the submission succeeded; the server then holds the name and card number
        // under app/package.
        assertEquals(0, call { MetaX.startRealName("app2", "pkg.a", "张三", "11010120000101001X", it) }.resultCode)
        assertEquals("张三", server.realNames["app2/pkg.a"]!!["name"])
        assertEquals("11010120000101001X", server.realNames["app2/pkg.a"]!!["cardNo"])
        val age = call { MetaX.getRealNameAge("app2", "pkg.a", it) }
        // The age is the whole years since 2000-01-01, the birth date carried in the card number.
        assertEquals(Period.between(LocalDate.of(2000, 1, 1), LocalDate.now()).years, age.resultInt)
        // A second package of the same app has not been real-named.
        assertFalse(call { MetaX.isRealName("app2", "pkg.b", it) }.resultBool)
        // the positive answer comes from the cache, not the server, until seven days have passed
        server.realNames.clear()
        val checks = server.callsTo("/realname/check").size
        assertTrue(call { MetaX.isRealName("app2", "pkg.a", it) }.resultBool)
        assertEquals(checks, server.callsTo("/realname/check").size)
        // A cache timestamp eight days old is past the seven-day limit, so the check goes to the
        // server, which answers false because its records were cleared.
        val eightDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)
        PreferencesUtils.putLong(app, "key_first_cache_timestamp", eightDaysAgo)
        assertFalse(call { MetaX.isRealName("app2", "pkg.a", it) }.resultBool)
        assertEquals(checks + 1, server.callsTo("/realname/check").size)
    }

    @Test
    fun ownOrMissingIRealNameAndUnreachableServer() {
        initMetaX()
        val none: IRealName? = null
        // A null IRealName gives code 7 for each of the three calls.
        assertEquals(7, call { MetaX.isRealName(none, "a", "p", it) }.resultCode)
        assertEquals(7, call { MetaX.getRealNameAge(none, "a", "p", it) }.resultCode)
        assertEquals(7, call { MetaX.startRealName(none, "a", "p", "n", "c", it) }.resultCode)
        val own = object : IRealName {
            override fun isRealName(id: String?, pkgName: String?, callback: (ResultBean) -> Unit) = callback(ResultBean(0, id))
            override fun getRealNameAge(id: String?, pkgName: String?, callback: (ResultBean) -> Unit) = Unit
            override fun startRealName(id: String?, pkgName: String?, name: String?, cardNo: String?, callback: (ResultBean) -> Unit) = Unit
        }
        // A custom IRealName takes the place of the server, and its answer goes straight to the
        // callback.
        assertEquals("mine", call { MetaX.isRealName(own, "mine", "p", it) }.resultMsg)
        UrlConstants.META_SDK_BASE_URL = "http://127.0.0.1:1/"
        // With the default implementation and an unreachable port, the result code is -1.
        assertEquals(-1, call { MetaX.isRealName("a", "p", it) }.resultCode)
    }
}
