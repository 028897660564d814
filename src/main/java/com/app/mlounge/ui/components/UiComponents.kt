/*
 * Shared Compose pieces for the catalog screens: a centred spinner and a generic grid that pages
 * its own data. CatalogGrid puts a title row (title, actions, then the header slot) first. One
 * fixed-height card follows for each item. A trailing row comes last, showing a spinner while
 * loading or an empty-state text when there are no items. Paging is driven from inside the grid:
 * composing the last card fires loadMore once per list size, so a caller only appends the next
 * page to items and toggles loading.
 */
package com.app.mlounge.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.app.mlounge.ui.NavBuilderMapper
import com.app.mlounge.ui.theme.AppColors
import com.app.mlounge.ui.theme.color

/** A progress indicator centred in the space given. */
@Composable
fun LoadingState(modifier: Modifier) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/**
 * A catalog grid: [title] across the full width, then one card per item (keyed by [key], labelled by
 * [label]); reaching the last row asks for more through [loadMore]. [actions] sit at the end of the title's line.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun <T : Any> CatalogGrid(
    title: String,
    items: List<T>,
    key: (T) -> Any,
    label: (T) -> String,
    onClick: (T) -> Unit,
    modifier: Modifier = Modifier,
    loading: Boolean = false,
    loadMore: () -> Unit = {},
    actions: @Composable () -> Unit = {},
    header: @Composable () -> Unit = {}
) {
    // One span function, cast to the grid's span type, shared by the title row and by the trailing
    // loading or empty-state row.
    val fullLine = NavBuilderMapper(17) as LazyGridItemSpanScope.() -> GridItemSpan
    // Adaptive(150.dp) fits as many columns of at least 150dp as the width allows. For example,
    // 360dp less 24dp of padding leaves 336dp: two columns need 150 + 8 + 150 = 308dp and fit,
    // while three would need 466dp.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(150.dp),
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        item(span = fullLine) {
            Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(title, style = MaterialTheme.typography.headlineSmall, modifier = Modifier.weight(1f))
                    actions()
                }
                header()
            }
        }
        // Cards are keyed by the caller's key, so a card keeps its place and state when a page is
        // appended, and duplicate keys make the lazy grid throw. The last card starts an effect
        // keyed on items.size, so loadMore runs once per list length. With 20 items, reaching
        // index 19 asks once. After a page grows the list to 40, index 39 asks again, while
        // recomposing at 20 does not ask twice.
        itemsIndexed(items, key = { _, item -> key(item) }) { index, item ->
            if (index == items.lastIndex) LaunchedEffect(items.size) { loadMore() }
            Card(modifier = Modifier.fillMaxWidth().height(96.dp).clickable { onClick(item) }) {
                Box(Modifier.fillMaxSize().padding(8.dp), contentAlignment = Alignment.CenterStart) {
                    Text(label(item), style = MaterialTheme.typography.titleSmall, maxLines = 3)
                }
            }
        }
        // Loading takes priority over emptiness, so an empty list shows the spinner rather than
        // "Nothing to show" until loading turns false.
        if (loading) {
            item(span = fullLine) { Box(Modifier.fillMaxWidth().height(64.dp)) { LoadingState(Modifier) } }
        } else if (items.isEmpty()) {
            item(span = fullLine) {
                Text("Nothing to show", style = MaterialTheme.typography.bodyMedium, color = color(AppColors.textSecondary))
            }
        }
    }
}
