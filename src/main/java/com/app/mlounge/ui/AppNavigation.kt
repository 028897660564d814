/*
 * Builds the app's navigation: one NavHost holding every route, with a bar of section buttons
 * beneath it whose order and visibility come from stored preferences. Preference flows feed
 * visibleNavItems, which both opens the first section once it is known and fills the bar. Content
 * for most routes comes from NavContentFactory by kind, and argument builders come from
 * NavBuilderMapper by kind. PlayerDestination encodes a stream into PLAYER_ROUTE, and the
 * NavController created here is shared downward through LocalNavController.
 */
package com.app.mlounge.ui

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.compose.foundation.text.t0
import com.app.mlounge.LocalAppContainer
import com.app.mlounge.ui.components.UpdateCheck
import com.app.mlounge.ui.navigation.AdultDetailRoute
import com.app.mlounge.ui.navigation.AnimeDetailRoute
import com.app.mlounge.ui.navigation.GameDetailRoute
import com.app.mlounge.ui.navigation.MovieDetailRoute
import com.app.mlounge.ui.navigation.NavItem
import com.app.mlounge.ui.navigation.PersonRoute
import com.app.mlounge.ui.navigation.PlayerRoute
import com.app.mlounge.ui.navigation.Screen
import com.app.mlounge.ui.navigation.TvDetailRoute
import com.app.mlounge.ui.screens.adult.AdultDetailScreen
import com.app.mlounge.ui.screens.anime.AnimeDetailScreen
import com.app.mlounge.ui.screens.downloads.DownloadsScreen
import com.app.mlounge.ui.screens.livetv.LiveTvScreen
import com.app.mlounge.ui.screens.movies.MovieDetailScreen
import com.app.mlounge.ui.screens.search.SearchScreen
import com.app.mlounge.ui.screens.services.ServicesScreen
import com.app.mlounge.ui.screens.settings.SettingsScreen
import com.app.mlounge.ui.screens.sources.SourcesScreen
import com.app.mlounge.ui.screens.tvshows.TvDetailScreen
import kotlinx.coroutines.CoroutineScope

/** The player's route; [PlayerDestination] fills it, NavContentFactory kind 3 reads it. */
const val PLAYER_ROUTE =
    "player?url={url}&title={title}&headers={headers}&streamType={streamType}&tmdbId={tmdbId}&season={season}&episode={episode}"

/** The search screen's route. */
const val SEARCH_ROUTE = "search"

/** Opens the player for a stream; headers travel as `name=value` lines. */
fun PlayerDestination(
    navController: NavController, url: String, title: String, headers: Map<String, String>?, streamType: String?,
    tmdbId: Int, season: Int, episode: Int,
) {
    // Null headers become an empty string; each entry becomes one line through
    // NavBuilderMapper(7), the lines are joined by newlines, and the block is sent as one query
    // value.
    val lines = headers.orEmpty().entries.joinToString("\n") { NavBuilderMapper(7).invoke(it) as String }
    // Every text value is Uri.encode'd so that '&', '=' or '?' inside a url or title cannot split
    // the query; for example, title "A&B" becomes A%26B. The three ints go in raw, and a null
    // streamType is sent empty.
    navController.navigate(
        "player?url=${Uri.encode(url)}&title=${Uri.encode(title)}&headers=${Uri.encode(lines)}" +
            "&streamType=${Uri.encode(streamType ?: "")}&tmdbId=$tmdbId&season=$season&episode=$episode"
    )
}

/** The seven-argument play handler: url, title, headers, format, tmdb id, season, episode (which may be null). */
fun playHandler(navController: NavController) =
    { url: String, title: String, headers: Map<String, String>?, format: String?, tmdbId: Int, season: Int, episode: Int? ->
        PlayerDestination(navController, url, title, headers, format, tmdbId, season, episode ?: 0)
    }

/**
 * Turns (name, kind) pairs into named arguments whose builder block is NavBuilderMapper(kind);
 * each name must match a {placeholder} in the route it is registered with.
 */
@Suppress("UNCHECKED_CAST")
private fun args(vararg pairs: Pair<String, Int>) =
    pairs.map { (name, kind) -> navArgument(name, NavBuilderMapper(kind) as NavArgumentBuilder.() -> Unit) }

/** Registers a route whose content is one of the first commit's composable function classes. */
private fun NavGraphBuilder.route(route: String, content: Any, vararg arguments: Pair<String, Int>) =
    composable(route, args(*arguments)) { entry ->
        (content as kotlin.jvm.functions.Function4<Any?, Any?, Any?, Any?, Any?>).invoke(this, entry, currentComposer, 0)
    }

