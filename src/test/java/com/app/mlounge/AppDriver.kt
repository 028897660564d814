package com.app.mlounge

import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import java.nio.file.Path

/**
 * Starts MainActivity with the sites it calls answered by the stand-in server (run in this JVM, reached
 * through the proxy settings; its CA is the trust store surefire sets), and drives its screen.
 */
class AppDriver {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity = controller.get()
    /**
     * The non-null assertion makes the driver fail as soon as it is built if the activity has no
     * scene.
     */
    val scene = activity.scene!!

    /** Lets background work, the main looper and the screen's frames run for [ms] milliseconds. */
    fun pass(ms: Long = 700) {
        val end = System.currentTimeMillis() + ms
        do {
            Thread.sleep(10)
            // Each round runs what the main looper has queued and moves the frame clock one 16 ms
            // frame. The last step then moves the clock on by the whole [ms].
            shadowOf(Looper.getMainLooper()).idle()
            scene.advance(16)
        } while (System.currentTimeMillis() < end)
        scene.advance(ms)
    }

    fun texts(): List<String> = scene.allTexts()

    /** Taps the element showing [text] and lets the screen settle. */
    fun tap(text: String) {
        // On failure the message lists the visible texts, so a missing label shows what was on
        // screen.
        check(scene.clickText(text)) { "no \"$text\" in ${texts()}" }
        pass()
    }

    fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        pass()
    }

    /** Waits up to [ms] for [text] to show. */
    fun waitFor(text: String, ms: Long = 10_000): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            if (text in texts()) return true
            pass(200)
        }
        return false
    }

    companion object {
        /**
         * This is started once per JVM on a free port (0). The proxy properties then send every
         * later HTTP and HTTPS client through it.
         */
        val server: StandIn by lazy {
            StandIn(0, Path.of("target/standin/server.p12"), "standin", Path.of("stubs/standin/data")).also {
                it.start()
                for (scheme in listOf("http", "https")) {
                    System.setProperty("$scheme.proxyHost", "127.0.0.1")
                    System.setProperty("$scheme.proxyPort", it.port().toString())
                }
            }
        }

        /** A driver of a freshly started app, with the stand-in server running. */
        fun start(): AppDriver {
            // Reading the lazy property starts the server before the activity makes its first
            // requests.
            server
            return AppDriver().also { it.pass() }
        }
    }
}
