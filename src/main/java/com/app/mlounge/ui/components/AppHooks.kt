package com.app.mlounge.ui.components

import androidx.compose.runtime.Composable

/** Records a played stream in the history. */
@Composable
fun RecordHistory(url: String, title: String, headers: Map<String, String>?, streamType: String, tmdbId: Int, season: Int, episode: Int) {
}

/** Adds the title to the watchlist, or removes it when it is there. */
@Composable
fun WatchlistButton(mediaType: String, mediaId: String, title: String) {
}

/** Checks once for a newer version and offers it. */
@Composable
fun UpdateCheck() {
}
