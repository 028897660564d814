package com.app.mlounge.ui.screens.history

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.app.mlounge.LocalAppContainer
import com.app.mlounge.data.local.entity.HistoryEntity
import com.app.mlounge.ui.NavBuilderMapper
import com.app.mlounge.ui.theme.AppColors
import com.app.mlounge.ui.theme.color

/**
 * What was played, newest first: a tap opens the movie, show, anime or video, or plays a plain
 * stream again through [onPlay] (url, title, headers, stream type); "Play" replays any entry's
 * stream. Rows react to taps only while [active].
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun HistoryScreen(
    onMovieClick: (Int) -> Unit,
    onTvClick: (Int) -> Unit,
    onAnimeClick: (String) -> Unit,
    onPlay: (String, String, Map<String, String>?, String?) -> Unit,
    onAdultClick: (String) -> Unit,
    active: Boolean,
    modifier: Modifier?
) {
    val dao = LocalAppContainer.current.database.historyDao
    val entries by dao.history.collectAsState()
    LaunchedEffect(dao) { dao.getAll() }

    fun play(entry: HistoryEntity) = entry.url?.let { onPlay(it, entry.title, headersOf(entry.headers), entry.streamType) }
    fun open(entry: HistoryEntity) {
        when (entry.mediaType) {
            "movie" -> onMovieClick(entry.mediaId.toInt())
            "tv" -> onTvClick(entry.mediaId.toInt())
            "anime" -> onAnimeClick(entry.mediaId)
            "adult" -> onAdultClick(entry.mediaId)
            else -> play(entry)
        }
    }

    Column((modifier ?: Modifier).fillMaxSize().padding(16.dp)) {
        Text("History", style = MaterialTheme.typography.headlineSmall)
        if (entries.isEmpty()) {
            Text("Nothing played yet", style = MaterialTheme.typography.bodyMedium, color = color(AppColors.textSecondary))
        }
        LazyColumn {
            items(entries, key = NavBuilderMapper(13) as (HistoryEntity) -> Any) { entry ->
                Row(
                    Modifier.fillMaxWidth().clickable(enabled = active) { open(entry) }.padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(entry.title, style = MaterialTheme.typography.titleMedium)
                        Text(describe(entry), style = MaterialTheme.typography.bodySmall, color = color(AppColors.textSecondary))
                    }
                    if (entry.url != null) {
                        TextButton(onClick = { play(entry) }, enabled = active) { Text("Play") }
                    }
                }
            }
        }
    }
}

/** "Movie", "TV · S1 E2", "Anime", "Video" or "Stream". */
private fun describe(entry: HistoryEntity): String = when (entry.mediaType) {
    "movie" -> "Movie"
    "tv" -> "TV · S${entry.season} E${entry.episode}"
    "anime" -> "Anime"
    "adult" -> "Video"
    else -> "Stream"
}

/** The stored `name=value` lines back as headers (split at the first "="), or null for none. */
private fun headersOf(lines: String?): Map<String, String>? =
    lines?.takeIf { it.isNotBlank() }?.lines()?.associate { it.substringBefore("=") to it.substringAfter("=", "") }
