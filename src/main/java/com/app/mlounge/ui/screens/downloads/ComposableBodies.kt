package com.app.mlounge.ui.screens.downloads

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.app.mlounge.ui.screens.settings.Header
import com.app.mlounge.ui.screens.settings.Note

/**
 * More bodies of the settings screen's fixed slots, chosen by selector: 27 the screen title;
 * section headers 20 Sources, 23 Playback, 24 Support; texts 21 "Font size", 22 "Theme", and the
 * notes 25 (navigation) and 26 (cache).
 */
class ComposableBodies(private val selector: Int) : Function2<Composer, Int, Unit> {
    /**
     * Any selector outside 20 to 26 shows the screen title, so 27 and unknown values both give
     * "Settings".
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Each body is a composable lambda called as a plain function with the caller's composer
        // and change flags, which lets this class fill a composable slot.
        val body: @Composable () -> Unit = when (selector) {
            20 -> { { Header("Sources") } }
            21 -> { { Text("Font size", style = MaterialTheme.typography.titleMedium) } }
            22 -> { { Text("Theme", style = MaterialTheme.typography.titleMedium) } }
            23 -> { { Header("Playback") } }
            24 -> { { Header("Support") } }
            25 -> { { Note("Reorder the sections and hide the ones you do not use") } }
            26 -> { { Note("Cached images, pages and lists") } }
            else -> { { Text("Settings", style = MaterialTheme.typography.headlineSmall) } }
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, changed)
    }
}
