/*
 * Shows one video's details and a Play button. The video is fetched once per id into remembered
 * state. A spinner shows until the fetch returns, and a not-found text shows if it returned null.
 * After that come the title, a line of facts and the keywords. Play hands the embed URL, or else
 * the page URL, to a handler built from the nav controller.
 */
package com.app.mlounge.ui.screens.adult

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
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
import androidx.navigation.NavController
import com.app.mlounge.LocalAppContainer
import com.app.mlounge.data.remote.model.EpornerVideoDetail
import com.app.mlounge.ui.StreamHandlerInvoker
import com.app.mlounge.ui.playHandler
import com.app.mlounge.ui.components.LoadingState
import com.app.mlounge.ui.theme.AppColors
import com.app.mlounge.ui.theme.color

/** One video of the adult section: its detail and play (the site's embed page, else its video page). */
@Composable
fun AdultDetailScreen(videoId: String, navController: NavController) {
    val repository = LocalAppContainer.current.animeRepository
    // Both states are keyed on videoId, so opening another video resets them. Together they
    // separate "still fetching" (loaded false) from "fetched nothing" (loaded true, video null).
    var video by remember(videoId) { mutableStateOf<EpornerVideoDetail?>(null) }
    var loaded by remember(videoId) { mutableStateOf(false) }
    // Built once per nav controller, so recompositions reuse the same handler.
    val handler = remember(navController) { StreamHandlerInvoker(playHandler(navController), 1) }
    LaunchedEffect(videoId) {
        video = repository.getEpornerVideo(videoId)
        // Set only after the fetch returns, so a null result switches the spinner to "Video not
        // found" instead of leaving it spinning.
        loaded = true
    }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        IconButton(onClick = { navController.popBackStack() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
        val v = video
        if (v == null) {
            if (loaded) Text("Video not found", style = MaterialTheme.typography.bodyMedium) else LoadingState(Modifier)
            return@Column
        }
        // Falls back to the id when no title is given; the same string labels the screen and goes
        // to the handler.
        val title = v.title ?: v.id
        Text(title, style = MaterialTheme.typography.headlineSmall)
        // Only the facts present are joined. For example, views 1500 and rate 4.5 with no length
        // give "1500 views · rated 4.5".
        val facts = listOfNotNull(v.lengthMin, v.views?.let { "$it views" }, v.rate?.let { "rated $it" })
        Text(facts.joinToString(" · "), style = MaterialTheme.typography.bodyMedium, color = color(AppColors.textSecondary))
        v.keywords?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = color(AppColors.textSecondary)) }
        // The embed page is preferred over the video page; with neither, no Play button is shown
        // at all.
        val url = v.embed ?: v.url
        if (url != null) {
            Button(onClick = { handler.invoke(url, title, null) }, Modifier.padding(top = 12.dp)) {
                Text("Play")
            }
        }
    }
}
