package com.app.mlounge.ui.viewmodel

import com.app.mlounge.data.remote.model.TmdbMultiResult

/**
 * Searches movies and TV shows for [query] into [SearchViewModel.results] (people are left out: results are
 * keyed `mov_`/`tv_`), with [SearchViewModel.loading] while it runs and [SearchViewModel.error] when nothing
 * was found; a blank query clears the results.
 */
suspend fun SearchViewModel.search(query: String) {
    // Cleared first, so an old message never stays beside new results or a blank query.
    mutableError.value = null
    if (query.isBlank()) {
        mutableResults.value = emptyList<TmdbMultiResult>()
        return
    }
    mutableLoading.value = true
    try {
        // A trimmed query is sent; other media types, such as people, are dropped.
        val found = repository.searchMulti(query.trim()).filter { it.mediaType == "movie" || it.mediaType == "tv" }
        mutableResults.value = found
        if (found.isEmpty()) mutableError.value = "No results for \"${query.trim()}\""
    } finally {
        // Runs even when the search throws; the earlier results then stay.
        mutableLoading.value = false
    }
}
