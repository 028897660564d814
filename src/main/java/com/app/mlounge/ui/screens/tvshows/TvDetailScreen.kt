package com.app.mlounge.ui.screens.tvshows

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

/** One TV show: its detail, cast, seasons and episodes. */
@Composable
fun TvDetailScreen(tvId: Int, navController: NavController) {
    Text("TV show", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.padding(16.dp))
}
