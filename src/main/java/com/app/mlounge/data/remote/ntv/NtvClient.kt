/*
 * Resolves a channel to a playable HLS URL plus the headers the player must send. The embed URL
 * comes from a lambda obtained through t0. That page is fetched with the site as Referer, and the
 * first m3u8 link in its HTML is paired with headers built from the embed's host.
 */
package com.app.mlounge.data.remote.ntv

import android.content.Context
import androidx.compose.foundation.text.t0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/** Resolves an NTV channel to its HLS stream: watch page → player iframe → the m3u8 the embed names. */
class NtvClient(val client: OkHttpClient) {
    val httpClient: OkHttpClient get() = client

    data class NtvStream(val url: String, val headers: Map<String, String>)

    private val m3u8Regex = Regex("(https?://[^\"'\\s]+\\.m3u8[^\"'\\s]*)")

    /**
     * Runs on the IO dispatcher. It returns null when there is no embed URL, an empty body or no
     * m3u8 match, while network errors from execute reach the caller.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun resolveStream(context: Context, channelId: String, name: String, code: String, server: String): NtvStream? =
        withContext(Dispatchers.IO) {
            val page = "https://ntv.cx/watch/$server/$code"
            // t0 kind 7 reads the watch page and returns the absolute player iframe URL.
            val embed = (t0(page, this@NtvClient, null, 7) as suspend CoroutineScope.() -> String?).invoke(this)
                ?: return@withContext null
            val request = Request.Builder().url(embed).header("User-Agent", defaultHeaders.getValue("User-Agent"))
                .header("Referer", "https://ntv.cx/").build()
            val html = client.newCall(request).execute().use { it.body?.string() } ?: return@withContext null
            /**
             * The match stops at a quote or whitespace, so a query string after .m3u8 is kept.
             */
            val url = m3u8Regex.find(html)?.groupValues?.get(1) ?: return@withContext null
            /**
             * Keeps only scheme and host and drops port and path; Referer is this value plus a
             * trailing slash.
             */
            val origin = embed.toHttpUrl().let { "${it.scheme}://${it.host}" }
            /**
             * The right-hand map wins, so these Referer and Origin replace any same-named
             * defaults.
             */
            NtvStream(url, defaultHeaders + mapOf("Referer" to "$origin/", "Origin" to origin))
        }

    companion object {
        /**
         * Used for the embed request and merged into every returned stream, so changing it affects
         * both.
         */
        val defaultHeaders: Map<String, String> = mapOf(
            "User-Agent" to "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/147.0.0.0 Safari/537.36",
        )
    }
}
