package com.app.mlounge.ui.screens.player

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.app.mlounge.ui.components.RecordHistory
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import com.app.mlounge.util.AppLogger
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * A subtitle url is side-loaded as a track, selected by default only while subtitles are shown.
 * Every request of the source goes through [factory], which carries the stream's headers.
 */
fun buildMediaSource(
    url: String,
    overlay: Boolean,
    factory: DataSource.Factory,
    onFirstFrameRendered: (() -> Unit)? = null,
    subtitleUrl: String? = null
): MediaSource {
    val item = MediaItem.Builder().setUri(url)
    if (subtitleUrl != null) {
        // SRT unless the file says VTT, since the offset resync shifts SRT timestamps.
        val mimeType = if (subtitleUrl.substringBefore('?').endsWith(".vtt", ignoreCase = true)) {
            MimeTypes.TEXT_VTT
        } else {
            MimeTypes.APPLICATION_SUBRIP
        }
        item.setSubtitleConfigurations(
            listOf(
                MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitleUrl))
                    .setMimeType(mimeType)
                    .setSelectionFlags(if (overlay) C.SELECTION_FLAG_DEFAULT else 0)
                    .build()
            )
        )
    }
    return DefaultMediaSourceFactory(factory).createMediaSource(item.build())
}

/**
 * Reloads the media with [subtitle] side-loaded and keeps playing. Without a factory nothing is
 * reloaded. The reload starts from the beginning, so callers restore the position themselves.
 */
fun applySubtitle(
    player: ExoPlayer,
    mediaUrl: String,
    overlay: Boolean,
    factory: DataSource.Factory?,
    subtitle: SubtitleItem,
    onSubtitleTextChange: ((String?) -> Unit)? = null
) {
    if (factory == null) return
    player.setMediaSource(buildMediaSource(mediaUrl, overlay, factory, subtitleUrl = subtitle.url))
    player.prepare()
    player.playWhenReady = true
    // Text held for the previous subtitle no longer matches the loaded track.
    onSubtitleTextChange?.invoke(null)
}

/**
 * Loads the text of [sub] into [trackState], where the offset resync reads it. A text that cannot
 * be read is stored as null.
 */
suspend fun applySubtitleTrack(trackState: MutableState<Any?>, sub: SubtitleItem, context: Context) {
    trackState.value = withContext(Dispatchers.IO) {
        try {
            if (sub.isContentUri) {
                context.contentResolver.openInputStream(Uri.parse(sub.path))?.bufferedReader()?.use { it.readText() }
            } else {
                URL(sub.path).readText()
            }
        } catch (e: Exception) {
            AppLogger.error("CinemaHQ-Player", "Failed to load subtitle text", e)
            null
        }
    }
}

/**
 * Plays [url] with [headers] on every request. Subtitles for [tmdbId] (and [season]/[episode] for
 * a show) are listed in a side panel; choosing one reloads the media with it, and its offset can
 * be moved in half-second steps.
 */
@Composable
fun PlayerScreen(
    url: String,
    title: String,
    headers: Map<String, String>?,
    streamType: String,
    tmdbId: Int,
    season: Int,
    episode: Int,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    RecordHistory(url, title, headers, streamType, tmdbId, season, episode)
    val scope = rememberCoroutineScope()
    val player = remember { ExoPlayer.Builder(context).build() }
    val dataSourceFactory = remember {
        mutableStateOf<DataSource.Factory?>(DefaultHttpDataSource.Factory().setDefaultRequestProperties(headers ?: emptyMap()))
    }
    val subtitles = remember { mutableStateOf<List<SubtitleItem>>(emptyList()) }
    val subtitlesLoading = remember { mutableStateOf(false) }
    val selectedSubtitle = remember { mutableStateOf<SubtitleItem?>(null) }
    // The selected subtitle's text: applySubtitleTrack fills it, the offset resync shifts it.
    val subtitleText = remember { mutableStateOf<Any?>(null) }
    // Choosing a subtitle sets the offset back to zero.
    val subtitleOffset = remember { mutableLongStateOf(0L) }
    val syncJob = remember { mutableStateOf<Job?>(null) }
    val subtitlesShown = remember { mutableStateOf(true) }
    // Choosing a subtitle or "Off" closes the panel.
    val subtitlePanelOpen = remember { mutableStateOf(false) }
    val playing = remember { mutableStateOf(false) }

    val selectSubtitle = remember {
        SubtitleSelectionHandler(
            player, scope, url, dataSourceFactory, selectedSubtitle, subtitleOffset, context, subtitleText,
            subtitlesShown, subtitlePanelOpen
        )
    }
    val disableSubtitle = remember {
        DisableSubtitleAction(
            player, scope, dataSourceFactory, selectedSubtitle, context.applicationContext, url, subtitlesShown,
            subtitlePanelOpen
        )
    }
    val changeOffset = remember {
        @Suppress("UNCHECKED_CAST")
        SubtitleOffsetHandler(
            syncJob, scope, subtitleOffset, selectedSubtitle, player, url, dataSourceFactory,
            subtitleText as MutableState<String?>, subtitlesShown, context
        )
    }

    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                playing.value = isPlaying
            }
        }
        player.addListener(listener)
        dataSourceFactory.value?.let { player.setMediaSource(buildMediaSource(url, subtitlesShown.value, it)) }
        player.prepare()
        player.playWhenReady = true
        onDispose {
            player.removeListener(listener)
            player.release()
        }
    }
    LaunchedEffect(tmdbId, season, episode) {
        SubtitleFetcher(tmdbId, subtitlesLoading, season, episode, subtitles).invoke()
    }

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        Column(Modifier.fillMaxSize().padding(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = Color.White)
                    Text("Back", color = Color.White)
                }
                Text(
                    title,
                    color = Color.White,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Spacer(Modifier.weight(1f))
            val selected = selectedSubtitle.value
            Text(if (selected != null) "Subtitle: ${selected.label}" else "Subtitles off", color = Color.White)
            if (selected != null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    TextButton(onClick = { changeOffset(subtitleOffset.longValue - 500) }) { Text("-0.5s") }
                    Text("Offset: ${subtitleOffset.longValue} ms", color = Color.White)
                    TextButton(onClick = { changeOffset(subtitleOffset.longValue + 500) }) { Text("+0.5s") }
                }
            }
            Row {
                Button(onClick = { if (player.isPlaying) player.pause() else player.play() }) {
                    Text(if (playing.value) "Pause" else "Play")
                }
                Spacer(Modifier.width(8.dp))
                Button(onClick = { subtitlePanelOpen.value = !subtitlePanelOpen.value }) { Text("Subtitles") }
            }
        }
        if (subtitlePanelOpen.value) {
            Surface(
                Modifier.align(Alignment.CenterEnd).fillMaxHeight().width(260.dp),
                color = Color(0xEE202020)
            ) {
                LazyColumn(Modifier.padding(8.dp)) {
                    item {
                        TextButton(onClick = { disableSubtitle() }) { Text("Off") }
                    }
                    if (subtitlesLoading.value) {
                        item { Text("Loading subtitles…", color = Color.White) }
                    } else if (subtitles.value.isEmpty()) {
                        item { Text("No subtitles found", color = Color.White) }
                    }
                    items(subtitles.value) { sub ->
                        TextButton(onClick = { selectSubtitle(sub) }) { Text("${sub.label} (${sub.lang})") }
                    }
                }
            }
        }
    }
}
