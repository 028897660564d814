package com.app.mlounge.ui.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mlounge.data.iptv.IptvRepository
import com.app.mlounge.data.local.prefs.PreferencesStore
import com.app.mlounge.ui.navigation.NavItem
import com.app.mlounge.ui.theme.FontScale
import com.app.mlounge.ui.theme.ThemeVariant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The settings screen's state, kept in step with [PreferencesStore]: each state follows its stored
 * value, and each setter writes the store (the state then follows).
 */
class SettingsViewModel(private val preferences: PreferencesStore) : ViewModel() {
    /** Names of the stream sources switched off. */
    val disabledAddons: MutableState<Set<String>> = follow(preferences.disabledAddons, emptySet())
    /** Whether the debrid (torrent) sources are offered at all. */
    val torrentAddonsEnabled: MutableState<Boolean> = follow(preferences.torrentAddonsEnabled, false)
    /** The saved section order (routes); empty until the user reorders. */
    val navOrder: MutableState<List<String>> = follow(preferences.navOrder, emptyList())
    /** Labels of the hidden sections. */
    val hiddenNavItems: MutableState<Set<String>> = follow(preferences.hiddenNavItems, emptySet())
    val shareResources: MutableState<Boolean> = follow(preferences.shareResources, false)
    val allowPortrait: MutableState<Boolean> = follow(preferences.allowPortrait, false)
    /**
     * Holds a FontScale name as written by setFontScale; null until one is saved.
     */
    val fontScale: MutableState<String?> = follow(preferences.fontScale, null)
    /**
     * Holds a ThemeVariant name as written by setThemeVariant; null until one is saved.
     */
    val themeVariant: MutableState<String?> = follow(preferences.themeVariant, null)
    /** The chosen live-TV language codes; empty until chosen, when the default ones apply. */
    val preferredLanguages: MutableState<List<String>> = follow(preferences.preferredLanguages, emptyList())
    /** The live-TV languages in force: the chosen ones, else the default ones. */
    val chosenLanguages: List<String> get() = preferredLanguages.value.ifEmpty { IptvRepository.DEFAULT_LANGUAGES.split(",") }

    /**
     * The state holds initial until the store's first value arrives, then follows the store for
     * the view model's lifetime.
     */
    private fun <T> follow(flow: Flow<T>, initial: T): MutableState<T> {
        val state = mutableStateOf(initial)
        viewModelScope.launch { flow.collect { state.value = it } }
        return state
    }

    /**
     * The state changes only when the store emits, so a read right after a setter may still see
     * the old value.
     */
    fun setSourceEnabled(source: String, enabled: Boolean) {
        viewModelScope.launch { preferences.setAddonEnabled(source, enabled) }
    }

    fun setTorrentAddonsEnabled(enabled: Boolean) {
        viewModelScope.launch { preferences.setTorrentAddonsEnabled(enabled) }
    }

    fun setShareResources(enabled: Boolean) {
        viewModelScope.launch { preferences.setShareResources(enabled) }
    }

    fun setAllowPortrait(enabled: Boolean) {
        viewModelScope.launch { preferences.setAllowPortrait(enabled) }
    }

    fun setFontScale(scale: FontScale) {
        viewModelScope.launch { preferences.setFontScale(scale.name) }
    }

    fun setThemeVariant(variant: ThemeVariant) {
        viewModelScope.launch { preferences.setThemeVariant(variant.name) }
    }

    /** Adds or drops a live-TV language; the last one chosen stays. */
    fun toggleLanguage(code: String) {
        // Starts from the defaults when nothing is chosen, so dropping one default keeps the
        // others.
        val current = chosenLanguages
        val chosen = if (code in current) current - code else current + code
        // An empty result is never saved, so the last language cannot be removed.
        if (chosen.isNotEmpty()) viewModelScope.launch { preferences.setPreferredLanguages(chosen) }
    }

    /** Hides a shown section or shows a hidden one. */
    fun toggleNavItemHidden(item: NavItem) {
        // True when the item is shown now, which hides it.
        val hidden = item.label !in hiddenNavItems.value
        viewModelScope.launch { preferences.setNavHidden(item.label, hidden) }
    }

    /** Moves a section one place up (-1) or down (+1) in the current order and saves the whole order. */
    fun moveNavItem(item: NavItem, offset: Int) {
        // The full order is used, so routes the saved order lacks can be moved too.
        val order = currentNavOrder().toMutableList()
        val from = order.indexOf(item.route)
        val to = from + offset
        // An unknown route or a move past either end does nothing.
        if (from < 0 || to !in order.indices) return
        // Swap with the neighbour; for example, [a, b, c] with c moved by -1 gives [a, c, b].
        order[from] = order[to]
        order[to] = item.route
        viewModelScope.launch { preferences.setNavOrder(order) }
    }

    /** The saved order followed by the routes it lacks, the order the settings list shows. */
    private fun currentNavOrder(): List<String> {
        val all = NavItem.allItems.map { it.route }
        // Saved routes that no longer exist are dropped, and new ones follow in allItems order.
        val saved = navOrder.value.filter { it in all }
        return saved + all.filter { it !in saved }
    }
}
