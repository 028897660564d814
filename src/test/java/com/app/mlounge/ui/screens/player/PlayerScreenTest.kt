/*
 * Plays a finished download in the player, then picks a subtitle and shifts it. A MockWebServer
 * serves the file body, and Play on the Downloads screen opens the player. The test reads the
 * played URI and its side-loaded subtitle from the player's media source. For the offset step it
 * switches the default locale to Arabic (Egypt) and restores it in finally, so the shifted file
 * must still use Latin digits while other tests keep the default locale.
 */
package com.app.mlounge.ui.screens.player

import androidx.media3.exoplayer.StandInExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory.KeptMediaSource
import com.app.mlounge.AppDriver
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.URI
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PlayerScreenTest {
    @Test
    fun playsAFinishedDownloadWithAChosenSubtitleShiftedByTheOffset() = MockWebServer().use { server ->
        server.enqueue(MockResponse().setBody("not really a film"))
        val app = AppDriver.start()
        app.activity.container.downloadManager.enqueue(
            server.url("/harbor.mp4").toString(), "Harbor.mp4", "The Copper Harbor", "movie", "1001", null, null, 1001, 0, 0, null,
        )
        app.tap("Downloads")
        assertTrue(app.waitFor("Play"))
        app.tap("Play")

        // The player opens with the file's url and title and plays it.
        val player = StandInExoPlayer.last!!
        // Reads the media item again on each call, since choosing a subtitle or an offset gives
        // the player a new one.
        fun item() = (player.mediaSource as KeptMediaSource).mediaItem.localConfiguration!!
        // The URI is a local file named after the download, not the server URL.
        assertTrue(item().uri.toString(), item().uri.toString().matches(Regex("file:///.*/Harbor\\.mp4")))
        assertTrue("The Copper Harbor" in app.texts() && player.isPlaying)

        // The subtitles of tmdb id 1001 are listed; the chosen one is side-loaded.
        app.tap("Subtitles")
        assertTrue(app.waitFor("English (en)"))
        assertTrue(app.texts().containsAll(listOf("German (de)", "Spanish (es)")))
        app.tap("English (en)")
        assertEquals("https://sub.wyzie.io/c/cph-en.srt", item().subtitleConfigurations.single().uri.toString())
        assertTrue(app.waitFor("Subtitle: English"))

        // +0.5s loads a copy whose times are half a second later, in Latin digits whatever the device's locale.
        val locale = Locale.getDefault()
        // Arabic (Egypt) formats numbers with Arabic-Indic digits by default, which the shifted
        // times must not contain.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"))
        try {
            app.tap("+0.5s")
            assertTrue(app.waitFor("Offset: 500 ms"))
            // Gives the shifted copy time to be written and loaded before the locale is restored.
            app.pass(1500)
        } finally {
            Locale.setDefault(locale)
        }
        val shifted = File(URI(item().subtitleConfigurations.single().uri.toString())).readText()
        // Each time here is 500 ms after its original, so 00:00:01,500 comes from a cue that
        // started at 00:00:01,000.
        assertTrue(shifted, shifted.contains("00:00:01,500 --> 00:00:04,000") && shifted.contains("00:01:03,000 --> 00:01:05,750"))
        assertTrue(player.isPlaying)
    }
}
