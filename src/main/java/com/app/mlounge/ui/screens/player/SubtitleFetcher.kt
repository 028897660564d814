/*
 * Loads subtitles for a title from the remote search on the IO dispatcher and publishes them as
 * SubtitleItem entries, with a loading flag set around the work. Errors are logged and leave the
 * previous list in place, and the finally block clears the flag.
 */
package com.app.mlounge.ui.screens.player

import com.app.mlounge.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubtitleFetcher(
    private val tmdbId: Int,
    private val loadingState: androidx.compose.runtime.MutableState<Boolean>,
    private val season: Int,
    private val episode: Int,
    private val subtitlesState: androidx.compose.runtime.MutableState<List<SubtitleItem>>
) {
    suspend operator fun invoke() {
        // Non-positive ids skip the search and never touch the loading flag.
        if (tmdbId <= 0) return
        loadingState.value = true
        try {
            val remote = withContext(Dispatchers.IO) {
                WyzieSubtitleSearch(tmdbId, season, episode).invoke()
            }
            // Entries with a blank URL are dropped; the label prefers display, then label, then
            // lang when label is blank.
            subtitlesState.value = remote.filter { it.url.isNotBlank() }
                .map {
                    SubtitleItem(
                        false,
                        label = it.display ?: it.label.ifBlank { it.lang },
                        url = it.url,
                        lang = it.lang
                    )
                }
            AppLogger.info("CinemaHQ-Player", "Fetched ${subtitlesState.value.size} subtitles for tmdbId=$tmdbId")
        } catch (e: Exception) {
            AppLogger.error("CinemaHQ-Player", "Failed to fetch subtitles", e)
        } finally {
            loadingState.value = false
        }
    }
}
