/*
 * Composable hooks that tie screens to stored data and app-wide settings. RecordHistory and
 * WatchlistButton write history and watchlist rows through DAOs from LocalAppContainer, and
 * UpdateCheck offers and installs a newer build. SettingsEffects applies stored preferences to the
 * activity, the sharing SDK and the live-TV repository. Work runs in LaunchedEffects keyed on
 * their inputs or in launched coroutines, and preference-driven effects do nothing while a value
 * is still null.
 */
package com.app.mlounge.ui.components

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import androidx.activity.compose.n
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.t0
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.app.mlounge.LocalAppContainer
import com.app.mlounge.data.local.entity.FavoriteEntity
import com.app.mlounge.data.local.entity.HistoryEntity
import com.app.mlounge.ui.NavBuilderMapper
import com.app.mlounge.ui.viewmodel.DownloadState
import com.appsalt.internal.ResourceSharing
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.File

/**
 * Records a played stream in the history: a TMDB title as its movie or show (one entry per show,
 * the last episode played), anything else as a stream under its url. A stream played again from
 * the history or the watchlist (which hand no ids on) keeps the entry it was recorded under.
 */
@Composable
fun RecordHistory(url: String, title: String, headers: Map<String, String>?, streamType: String, tmdbId: Int, season: Int, episode: Int) {
    val dao = LocalAppContainer.current.database.historyDao
    // Keyed on url, tmdbId, season and episode only, so a new title, headers or stream type alone
    // records nothing.
    LaunchedEffect(url, tmdbId, season, episode) {
        // Same line format as PlayerDestination, but null headers stay null instead of becoming
        // empty.
        val lines = headers?.entries?.joinToString("\n") { NavBuilderMapper(7).invoke(it) as String }
        // Only a play without a TMDB id looks up an earlier row by url.
        val known = if (tmdbId > 0) null else dao.findByUrl(url)
        // For example, tmdbId 1399 with season 2 gives tv_1399; tmdbId 550 with season 0 gives
        // movie_550; tmdbId 0 with an unknown url gives stream_ followed by the url.
        val mediaType = known?.mediaType ?: if (tmdbId <= 0) "stream" else if (season > 0) "tv" else "movie"
        val mediaId = known?.mediaId ?: if (tmdbId > 0) tmdbId.toString() else url
        // The id mediaType_mediaId makes all episodes of a show share one row. A found row keeps
        // its own title, season and episode, while url, headers and stream type come from this
        // play.
        dao.record(
            HistoryEntity(
                "${mediaType}_$mediaId", mediaType, mediaId, known?.title ?: title, url, lines, streamType,
                known?.season ?: season, known?.episode ?: episode,
            )
        )
    }
}

/** Adds the title to the watchlist, or removes it when it is there. */
@Composable
fun WatchlistButton(mediaType: String, mediaId: String, title: String) {
    val dao = LocalAppContainer.current.database.favoriteDao
    val favorites by dao.favorites.collectAsState()
    // Runs once when the button is composed, and again only if the dao instance changes.
    LaunchedEffect(dao) { dao.getAll() }
    val scope = rememberCoroutineScope()
    // Same id scheme as RecordHistory's rows, and the key passed to remove.
    val id = "${mediaType}_$mediaId"
    // Recomputed from the collected list, so the icon and label flip once the dao's favorites emit
    // the change.
    val saved = favorites.any { it.id == id }
    TextButton(onClick = {
        scope.launch { if (saved) dao.remove(id) else dao.add(FavoriteEntity(id, mediaType, mediaId, title)) }
    }) {
        Icon(if (saved) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, contentDescription = null)
        Spacer(Modifier.width(8.dp))
        Text(if (saved) "Remove from Watchlist" else "Add to Watchlist")
    }
}

