/*
 * Records a new subtitle offset and, when a subtitle is selected, starts a SubtitleSyncJob that
 * reapplies the subtitle shifted by that offset. The running job is kept in shared state so each
 * call cancels the previous one, and because the job waits before acting, rapid changes collapse
 * into the last value.
 */
package com.app.mlounge.ui.screens.player

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SubtitleOffsetHandler(
    private val activeJobState: MutableState<Job?>,
    private val scope: CoroutineScope,
    private val offsetState: MutableLongState,
    private val selectedSubtitleState: MutableState<SubtitleItem?>,
    private val player: ExoPlayer,
    private val mediaUrl: String,
    private val dataSourceFactoryState: MutableState<DataSource.Factory?>,
    private val subtitleTextState: MutableState<String?>,
    private val subtitleEnabledState: MutableState<Boolean>,
    private val context: Context
) {

    operator fun invoke(offset: Long) {
        // The offset is recorded even when no subtitle is selected, in which case nothing is
        // reapplied.
        offsetState.longValue = offset
        if (selectedSubtitleState.value != null) {
            // Only the latest offset change is applied
            activeJobState.value?.cancel()
            activeJobState.value = scope.launch {
                SubtitleSyncJob(
                    player,
                    offset,
                    mediaUrl,
                    dataSourceFactoryState,
                    subtitleTextState,
                    subtitleEnabledState,
                    selectedSubtitleState,
                    context
                ).invoke()
            }
        }
    }
}
