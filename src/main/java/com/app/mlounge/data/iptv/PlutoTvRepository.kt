package com.app.mlounge.data.iptv

import com.app.mlounge.data.remote.model.IptvChannel
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.IOException
import java.util.UUID
import okhttp3.OkHttpClient
import okhttp3.Request

/** Pluto TV: a boot call gives a session, the guide lists the channels, the stitcher serves each as HLS. */
class PlutoTvRepository(private val client: OkHttpClient, val gson: Gson) {
    /** GET [url] with [headers]; throws on a failed status or a network error. */
    fun fetch(url: String, headers: Map<String, String>): String {
        val builder = Request.Builder().url(url)
        headers.forEach { (k, v) -> builder.header(k, v) }
        // use closes the response even when the status check throws.
        return client.newCall(builder.build()).execute().use {
            if (!it.isSuccessful) throw IOException("HTTP ${it.code} for $url")
            it.body?.string().orEmpty()
        }
    }

    /** Blocking: boots a session and lists the guide's channels with their stitcher URLs. */
    fun channels(): List<IptvChannel> {
        // A fresh random clientID on every call, so each generation opens a new session.
        val boot = gson.fromJson(
            fetch("https://boot.pluto.tv/v4/start?appName=web&appVersion=9.9.1&deviceVersion=130.0.0&deviceModel=web" +
                "&deviceMake=Firefox&deviceType=web&clientID=${UUID.randomUUID()}&clientModelNumber=1.0.0&serverSideAds=false", emptyMap()),
            IptvIcons::class.java
        )
        val token = boot.sessionToken ?: return emptyList()
        val servers = boot.servers ?: return emptyList()
        // limit=1000 asks for one page only, so channels beyond the first 1000 are not listed.
        val guide = fetch(
            "${servers.channels}/v2/guide/channels?channelIds=&offset=0&limit=1000&sort=number%3Aasc",
            mapOf("Authorization" to "Bearer $token")
        )
        // A missing data array, id or name throws and fails the whole list.
        return JsonParser.parseString(guide).asJsonObject.getAsJsonArray("data").map { it.asJsonObject }.map { c ->
            val id = c.get("id").asString
            // Each URL embeds this session's token and stitcher parameters, tying it to the
            // session opened above.
            IptvChannel(
                c.get("name").asString,
                "${servers.stitcher}/v2/stitch/hls/channel/$id/master.m3u8?${boot.stitcherParams}&jwt=$token&masterJWTPassthrough=true",
                c.getAsJsonArray("images")?.firstOrNull()?.asJsonObject?.get("url")?.asString,
                c.get("category")?.takeUnless { it.isJsonNull }?.asString,
                "pluto",
                id
            )
        }
    }
}
