package com.app.mlounge.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * A paged catalog list: [loadPage] fetches page n (from 1), each loaded page is appended, and
 * [items] shows the list without repeats (pages of a changing catalog overlap), told apart by [keyOf].
 */
class ContentViewModel(
    private val loadPage: suspend (page: Int) -> List<Any>,
    private val keyOf: (Any) -> Any = { it }
) : ViewModel() {
    private val loaded = MutableStateFlow<List<Any>>(emptyList())
    @Suppress("UNCHECKED_CAST")
    val items: Flow<List<Any>> = LifecycleFlow(loaded, this, 0) as Flow<List<Any>>
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()
    // Pages count from 1, and this only advances after a non-empty page.
    private var nextPage = 1

    // The first page loads as soon as the view model is created.
    init { loadMore() }

    /** Loads the next page unless one is loading; an empty page ends nothing, the next call tries again. */
    fun loadMore() {
        // A call made while a page loads is dropped, not queued.
        if (_loading.value) return
        // Set before launching, so a second call in the same frame already sees it.
        _loading.value = true
        viewModelScope.launch {
            try {
                val page = loadPage(nextPage)
                // An empty page leaves the counter unchanged, so the next call fetches the same
                // page again.
                if (page.isNotEmpty()) nextPage++
                loaded.value = loaded.value + page
            } finally {
                // Reset even when loadPage throws, so later calls are not blocked forever.
                _loading.value = false
            }
        }
    }

    /** [list] with every item after the first of its key left out. */
    fun distinct(list: List<*>): List<Any> = list.filterNotNull().distinctBy(keyOf)
}
