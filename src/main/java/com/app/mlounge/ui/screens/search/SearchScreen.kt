package com.app.mlounge.ui.screens.search

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

/** Search for movies, TV shows and people. */
@Composable
fun SearchScreen(navController: NavController) {
    Text("Search", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.padding(16.dp))
}
