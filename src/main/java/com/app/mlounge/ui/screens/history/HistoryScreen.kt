package com.app.mlounge.ui.screens.history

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
 * What was played: a tap opens the movie, show, anime or video, or plays the stream again through
 * [onPlay] (url, title, headers, stream type). No history store exists yet, so it is empty.
 */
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
    Column((modifier ?: Modifier).fillMaxSize().padding(16.dp)) {
        Text("History", style = MaterialTheme.typography.headlineSmall)
        Text("Nothing played yet", style = MaterialTheme.typography.bodyMedium, color = color(AppColors.textSecondary))
    }
}
