package com.app.mlounge.data.local.entity

/** One row of the `downloads` table. [headers] holds `name=value` lines. */
data class CachedItem(
    val id: Long = 0,
    val url: String,
    val fileName: String,
    val name: String,
    val mediaType: String = "",
    val mediaId: String = "",
    val quality: String? = null,
    val size: String? = null,
    val tmdbId: Int = 0,
    val season: Int = 0,
    val episode: Int = 0,
    val headers: String? = null,
    val status: String = "queued",
    val progress: Int = 0,
    val downloadedBytes: Long = 0,
    val totalBytes: Long = 0,
    val filePath: String? = null,
    val failureReason: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val completedAt: Long = 0,
)
