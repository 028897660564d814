/*
 * Checks that playing a video records it in History and that saving a movie lists it in Watchlist,
 * driving the app through AppDriver. The update offer is dismissed first so taps reach the screen,
 * and "Subtitles off" is taken as the sign that the player is open. Counting entries after the
 * replay guards against History holding the same video twice.
 */
package com.app.mlounge

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HistoryWatchlistTest {
    /**
     * Counts shown texts that equal [text] exactly; a title inside a longer text does not count.
     */
    private fun AppDriver.count(text: String) = texts().count { it == text }

    @Test
    fun playedVideoShowsInHistoryAndPlaysAgainAndSavedMovieShowsInWatchlist() {
        val app = AppDriver.start()
        assertTrue(app.waitFor("Update available"))
        app.tap("Later")

        app.tap("Adult")
        assertTrue(app.waitFor("Poolside Afternoon"))
        app.tap("Poolside Afternoon")
        assertTrue(app.waitFor("Play"))
        app.tap("Play")
        assertTrue(app.waitFor("Subtitles off"))

        app.tap("History")
        assertTrue(app.waitFor("Poolside Afternoon"))
        assertTrue("Stream" in app.texts())
        // A tap plays the entry again; playing it again keeps one entry.
        app.tap("Poolside Afternoon")
        assertTrue(app.waitFor("Subtitles off") && "Poolside Afternoon" in app.texts())
        app.back()
        assertTrue(app.waitFor("Stream"))
        // Playing from History and again earlier must leave exactly one row for the video.
        assertEquals(1, app.count("Poolside Afternoon"))

        app.tap("Movies")
        assertTrue(app.waitFor("Orbit of Glass"))
        app.tap("Orbit of Glass")
        assertTrue(app.waitFor("Add to Watchlist"))
        app.tap("Add to Watchlist")
        assertTrue(app.waitFor("Remove from Watchlist"))
        app.tap("Watchlist")
        assertTrue(app.waitFor("Orbit of Glass"))
        // Two, as for any open section: its heading and its bar label.
        assertEquals(2, app.count("Watchlist"))
        // A tap opens the movie.
        app.tap("Orbit of Glass")
        assertTrue(app.waitFor("The last crew of a research station loses contact with home."))
    }
}
