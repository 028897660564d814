package com.app.mlounge.data.remote.model

/** One live-TV channel of a source: [group] may hold several tags joined by ";". */
data class IptvChannel(
    val name: String,
    val url: String,
    val logo: String?,
    val group: String?,
    val provider: String,
    val channelId: String?,
)
