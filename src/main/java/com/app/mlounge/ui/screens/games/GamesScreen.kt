package com.app.mlounge.ui.screens.games

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.app.mlounge.data.remote.model.Game
import com.app.mlounge.ui.NavBuilderMapper
import com.app.mlounge.ui.components.CatalogGrid
import com.app.mlounge.ui.theme.AppColors
import com.app.mlounge.ui.theme.color

/** The games catalog; a tap opens the game by platform and slug. No games source exists yet, so it is empty. */
@Suppress("UNCHECKED_CAST")
@Composable
fun GamesScreen(onGameClick: (String, String) -> Unit, modifier: Modifier?) {
    val games = emptyList<Game>()
    CatalogGrid(
        "Games", games, NavBuilderMapper(24) as (Game) -> Any, { it.name }, { onGameClick(it.platform, it.slug) },
        modifier ?: Modifier
    )
}

/** One game, named by its slug on its platform. */
@Composable
fun GameDetailScreen(gameSlug: String, platform: String, onBack: () -> Unit, modifier: Modifier?) {
    Column((modifier ?: Modifier).fillMaxSize().padding(16.dp)) {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
        Text(gameSlug.replace('-', ' '), style = MaterialTheme.typography.headlineSmall)
        Text(platform.uppercase(), style = MaterialTheme.typography.bodyMedium, color = color(AppColors.textSecondary))
    }
}