/**
 * Checks once for a newer version and offers it: the changelog with "Update", which downloads the
 * file with its progress and hands it to the installer.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun UpdateCheck() {
    val context = LocalContext.current
    val client = LocalAppContainer.current.httpClient
    val update = remember { mutableStateOf<UpdateInfo?>(null) }
    // Runs once each time UpdateCheck enters composition.
    LaunchedEffect(Unit) {
        val info = withContext(Dispatchers.IO) { (n(2, null, 4) as suspend CoroutineScope.() -> UpdateInfo?).invoke(this) }
        // Only a strictly greater versionCode is offered; null, an equal version or an older one
        // leaves nothing shown.
        if (info != null && info.versionCode > APP_VERSION_CODE) update.value = info
    }
    // Nothing below is composed until an offer exists.
    val info = update.value ?: return
    val state = remember { DownloadState() }
    val downloading = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Not modal: a tap elsewhere goes through to the screen and puts the offer away (not while downloading).
    Popup(
        alignment = Alignment.BottomCenter,
        offset = IntOffset(0, -with(LocalDensity.current) { 160.dp.roundToPx() }),
        onDismissRequest = { if (!downloading.value) update.value = null },
        properties = PopupProperties(focusable = false),
    ) {
        Card(Modifier.padding(16.dp)) {
            Column(Modifier.padding(16.dp)) {
                Text("Update available", style = MaterialTheme.typography.titleMedium)
                Text(info.changelog, Modifier.padding(top = 8.dp), style = MaterialTheme.typography.bodyMedium)
                val progress = state.downloadProgress.value
                // The bar also stays after a download ends with progress above zero; for example,
                // 0.42 shows as 42 %.
                if (downloading.value || progress > 0f) {
                    Row(Modifier.fillMaxWidth().padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                        LinearProgressIndicator(progress = { progress }, modifier = Modifier.weight(1f))
                        Text("${(progress * 100).toInt()} %", Modifier.padding(start = 8.dp))
                    }
                }
                Row(Modifier.align(Alignment.End)) {
                    // Both buttons are disabled while downloading, so neither a second download
                    // nor a dismissal can start.
                    TextButton(onClick = { update.value = null }, enabled = !downloading.value) { Text("Later") }
                    TextButton(enabled = !downloading.value, onClick = {
                        downloading.value = true
                        scope.launch {
                            // One fixed file in the cache directory, overwritten by each download.
                            val file = File(context.cacheDir, "update.apk")
                            try {
                                withContext(Dispatchers.IO) {
                                    // The call blocks, so it runs on IO; body!! throws on a null
                                    // body, which skips the install and goes straight to the
                                    // finally.
                                    client.newCall(Request.Builder().url(info.updateUrl).build()).execute().use { response ->
                                        (t0(response.body!!, file, state, null, 10) as suspend CoroutineScope.() -> Unit).invoke(this)
                                    }
                                }
                                // Hands the downloaded file to whatever handles the
                                // package-archive type, in a new task with read permission granted
                                // on its URI.
                                context.startActivity(
                                    Intent(Intent.ACTION_VIEW)
                                        .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                )
                            } finally {
                                // Runs on success and on any exception, so the buttons re-enable
                                // either way.
                                downloading.value = false
                            }
                        }
                    }) { Text("Update") }
                }
            }
        }
    }
}

/**
 * Applies the settings that act outside the screens once their stored values are known: portrait
 * allowed lets the activity follow the device's rotation (else it stays landscape), resource
 * sharing starts or stops the sharing SDK, and chosen live-TV languages remake the Vavoo list for them.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun SettingsEffects() {
    val preferences = LocalAppContainer.current.preferences
    val activity = LocalContext.current as? Activity
    // Each preference collects as null until its stored value arrives.
    val allowPortrait by preferences.allowPortrait.collectAsState(null)
    val share by preferences.shareResources.collectAsState(null)
    val iptv = LocalAppContainer.current.iptvRepository
    val languages by preferences.preferredLanguages.collectAsState(null)
    LaunchedEffect(allowPortrait) {
        val portrait = allowPortrait ?: return@LaunchedEffect
        // A context that isn't an Activity leaves the orientation untouched.
        activity?.requestedOrientation =
            if (portrait) ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }
    LaunchedEffect(share) {
        // null, the not-yet-loaded value, neither starts nor stops sharing.
        when (share) {
            true -> ResourceSharing.start()
            // When stop returns null nothing follows; otherwise its three parts are handed on to a
            // further step.
            false -> ResourceSharing.stop()?.let { (connection, handle, connectionScope) ->
                (t0(connection, handle, connectionScope, null, 11) as suspend CoroutineScope.() -> Unit).invoke(this)
            }
            null -> {}
        }
    }
    LaunchedEffect(languages) {
        // For example, ["en","de"] gives "en,de"; an empty selection gives "", which turns into
        // null, so an empty choice keeps the current list.
        val codes = languages?.joinToString(",")?.ifEmpty { null } ?: return@LaunchedEffect
        // If the repository already holds the same codes, no rebuild happens.
        if (codes == iptv.languages) return@LaunchedEffect
        // Stored before the IO work, so a rerun with these codes stops at the check above.
        iptv.languages = codes
        withContext(Dispatchers.IO) { (t0(iptv, "vavoo", codes, null, 2) as suspend CoroutineScope.() -> Any?).invoke(this) }
    }
}
