/*
 * Follows downloads through the Downloads screen, enqueueing them directly on the activity's
 * download manager. MockWebServer answers requests in the order its responses were queued, so the
 * three enqueues must run in this order: the first gets a throttled body, the second a 500 and the
 * third a much slower body. The checks cover visible progress and final states, the sent header,
 * the bytes written to disk, the failure text and cancelling a running download.
 */
package com.app.mlounge.ui.screens.downloads

import com.app.mlounge.AppDriver
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DownloadsScreenTest {
    @Test
    fun rowShowsProgressThenCompletedAndAServerErrorFailsIt() = MockWebServer().use { server ->
        val bytes = ByteArray(64 * 1024) { (it % 251).toByte() }
        // 8 KB every 250 ms makes the 64 KB body take about two seconds, long enough for a
        // progress row to show.
        server.enqueue(MockResponse().setBody(Buffer().write(bytes)).throttleBody(8 * 1024, 250, TimeUnit.MILLISECONDS))
        // Serves the second request, Gone.mp4, whose row must then show the HTTP error.
        server.enqueue(MockResponse().setResponseCode(500))
        // 1 KB a second would take about 64 s for the same body, so the download is still running
        // when Cancel is tapped.
        server.enqueue(MockResponse().setBody(Buffer().write(bytes)).throttleBody(1024, 1, TimeUnit.SECONDS))
        val app = AppDriver.start()
        val manager = app.activity.container.downloadManager
        app.tap("Downloads")

        // As the sources screen in download mode enqueues a stream: headers travel as name=value lines.
        manager.enqueue(
            server.url("/harbor.mp4").toString(), "The Copper Harbor [1080p].mp4", "The Copper Harbor", "movie", "1001",
            "1080p", null, 1001, 0, 0, mapOf("Referer" to "https://example.org/"),
        )
        val progress = Regex("Downloading \\d+%")
        var seen = false
        // Polls up to 50 times, 100 ms apart; seen holds the last check's result, so it is true
        // only if the loop broke on a match.
        for (n in 0 until 50) if (app.texts().any(progress::matches).also { seen = it }) break else app.pass(100)
        assertTrue(app.texts().toString(), seen)
        assertTrue(app.waitFor("Completed"))
        // takeRequest returns the first recorded request, the harbor download.
        assertEquals("https://example.org/", server.takeRequest().getHeader("Referer"))
        // single() also requires that exactly one row exists at this point.
        val row = runBlocking { manager.dao().getAll() }.single()
        assertArrayEquals(bytes, File(row.filePath!!).readBytes())

        manager.enqueue(server.url("/gone.mp4").toString(), "Gone.mp4", "Gone", "movie", "1002", null, null, 1002, 0, 0, null)
        assertTrue(app.waitFor("HTTP error 500"))
        assertTrue(app.texts().containsAll(listOf("Gone", "Failed", "Retry", "The Copper Harbor", "Completed", "Play")))

        // Cancelling a running download stops it and marks the row.
        manager.enqueue(server.url("/slow.mp4").toString(), "Slow.mp4", "Slow", "movie", "1003", null, null, 1003, 0, 0, null)
        assertTrue(app.waitFor("Cancel"))
        app.tap("Cancel")
        assertTrue(app.waitFor("Cancelled"))
    }
}
