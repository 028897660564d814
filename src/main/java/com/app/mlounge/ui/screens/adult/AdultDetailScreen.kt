package com.app.mlounge.ui.screens.adult

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

/** One video of the adult section: its detail and play. */
@Composable
fun AdultDetailScreen(videoId: String, navController: NavController) {
    Text("Video", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.padding(16.dp))
}
