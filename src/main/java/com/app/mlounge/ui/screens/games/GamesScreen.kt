/*
 * Shows the games catalog, bundled as a JSON resource, and the detail of one game. Both screens
 * parse the whole resource with the app's Gson. The grid parses it once while composed, and the
 * detail parses it once per slug and platform. The detail then takes the first game that matches
 * both.
 */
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.app.mlounge.LocalAppContainer
import com.app.mlounge.data.remote.model.Game
import com.app.mlounge.ui.NavBuilderMapper
import com.app.mlounge.ui.components.CatalogGrid
import com.app.mlounge.ui.theme.AppColors
import com.app.mlounge.ui.theme.color
import com.google.gson.Gson

/** The games catalog, shipped with the app as the resource games.json. */
fun loadGames(gson: Gson): List<Game> =
    Game::class.java.classLoader!!.getResourceAsStream("games.json")!!.reader().use { gson.fromJson(it, Array<Game>::class.java) }.toList()

/** The games catalog; a tap opens the game by platform and slug. */
@Suppress("UNCHECKED_CAST")
@Composable
fun GamesScreen(onGameClick: (String, String) -> Unit, modifier: Modifier?) {
    val gson = LocalAppContainer.current.gson
    // Remembered, so the resource is parsed once while the screen stays composed, not on every
    // recomposition.
    val games = remember { loadGames(gson) }
    // There is no loading or loadMore because the list is complete. The grid shows only the title,
    // the games, and "Nothing to show" if the file lists none.
    CatalogGrid(
        "Games", games, NavBuilderMapper(24) as (Game) -> Any, { it.name }, { onGameClick(it.platform, it.slug) },
        modifier ?: Modifier
    )
}

/** One game of the catalog, found by its slug on its platform (a slug not listed shows as its words). */
@Composable
fun GameDetailScreen(gameSlug: String, platform: String, onBack: () -> Unit, modifier: Modifier?) {
    val gson = LocalAppContainer.current.gson
    // Matches on both slug and platform, so the same slug on two platforms resolves to the right
    // entry; with no match, game is null.
    val game = remember(gameSlug, platform) { loadGames(gson).firstOrNull { it.slug == gameSlug && it.platform == platform } }
    Column((modifier ?: Modifier).fillMaxSize().padding(16.dp)) {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
        // Without a match, the slug becomes the title, so "super-game-2" shows as "super game 2".
        Text(game?.name ?: gameSlug.replace('-', ' '), style = MaterialTheme.typography.headlineSmall)
        // The platform is shown upper-cased, so "ps2" shows as "PS2".
        Text(platform.uppercase(), style = MaterialTheme.typography.bodyMedium, color = color(AppColors.textSecondary))
        game?.description?.let { Text(it, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(top = 8.dp)) }
    }
}
