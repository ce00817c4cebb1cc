/*
 * Checks guest login against the stub backend. A start with no user and a first-open flag
 * registers a guest whose session, name and id match the server's stored record, posts it to the
 * success LiveData and sends the login and new-user events. guestLogin ends in guestFailedLiveData
 * when already logged in, when the server refuses the device, and when there is no network. Event
 * counts are taken before acting, because the server's event list may already hold events from
 * earlier starts.
 */
package com.meta.shadow.library.net

import android.net.ConnectivityManager
import com.meta.shadow.library.R
import com.meta.shadow.library.common.base.HostApp
import com.meta.shadow.library.common.mmkv.MetaKV
import com.meta.shadow.library.common.utils.DeviceUtil
import com.meta.shadow.library.login.MetaUserUtil
import com.meta.shadow.library.login.bean.LoginStatusLiveDataBean
import com.meta.shadow.library.login.viewmodel.LoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer

@RunWith(RobolectricTestRunner::class)
class GuestLoginTest {
    /**
     * Filters the server's events under their own lock, since they may be added from other threads
     * while the test reads them.
     */
    private fun kinds(server: BackendServer, kind: String) = synchronized(server.events) { server.events.filter { it["kind"] == kind } }

    @Test
    fun guestLoginAtStartStoresTheServersUserAndSendsTheEvents() {
        val server = BackendServer.start()
        val logins = kinds(server, "event_user_login_success").size
        startSdk {
            MetaUserUtil.cleanCurrentUser()
            // Clearing the user and setting the first-open flag makes this start log in as a guest
            // and count as a new-user launch.
            MetaKV.saveBoolean("always_once_by_is_first_open_after_install", true) // as just installed
        }
        waitFor { MetaUserUtil.currentUser?.returnType == "SUCCESS" }
        val user = MetaUserUtil.currentUser!!
        val stored = server.users[user.uuId]!!
        // Session id and user name match the server's record for this uuid, and the user is a
        // guest.
        assertEquals(listOf(stored["sessionId"], stored["userName"], true), listOf(user.sessionId, user.userName, user.isGuest))
        assertEquals(user.uuId, LoginViewModel.guestSuccessLiveData.value!!.data!!.uuid)
        waitFor { kinds(server, "event_user_login_success").size > logins }
        waitFor { kinds(server, "event_new_user_launch").any { it["uuid"] == user.uuId } }
    }

    @Test
    fun refusedAndFailedLoginsEndInTheFailureMessage() {
        val server = startLoggedIn()
        val registered = server.callsTo("/apiserv/user/visitorRegister").size
        // Already logged in: the failed LiveData gets an empty message and the register endpoint
        // is not called again.
        LoginViewModel.guestLogin() // already logged in: not registered again
        assertEquals(LoginStatusLiveDataBean(""), LoginViewModel.guestFailedLiveData.value)
        assertEquals(registered, server.callsTo("/apiserv/user/visitorRegister").size)

        MetaUserUtil.cleanCurrentUser()
        // The server refuses registration for this device id until the set is cleared below.
        server.blockedDevices.add(DeviceUtil.getOnlyYou())
        LoginViewModel.guestLogin()
        waitFor { LoginViewModel.guestFailedLiveData.value!!.errMsg.contains("may not register") }
        server.blockedDevices.clear()

        // With no active network, login fails with the "not available" string and no user is set.
        shadowOf(HostApp.context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        LoginViewModel.guestLogin()
        waitFor { LoginViewModel.guestFailedLiveData.value!!.errMsg == HostApp.context.getString(R.string.msg_net_not_available) }
        assertTrue(!MetaUserUtil.isLogin())
    }
}
