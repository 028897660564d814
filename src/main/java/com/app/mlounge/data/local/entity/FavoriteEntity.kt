package com.app.mlounge.data.local.entity

/** A watchlist entry; [id] is "<mediaType>_<mediaId>". */
data class FavoriteEntity(
    @JvmField val id: String,
    val mediaType: String,
    val mediaId: String,
    val title: String,
    val addedAt: Long = System.currentTimeMillis(),
)
