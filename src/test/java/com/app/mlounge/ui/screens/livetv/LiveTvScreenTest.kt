/*
 * Drives the Live TV screen: filtering channels by group, playing a channel, and splitting
 * channels with several tags. Playback is checked through the player read from
 * StandInExoPlayer.last. Casting its media source to KeptMediaSource gives the media item and the
 * data source factory, so the test can read the resolved playlist URL and the Referer header set
 * for requests.
 */
package com.app.mlounge.ui.screens.livetv

import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.StandInExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory.KeptMediaSource
import com.app.mlounge.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveTvScreenTest {
    /** Starts the app and opens Live TV (on its first source, NTV), the update offer put away first. */
    private fun openLiveTv(): AppDriver {
        val app = AppDriver.start()
        // The offer is optional here; after three seconds without it the test goes on.
        if (app.waitFor("Update available", 3_000)) app.tap("Later")
        app.tap("Live TV")
        assertTrue(app.waitFor("Harbor News 24"))
        return app
    }

    @Test
    fun filtersByGroupAndPlaysTheResolvedStream() {
        val app = openLiveTv()

        // topembed is a group filter, and its channels replace the first listing.
        app.tap("topembed")
        assertTrue("Coastline Cinema" in app.texts() && "Lantern Kids" in app.texts())
        assertFalse("Harbor News 24" in app.texts())

        app.tap("Coastline Cinema")
        assertTrue(app.waitFor("Subtitles off"))
        // The player plays the m3u8 the channel's embed page names, with the embed's referer.
        val source = StandInExoPlayer.last!!.mediaSource as KeptMediaSource
        assertEquals("https://live.topembed.example/coastline-cinema/playlist.m3u8", source.mediaItem.localConfiguration!!.uri.toString())
        // requestProperties holds the headers set on the factory; the Referer must be the source
        // site's root.
        assertEquals("https://ntv.cx/", (source.dataSourceFactory as DefaultHttpDataSource.Factory).requestProperties["Referer"])
    }

    @Test
    fun splitsTagsAndShowsUntaggedChannelsOnlyUnderOthers() {
        val app = openLiveTv()
        app.tap("Pluto TV")
        assertTrue(app.waitFor("Pluto Night Owl"))

        // "News; Sports" counts under "News" (and "Sports").
        app.tap("News")
        assertTrue("Pluto Headlines" in app.texts())
        assertFalse("Pluto Matchday" in app.texts() || "Pluto Night Owl" in app.texts())

        // Others lists only channels without a tag, so tagged ones such as Pluto Headlines drop
        // out.
        app.tap("Others")
        assertTrue("Pluto Night Owl" in app.texts())
        assertFalse("Pluto Headlines" in app.texts() || "Pluto Westerns" in app.texts())
    }
}
