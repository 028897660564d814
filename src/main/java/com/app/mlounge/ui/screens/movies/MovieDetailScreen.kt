package com.app.mlounge.ui.screens.movies

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.app.mlounge.LocalAppContainer
import com.app.mlounge.data.remote.model.TmdbCastMember
import com.app.mlounge.data.remote.model.TmdbMovie
import com.app.mlounge.ui.DownloadNavigator
import com.app.mlounge.ui.NavigationCallback
import com.app.mlounge.ui.RouteWithArgsBuilder
import com.app.mlounge.ui.components.LoadingState
import com.app.mlounge.ui.components.WatchlistButton

/** One movie: its detail, cast and the actions to play, download or keep it. */
@Composable
fun MovieDetailScreen(movieId: Int, navController: NavController) {
    val app = LocalAppContainer.current
    var movie by remember(movieId) { mutableStateOf<TmdbMovie?>(null) }
    var cast by remember(movieId) { mutableStateOf<List<TmdbCastMember>>(emptyList()) }
    var loaded by remember(movieId) { mutableStateOf(false) }
    LaunchedEffect(movieId) {
        movie = app.tmdbRepository.movieDetails(movieId)
        // The sources' addons look the title up by the id they are given.
        movie?.title?.let { app.animeRepository.titleCache["$movieId"] = Pair(it, null) }
        loaded = true
        cast = app.tmdbRepository.credits("movie", movieId)
    }
    val m = movie
    if (m == null) {
        if (loaded) Text("Could not load the movie", Modifier.padding(16.dp)) else LoadingState(Modifier)
        return
    }
    val title = m.title.orEmpty()
    val play = remember(navController) { RouteWithArgsBuilder(navController, 0) }
    val download = remember(navController) { DownloadNavigator(1, navController) }
    val openPerson = remember(navController) { NavigationCallback(navController, 1) }
    val facts = listOfNotNull(
        m.releaseDate?.take(4)?.takeIf { it.isNotBlank() },
        m.runtime?.takeIf { it > 0 }?.let { "$it min" },
        m.voteAverage?.takeIf { it > 0 }?.let { "★ %.1f".format(it) }
    )
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        item { DetailHeader(title, facts, m.genres.orEmpty()) { navController.popBackStack() } }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Button(onClick = { play.invoke("movie", "$movieId", title) }) { Text("Play") }
                OutlinedButton(onClick = { download.invoke("movie", "$movieId", title, 0, 0) }) { Text("Download") }
                WatchlistButton("movie", "$movieId", title)
            }
        }
        item { Text(m.overview.orEmpty(), style = MaterialTheme.typography.bodyMedium) }
        item { CastRow(cast) { openPerson.invoke(it) } }
    }
}
