package com.app.mlounge

import android.os.Looper
import androidx.activity.compose.HeadlessScene
import androidx.compose.ui.geometry.Rect
import com.app.mlounge.ui.navigation.NavItem
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The start: runs MainActivity under Robolectric and drives it from standard input (the device stand-in).
 * Run by `./start`; not a test (surefire does not pick up this name).
 */
@RunWith(RobolectricTestRunner::class)
class ConsoleStart {
    @Test
    fun console() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val scene = activity.scene!!
        // This is the same stepping as AppDriver.pass: looper and 16 ms frames, then the clock
        // moves on by the whole span.
        fun pass(ms: Long) {
            val end = System.currentTimeMillis() + ms
            do {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
                scene.advance(16)
            } while (System.currentTimeMillis() < end)
            scene.advance(ms)
        }
        // The section bar: the screen's last texts that name sections; what shows above its top is in view.
        val labels = NavItem.allItems.map { it.label }
        val screen = Rect(0f, 0f, scene.width.toFloat(), scene.height.toFloat())
        fun barTop(shown: List<HeadlessScene.Shown>) =
            shown.takeLastWhile { n -> n.texts.any { it in labels } }.minOfOrNull { it.bounds.top } ?: screen.bottom
        // Scrolls down, then up, at the screen's middle until an element showing [text] shows whole above the bar.
        fun scrollTo(text: String): Boolean {
            // The positive delta comes first, then the negative one. A direction ends when a
            // scroll leaves every bound as it was.
            for (delta in listOf(3f, -3f)) {
                var before: List<Rect>? = null
                while (true) {
                    val shown = scene.shown()
                    val top = barTop(shown)
                    if (shown.any { text in it.texts && it.whole && it.bounds.top >= 0 && it.bounds.bottom <= top }) return true
                    val now = shown.map { it.bounds }
                    // Nothing moved since the last scroll, so this direction can go no further.
                    if (now == before) break
                    before = now
                    scene.scroll(screen.center.x, screen.center.y, delta)
                    pass(100)
                }
            }
            return false
        }
        // Taps the first element in view that shows [text] as text or content description.
        fun tap(text: String): Boolean {
            // Only elements with an area whose centre lies on screen count, so the click lands
            // inside the display.
            val r = scene.shown().firstOrNull { text in it.texts && !it.bounds.isEmpty && screen.contains(it.bounds.center) }
            r?.let { scene.click(it.bounds.center.x, it.bounds.center.y) }
            return r != null
        }
        pass(500)
        var lastToast: String? = null
        // This reads one command per line until input ends or a quit command arrives.
        for (line in generateSequence(::readLine)) {
            val command = line.substringBefore(' ')
            // With no space the argument is empty, so "wait" alone passes 0 ms and "press" prints
            // its usage.
            val arg = line.substringAfter(' ', "")
            when (command) {
                "texts" -> scene.allTexts().forEach(::println)
                "scroll" -> if (!scrollTo(arg)) println("no text: $arg")
                "tap" -> if (!tap(arg)) println("no text: $arg")
                "press" -> arg.split(' ').mapNotNull(String::toFloatOrNull).takeIf { it.size == 2 }
                    ?.let { (x, y) -> scene.click(x, y) } ?: println("press X Y")
                "type" -> if (!scene.typeText(arg)) println("no focused field")
                "back" -> activity.onBackPressedDispatcher.onBackPressed()
                "wait" -> pass(arg.toLongOrNull() ?: 0)
                "shot" -> scene.renderPng(File(arg))
                "quit" -> break
                "" -> {}
                else -> println("commands: texts, scroll TEXT, tap TEXT, press X Y, type TEXT, back, wait MS, shot FILE.png, quit")
            }
            pass(300)
            // A toast prints only when its text differs from the last one printed, so the same
            // text shown twice prints once.
            ShadowToast.getTextOfLatestToast()?.takeIf { it != lastToast }?.let { lastToast = it; println("toast: $it") }
            if (activity.isFinishing) { println("finished"); break }
            // The "ok" and the flush end each command's output, so whoever reads standard output
            // gets it at once.
            println("ok")
            System.out.flush()
        }
        // Once input ends or the activity finishes, the activity is run down through its
        // lifecycle.
        controller.pause().stop().destroy()
    }
}
