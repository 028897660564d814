package com.app.mlounge.ui.screens.movies

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.app.mlounge.data.remote.model.TmdbCastMember
import com.app.mlounge.data.remote.model.TmdbGenre
import com.app.mlounge.ui.NavBuilderMapper
import com.app.mlounge.ui.theme.AppColors
import com.app.mlounge.ui.theme.color

/** A title's heading: back, the title, a line of facts (year, length, rating) and its genres. */
@Suppress("UNCHECKED_CAST")
@Composable
fun DetailHeader(title: String, facts: List<String>, genres: List<TmdbGenre>, onBack: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
            Text(title, style = MaterialTheme.typography.headlineSmall)
        }
        if (facts.isNotEmpty()) {
            Text(facts.joinToString(" · "), style = MaterialTheme.typography.bodyMedium, color = color(AppColors.textSecondary))
        }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            items(genres, key = NavBuilderMapper(16) as (TmdbGenre) -> Any) {
                Surface(shape = RoundedCornerShape(50), color = MaterialTheme.colorScheme.surfaceVariant) {
                    Text(it.name, style = MaterialTheme.typography.labelMedium, modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp))
                }
            }
        }
    }
}

/** The cast, one card per person (name and part); a tap hands the person's id to [onPerson]. */
@Suppress("UNCHECKED_CAST")
@Composable
fun CastRow(cast: List<TmdbCastMember>, onPerson: (Int) -> Unit) {
    if (cast.isEmpty()) return
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Cast", style = MaterialTheme.typography.titleMedium)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(cast, key = NavBuilderMapper(14) as (TmdbCastMember) -> Any) {
                Card(Modifier.width(120.dp).clickable { onPerson(it.id) }) {
                    Column(Modifier.padding(8.dp)) {
                        Text(it.name.orEmpty(), style = MaterialTheme.typography.titleSmall, maxLines = 2)
                        it.character?.let { part ->
                            Text(part, style = MaterialTheme.typography.bodySmall, color = color(AppColors.textSecondary), maxLines = 2)
                        }
                    }
                }
            }
        }
    }
}
