package com.app.mlounge.data.remote.model

/** A game of the games catalog; [slug] and [platform] (e.g. "snes") identify it. */
data class Game(
    val slug: String,
    val name: String,
    val platform: String,
    val image: String? = null,
    val description: String? = null,
    val url: String? = null
)
