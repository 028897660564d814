package com.app.mlounge

import androidx.lifecycle.SavedStateHandle
import com.app.mlounge.ui.viewmodel.SourcesViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /** Scrolls the settings until [text] shows whole above the section bar. */
    private fun AppDriver.scrollTo(text: String) {
        repeat(80) {
            val r = scene.findText(text)
            // Taller than 10 px, with a top below 0 and a bottom above 960, counts as whole and
            // above the bar on this screen.
            if (r != null && r.height > 10 && r.top > 0 && r.bottom < 960) return
            // This scrolls down at a fixed point. After 80 rounds the text counts as unreachable.
            scene.scroll(270f, 400f, 3f)
            pass(100)
        }
        error("\"$text\" not reachable in ${texts()}")
    }

    /** The cache size the settings show, in bytes. */
    private fun AppDriver.cacheBytes(): Double {
        val size = texts().first { Regex("[0-9.]+ (B|KB|MB|GB)").matches(it) }.split(" ")
        // The multiplier is 1 shl (10 × unit index). For example, "2.5 MB" is 2.5 × 1 shl 20 =
        // 2621440 bytes.
        return size[0].toDouble() * (1 shl (10 * listOf("B", "KB", "MB", "GB").indexOf(size[1])))
    }

    @Test
    fun sourceOffSectionHiddenAndCacheCleared() {
        val app = AppDriver.start()
        assertTrue(app.waitFor("Update available"))
        app.tap("Later")
        // Writing 3 MB straight into the cache directory gives Clear something measurable to drop.
        File(app.activity.cacheDir, "pages/list.json").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(3 shl 20))
        app.tap("Settings")

        // Games hidden: the bar loses it, its settings row stays.
        app.scrollTo("Games")
        // The name shows twice while the section is shown: once in the settings row and once as
        // the bar label.
        assertEquals(2, app.texts().count { it == "Games" })
        val row = app.scene.findText("Games")!!
        // The click goes at x 312 on the row's line, where the show/hide button sits.
        app.scene.click(312f, row.center.y) // its show/hide button
        app.pass()
        assertEquals(1, app.texts().count { it == "Games" })

        // Moviesmod off: the sources search skips it and keeps 4KHDHub.
        app.scrollTo("Moviesmod")
        app.tap("Moviesmod")
        assertTrue(app.waitFor("Disabled"))
        // Made off the main thread, the view model's search starts only when the main looper runs, after the
        // watcher is in place: it sees the searches announced before later steps replace the list.
        val c = app.activity.container
        var sources: SourcesViewModel? = null
        // The view model is built on a background thread and joined, so the constructor has
        // returned before the watcher starts.
        thread {
            sources = SourcesViewModel(
                c.animeRepository, c.preferences, c.realDebrid, c.premiumize, c.torBox, c.downloadManager, c.httpClient,
                SavedStateHandle(mapOf("type" to "movie", "id" to "1001", "title" to "The Copper Harbor")),
            )
        }.join()
        val searched = mutableSetOf<String>()
        // Unconfined runs the collector on this thread until it first suspends, so it is
        // subscribed before any pass lets the search run.
        val watcher = CoroutineScope(Dispatchers.Unconfined).launch {
            sources!!.searchItemsFlow.collect { items -> searched += items.map { it.label } }
        }
        // This waits up to 30 rounds of 100 ms and stops early once 4KHDHub has been searched.
        repeat(30) { if ("4KHDHub" !in searched) app.pass(100) }
        watcher.cancel()
        assertTrue("$searched", "4KHDHub" in searched && "Moviesmod" !in searched)

        // Clear drops the cache size shown.
        app.scrollTo("Clear")
        val before = app.cacheBytes()
        // The size must be at least the 3 MB file written above.
        assertTrue(before >= 3 shl 20)
        app.tap("Clear")
        // After Clear the size must be under 1 MB.
        assertTrue(app.cacheBytes() < 1 shl 20)
    }

    @Test
    fun liveTvListsTheChosenLanguages() {
        val app = AppDriver.start()
        assertTrue(app.waitFor("Update available"))
        app.tap("Later")
        app.tap("Settings")
        app.scrollTo("United Kingdom")
        app.tap("United Kingdom")
        app.back()
        app.tap("Live TV")
        assertTrue(app.waitFor("Harbor News 24"))
        app.tap("Vavoo")
        assertTrue(app.waitFor("Das Erste HD"))
        assertFalse("Thames One" in app.texts())
    }
}
