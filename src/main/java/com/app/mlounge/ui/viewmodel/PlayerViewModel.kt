/*
 * Keeps the link being played in a StateFlow that starts as null; play sets it, and playing the
 * same link again notifies no collector, because StateFlow skips equal values.
 */
package com.app.mlounge.ui.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The link the player is playing. */
class PlayerViewModel : ViewModel() {
    private val _playing = MutableStateFlow<String?>(null)
    val playing: StateFlow<String?> = _playing.asStateFlow()

    suspend fun play(directLink: String) {
        _playing.emit(directLink)
    }
}
