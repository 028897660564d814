/*
 * Clears the chosen subtitle and, when a data source factory is present, rebuilds the player's
 * media source with no subtitle URL, then resumes near the earlier spot. The position is read
 * before the reload, playback restarts through prepare and playWhenReady, and a coroutine seeks
 * back while a toast job runs alongside. The creating flag is reset whether or not a reload
 * happened.
 */
package com.app.mlounge.ui.screens.player

import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.launch

class DisableSubtitleAction(
    private val player: ExoPlayer,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val dataSourceFactoryState: androidx.compose.runtime.MutableState<androidx.media3.datasource.DataSource.Factory?>,
    private val selectedSubtitleState: androidx.compose.runtime.MutableState<SubtitleItem?>,
    private val appContext: android.content.Context,
    private val mediaUrl: String,
    private val subtitleEnabledState: androidx.compose.runtime.MutableState<Boolean>,
    private val isCreatingState: androidx.compose.runtime.MutableState<Boolean>
) {

    operator fun invoke() {
        // Read before setMediaSource, which resets the playback position, so the restore job has
        // the spot to seek back to.
        val saved = player.currentPosition
        selectedSubtitleState.value = null
        scope.launch { ShowSubtitleToastJob(appContext).invoke() }
        // Reloads the media without a subtitle track
        dataSourceFactoryState.value?.let {
            player.setMediaSource(
                buildMediaSource(
                    mediaUrl,
                    subtitleEnabledState.value,
                    it,
                    onFirstFrameRendered = null,
                    subtitleUrl = null
                )
            )
            player.prepare()
            player.playWhenReady = true
            scope.launch { RestorePositionJob(player, saved).invoke() }
        }
        isCreatingState.value = false
    }
}
