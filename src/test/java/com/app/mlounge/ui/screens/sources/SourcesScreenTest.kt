package com.app.mlounge.ui.screens.sources

import androidx.media3.exoplayer.StandInExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory.KeptMediaSource
import com.app.mlounge.AppDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SourcesScreenTest {
    /**
     * Null when no player has been made yet or its source is not a KeptMediaSource; otherwise the
     * uri that the played item was built from, as text.
     */
    private fun playing(): String? =
        (StandInExoPlayer.last?.mediaSource as? KeptMediaSource)?.mediaItem?.localConfiguration?.uri?.toString()

    /**
     * Each wait is asserted, so a title or Play button that never shows fails here rather than at
     * a later tap.
     */
    private fun AppDriver.openSources(title: String) {
        assertTrue(waitFor(title))
        tap(title)
        assertTrue(waitFor("Play"))
        tap("Play")
    }

    @Test
    fun sourcesOfAMovieArriveADeadOneIsLeftOutAndATappedOnePlays() {
        StandInExoPlayer.last = null
        val app = AppDriver.start()
        app.openSources("The Copper Harbor")
        // MeineCloud lists Supervideo, Streamtape and Dropload in that order; Streamtape's file is gone from the
        // video host (404), so it is left out.
        assertTrue(app.waitFor("MeineCloud - Dropload"))
        // Checked only once Dropload has shown, so the MeineCloud rows are already on screen.
        assertTrue("MeineCloud - Supervideo" in app.texts())
        assertFalse("MeineCloud - Streamtape" in app.texts())
        // The site providers' hoster chains end at the media host's files.
        repeat(30) { if (app.texts().count { it.startsWith("MoviesMod - ") || it.startsWith("4KHD - ") } < 2) app.pass(300) }
        assertEquals(app.texts().toString(), 2, app.texts().count { it.startsWith("MoviesMod - ") || it.startsWith("4KHD - ") })

        app.tap("MeineCloud - Dropload")
        assertTrue(app.waitFor("Subtitles"))
        // Subtitles showing marks the player screen; the uri expected is the media host's file,
        // not the hoster page.
        assertEquals("https://media.example/v/copper-harbor-1080p.mp4", playing())
        assertTrue("The Copper Harbor" in app.texts())
    }

    @Test
    fun aTorrentPlaysThroughTheDebridServiceSignedInUnderServices() {
        StandInExoPlayer.last = null
        val app = AppDriver.start()
        runBlocking { app.activity.container.preferences.setTorrentAddonsEnabled(true) }
        app.tap("Services")
        assertTrue(app.waitFor("TorBox API token"))
        app.tap("TorBox API token")
        // typeText fails unless tapping the token row has focused its text field.
        assertTrue(app.scene.typeText("tb-key"))
        app.pass()
        app.tap("Sign in to TorBox")
        assertTrue(app.waitFor("Sign out of TorBox"))

        app.tap("Movies")
        app.openSources("The Copper Harbor")
        assertTrue(app.waitFor("TorrentsDB - The.Copper.Harbor.2023.1080p.WEB-DL.x264"))
        assertTrue("1080p · 2.1 GB · Torrent" in app.texts())
        app.tap("TorrentsDB - The.Copper.Harbor.2023.1080p.WEB-DL.x264")
        assertTrue(app.waitFor("Subtitles"))
        // The torrent row plays as a direct download url, not as a torrent.
        assertEquals("https://media.example/download/copper-harbor-1080p.mkv", playing())
        assertTrue("The Copper Harbor" in app.texts())
    }

    @Test
    fun aLoneTorrentFoundForPlayIsUnrestrictedBeforeItPlays() {
        StandInExoPlayer.last = null
        val app = AppDriver.start()
        runBlocking {
            val preferences = app.activity.container.preferences
            preferences.setTorrentAddonsEnabled(true)
            // Every other addon is switched off and the TorBox token is set directly. The lone
            // torrent result is then expected to play right after Play, with no source tapped.
            listOf("Aniworld", "SerienStream", "MeineCloud", "HiAnime", "Comet", "Moviesmod", "4KHDHub").forEach { preferences.setAddonEnabled(it, false) }
        }
        app.activity.container.torBox.setToken("tb-key")
        app.openSources("The Copper Harbor")
        assertTrue(app.waitFor("Subtitles"))
        assertEquals("https://media.example/download/copper-harbor-1080p.mkv", playing())
    }

    @Test
    fun anAnimeEpisodesServersAreSearchedBesideTheOtherAddons() {
        val app = AppDriver.start()
        app.tap("Anime")
        assertTrue(app.waitFor("Iron Petal"))
        app.tap("Iron Petal")
        assertTrue(app.waitFor("Seed"))
        app.tap("Seed")
        assertTrue(app.waitFor("Server 4 (DUB): done"))
        assertTrue(app.waitFor("HiAnime: done"))
        // Both statuses must show at once; on failure the message lists every text on screen.
        assertTrue(app.texts().toString(), "HiAnime Servers: done" in app.texts() && "MeineCloud: done" in app.texts())
    }
}
