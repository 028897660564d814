package com.app.mlounge.ui.screens.person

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.app.mlounge.LocalAppContainer
import com.app.mlounge.data.remote.model.TmdbMultiResult
import com.app.mlounge.data.remote.model.TmdbPerson
import com.app.mlounge.ui.NavBuilderMapper
import com.app.mlounge.ui.components.CatalogGrid
import com.app.mlounge.ui.theme.AppColors
import com.app.mlounge.ui.theme.color

/** A person: name, biography and the movies and shows they appear in; a tap opens the title. */
@Suppress("UNCHECKED_CAST")
@Composable
fun PersonScreen(
    personId: Int,
    onBack: () -> Unit,
    onMovieClick: (Int) -> Unit,
    onTvClick: (Int) -> Unit,
    modifier: Modifier?
) {
    val tmdb = LocalAppContainer.current.tmdbRepository
    var person by remember(personId) { mutableStateOf<TmdbPerson?>(null) }
    var credits by remember(personId) { mutableStateOf<List<TmdbMultiResult>?>(null) }
    LaunchedEffect(personId) {
        person = tmdb.person(personId)
        credits = tmdb.personCredits(personId).filter { it.mediaType == "movie" || it.mediaType == "tv" }
    }
    val movieKey = NavBuilderMapper(18) as (TmdbMultiResult) -> Any
    val tvKey = NavBuilderMapper(19) as (TmdbMultiResult) -> Any
    CatalogGrid(
        person?.name.orEmpty(),
        credits.orEmpty(),
        { if (it.mediaType == "movie") movieKey(it) else tvKey(it) },
        { it.title ?: it.name.orEmpty() },
        { if (it.mediaType == "movie") onMovieClick(it.id) else onTvClick(it.id) },
        modifier ?: Modifier,
        loading = credits == null
    ) {
        Column(Modifier.padding(top = 4.dp)) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
            person?.biography?.takeIf { it.isNotBlank() }?.let {
                Text(it, style = MaterialTheme.typography.bodyMedium, color = color(AppColors.textSecondary), maxLines = 8)
            }
        }
    }
}
