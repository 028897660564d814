/*
 * Shows one TV show by its TMDB id and lets the user pick a season and an episode. One effect
 * fetches the details, stores the show name in the anime repository's title cache and then fetches
 * the cast. A second effect fetches the episode list again whenever the season changes. All state
 * is keyed on tvId, so opening another show starts from empty, and nothing past the loading or
 * error text is composed until the details arrive.
 */
package com.app.mlounge.ui.screens.tvshows

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.app.mlounge.LocalAppContainer
import com.app.mlounge.data.remote.model.TmdbCastMember
import com.app.mlounge.data.remote.model.TmdbSeason
import com.app.mlounge.data.remote.model.TmdbTvShow
import com.app.mlounge.ui.DownloadNavigator
import com.app.mlounge.ui.NavigationCallback
import com.app.mlounge.ui.components.LoadingState
import com.app.mlounge.ui.components.WatchlistButton
import com.app.mlounge.ui.screens.movies.CastRow
import com.app.mlounge.ui.screens.movies.DetailHeader

/** One TV show: its detail, cast, seasons and episodes; each episode plays or downloads through the sources screen. */
@Composable
fun TvDetailScreen(tvId: Int, navController: NavController) {
    val app = LocalAppContainer.current
    // Keyed on tvId so that a new id drops the previous show's data instead of showing it until
    // the new fetch ends.
    var show by remember(tvId) { mutableStateOf<TmdbTvShow?>(null) }
    var cast by remember(tvId) { mutableStateOf<List<TmdbCastMember>>(emptyList()) }
    // Tells a fetch still running (false) from one that ended with no show (true), which chooses
    // between the loading state and the error text below.
    var loaded by remember(tvId) { mutableStateOf(false) }
    // Unlike the other state, this survives recreation of the screen; it starts at 1 because the
    // chips below number seasons from 1.
    var season by rememberSaveable(tvId) { mutableIntStateOf(1) }
    var episodes by remember(tvId) { mutableStateOf<TmdbSeason?>(null) }
    LaunchedEffect(tvId) {
        show = app.tmdbRepository.tvDetails(tvId)
        // The sources' addons look the title up by the id they are given.
        show?.name?.let { app.animeRepository.titleCache["$tvId"] = Pair(it, null) }
        // Set before the credits request, so the page appears as soon as the details are in and
        // the cast row fills in later.
        loaded = true
        cast = app.tmdbRepository.credits("tv", tvId)
    }
    LaunchedEffect(tvId, season) {
        // Cleared first so that the episode area shows the loading state, not the previous
        // season's episodes, while the new season loads.
        episodes = null
        episodes = app.tmdbRepository.tvSeason(tvId, season)
    }
    val s = show
    if (s == null) {
        if (loaded) Text("Could not load the show", Modifier.padding(16.dp)) else LoadingState(Modifier)
        return
    }
    val title = s.name.orEmpty()
    val play = remember(navController) { DownloadNavigator(0, navController) }
    val download = remember(navController) { DownloadNavigator(1, navController) }
    val openPerson = remember(navController) { NavigationCallback(navController, 3) }
    // For example, 3 seasons give chips 1, 2 and 3, and a null or zero count gives no chips.
    val seasons = (1..(s.numberOfSeasons ?: 0)).toList()
    // A first air date of 2019-07-26, 2 seasons and a vote average of 8.27 give "2019", "2
    // seasons" and "★ 8.3"; a blank year, a missing count or a zero average is left out.
    val facts = listOfNotNull(
        s.firstAirDate?.take(4)?.takeIf { it.isNotBlank() },
        s.numberOfSeasons?.let { if (it == 1) "1 season" else "$it seasons" },
        s.voteAverage?.takeIf { it > 0 }?.let { "★ %.1f".format(it) }
    )
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { DetailHeader(title, facts, s.genres.orEmpty()) { navController.popBackStack() } }
        item { WatchlistButton("tv", "$tvId", title) }
        item { Text(s.overview.orEmpty(), style = MaterialTheme.typography.bodyMedium) }
        item { CastRow(cast) { openPerson.invoke(it) } }
        item {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(seasons, key = { it }) { n ->
                    FilterChip(selected = n == season, onClick = { season = n }, label = { Text("Season $n") })
                }
            }
        }
        val list = episodes?.episodes
        if (list == null) {
            item { Box(Modifier.fillMaxWidth().height(64.dp)) { LoadingState(Modifier) } }
        } else {
            // The season is part of the key so rows of different seasons never share one; two
            // episodes with the same number in one season would give equal keys, which LazyColumn
            // rejects.
            items(list, key = { "ep_${season}_${it.episodeNumber}" }) { episode ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "${episode.episodeNumber}. ${episode.name.orEmpty()}",
                        style = MaterialTheme.typography.bodyLarge,
                        modifier = Modifier.weight(1f)
                    )
                    // Both buttons pass the season currently selected together with this row's
                    // episode number.
                    TextButton(onClick = { play.invoke("tv", "$tvId", title, season, episode.episodeNumber) }) { Text("Play") }
                    TextButton(onClick = { download.invoke("tv", "$tvId", title, season, episode.episodeNumber) }) { Text("Download") }
                }
            }
        }
    }
}
