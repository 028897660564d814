package com.app.mlounge.ui.viewmodel

/** One search row of the sources screen: an addon or server label and how its search is going. */
data class SearchItem(val label: String, val state: SearchState)

/** Progress of turning a torrent source into a playable link. */
data class LinkState(val isLoading: Boolean = false, val error: String? = null)

/** A link ready to hand to the player (or downloader). */
data class StreamItem(
    val url: String,
    val title: String,
    val headers: Map<String, String>?,
    val format: String,
    val tmdbId: Int,
    val mediaType: String,
    val season: Int,
    val episode: Int
)
