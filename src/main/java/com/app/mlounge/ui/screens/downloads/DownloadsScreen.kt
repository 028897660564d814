package com.app.mlounge.ui.screens.downloads

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

/** The downloads: their state and progress, cancel, play a finished one. */
@Composable
fun DownloadsScreen(navController: NavController) {
    Text("Downloads", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.padding(16.dp))
}
