package com.app.mlounge.ui.screens.movies

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

/** One movie: its detail, cast and the actions to play, download or keep it. */
@Composable
fun MovieDetailScreen(movieId: Int, navController: NavController) {
    Text("Movie", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.padding(16.dp))
}
