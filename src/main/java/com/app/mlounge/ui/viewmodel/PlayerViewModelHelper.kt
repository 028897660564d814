package com.app.mlounge.ui.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Shared with the TV shows screen: the show last opened there, so the player side can find it again. */
class PlayerViewModelHelper : ViewModel() {
    /**
     * Null until a show is opened; only the latest id is kept.
     */
    private val _lastShowId = MutableStateFlow<Int?>(null)
    val lastShowId: StateFlow<Int?> = _lastShowId.asStateFlow()

    fun showOpened(id: Int) {
        // Opening the same show again does not reach collectors, because the value is unchanged.
        _lastShowId.value = id
    }
}
