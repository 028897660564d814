/*
 * Drives the Adult and Games sections: listing, opening and playing a video, and opening a shipped
 * game. Each test starts through start(), which dismisses the update offer only if it shows within
 * five seconds, so the tests still run when no offer appears.
 */
package com.app.mlounge.ui.screens

import com.app.mlounge.AppDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdultAndGamesTest {
    /** The started app with the stand-in's update offer (a newer version) put off, so taps reach the screen. */
    private fun start() = AppDriver.start().also { if (it.waitFor("Update available", 5_000)) it.tap("Later") }

    @Test
    fun adultListsVideosOpensOneAndPlaysIt() {
        val app = start()
        app.tap("Adult")
        assertTrue(app.waitFor("Poolside Afternoon"))
        app.tap("Poolside Afternoon")
        // The detail line joins duration, view count and rating with middle dots, and it is
        // matched as one exact text.
        assertTrue(app.waitFor("20:03 · 240511 views · rated 4.63"))
        assertTrue("pool, summer, outdoor" in app.texts())
        app.tap("Play")
        assertTrue(app.waitFor("Subtitles") && "Poolside Afternoon" in app.texts())
    }

    @Test
    fun gamesListsTheShippedGamesAndOpensOne() {
        val app = start()
        app.tap("Games")
        app.tap("Castle of Echoes")
        assertTrue(app.texts().containsAll(listOf("Castle of Echoes", "SNES")))
        // Only the start of the description is checked.
        assertTrue(app.texts().any { it.startsWith("Explore a haunted castle") })
    }
}
