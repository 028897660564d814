/*
 * Turns a torrent info hash into a TorBox download link with two bearer-authenticated calls: a
 * multipart createtorrent request returns a torrent id, then requestdl is asked for one file of
 * it.
 */
package com.app.mlounge.data.remote.debrid

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.OkHttpClient

/** TorBox: creates the torrent, then asks for a download link of one file. */
class TorBoxManager(context: Context, client: OkHttpClient) : DebridAccount(context, client, "torbox") {
    private val api = "https://api.torbox.app/v1/api/torrents"

    /**
     * Null when logged out, when no torrent_id comes back, or when data is missing; a null fileIdx
     * asks for file 0. Network errors from execute are not caught.
     */
    suspend fun unrestrictTorrent(infoHash: String, fileIdx: Int?): String? = withContext(Dispatchers.IO) {
        val key = token ?: return@withContext null
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("magnet", "magnet:?xt=urn:btih:$infoHash").build()
        val id = call("$api/createtorrent", body)?.getAsJsonObject("data")?.get("torrent_id")?.asString ?: return@withContext null
        call("$api/requestdl?token=$key&torrent_id=$id&file_id=${fileIdx ?: 0}")?.get("data")?.asString
    }
}
