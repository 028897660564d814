/*
 * Shows the stream sources found for one title and acts on a tap. The SourcesViewModel does the
 * searching and resolving. This screen collects its flows for the per-addon search states, the
 * source list, the link state and the signed-in debrid providers. It reads the title, ids and mode
 * from its navigation route. A tapped direct source is played or queued for download, while a
 * torrent goes to a debrid provider. Resolved streams come back on the view model's stream flow
 * and are handed to the play handler; action events show as a toast and as a line of text.
 */
package com.app.mlounge.ui.screens.sources

import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.app.mlounge.LocalAppContainer
import com.app.mlounge.data.remote.model.ChqStream
import com.app.mlounge.ui.PlayerDestination
import com.app.mlounge.ui.StreamHandlerAdapter
import com.app.mlounge.ui.playHandler
import com.app.mlounge.ui.viewmodel.DebridProvider
import com.app.mlounge.ui.viewmodel.SearchState
import com.app.mlounge.ui.viewmodel.SourcesViewModel
import kotlinx.coroutines.launch

/**
 * The sources found for a title, played or downloaded by mode. The addons' searches show with their
 * states and the sources as they arrive; a direct source plays (or downloads), a torrent is first
 * unrestricted by a signed-in debrid service.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SourcesScreen(navController: NavController) {
    val app = LocalAppContainer.current
    // createSavedStateHandle gives the view model a SavedStateHandle built from this entry's
    // creation extras.
    val viewModel = viewModel {
        SourcesViewModel(
            app.animeRepository, app.preferences, app.realDebrid, app.premiumize, app.torBox, app.downloadManager,
            app.httpClient, createSavedStateHandle()
        )
    }
    // The route's own entry (it holds the view model), read as the view model reads it.
    val args = (LocalViewModelStoreOwner.current as? NavBackStackEntry)?.arguments
    // The title arrives URL-encoded in the route and is decoded before it is shown and passed to
    // the player.
    val title = Uri.decode(args?.getString("title") ?: "Sources")
    val tmdbId = args?.getString("id")?.toIntOrNull() ?: 0
    val season = args?.getInt("season") ?: 0
    val episode = args?.getInt("episode") ?: 0
    // Only the mode value "download" switches taps on direct sources from playing to downloading.
    val download = args?.getString("mode") == "download"

    val context = LocalContext.current
    val loading by viewModel.loading.collectAsState()
    val searchItems by viewModel.searchItemsFlow.collectAsState()
    val sources by viewModel.sources.collectAsState()
    val linkState by viewModel.linkStateFlow.collectAsState()
    val providers by viewModel.loggedInProviders.collectAsState()
    // event keeps the latest action message on screen after its toast fades. choosing holds the
    // torrent that is waiting for the user to pick a provider.
    var event by remember { mutableStateOf<String?>(null) }
    var choosing by remember { mutableStateOf<ChqStream?>(null) }

    // Remembered per controller, so the collector below always calls one handler.
    val handler = remember(navController) { StreamHandlerAdapter(playHandler(navController)) }
    // Keyed on the view model, so collection lasts as long as this screen and view model. Each
    // resolved stream is passed with its url, title, headers, format and ids to the handler.
    LaunchedEffect(viewModel) {
        viewModel.streams.collect {
            handler.invoke(it.url, it.title, it.headers, it.format, it.tmdbId, it.mediaType, it.season, it.episode)
        }
    }
    LaunchedEffect(viewModel) {
        viewModel.actionEventsFlow.collect {
            event = it.toString()
            Toast.makeText(context, it.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    // Clears the pending choice first, then resolves on the view model's scope. Leaving the screen
    // therefore does not cancel a lookup already under way.
    fun resolve(stream: ChqStream, provider: DebridProvider) {
        choosing = null
        viewModel.viewModelScope.launch { viewModel.resolveTorrentLink(stream, provider) }
    }

    fun open(stream: ChqStream) {
        // The order of the cases matters. Downloading applies only to direct sources. A torrent
        // with exactly one signed-in provider resolves at once. With none or several, the stream
        // waits in choosing, and the panel below explains or asks.
        when {
            !stream.torrent && download -> viewModel.enqueueDownload(stream.url, stream)
            // Direct sources are played with the format "mp4", together with the route's ids.
            !stream.torrent -> PlayerDestination(navController, stream.url, title, stream.headers, "mp4", tmdbId, season, episode)
            providers.size == 1 -> resolve(stream, providers.first())
            else -> choosing = stream
        }
    }

    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text(title, style = MaterialTheme.typography.headlineSmall)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            searchItems.forEach { item ->
                val state = when (item.state) {
                    SearchState.SEARCHING -> "searching"
                    SearchState.DONE -> "done"
                    SearchState.FAILED -> "failed"
                }
                Text("${item.label}: $state", style = MaterialTheme.typography.bodySmall)
            }
        }
        // One spinner covers both the search and a link lookup; the extra text appears only during
        // a lookup.
        if (loading || linkState.isLoading) {
            Row(Modifier.padding(vertical = 8.dp)) {
                CircularProgressIndicator()
                if (linkState.isLoading) Text("Getting link…", Modifier.padding(start = 8.dp))
            }
        }
        linkState.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        event?.let { Text(it, color = MaterialTheme.colorScheme.primary) }

        // With no provider signed in, a tapped torrent shows only a hint pointing to Services.
        choosing?.let { stream ->
            if (providers.isEmpty()) {
                Text("Sign in to a debrid service under Services to play torrents")
            } else {
                Text("Unrestrict with")
                Row {
                    providers.forEach { provider -> TextButton(onClick = { resolve(stream, provider) }) { Text(provider.label) } }
                }
            }
        }

        LazyColumn(Modifier.fillMaxWidth()) {
            // Each row shows the stream's name, or its URL when it has none. A detail line follows
            // with quality, size and a torrent mark, blank parts dropped, for example "1080p · 2.1
            // GB · Torrent".
            items(sources) { stream ->
                Column(Modifier.fillMaxWidth().clickable { open(stream) }.padding(vertical = 8.dp)) {
                    Text(stream.name ?: stream.url, style = MaterialTheme.typography.bodyLarge)
                    val details = listOfNotNull(
                        stream.quality, stream.size, if (stream.torrent) "Torrent" else null
                    ).filter { it.isNotBlank() }
                    if (details.isNotEmpty()) Text(details.joinToString(" · "), style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}
