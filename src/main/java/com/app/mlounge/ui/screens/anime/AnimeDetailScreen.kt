package com.app.mlounge.ui.screens.anime

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

/** One anime: its info, related titles and episodes. */
@Composable
fun AnimeDetailScreen(animeId: String, navController: NavController) {
    Text("Anime", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.padding(16.dp))
}
