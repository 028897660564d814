/*
 * Drives the movie screens in two ways. One follows a movie to a cast member, then to one of their
 * shows and its seasons. The other runs a search whose results are narrowed to one kind. Each step
 * waits up to 30 seconds for a text that shows only once its screen is filled.
 */
package com.app.mlounge.ui.screens.movies

import com.app.mlounge.AppDriver
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MovieDetailTest {
    @Test
    fun opensMovieThenCastMemberThenTheirShow() {
        val app = AppDriver.start()
        assertTrue(app.waitFor("Orbit of Glass", 30_000))
        app.tap("Orbit of Glass")
        assertTrue(app.waitFor("The last crew of a research station loses contact with home.", 30_000))
        assertTrue(app.waitFor("Clara Wendt", 30_000))
        assertTrue(app.texts().containsAll(listOf("Orbit of Glass", "Science Fiction", "Drama", "Play", "Download", "Commander Hale")))

        app.tap("Clara Wendt")
        assertTrue(app.waitFor("Harbor Lights", 30_000))
        assertTrue(app.texts().containsAll(listOf("Clara Wendt", "Orbit of Glass", "The Copper Harbor")))

        app.tap("Harbor Lights")
        assertTrue(app.waitFor("1. Check-In", 30_000))
        // Picking Season 2 replaces the episode list, so the first season's episode must
        // disappear.
        app.tap("Season 2")
        assertTrue(app.waitFor("4. Last Orders", 30_000))
        assertFalse("1. Check-In" in app.texts())
    }

    @Test
    fun searchFindsMoviesAndShowsNarrowsToOneKindAndOpensAResult() {
        val app = AppDriver.start()
        app.tap("Search")
        assertTrue(app.scene.typeText("harbor"))
        assertTrue(app.waitFor("Harbor Lights", 30_000))
        assertTrue(app.texts().containsAll(listOf("The Copper Harbor", "Iron Harbor Rising")))

        // The Movie filter keeps only films, so the show Harbor Lights drops out while a movie
        // stays there to tap.
        app.tap("Movie")
        assertFalse("Harbor Lights" in app.texts())
        app.tap("The Copper Harbor")
        assertTrue(app.waitFor("A dock worker uncovers a smuggling ring on the night of the big storm.", 30_000))
    }
}
