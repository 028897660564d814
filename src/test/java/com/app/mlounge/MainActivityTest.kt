package com.app.mlounge

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    private val scene = activity.scene!!

    /** Lets background work, the main looper and the screen's frames run for [ms] milliseconds. */
    private fun pass(ms: Long = 700) {
        val end = System.currentTimeMillis() + ms
        do {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
            scene.advance(16)
        } while (System.currentTimeMillis() < end)
        scene.advance(ms)
    }

    /** A section's heading and its bar label: the name shows twice while the section is open. */
    private fun shows(section: String) = scene.allTexts().count { it == section } == 2

    @Test
    fun startsOnFirstSectionOpensAnotherAndExitsOnSecondBack() {
        pass()
        assertTrue(shows("Movies"))
        assertTrue(scene.allTexts().containsAll(listOf("Movies", "TV Shows", "Live TV", "Anime", "Games")))

        assertTrue(scene.clickText("Games"))
        pass()
        assertTrue(shows("Games") && !shows("Movies"))

        activity.onBackPressedDispatcher.onBackPressed()
        pass()
        assertTrue(shows("Movies"))
        activity.onBackPressedDispatcher.onBackPressed()
        pass()
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
        assertTrue(!activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
