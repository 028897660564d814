/*
 * Wraps a source Flow and, when collected, passes the downstream collector through a wrapper
 * chosen by mode, then collects the source with that wrapper. Mode 1 wraps with
 * DisabledAddonsCollector (argument 22), and every other mode wraps with PreferenceCollector,
 * whose second argument is derived from mode. The mode is fixed at construction, so an instance
 * applies the same wrapper on every collection. collect hands back the coroutine suspension marker
 * unchanged so a suspended collection can resume later, and otherwise returns Unit.
 */
package com.app.mlounge.data.local.prefs;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class IndexedFlow implements Flow {
    /**
     * Selector for the collector wrapper; cases 0 through 10 are handled explicitly and any other
     * value falls to the default branch.
     */
    public final int mode;
    public final Flow source;

    public IndexedFlow(Flow flow, int i) {
        this.mode = i;
        this.source = flow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Mode to PreferenceCollector argument: 0 gives 2, 2 through 10 give mode plus one (mode 5
        // gives 6), and any value outside 0 to 10 gives 12; mode 1 is the one case that uses
        // DisabledAddonsCollector.
        switch (this.mode) {
            case 0: {
                Object result = this.source.collect(new com.app.mlounge.data.local.prefs.PreferenceCollector(collector, 2), continuation);
                // A COROUTINE_SUSPENDED result must be passed back as it is; turning it into Unit
                // would report completion before the source had finished.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 1: {
                Object result = this.source.collect(new DisabledAddonsCollector(collector, 22), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 2: {
                Object result = this.source.collect(new com.app.mlounge.data.local.prefs.PreferenceCollector(collector, 3), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 3: {
                Object result = this.source.collect(new com.app.mlounge.data.local.prefs.PreferenceCollector(collector, 4), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 4: {
                Object result = this.source.collect(new com.app.mlounge.data.local.prefs.PreferenceCollector(collector, 5), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 5: {
                Object result = this.source.collect(new com.app.mlounge.data.local.prefs.PreferenceCollector(collector, 6), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 6: {
                Object result = this.source.collect(new com.app.mlounge.data.local.prefs.PreferenceCollector(collector, 7), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 7: {
                Object result = this.source.collect(new com.app.mlounge.data.local.prefs.PreferenceCollector(collector, 8), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 8: {
                Object result = this.source.collect(new com.app.mlounge.data.local.prefs.PreferenceCollector(collector, 9), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 9: {
                Object result = this.source.collect(new com.app.mlounge.data.local.prefs.PreferenceCollector(collector, 10), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 10: {
                Object result = this.source.collect(new com.app.mlounge.data.local.prefs.PreferenceCollector(collector, 11), continuation);
                // Same outcome as the other branches, with the comparison written the other way
                // round.
                return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
            }
            default: {
                Object result = this.source.collect(new com.app.mlounge.data.local.prefs.PreferenceCollector(collector, 12), continuation);
                return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
            }
        }
    }
}
