package com.app.mlounge

import android.os.Looper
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
        fun pass(ms: Long) {
            val end = System.currentTimeMillis() + ms
            do {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
                scene.advance(16)
            } while (System.currentTimeMillis() < end)
            scene.advance(ms)
        }
        pass(500)
        var lastToast: String? = null
        for (line in generateSequence(::readLine)) {
            val command = line.substringBefore(' ')
            val arg = line.substringAfter(' ', "")
            when (command) {
                "texts" -> scene.allTexts().forEach(::println)
                "tap" -> if (!scene.clickText(arg)) println("no text: $arg")
                "type" -> if (!scene.typeText(arg)) println("no focused field")
                "back" -> activity.onBackPressedDispatcher.onBackPressed()
                "wait" -> pass(arg.toLongOrNull() ?: 0)
                "shot" -> scene.renderPng(File(arg))
                "quit" -> break
                "" -> {}
                else -> println("commands: texts, tap TEXT, type TEXT, back, wait MS, shot FILE.png, quit")
            }
            pass(300)
            ShadowToast.getTextOfLatestToast()?.takeIf { it != lastToast }?.let { lastToast = it; println("toast: $it") }
            if (activity.isFinishing) { println("finished"); break }
            println("ok")
            System.out.flush()
        }
        controller.pause().stop().destroy()
    }
}
