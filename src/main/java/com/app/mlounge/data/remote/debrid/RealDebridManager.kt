package com.app.mlounge.data.remote.debrid

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/** Real-Debrid: adds the magnet, selects the file, unrestricts its hoster link. */
class RealDebridManager(context: Context, client: OkHttpClient) : DebridAccount(context, client, "real_debrid") {
    private val api = "https://api.real-debrid.com/rest/1.0"

    /** The direct download URL of file [fileIdx] (0-based; all files when null) of the torrent, or null. */
    suspend fun unrestrictTorrent(infoHash: String, fileIdx: Int?): String? = withContext(Dispatchers.IO) {
        // No request is made without a token.
        if (token == null) return@withContext null
        val id = call("$api/torrents/addMagnet", form("magnet" to "magnet:?xt=urn:btih:$infoHash"))?.get("id")?.asString
            ?: return@withContext null
        // Files are numbered from 1 here, so index 0 is sent as "1". A null index selects "all".
        // The answer is not read.
        call("$api/torrents/selectFiles/$id", form("files" to (fileIdx?.plus(1)?.toString() ?: "all")))
        // Only the first hoster link is unrestricted. With none, the result is null.
        val link = call("$api/torrents/info/$id")?.getAsJsonArray("links")?.firstOrNull()?.asString ?: return@withContext null
        call("$api/unrestrict/link", form("link" to link))?.get("download")?.asString
    }
}
