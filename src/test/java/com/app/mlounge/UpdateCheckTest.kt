/*
 * Covers the update offer the app shows at start. One test accepts the offer and checks that the
 * downloaded package reaches the installer unchanged. The other serves a copy of the data, with
 * the version set to APP_VERSION_CODE, from a second server and expects no offer. The proxy
 * settings are JVM-wide system properties, so that test must point them back at the shared server,
 * or later tests would reach a stopped one.
 */
package com.app.mlounge

import android.content.Intent
import com.app.mlounge.ui.components.APP_VERSION_CODE
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    private val data = Path.of("stubs/standin/data")

    @Test
    fun newerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
        val app = AppDriver.start()
        assertTrue(app.waitFor("Update available"))
        assertTrue("Faster source search\nFixed subtitles on some shows" in app.texts())
        app.tap("Update")
        assertTrue(app.waitFor("100 %"))
        val install = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // Compares the served package byte for byte with the file the install intent points to.
        assertArrayEquals(Files.readAllBytes(data.resolve("update/app-update.apk")), File(install.data!!.path!!).readBytes())
    }

    @Test
    fun ownVersionShowsNothing() {
        // Reading the lazy server starts the shared one if needed, so its port is known when the
        // proxy is restored.
        val served = AppDriver.server
        // The same data with the version file naming the app's own version, served by a second stand-in.
        val copy = Files.createTempDirectory("standin")
        data.toFile().copyRecursively(copy.toFile())
        val file = copy.resolve("update.json")
        // Rewrites every "Version": number entry, with any spacing after the colon, to the app's
        // own version code.
        Files.writeString(file, Files.readString(file).replace(Regex("\"Version\": *\\d+"), "\"Version\": $APP_VERSION_CODE"))
        val own = StandIn(0, Path.of("target/standin/server.p12"), "standin", copy).also { it.start() }
        // Changes only the port; the proxy host stays as AppDriver set it.
        fun proxy(port: Int) = listOf("http", "https").forEach { System.setProperty("$it.proxyPort", port.toString()) }
        proxy(own.port())
        try {
            val app = AppDriver.start()
            // There is no text to wait for, so three seconds give the check time to run before the
            // offer's absence is asserted.
            app.pass(3000)
            assertTrue("Movies" in app.texts() && "Update available" !in app.texts())
        } finally {
            proxy(served.port())
            own.stop()
        }
    }
}
