/*
 * Lays out the settings screen as a vertical scroll of card sections, each reading from and
 * writing to a SettingsViewModel built over the app preferences. Fixed headers, icons and labels
 * come from prebuilt slot lambdas shown through Slot. The navigation list, the source switches and
 * two switch rows come from lambda objects built once per view model and used as column-scope
 * content. The cache size starts empty and is filled once when the screen enters. The same state
 * holder is handed to the clear action.
 */
package com.app.mlounge.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material.icons.filled.Language
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mlounge.LocalAppContainer
import com.app.mlounge.data.iptv.VavooProvider
import com.app.mlounge.ui.BackPressAndCacheAction
import com.app.mlounge.ui.theme.AppColors
import com.app.mlounge.ui.theme.color
import com.app.mlounge.ui.theme.FontScale
import com.app.mlounge.ui.theme.ThemeVariant
import com.app.mlounge.ui.viewmodel.SettingsViewModel
import com.app.mlounge.ui.screens.settings.ComposableSingletons as Slots

/**
 * The settings: appearance (font size, theme), the section order, the stream sources, playback and live-TV languages,
 * resource sharing and the cache.
 */
@Composable
fun SettingsScreen(modifier: Modifier = Modifier) {
    val preferences = LocalAppContainer.current.preferences
    // A SettingsViewModel already stored for this owner is reused; the factory runs only the first
    // time.
    val viewModel = viewModel { SettingsViewModel(preferences) }
    val context = LocalContext.current
    val cacheSize = remember { mutableStateOf("") }
    // Walks both cache trees once when the screen enters composition; until then the size line is
    // empty.
    LaunchedEffect(Unit) { cacheSize.value = getCacheSize(context) }

    Column(modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(vertical = 8.dp)) {
        Row(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) { Slot(Slots.lambda2) }

        SettingsSection({ Slot(Slots.lambda1) }) {
            ChoiceRow({ Slot(Slots.lambda5) }, { Slot(Slots.lambda6) }) {
                // Chips run from the smallest scale up and are labelled as a percentage, so a
                // scale of 1.25 shows "125%". With no stored value, the first entry in declaration
                // order counts as selected, whatever its place in the sorted row.
                FontScale.entries.sortedBy { it.scale }.forEach { scale ->
                    FilterChip(
                        selected = (viewModel.fontScale.value ?: FontScale.entries.first().name) == scale.name,
                        onClick = { viewModel.setFontScale(scale) },
                        label = { Text("${(scale.scale * 100).toInt()}%") }
                    )
                }
            }
            ChoiceRow({ Slot(Slots.lambda7) }, { Slot(Slots.lambda8) }) {
                // Labels are the enum name in lower case with a capital first letter, so a name
                // such as DARK shows as "Dark". An unset value selects the first variant.
                ThemeVariant.entries.forEach { variant ->
                    FilterChip(
                        selected = (viewModel.themeVariant.value ?: ThemeVariant.entries.first().name) == variant.name,
                        onClick = { viewModel.setThemeVariant(variant) },
                        label = { Text(variant.name.lowercase().replaceFirstChar { it.uppercase() }) }
                    )
                }
            }
        }

        // Each content object is built once per view model. The first SettingsContentLambda gets
        // the navigation order and the hidden set. The second gets the disabled addons and the
        // debrid switch state.
        val navItems = remember(viewModel) { content(SettingsContentLambda(viewModel.navOrder, viewModel, viewModel.hiddenNavItems)) }
        val sources = remember(viewModel) { content(SettingsContentLambda(viewModel, viewModel.disabledAddons, viewModel.torrentAddonsEnabled)) }
        // Both switch rows share one class and differ by their last argument. portrait goes into
        // the section under lambda9, and sharing fills the section under lambda10.
        val portrait = remember(viewModel) { content(SettingSwitchRowLambda(viewModel, viewModel.allowPortrait, 0)) }
        val sharing = remember(viewModel) { content(SettingSwitchRowLambda(viewModel, viewModel.shareResources, 1)) }

        SettingsSection({ Slot(Slots.lambda3) }, navItems)
        Row(Modifier.padding(horizontal = 32.dp)) { Slot(Slots.lambda16) }

        SettingsSection({ Slot(Slots.lambda4) }) {
            // The subtitle follows the switch, so turning debrid sources off changes the text at
            // once.
            SettingToggleRow(
                "Debrid sources",
                if (viewModel.torrentAddonsEnabled.value) "TorrentDL and Comet are searched" else "Only direct sources are searched",
                viewModel.torrentAddonsEnabled.value,
                { viewModel.setTorrentAddonsEnabled(it) },
                Icons.Filled.CloudDownload
            )
            Row(Modifier.padding(horizontal = 16.dp)) { Slot(Slots.lambda15) }
            // Invoked with this card's column scope, so the source rows become part of the same
            // card.
            sources(this)
        }

        SettingsSection({ Slot(Slots.lambda9) }) {
            portrait(this)
            ChoiceRow({ Icon(Icons.Filled.Language, null) }, { Text("Live TV languages", style = MaterialTheme.typography.titleMedium) }) {
                // Each chip shows a country name and toggles that country's code in the view
                // model; it is selected when the code is in chosenLanguages.
                val chosen = viewModel.chosenLanguages
                VavooProvider.countries.forEach { (code, country) ->
                    FilterChip(selected = code in chosen, onClick = { viewModel.toggleLanguage(code) }, label = { Text(country) })
                }
            }
        }
        SettingsSection({ Slot(Slots.lambda10) }, sharing)

        SettingsSection({ Slot(Slots.lambda11) }) {
            // Built once per context and given the cacheSize holder, the same state the size text
            // below reads.
            val clear = remember(context) { BackPressAndCacheAction(context, cacheSize, 1) }
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Slot(Slots.lambda12)
                Column(Modifier.weight(1f)) {
                    Slot(Slots.lambda13)
                    // Stays empty until the effect above has measured the caches.
                    Text(cacheSize.value, style = MaterialTheme.typography.bodySmall, color = color(AppColors.textSecondary))
                    Slot(Slots.lambda17)
                }
                TextButton(onClick = { clear.invoke() }) { Slot(Slots.lambda14) }
            }
        }
    }
}

/** Shows one of the fixed slots. */
@Composable
private fun Slot(slot: ComposableLambda) {
    // Runs the slot with the current composer and no change flags, so it composes here as if it
    // were called directly.
    slot.invoke(currentComposer, 0)
}

/** A section body written as a first-commit function class (column scope, composer, changed). */
@Suppress("UNCHECKED_CAST")
private fun content(body: Any): @Composable ColumnScope.() -> Unit = body as @Composable ColumnScope.() -> Unit

/** A row with an icon, a title, and the choices below them. */
@Composable
private fun ChoiceRow(icon: @Composable () -> Unit, title: @Composable () -> Unit, choices: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            icon()
            title()
        }
        // Choices are indented past the icon and scroll sideways, so a long list such as the
        // live-TV countries stays on one line.
        Row(
            Modifier.padding(start = 40.dp, top = 4.dp).horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) { choices() }
    }
}
