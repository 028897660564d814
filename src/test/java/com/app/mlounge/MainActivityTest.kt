/*
 * Checks the section the app starts on, switching sections from the bar, and the back button's
 * two-step exit, all through AppDriver.
 */
package com.app.mlounge

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /** A section's heading and its bar label: the name shows twice while the section is open. */
    private fun AppDriver.shows(section: String) = texts().count { it == section } == 2

    @Test
    fun startsOnFirstSectionOpensAnotherAndExitsOnSecondBack() {
        val app = AppDriver.start()
        assertTrue(app.shows("Movies"))
        assertTrue(app.texts().containsAll(listOf("Movies", "TV Shows", "Live TV", "Anime", "Games")))

        app.tap("Games")
        assertTrue(app.shows("Games") && !app.shows("Movies"))

        // Back from another section returns to Movies instead of leaving the app.
        app.back()
        assertTrue(app.shows("Movies"))
        // On the first section, one back only shows a toast and keeps the activity; a second back
        // finishes it.
        app.back()
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
        assertTrue(!app.activity.isFinishing)
        app.back()
        assertTrue(app.activity.isFinishing)
    }
}
