package com.app.mlounge.data.local.entity

/** A played item; [id] is "<mediaType>_<mediaId>", so playing it again moves it to the top. */
data class HistoryEntity(
    @JvmField val id: String,
    val mediaType: String,
    val mediaId: String,
    val title: String,
    val url: String? = null,
    val headers: String? = null,
    val streamType: String? = null,
    val season: Int = 0,
    val episode: Int = 0,
    val watchedAt: Long = System.currentTimeMillis(),
)
