package androidx.datastore.core;

import androidx.datastore.preferences.core.Preferences;

import com.app.mlounge.data.local.prefs.PreferencesStore;

import java.util.Collections;
import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collector bodies merged under one class; selector 22 maps the stored preferences to the set of
 * disabled addons, empty when none is stored.
 */
public final class n implements FlowCollector {
    public final FlowCollector downstream;
    public final int selector;

    public n(FlowCollector downstream, int selector) {
        this.downstream = downstream;
        this.selector = selector;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        Set<String> disabled = ((Preferences) value).get(PreferencesStore.DISABLED_ADDONS);
        return downstream.emit(disabled != null ? disabled : Collections.emptySet(), continuation);
    }
}
