/*
 * Turns each Preferences value from a flow into the set of disabled addons and forwards it to the
 * downstream collector, giving an empty set when the key is absent.
 */
package com.app.mlounge.data.local.prefs;

import androidx.datastore.preferences.core.Preferences;

import java.util.Collections;
import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Selector 22: maps the stored preferences to the set of disabled addons, empty when none is
 * stored.
 */
public final class DisabledAddonsCollector implements FlowCollector {
    public final FlowCollector downstream;
    public final int selector;

    public DisabledAddonsCollector(FlowCollector downstream, int selector) {
        this.downstream = downstream;
        this.selector = selector;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // The incoming value must be a Preferences, or the cast throws ClassCastException.
        Set<String> disabled = ((Preferences) value).get(PreferencesStore.DISABLED_ADDONS);
        return downstream.emit(disabled != null ? disabled : Collections.emptySet(), continuation);
    }
}
