package com.app.mlounge.data.remote.model

/** One subtitle file the subtitle search returns for a title. */
data class WyzieSubtitle(
    val url: String,
    val display: String?,
    val label: String,
    val lang: String,
)
