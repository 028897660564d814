package com.app.mlounge.ui.screens.movies

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mlounge.LocalAppContainer
import com.app.mlounge.data.remote.model.TmdbMovie
import com.app.mlounge.ui.NavBuilderMapper
import com.app.mlounge.ui.components.CatalogGrid
import com.app.mlounge.ui.screens.search.SearchButton
import com.app.mlounge.ui.viewmodel.ContentViewModel

/** Popular movies, page after page; a tap opens the movie by its id. */
@Suppress("UNCHECKED_CAST")
@Composable
fun MoviesScreen(onItemClick: (Int) -> Unit, modifier: Modifier?) {
    val tmdb = LocalAppContainer.current.tmdbRepository
    val key = NavBuilderMapper(21) as (TmdbMovie) -> Any
    val viewModel = viewModel { ContentViewModel({ page -> tmdb.popularMovies(page) }, { key(it as TmdbMovie) }) }
    val items by viewModel.items.collectAsState(emptyList())
    val loading by viewModel.loading.collectAsState()
    CatalogGrid(
        "Movies", items as List<TmdbMovie>, key, { it.title.orEmpty() }, { onItemClick(it.id) },
        modifier ?: Modifier, loading, viewModel::loadMore, actions = { SearchButton() }
    )
}
