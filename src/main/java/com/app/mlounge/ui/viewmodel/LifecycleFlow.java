/*
 * Wraps a source flow so that collecting it routes the downstream collector through a
 * ViewModelListCollector tied to a view model. Kind 0 expects a ContentViewModel and uses
 * collector kind 8; any other kind expects a SourcesViewModel and uses collector kind 9.
 */
package com.app.mlounge.ui.viewmodel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

// Forwards a source flow through a collector bound to a view model; kind selects the collector.
public final class LifecycleFlow implements Flow {
    public final int kind;
    public final Flow source;
    public final androidx.lifecycle.ViewModel viewModel;

    public LifecycleFlow(Flow flow, androidx.lifecycle.ViewModel viewModel, int kind) {
        this.kind = kind;
        this.source = flow;
        this.viewModel = viewModel;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (this.kind) {
            case 0:
                // The cast happens at collect time, so a view model of the wrong type throws
                // ClassCastException only when the flow is collected.
                ViewModelListCollector collector = new ViewModelListCollector(8, flowCollector, (ContentViewModel) this.viewModel);
                Object collect = ((Flow) this.source).collect(collector, continuation);
                // Passing COROUTINE_SUSPENDED back lets the caller suspend; any finished result
                // becomes Unit.
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
            default:
                ViewModelListCollector sourcesCollector = new ViewModelListCollector(9, flowCollector, (SourcesViewModel) this.viewModel);
                Object sourcesCollect = ((Flow) this.source).collect(sourcesCollector, continuation);
                return sourcesCollect == CoroutineSingletons.COROUTINE_SUSPENDED ? sourcesCollect : Unit.INSTANCE;
        }
    }
}
