package com.app.mlounge.data.iptv

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.app.mlounge.ui.theme.AppColors
import com.app.mlounge.ui.theme.color

/**
 * The watchlist: a tap opens the movie, show, anime or video, or plays a saved stream through
 * [onPlay] (url, title, stream type). No watchlist store exists yet, so it is empty.
 */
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
    Column((modifier ?: Modifier).fillMaxSize().padding(16.dp)) {
        Text("Watchlist", style = MaterialTheme.typography.headlineSmall)
        Text("Nothing saved yet", style = MaterialTheme.typography.bodyMedium, color = color(AppColors.textSecondary))
    }
}
