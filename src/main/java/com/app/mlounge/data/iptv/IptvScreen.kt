/*
 * Lists the saved favorites collected from the favorite DAO, each with its title and a kind label.
 * A tap routes the entry by media type to one of the callbacks. getAll is called once when the
 * screen enters composition.
 */
package com.app.mlounge.data.iptv

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.app.mlounge.LocalAppContainer
import com.app.mlounge.data.local.entity.FavoriteEntity
import com.app.mlounge.ui.NavBuilderMapper
import com.app.mlounge.ui.theme.AppColors
import com.app.mlounge.ui.theme.color

/**
 * The watchlist, newest first: a tap opens the movie, show, anime or video; any other entry is a
 * saved stream (its media id is the url) and plays through [onPlay] (url, title, stream type = its
 * media type). Rows react to taps only while [active].
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun IptvScreen(
    onMovieClick: (Int) -> Unit,
    onTvClick: (Int) -> Unit,
    onAnimeClick: (String) -> Unit,
    onPlay: (String, String, String) -> Unit,
    onAdultClick: (String) -> Unit,
    active: Boolean,
    modifier: Modifier?
) {
    val dao = LocalAppContainer.current.database.favoriteDao
    val favorites by dao.favorites.collectAsState()
    // The effect is keyed on dao, so it runs again only when a different DAO instance appears, not
    // on each recomposition.
    LaunchedEffect(dao) { dao.getAll() }

    fun open(favorite: FavoriteEntity) {
        // Movie and tv ids must be numeric strings, because toInt throws NumberFormatException
        // otherwise.
        when (favorite.mediaType) {
            "movie" -> onMovieClick(favorite.mediaId.toInt())
            "tv" -> onTvClick(favorite.mediaId.toInt())
            "anime" -> onAnimeClick(favorite.mediaId)
            "adult" -> onAdultClick(favorite.mediaId)
            else -> onPlay(favorite.mediaId, favorite.title, favorite.mediaType)
        }
    }

    Column((modifier ?: Modifier).fillMaxSize().padding(16.dp)) {
        Text("Watchlist", style = MaterialTheme.typography.headlineSmall)
        // The empty message is drawn above the list, which then has no rows.
        if (favorites.isEmpty()) {
            Text("Nothing saved yet", style = MaterialTheme.typography.bodyMedium, color = color(AppColors.textSecondary))
        }
        LazyColumn {
            // Row keys come from NavBuilderMapper(12), cast to a function of FavoriteEntity.
            // LazyColumn requires those keys to be unique across all favorites.
            items(favorites, key = NavBuilderMapper(12) as (FavoriteEntity) -> Any) { favorite ->
                Column(Modifier.fillMaxWidth().clickable(enabled = active) { open(favorite) }.padding(vertical = 8.dp)) {
                    Text(favorite.title, style = MaterialTheme.typography.titleMedium)
                    // These labels mirror the branches of open. A new media type needs a case in
                    // both places, or it shows as Stream and is played as a URL.
                    Text(
                        when (favorite.mediaType) {
                            "movie" -> "Movie"
                            "tv" -> "TV Show"
                            "anime" -> "Anime"
                            "adult" -> "Video"
                            else -> "Stream"
                        },
                        style = MaterialTheme.typography.bodySmall,
                        color = color(AppColors.textSecondary)
                    )
                }
            }
        }
    }
}
