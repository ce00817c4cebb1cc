/*
 * Checks that StatusBarUtil colours the status bar, and that setTransparent adds exactly one
 * placeholder view to the content view, which removePlaceholderView then takes out again.
 */
package com.meta.shadow.library.common.utils

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import com.meta.shadow.library.common.base.HostApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StatusBarUtilTest {
    @Test
    fun whiteBarIsSetAndThePlaceholderUnderAnActionBarIsRemovedAgain() {
        HostApp.init(RuntimeEnvironment.getApplication())
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Starting from black makes the white assertion show that setColor changed the colour.
        act.window.statusBarColor = Color.BLACK
        StatusBarUtil.setColor(act, Color.WHITE)
        assertEquals(Color.WHITE, act.window.statusBarColor)
        // With an action bar the decor's first child is not a LinearLayout: the placeholder goes one level deeper.
        val content = act.findViewById<ViewGroup>(android.R.id.content)
        val views = content.childCount
        // One placeholder view is added, so the child count rises by exactly one, and removing it
        // returns true and restores the count.
        StatusBarUtil.setTransparent(act, color = Color.RED)
        assertEquals(views + 1, content.childCount)
        assertTrue(StatusBarUtil.removePlaceholderView(act))
        assertEquals(views, content.childCount)
    }
}
