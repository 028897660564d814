/*
 * Video search that pages results into the shared catalog grid. The typed query survives
 * configuration changes and is part of the view-model key. Each distinct query therefore gets its
 * own ContentViewModel, whose loader searches that query page by page. The grid's loadMore asks
 * that view model for the next page, and a search returning null counts as an empty page.
 */
package com.app.mlounge.ui.screens.adult

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mlounge.LocalAppContainer
import com.app.mlounge.data.remote.model.EpornerVideo
import com.app.mlounge.ui.NavBuilderMapper
import com.app.mlounge.ui.components.CatalogGrid
import com.app.mlounge.ui.viewmodel.ContentViewModel

/** Video search: the results for the typed query, page after page; a tap opens the video by its id. */
@Suppress("UNCHECKED_CAST")
@Composable
fun AdultScreen(onItemClick: (String) -> Unit, modifier: Modifier?) {
    val repository = LocalAppContainer.current.animeRepository
    var query by rememberSaveable { mutableStateOf("") }
    // The item key handed to the grid for its lazy keys.
    val key = NavBuilderMapper(26) as (EpornerVideo) -> Any
    // Keying by query makes each new text start a fresh view model at the first page. Returning to
    // an earlier query in the same store finds the earlier view model and its results again.
    val viewModel = viewModel(key = "adult:$query") {
        ContentViewModel({ page -> repository.searchEporner(query, page)?.videos.orEmpty() }, NavBuilderMapper(9) as (Any) -> Any)
    }
    // Collected as an untyped list and cast back to videos for the grid below.
    val items by viewModel.items.collectAsState(emptyList())
    val loading by viewModel.loading.collectAsState()
    CatalogGrid(
        "Adult", items as List<EpornerVideo>, key, { it.title ?: it.id }, { onItemClick(it.id) },
        modifier ?: Modifier, loading, viewModel::loadMore
    ) {
        OutlinedTextField(
            query, { query = it }, Modifier.fillMaxWidth().padding(top = 8.dp),
            label = { Text("Search videos") }, singleLine = true
        )
    }
}
