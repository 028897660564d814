package com.app.mlounge.data.remote.debrid

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/** Premiumize: a cached torrent's files come back at once from directdl. */
class PremiumizeManager(context: Context, client: OkHttpClient) : DebridAccount(context, client, "premiumize") {
    /** The link of file [fileIdx] (0-based), else of the largest file; null when the torrent is not cached. */
    suspend fun unrestrictTorrent(infoHash: String, fileIdx: Int?): String? = withContext(Dispatchers.IO) {
        val key = token ?: return@withContext null
        // The key travels in the query as apikey. The magnet carries only the info hash.
        val files = call("https://www.premiumize.me/api/transfer/directdl?apikey=$key", form("src" to "magnet:?xt=urn:btih:$infoHash"))
            ?.getAsJsonArray("content")?.map { it.asJsonObject } ?: return@withContext null
        // An index outside the list falls back to the largest file. A file with no size counts as
        // 0.
        val file = fileIdx?.let { files.getOrNull(it) } ?: files.maxByOrNull { it.get("size")?.asLong ?: 0L }
        file?.get("link")?.asString
    }
}
