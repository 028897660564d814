/*
 * Shows one anime: a header with its info, a row of related titles and the episode list.
 * AnimeDetailViewModel fetches the detail and the episodes in two independent coroutines when it
 * is created. Each result goes into a flow that stays null until its own reply lands, so either
 * part can appear first. The screen collects both and shows a spinner for whichever is still null.
 * Taps on related titles and on episodes go through callbacks built once per nav controller.
 */
package com.app.mlounge.ui.screens.anime

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.app.mlounge.LocalAppContainer
import com.app.mlounge.data.remote.model.HiAnimeDetailData
import com.app.mlounge.data.remote.model.HiAnimeEpisode
import com.app.mlounge.data.remote.model.HiAnimeItem
import com.app.mlounge.data.repository.AnimeRepository
import com.app.mlounge.ui.DownloadNavigator
import com.app.mlounge.ui.NavBuilderMapper
import com.app.mlounge.ui.NavigationCallback
import com.app.mlounge.ui.components.LoadingState
import com.app.mlounge.ui.theme.AppColors
import com.app.mlounge.ui.theme.color
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The detail and the episode list of one anime, each loaded once; null until it arrives. */
class AnimeDetailViewModel(repository: AnimeRepository, animeId: String) : ViewModel() {
    /**
     * Null means not yet loaded; the screen shows a header spinner until it is set.
     */
    val detail = MutableStateFlow<HiAnimeDetailData?>(null)
    /**
     * Null while loading; an empty list means the anime has no episodes.
     */
    val episodes = MutableStateFlow<List<HiAnimeEpisode>?>(null)

    /**
     * Runs once per view model. The screen keys the view model by anime id, so returning to the
     * same id within the store does not fetch again.
     */
    init {
        // Two separate launches, so a slow detail call does not hold back the episode list, and
        // the reverse.
        viewModelScope.launch { detail.value = repository.getAnimeDetail(animeId).data }
        viewModelScope.launch { episodes.value = repository.getAnimeEpisodes(animeId).data.episodes }
    }
}

/**
 * One anime: its info, related titles and episodes. A related title opens its own detail; an episode opens the
 * sources screen for that episode id (the id the site's servers are listed by) as season 1, episode n.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun AnimeDetailScreen(animeId: String, navController: NavController) {
    val repository = LocalAppContainer.current.animeRepository
    // Keyed by id, so each anime gets its own view model and its own fetches.
    val viewModel = viewModel(key = "anime_detail:$animeId") { AnimeDetailViewModel(repository, animeId) }
    val detail by viewModel.detail.collectAsState()
    val episodes by viewModel.episodes.collectAsState()
    // openRelated takes an anime id. openSources takes type, id, title, season and episode, in the
    // order used by the episode tap below.
    val openRelated = remember(navController) { NavigationCallback(navController, 6) } as (String) -> Unit
    val openSources = remember(navController) { DownloadNavigator(0, navController) } as (String, String, String, Int, Int) -> Unit
    val relatedKey = NavBuilderMapper(10) as (HiAnimeItem) -> Any
    val info = detail?.anime?.info
    val more = detail?.anime?.moreInfo
    // Until the detail arrives, the name is derived from the id: the text before "|" with hyphens
    // turned into spaces. For example, "one-piece-100|x" becomes "one piece 100".
    val name = info?.name ?: animeId.substringBefore("|").replace('-', ' ')
    val secondary = color(AppColors.textSecondary)

    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(name, style = MaterialTheme.typography.headlineSmall)
                // The spinner sits under the name only while the detail is null; the name itself
                // is always shown.
                if (detail == null) Box(Modifier.fillMaxWidth().height(64.dp)) { LoadingState(Modifier) }
                val stats = info?.stats
                // For example, sub 12 and dub 10 give "SUB 12" and "DUB 10"; missing episode stats
                // give an empty list.
                val counts = stats?.episodes?.let { listOfNotNull(it.sub?.let { n -> "SUB $n" }, it.dub?.let { n -> "DUB $n" }) }.orEmpty()
                // Absent parts drop out. Type "TV", rating "PG-13", no quality and the counts
                // above give "TV · ★ PG-13 · SUB 12 · DUB 10". An empty result hides the line.
                val meta = (listOfNotNull(stats?.type, stats?.rating?.let { "★ $it" }, stats?.quality) + counts).joinToString(" · ")
                if (meta.isNotEmpty()) Text(meta, style = MaterialTheme.typography.bodyMedium, color = secondary)
                info?.description?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                listOfNotNull(
                    more?.aired?.let { "Aired: $it" }, more?.premiered?.let { "Premiered: $it" },
                    more?.duration?.let { "Duration: $it" }, more?.status?.let { "Status: $it" },
                    more?.studios?.let { "Studios: $it" }, more?.genres?.let { "Genres: " + it.joinToString(", ") }
                ).forEach { Text(it, style = MaterialTheme.typography.bodySmall, color = secondary) }
            }
        }
        // The Related heading and row appear only once the detail has at least one related title.
        val related = detail?.related.orEmpty()
        if (related.isNotEmpty()) {
            item { Text("Related", style = MaterialTheme.typography.titleMedium) }
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Keyed by relatedKey, so two related entries with the same key would make the
                    // row throw.
                    items(related, key = relatedKey) { item ->
                        Card(Modifier.width(150.dp).height(72.dp).clickable { openRelated(item.id) }) {
                            Box(Modifier.fillMaxSize().padding(8.dp), contentAlignment = Alignment.CenterStart) {
                                Text(item.name ?: item.id, style = MaterialTheme.typography.titleSmall, maxLines = 2)
                            }
                        }
                    }
                }
            }
        }
        item { Text("Episodes", style = MaterialTheme.typography.titleMedium) }
        // Copied into a local so the when below can smart-cast it, which the delegated state
        // property does not allow.
        val list = episodes
        // null is still loading, empty shows "No episodes", and anything else is listed card by
        // card.
        when {
            list == null -> item { Box(Modifier.fillMaxWidth().height(64.dp)) { LoadingState(Modifier) } }
            list.isEmpty() -> item { Text("No episodes", style = MaterialTheme.typography.bodyMedium, color = secondary) }
            else -> items(list, key = { it.episodeId }) { episode ->
                Card(Modifier.fillMaxWidth().clickable {
                    // The sources screen looks the title up under its id (Comet's alternative title).
                    info?.let { repository.titleCache[it.id] }?.let { repository.titleCache[episode.episodeId] = it }
                    // The season is always 1 and the episode number is passed through. Episode 5
                    // therefore opens the sources screen as season 1, episode 5, under that
                    // episode's own id.
                    openSources("anime", episode.episodeId, name, 1, episode.number)
                }) {
                    Row(Modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        Text("Episode ${episode.number}", style = MaterialTheme.typography.titleSmall)
                        episode.title?.let { Text(it, style = MaterialTheme.typography.bodyMedium, color = secondary, maxLines = 1) }
                    }
                }
            }
        }
    }
}
