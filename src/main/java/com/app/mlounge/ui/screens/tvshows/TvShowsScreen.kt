/*
 * Shows the popular TV shows in a catalog grid fed by a ContentViewModel that pages through the
 * TMDB repository; the grid asks for further pages through loadMore and shows the loading flag.
 */
package com.app.mlounge.ui.screens.tvshows

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mlounge.LocalAppContainer
import com.app.mlounge.data.remote.model.TmdbTvShow
import com.app.mlounge.ui.NavBuilderMapper
import com.app.mlounge.ui.components.CatalogGrid
import com.app.mlounge.ui.screens.search.SearchButton
import com.app.mlounge.ui.viewmodel.ContentViewModel
import com.app.mlounge.ui.viewmodel.PlayerViewModelHelper

/** Popular TV shows, page after page; a tap opens the show by its id (and tells [helper], if given). */
@Suppress("UNCHECKED_CAST")
@Composable
fun TvShowsScreen(onItemClick: (Int) -> Unit, helper: PlayerViewModelHelper?) {
    val tmdb = LocalAppContainer.current.tmdbRepository
    val key = NavBuilderMapper(22) as (TmdbTvShow) -> Any
    // The factory runs only when no view model exists yet for this owner, so later compositions
    // reuse the one built first.
    val viewModel = viewModel { ContentViewModel({ page -> tmdb.popularTv(page) }, { key(it as TmdbTvShow) }) }
    // items is a plain Flow, so the grid starts with an empty list until the first value arrives.
    val items by viewModel.items.collectAsState(emptyList())
    val loading by viewModel.loading.collectAsState()
    CatalogGrid(
        "TV Shows", items as List<TmdbTvShow>, key, { it.name.orEmpty() },
        { helper?.showOpened(it.id); onItemClick(it.id) }, Modifier, loading, viewModel::loadMore,
        actions = { SearchButton() }
    )
}
