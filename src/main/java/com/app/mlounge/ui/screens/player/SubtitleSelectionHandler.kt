/*
 * Switches playback to a chosen subtitle: marks it selected, launches a toast and a track update
 * in coroutines, then reloads the media with that subtitle through applySubtitle. The position
 * captured first is restored by a coroutine after the reload, and the loading flag is cleared at
 * the end.
 */
package com.app.mlounge.ui.screens.player

import androidx.compose.runtime.MutableLongState
import androidx.media3.exoplayer.ExoPlayer
import com.app.mlounge.util.AppLogger
import kotlinx.coroutines.launch

class SubtitleSelectionHandler(
    private val player: ExoPlayer,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val mediaUrl: String,
    private val dataSourceFactoryState: androidx.compose.runtime.MutableState<androidx.media3.datasource.DataSource.Factory?>,
    private val selectedSubtitleState: androidx.compose.runtime.MutableState<SubtitleItem?>,
    private val positionState: androidx.compose.runtime.MutableLongState,
    private val context: android.content.Context,
    private val trackState: androidx.compose.runtime.MutableState<Any?>,
    private val subtitleEnabledState: androidx.compose.runtime.MutableState<Boolean>,
    private val loadingState: androidx.compose.runtime.MutableState<Boolean>
) {

    operator fun invoke(sub: SubtitleItem) {
        val savedPos = player.currentPosition
        AppLogger.info("CinemaHQ-Player", "Subtitle selected: ${sub.label}, url: ${sub.url}, pos: $savedPos")

        selectedSubtitleState.value = sub
        // Only the position state is zeroed; the real playback spot comes back through
        // RestorePositionJob using savedPos.
        positionState.longValue = 0L

        scope.launch { ShowSubtitleToastJob(context).invoke() }
        scope.launch { applySubtitleTrack(trackState, sub, context) }

        // Runs synchronously with the factory's current value, which may be null.
        applySubtitle(
            player,
            mediaUrl,
            subtitleEnabledState.value,
            dataSourceFactoryState.value,
            sub,
            null
        )
        scope.launch { RestorePositionJob(player, savedPos).invoke() }
        loadingState.value = false
    }
}
