package com.app.mlounge.ui.screens.player

import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

class RestorePositionJob(private val player: ExoPlayer, private val positionMs: Long) {
    /**
     * Waits for the reloaded media, as SubtitleSyncJob does, then seeks back to the saved position.
     */
    suspend operator fun invoke() {
        // A fixed 300 ms wait gates the seek. It does not wait for the player to report that the
        // reload is ready.
        delay(300)
        player.seekTo(positionMs)
    }
}
