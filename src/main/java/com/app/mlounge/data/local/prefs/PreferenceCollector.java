/*
 * Sits between a flow of Preferences and a downstream collector: for each value it reads the one
 * key chosen by tag, applies that key's default and emits the result. Boolean keys fall back to
 * false, and comma-joined lists and sets fall back to empty. The string keys for font scale,
 * theme, selection, selection label and download folder are passed on as null when unset.
 */
package com.app.mlounge.data.local.prefs;

import androidx.datastore.preferences.core.Preferences;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Maps each stored Preferences value to one setting, chosen by tag, and hands it to the downstream
 * collector. A missing value gives the setting's default.
 */
public final class PreferenceCollector implements FlowCollector {
    public final FlowCollector downstream;
    public final int tag;

    public PreferenceCollector(FlowCollector downstream, int tag) {
        this.downstream = downstream;
        this.tag = tag;
    }

    /**
     * Splits the comma-joined text that PreferencesStore writes, so "home,search" gives [home,
     * search], while null or an empty string gives an empty list. Arrays.asList returns a
     * fixed-size list.
     */
    private static List<String> list(String joined) {
        return joined == null || joined.isEmpty() ? Collections.emptyList() : Arrays.asList(joined.split(","));
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        Preferences preferences = (Preferences) value;
        Object mapped;
        switch (tag) {
            case 2: {
                Boolean enabled = preferences.get(PreferencesStore.TORRENT_ADDONS);
                // A missing key gives false; tags 5 and 6 follow the same pattern.
                mapped = enabled != null && enabled;
                break;
            }
            case 3:
                mapped = list(preferences.get(PreferencesStore.NAV_ORDER));
                break;
            case 4: {
                Set<String> hidden = preferences.get(PreferencesStore.HIDDEN_NAV);
                mapped = hidden != null ? hidden : Collections.emptySet();
                break;
            }
            case 5: {
                Boolean share = preferences.get(PreferencesStore.SHARE_RESOURCES);
                mapped = share != null && share;
                break;
            }
            case 6: {
                Boolean portrait = preferences.get(PreferencesStore.ALLOW_PORTRAIT);
                mapped = portrait != null && portrait;
                break;
            }
            case 7:
                mapped = preferences.get(PreferencesStore.FONT_SCALE);
                break;
            case 8:
                mapped = preferences.get(PreferencesStore.THEME_VARIANT);
                break;
            case 9:
                mapped = list(preferences.get(PreferencesStore.LANGUAGES));
                break;
            case 10:
                mapped = preferences.get(PreferencesStore.selectionKey);
                break;
            case 11:
                mapped = preferences.get(PreferencesStore.selectionLabelKey);
                break;
            // Any tag outside 2 to 11, not only 12, reads the download folder.
            default:
                mapped = preferences.get(PreferencesStore.DOWNLOAD_FOLDER);
                break;
        }
        return downstream.emit(mapped, continuation);
    }
}
