/*
 * Gson models for the video API's search and detail answers; SerializedName maps the snake_case
 * keys, and most fields are nullable so absent keys decode as null.
 */
package com.app.mlounge.data.remote.model

import com.google.gson.annotations.SerializedName

/** Models of the eporner.com v2 JSON API. */
data class EpornerThumb(val src: String?, val width: Int?, val height: Int?)

data class EpornerVideo(
    val id: String,
    val title: String?,
    val url: String?,
    val embed: String?,
    @SerializedName("length_min") val lengthMin: String?,
    val views: Long?,
    val rate: String?,
    @SerializedName("default_thumb") val defaultThumb: EpornerThumb?
)

data class EpornerVideoDetail(
    val id: String,
    val title: String?,
    val url: String?,
    val embed: String?,
    @SerializedName("length_min") val lengthMin: String?,
    val views: Long?,
    val rate: String?,
    @SerializedName("default_thumb") val defaultThumb: EpornerThumb?,
    val keywords: String?
)

/**
 * The videos list may be null as well as empty. The page counts are plain Ints and decode as 0
 * when missing.
 */
data class EpornerSearchResponse(
    val page: Int,
    @SerializedName("total_pages") val totalPages: Int,
    @SerializedName("total_count") val totalCount: Int,
    val videos: List<EpornerVideo>?
)
