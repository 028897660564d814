/*
 * Supplies the fixed pieces of the settings screen as composable bodies picked by number, together
 * with the Header and Note text styles they use. SettingsBodies maps its selector to one small
 * composable and runs it with the composer and change flags it was given. Any selector not listed
 * falls through to the Navigation header.
 */
package com.app.mlounge.ui.screens.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.app.mlounge.ui.theme.AppColors
import com.app.mlounge.ui.theme.color

/**
 * Bodies of the settings screen's fixed slots (ComposableSingletons), chosen by selector: section
 * headers 19 Appearance, 22 Storage, 27 Navigation; icons 20 font size, 21 theme, 23 cache;
 * texts 24 "Cache", 25 "Clear", 26 the debrid note.
 */
class SettingsBodies(private val selector: Int) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // The chosen body is run with the caller's composer and changed flags, so it composes in
        // the caller's place.
        val body: @Composable () -> Unit = when (selector) {
            19 -> { { Header("Appearance") } }
            20 -> { { Icon(Icons.Filled.TextFields, contentDescription = null) } }
            21 -> { { Icon(Icons.Filled.Palette, contentDescription = null) } }
            22 -> { { Header("Storage") } }
            23 -> { { Icon(Icons.Filled.Storage, contentDescription = null) } }
            24 -> { { Text("Cache", style = MaterialTheme.typography.titleMedium) } }
            25 -> { { Text("Clear") } }
            26 -> { { Note("TorrentDL and Comet need a logged-in debrid service") } }
            else -> { { Header("Navigation") } }
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, changed)
    }
}

@Composable
internal fun Header(text: String) {
    // Section titles use the primary color so they stand apart from the rows in the card below
    // them.
    Text(text, style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary)
}

@Composable
internal fun Note(text: String) {
    Text(text, style = MaterialTheme.typography.bodySmall, color = color(AppColors.textSecondary))
}
