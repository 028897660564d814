package com.app.mlounge.ui.screens.sources

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

/** The sources found for a title, played or downloaded by mode. */
@Composable
fun SourcesScreen(navController: NavController) {
    Text("Sources", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.padding(16.dp))
}
