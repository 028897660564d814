package com.app.mlounge.data.remote.model

/** One playable or downloadable source for a title, as the providers and addons report it. */
data class ChqStream(
    val name: String?,
    val url: String,
    val quality: String? = null,
    val downloadUrl: String? = "direct",
    val adgDownloadUrl: String? = "direct",
    val size: String? = null,
    val headers: Map<String, String>? = null,
    val proxyUrl: String? = null,
    val isTorrent: Boolean? = null,
    val streamType: String? = null,
    val infoHash: String? = null,
    val fileIdx: Int? = null,
) {
    /** Played only after a debrid service unrestricts it. */
    val torrent: Boolean
        get() = isTorrent == true || streamType == "torrent" || url.startsWith("magnet:")
}
