package com.app.mlounge.ui.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Progress (0..1) of a file being copied to disk, shown while an update or subtitle downloads. */
class DownloadState {
    /**
     * Compose state, so readers redraw on each change; starts at 0.
     */
    val downloadProgress: MutableState<Float> = mutableStateOf(0f)
}
