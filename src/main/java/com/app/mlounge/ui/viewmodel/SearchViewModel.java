/*
 * Holds search screen state for a TmdbRepository as four state flows: selection, results, loading
 * and error. Each is a MutableStateFlow that the view model writes, exposed as a read-only
 * StateFlow through asStateFlow, so collectors see the same values without being able to set them.
 */
package com.app.mlounge.ui.viewmodel;

import com.app.mlounge.data.repository.TmdbRepository;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SearchViewModel extends androidx.lifecycle.ViewModel {
    public final StateFlow loading;
    public final MutableStateFlow mutableError;
    public final StateFlow error;
    public final TmdbRepository repository;
    public final MutableStateFlow mutableSelection;
    public final StateFlow selection;
    public final MutableStateFlow mutableResults;
    public final StateFlow results;
    public final MutableStateFlow mutableLoading;

    public SearchViewModel(TmdbRepository tmdbRepository) {
        // The constructor only stores the repository and makes no request.
        this.repository = tmdbRepository;
        // Initial state is no selection, empty results, not loading and no error.
        MutableStateFlow selectionFlow = StateFlowKt.MutableStateFlow(null);
        this.mutableSelection = selectionFlow;
        this.selection = FlowKt.asStateFlow(selectionFlow);
        MutableStateFlow resultsFlow = StateFlowKt.MutableStateFlow(kotlin.collections.CollectionsKt.emptyList());
        this.mutableResults = resultsFlow;
        this.results = FlowKt.asStateFlow(resultsFlow);
        MutableStateFlow loadingFlow = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.mutableLoading = loadingFlow;
        this.loading = FlowKt.asStateFlow(loadingFlow);
        MutableStateFlow errorFlow = StateFlowKt.MutableStateFlow(null);
        this.mutableError = errorFlow;
        this.error = FlowKt.asStateFlow(errorFlow);
    }
}
