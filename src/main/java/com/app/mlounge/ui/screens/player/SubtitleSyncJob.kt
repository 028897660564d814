/*
 * Reapplies the selected subtitle with its timestamps moved by a fixed offset, then seeks back to
 * where playback was. A zero offset reloads the original subtitle; otherwise the held SRT text is
 * rewritten, saved to the cache directory and loaded as a local item. A selected subtitle is
 * required, and when no subtitle text is held the reload is skipped but the seek still runs.
 */
package com.app.mlounge.ui.screens.player

import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.ExoPlayer
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class SubtitleSyncJob(
    private val player: ExoPlayer,
    private val offsetMillis: Long,
    private val mediaUrl: String,
    private val dataSourceFactoryState: androidx.compose.runtime.MutableState<DataSource.Factory?>,
    private val subtitleTextState: androidx.compose.runtime.MutableState<String?>,
    private val subtitleEnabledState: androidx.compose.runtime.MutableState<Boolean>,
    private val selectedSubtitleState: androidx.compose.runtime.MutableState<SubtitleItem?>,
    private val context: android.content.Context
) {
    suspend operator fun invoke() {
        // The initial wait is a cancellation point, so a job replaced by a newer offset stops here
        // before touching the player.
        delay(500)
        val shiftMs = offsetMillis
        val savedPos = player.currentPosition
        if (shiftMs == 0L) {
            applySubtitle(
                player,
                mediaUrl,
                subtitleEnabledState.value,
                dataSourceFactoryState.value,
                selectedSubtitleState.value!!,
                onSubtitleTextChange = null
            )
        } else {
            subtitleTextState.value?.let { srt ->
                val regex = Regex("(\\d{2}):(\\d{2}):(\\d{2})([,.])(\\d{3})")
                // Moves every SRT timestamp by the offset
                val shifted = regex.replace(srt) { match ->
                    val (h, m, s, sep, ms) = match.destructured
                    // Example: 00:01:02,500 with an offset of -1500 gives 61000 ms, written back
                    // as 00:01:01,000. A negative total is clamped to 00:00:00,000.
                    val total = (((h.toLong() * 60 + m.toLong()) * 60 + s.toLong()) * 1000 + ms.toLong() + shiftMs).coerceAtLeast(0)
                    // Locale.ROOT keeps the digits ASCII regardless of the device locale.
                    String.format(java.util.Locale.ROOT,
                        "%02d:%02d:%02d%s%03d",
                        total / 3_600_000,
                        total / 60_000 % 60,
                        total / 1000 % 60,
                        sep,
                        total % 1000
                    )
                }

                // The shifted text is written to a local file that the player loads
                val file = withContext(Dispatchers.IO) {
                    // The same file name is reused on every call, so each shift overwrites the
                    // previous shifted file.
                    File(context.cacheDir, "shifted_subtitle.srt").apply { writeText(shifted) }
                }
                val uri = android.net.Uri.fromFile(file).toString()
                val original = selectedSubtitleState.value!!
                // Keeps the original label and language but points at the local file URI.
                val shiftedItem = SubtitleItem(true, original.label, uri, original.lang)
                applySubtitle(
                    player,
                    mediaUrl,
                    subtitleEnabledState.value,
                    dataSourceFactoryState.value,
                    shiftedItem,
                    onSubtitleTextChange = null
                )
            }
        }
        // Seeks back to the position read after the first wait, since setting a new source moves
        // playback.
        delay(300)
        player.seekTo(savedPos)
    }
}
