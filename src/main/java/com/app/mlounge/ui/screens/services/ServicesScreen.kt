package com.app.mlounge.ui.screens.services

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

/** The debrid services to sign in to. */
@Composable
fun ServicesScreen(navController: NavController) {
    Text("Services", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.padding(16.dp))
}
