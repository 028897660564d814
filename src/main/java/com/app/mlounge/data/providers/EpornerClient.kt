package com.app.mlounge.data.providers

import com.app.mlounge.util.AppLogger
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.URLEncoder

typealias EpornerSearchResponse = com.app.mlounge.data.remote.model.EpornerSearchResponse

/** Blocking client for the eporner.com v2 JSON API (call it off the main thread). */
class EpornerClient(val client: OkHttpClient, val gson: Gson) {

    /** The response body, or null on an HTTP or network error. */
    fun fetchRaw(url: String): String? = try {
        // use closes the response on every path. A non-success status gives null, the same as an
        // error.
        client.newCall(Request.Builder().url(url).header("Accept", "application/json").build()).execute().use {
            if (it.isSuccessful) it.body?.string() else null
        }
    } catch (e: Exception) {
        AppLogger.e("EpornerClient", "fetchRaw($url) error: ${e.message}")
        null
    }

    fun search(query: String, page: Int, perPage: Int = 30): EpornerSearchResponse? {
        // A blank query is sent as "all". The query is encoded as UTF-8 form data, so "two words"
        // becomes two+words.
        val url = "https://www.eporner.com/api/v2/video/search/?query=" + URLEncoder.encode(query.ifBlank { "all" }, "UTF-8") +
            "&per_page=$perPage&page=$page&thumbsize=medium&format=json"
        val json = fetchRaw(url) ?: return null
        // Malformed JSON makes fromJson throw; only fetch errors become null.
        return gson.fromJson(json, EpornerSearchResponse::class.java)
    }
}
