package com.app.mlounge.data.providers

import com.app.mlounge.data.remote.model.ChqStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/** KMMovies: turns one download button of a magic-link page into playable streams. */
class KmMoviesProvider(val client: OkHttpClient) {
    private val videoRegex = Regex("\\.(mkv|mp4|m3u8)(\\?|$)", RegexOption.IGNORE_CASE)

    /** Hubcloud pages give their server files; other hosters count when their redirects end at a video file. */
    suspend fun resolve(href: String, mainUrl: String): List<ChqStream> = withContext(Dispatchers.IO) {
        val url = if (href.startsWith("http")) href else mainUrl.trimEnd('/') + "/" + href.trimStart('/')
        if (url.contains("hubcloud")) {
            ProviderHttp.hubCloudFiles(client, url).map { ChqStream("KMMovies [${it.quality}]", it.url, it.quality) }
        } else {
            val target = ProviderHttp.resolveRedirect(client, url)
            // Counts only when .mkv, .mp4 or .m3u8 is followed by "?" or the end of the string.
            // Any other target gives no stream.
            if (target != null && videoRegex.containsMatchIn(target)) listOf(ChqStream("KMMovies", target)) else emptyList()
        }
    }
}
