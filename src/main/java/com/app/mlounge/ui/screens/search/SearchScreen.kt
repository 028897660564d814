/*
 * Builds the search screen and the button that opens it. SearchScreen reads the results, loading
 * flag, error and kind selection from a SearchViewModel made over the app container's TMDB
 * repository. It keeps the typed query itself in saveable state. Each change of the query restarts
 * a delayed effect that hands the query to the view model, so only a query left unchanged for 400
 * ms reaches the search. The kind filter is applied on the screen to the results already held, so
 * changing it starts no new search.
 */
package com.app.mlounge.ui.screens.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.app.mlounge.LocalAppContainer
import com.app.mlounge.data.remote.model.TmdbMultiResult
import com.app.mlounge.ui.LocalNavController
import com.app.mlounge.ui.NavBuilderMapper
import com.app.mlounge.ui.NavigationCallback
import com.app.mlounge.ui.SEARCH_ROUTE
import com.app.mlounge.ui.components.CatalogGrid
import com.app.mlounge.ui.theme.AppColors
import com.app.mlounge.ui.theme.color
import com.app.mlounge.ui.viewmodel.SearchViewModel
import com.app.mlounge.ui.viewmodel.search
import kotlinx.coroutines.delay

/** The result kinds one may narrow the search to: the selection (a media type, or null for all) and its label. */
private val kinds = listOf(null to "All", "movie" to "Movie", "tv" to "TV")

/**
 * Search for movies and TV shows: the results follow the query as it is typed (a short pause starts the
 * search) and may be narrowed to one kind; a tap opens the movie or the show.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun SearchScreen(navController: NavController) {
    val tmdb = LocalAppContainer.current.tmdbRepository
    // The factory runs only when no SearchViewModel is stored for this owner yet, so later
    // recompositions reuse the same one and its results.
    val viewModel = viewModel { SearchViewModel(tmdb) }
    val results by viewModel.results.collectAsState()
    val loading by viewModel.loading.collectAsState()
    val error by viewModel.error.collectAsState()
    val selection by viewModel.selection.collectAsState()
    // rememberSaveable keeps the typed text across configuration changes, and the effect below
    // then searches it again.
    var query by rememberSaveable { mutableStateOf("") }
    // The effect is keyed on the query, so each keystroke cancels the pending delay and starts a
    // new one. Typing "dune" quickly therefore sends only "dune", not "d", "du" and "dun".
    LaunchedEffect(query) {
        delay(400)
        viewModel.search(query)
    }
    val focus = remember { FocusRequester() }
    // Runs once when the screen enters; the field's focusRequester modifier attaches this
    // requester, so typing can start at once.
    LaunchedEffect(Unit) { focus.requestFocus() }

    // These are the key functions of the grid. The key lambda below uses movieKey only for a
    // mediaType of "movie", and tvKey for anything else, including a null mediaType.
    val movieKey = NavBuilderMapper(18) as (TmdbMultiResult) -> Any
    val tvKey = NavBuilderMapper(19) as (TmdbMultiResult) -> Any
    // Each callback is built once per controller and given the result's id. openMovie serves
    // "movie" results and openTv every other result.
    val openMovie = remember(navController) { NavigationCallback(navController, 0) }
    val openTv = remember(navController) { NavigationCallback(navController, 2) }
    // With selection null ("All") every result is kept. With "tv", results whose mediaType is
    // "movie" or null are dropped.
    val shown = (results as List<TmdbMultiResult>).filter { selection == null || it.mediaType == selection }
    // Each result is labelled by its title, then its name, then an empty string. A click follows
    // the same movie-or-other split as the key.
    CatalogGrid(
        "Search",
        shown,
        { if (it.mediaType == "movie") movieKey(it) else tvKey(it) },
        { it.title ?: it.name.orEmpty() },
        { if (it.mediaType == "movie") openMovie.invoke(it.id) else openTv.invoke(it.id) },
        Modifier,
        loading = loading as Boolean
    ) {
        Column(Modifier.padding(top = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Back pops the stack instead of navigating, so the user returns to whichever
                // screen opened the search.
                IconButton(onClick = { navController.popBackStack() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                }
                OutlinedTextField(
                    query,
                    { query = it },
                    Modifier.fillMaxWidth().focusRequester(focus),
                    singleLine = true,
                    placeholder = { Text("Movies and TV shows") },
                    leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = NavBuilderMapper(20) as KeyboardActionScope.() -> Unit)
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A chip is selected when its kind equals the view model's selection, so "All"
                // (null) is selected exactly when no kind is chosen. A click writes the kind
                // straight into mutableSelection.
                kinds.forEach { (kind, label) ->
                    FilterChip(
                        selected = selection == kind,
                        onClick = { viewModel.mutableSelection.value = kind },
                        label = { Text(label) }
                    )
                }
            }
            // Shown only while the view model's error is non-null.
            error?.let { Text(it as String, style = MaterialTheme.typography.bodyMedium, color = color(AppColors.textSecondary)) }
        }
    }
}

/** Opens the search screen; shown by the movie and TV sections, which reach navigation through [LocalNavController]. */
@Composable
fun SearchButton() {
    // With no controller provided, the button is simply not drawn.
    val navController = LocalNavController.current ?: return
    TextButton(onClick = { navController.navigate(SEARCH_ROUTE) }) {
        Icon(Icons.Default.Search, contentDescription = null)
        Text("Search", Modifier.padding(start = 4.dp))
    }
}
