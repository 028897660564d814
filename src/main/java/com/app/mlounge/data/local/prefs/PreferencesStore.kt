/*
 * Keeps user settings in a DataStore of preferences and exposes each setting as a typed Flow plus
 * a suspend setter. The flows all wrap the same dataStore.data stream, each narrowed by an
 * unchecked cast to the type its mode yields, and each setter runs one dataStore.edit transaction.
 * Lists are stored joined by commas and read back split on commas. Sets of names are updated by
 * adding or removing one element, and the key names in the companion are what gets written to
 * disk.
 */
package com.app.mlounge.data.local.prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.compose.foundation.text.t0
import androidx.compose.foundation.text.input.internal.i
import kotlinx.coroutines.flow.Flow
import java.io.File

/**
 * The app's settings on DataStore preferences in `<filesDir>/datastore/settings.preferences_pb`. Each flow
 * maps the stored preferences through [IndexedFlow] (mode n reads the value of [PreferenceCollector] tag n + 1).
 */
@Suppress("UNCHECKED_CAST")
class PreferencesStore(filesDir: File) {
    /**
     * DataStore allows only one active instance per file in a process, so a single
     * PreferencesStore has to serve the whole app.
     */
    val dataStore: DataStore<Preferences> = PreferenceDataStoreFactory.create {
        File(filesDir, "datastore/settings.preferences_pb")
    }

    /**
     * The cast is not checked at runtime; a mode whose collector emits another type shows up as a
     * ClassCastException where the value is used.
     */
    val torrentAddonsEnabled = IndexedFlow(dataStore.data, 0) as Flow<Boolean>
    val disabledAddons = IndexedFlow(dataStore.data, 1) as Flow<Set<String>>
    val navOrder = IndexedFlow(dataStore.data, 2) as Flow<List<String>>
    val hiddenNavItems = IndexedFlow(dataStore.data, 3) as Flow<Set<String>>
    val shareResources = IndexedFlow(dataStore.data, 4) as Flow<Boolean>
    val allowPortrait = IndexedFlow(dataStore.data, 5) as Flow<Boolean>
    val fontScale = IndexedFlow(dataStore.data, 6) as Flow<String?>
    val themeVariant = IndexedFlow(dataStore.data, 7) as Flow<String?>
    val preferredLanguages = IndexedFlow(dataStore.data, 8) as Flow<List<String>>
    val selection = IndexedFlow(dataStore.data, 9) as Flow<String?>
    val selectionLabel = IndexedFlow(dataStore.data, 10) as Flow<String?>
    val downloadFolder = IndexedFlow(dataStore.data, 11) as Flow<String?>

    suspend fun setTorrentAddonsEnabled(enabled: Boolean) = dataStore.edit { it[TORRENT_ADDONS] = enabled }

    /**
     * edit reads and writes in one transaction, so concurrent toggles do not lose each other.
     * Enabling removes the name from the disabled set: {A} with B disabled becomes {A, B}, then
     * enabling A leaves {B}. Repeating a toggle changes nothing.
     */
    suspend fun setAddonEnabled(name: String, enabled: Boolean) = dataStore.edit {
        val disabled = it[DISABLED_ADDONS].orEmpty()
        it[DISABLED_ADDONS] = if (enabled) disabled - name else disabled + name
    }

    /**
     * Routes are joined with commas, so a route that itself contains a comma comes back as two
     * items. An empty list stores an empty string, which reads back as an empty list.
     */
    suspend fun setNavOrder(routes: List<String>) = dataStore.edit { it[NAV_ORDER] = routes.joinToString(",") }

    /**
     * Hidden labels are kept as a set, so hiding a label twice stores it once.
     */
    suspend fun setNavHidden(label: String, hidden: Boolean) = dataStore.edit {
        val current = it[HIDDEN_NAV].orEmpty()
        it[HIDDEN_NAV] = if (hidden) current + label else current - label
    }

    suspend fun setShareResources(enabled: Boolean) = dataStore.edit { it[SHARE_RESOURCES] = enabled }

    suspend fun setAllowPortrait(enabled: Boolean) = dataStore.edit { it[ALLOW_PORTRAIT] = enabled }

    suspend fun setFontScale(name: String) = dataStore.edit { it[FONT_SCALE] = name }

    suspend fun setThemeVariant(name: String) = dataStore.edit { it[THEME_VARIANT] = name }

    /**
     * languages is copied into a new ArrayList before savePreferredLanguages receives it together
     * with the preferences being edited.
     */
    suspend fun setPreferredLanguages(languages: List<String>) =
        dataStore.edit { i().savePreferredLanguages(it, ArrayList(languages)) }

    /** Stores the chosen item and its label, or clears both for null. */
    suspend fun setSelection(selection: String?, label: String?) =
        dataStore.edit(t0(selection, label, null, 3) as suspend (MutablePreferences) -> Unit)

    suspend fun setDownloadFolder(path: String) = dataStore.edit { it[DOWNLOAD_FOLDER] = path }

    companion object {
        /**
         * These key names identify the stored values; renaming one leaves values saved earlier
         * unreadable under the new key.
         */
        @JvmField val TORRENT_ADDONS = booleanPreferencesKey("torrent_addons_enabled")
        @JvmField val DISABLED_ADDONS = stringSetPreferencesKey("disabled_addons")
        @JvmField val NAV_ORDER = stringPreferencesKey("nav_order")
        @JvmField val HIDDEN_NAV = stringSetPreferencesKey("hidden_nav_items")
        @JvmField val SHARE_RESOURCES = booleanPreferencesKey("share_resources")
        @JvmField val ALLOW_PORTRAIT = booleanPreferencesKey("allow_portrait")
        @JvmField val FONT_SCALE = stringPreferencesKey("font_scale")
        @JvmField val THEME_VARIANT = stringPreferencesKey("theme_variant")
        @JvmField val LANGUAGES = stringPreferencesKey("preferred_languages")
        @JvmField val selectionKey = stringPreferencesKey("selection")
        @JvmField val selectionLabelKey = stringPreferencesKey("selection_label")
        @JvmField val DOWNLOAD_FOLDER = stringPreferencesKey("download_folder")
    }
}