/** The sections in the saved order (routes), hidden ones (by label) left out. */
@Composable
fun visibleNavItems(): List<NavItem>? {
    val preferences = LocalAppContainer.current.preferences
    // Both flows start as null, so the section list stays null until each has delivered a stored
    // value.
    val order by preferences.navOrder.collectAsState(null)
    val hidden by preferences.hiddenNavItems.collectAsState(null)
    val saved = order ?: return null
    // Saved routes come first in saved order, unknown routes are dropped, and sections missing
    // from the saved list follow in allItems order. With allItems A, B, C and saved [C, A], the
    // result is C, A, B; a route saved twice appears twice.
    val ordered = saved.mapNotNull { route -> NavItem.allItems.firstOrNull { it.route == route } } +
        NavItem.allItems.filter { it.route !in saved }
    // Hiding matches labels, not routes; a null hidden set returns null, so the list waits for
    // both preferences.
    return ordered.filter { it.label !in (hidden ?: return null) }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AppNavHost(modifier: Modifier) {
    val navController = rememberNavController()
    val context = LocalContext.current
    val items = visibleNavItems()
    // Observed as state so that the bar's highlight follows every navigation.
    val current by navController.currentBackStackEntryAsState()

    // The first visible section opens on launch, once the saved order is known.
    val navigated = remember { mutableStateOf(false) }
    // Keyed on the first route, so a reorder or hide that changes it restarts the effect;
    // navigated is remembered here and so outlives those restarts.
    val first = items?.firstOrNull()?.route
    if (first != null) {
        LaunchedEffect(first, block = t0(first, navController, navigated, null, 8) as suspend CoroutineScope.() -> Unit)
    }

    // Back pops the stack; on the start page the first back asks again and the second finishes.
    val pressedOnce = remember { mutableStateOf(false) }
    // Rebuilt only when the context changes; pressedOnce is the state that the two presses share.
    val exit = remember(context) { BackPressAndCacheAction(context, pressedOnce, 0) }
    BackHandler {
        // No previous entry means the current destination is the root of the stack, so the exit
        // action runs instead of a pop.
        if (navController.previousBackStackEntry != null) navController.popBackStack() else exit.invoke()
    }

    UpdateCheck()

    // Created once and handed to both the watchlist and the history content below, so those two
    // screens read and write the same two states.
    val enabled = remember { mutableStateOf(true) }
    val active = remember { mutableStateOf(true) }
    CompositionLocalProvider(LocalNavController provides navController) {
        Surface(modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            Column {
                // START is the start destination, and weight(1f) gives the host the height left
                // over after the section bar.
                NavHost(navController, Screen.START.route, Modifier.weight(1f).fillMaxWidth()) {
                    route(Screen.START.route, NavContentFactory(navController, 2))
                    route(Screen.TV_SHOWS.route, NavContentFactory(navController, 5))
                    route(Screen.ANIME.route, NavContentFactory(navController, 0))
                    route(Screen.ADULT.route, NavContentFactory(navController, 1))
                    route(Screen.GAMES.route, NavContentFactory(navController, 6))
                    route(GameDetailRoute.route, NavContentFactory(navController, 7), "platform" to 4, "gameSlug" to 5)
                    route(PersonRoute.route, NavContentFactory(navController, 4), "personId" to 6)
                    // Seven arguments for the seven placeholders in PLAYER_ROUTE, each named
                    // exactly as its placeholder.
                    route(
                        PLAYER_ROUTE, NavContentFactory(navController, 3), "url" to 4, "title" to 4, "headers" to 5,
                        "streamType" to 5, "tmdbId" to 3, "season" to 0, "episode" to 1,
                    )
                    // One kind-8 play factory serves both lists.
                    val play = NavContentFactory(navController, 8)
                    route(Screen.WATCHLIST.route, FilteredScreenContent(navController, play, enabled, active, 0))
                    route(Screen.HISTORY.route, FilteredScreenContent(navController, play, enabled, active, 1))
                    composable(Screen.SETTINGS.route) { SettingsScreen() }
                    composable(Screen.LIVE_TV.route) { LiveTvScreen(navController) }
                    composable(Screen.DOWNLOADS.route) { DownloadsScreen(navController) }
                    composable(Screen.SERVICES.route) { ServicesScreen(navController) }
                    composable(SEARCH_ROUTE) { SearchScreen(navController) }
                    // A missing arguments bundle gives id 0 here, and an empty string for the
                    // string ids below.
                    composable(MovieDetailRoute.route, args("movieId" to 3)) {
                        MovieDetailScreen(it.arguments?.getInt("movieId") ?: 0, navController)
                    }
                    composable(TvDetailRoute.route, args("tvId" to 3)) { TvDetailScreen(it.arguments?.getInt("tvId") ?: 0, navController) }
                    composable(AnimeDetailRoute.route, args("animeId" to 4)) {
                        AnimeDetailScreen(it.arguments?.getString("animeId").orEmpty(), navController)
                    }
                    composable(AdultDetailRoute.route, args("videoId" to 5)) {
                        AdultDetailScreen(it.arguments?.getString("videoId").orEmpty(), navController)
                    }
                    // PlayerRoute, distinct from PLAYER_ROUTE, opens the sources list; its six
                    // arguments are declared for the route, and SourcesScreen receives only the
                    // controller.
                    composable(
                        PlayerRoute.route,
                        args("type" to 4, "id" to 5, "title" to 4, "season" to 0, "episode" to 1, "mode" to 2),
                    ) { SourcesScreen(navController) }
                }
                // The section bar
                FlowRow(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                    // No buttons appear until visibleNavItems has a list.
                    items.orEmpty().forEach { item ->
                        val selected = current?.destination?.route == item.route
                        TextButton(onClick = {
                            navController.navigate(item.route) {
                                // Popping up to START before each switch leaves at most one
                                // section above the start page, and launchSingleTop stops a tap on
                                // the current section from stacking a copy.
                                popUpTo(Screen.START.route)
                                launchSingleTop = true
                            }
                        }) {
                            // Selection compares the exact route, so a detail screen opened from a
                            // section leaves no button highlighted.
                            Text(
                                item.label,
                                color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                }
            }
        }
    }
}
