package com.app.mlounge.data.iptv

import android.content.Context
import com.app.mlounge.data.remote.model.IptvChannel
import com.google.gson.Gson
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/** Channel lists of the IPTV sources (pluto, vavoo): generated from the source, kept in memory and as JSON files. */
class IptvRepository(context: Context, client: OkHttpClient, val gson: Gson) {
    /**
     * Created at construction, so the writes below need not make the folder.
     */
    val cacheDir: File = File(context.cacheDir, "iptv").apply { mkdirs() }
    /**
     * Concurrent map, since several coroutines may store into it. Two first calls for one source
     * can both generate, and the later store wins.
     */
    val cachedChannels: MutableMap<String, List<IptvChannel>> = ConcurrentHashMap()
    private val pluto = PlutoTvRepository(client, gson)
    private val vavoo = VavooProvider(client, gson)

    /** Comma-joined language codes the generated lists cover. */
    var languages: String = DEFAULT_LANGUAGES

    /** Blocking: fetches source [name]'s channels for the comma-joined [languages]; an unknown source has none. */
    fun generateSourcedJson(name: String, languages: String): List<IptvChannel> = when (name) {
        "pluto" -> pluto.channels()
        "vavoo" -> vavoo.channels(languages)
        else -> emptyList()
    }

    /** Writes the list as it is (no dedupe) to `<cacheDir>/<name>.json`. */
    fun writeJsonFileNoDedup(name: String, channels: List<IptvChannel>) {
        File(cacheDir, "$name.json").writeText(gson.toJson(channels))
    }

    private fun readJsonFile(name: String): List<IptvChannel> {
        val file = File(cacheDir, "$name.json")
        // A missing file or one holding JSON null reads as empty; malformed JSON throws.
        return if (file.exists()) gson.fromJson(file.readText(), CachedListToken().type) ?: emptyList() else emptyList()
    }

    /** Memory first, then the file, then a fresh generation, which is written and kept. */
    suspend fun getChannels(sourceId: String): List<IptvChannel> = cachedChannels[sourceId] ?: withContext(Dispatchers.IO) {
        // An empty file counts as a miss. An empty generation is not written to disk but is kept
        // in memory, so the source is not asked again while this repository lives. Lists already
        // cached keep the languages they were built with.
        readJsonFile(sourceId).ifEmpty {
            generateSourcedJson(sourceId, languages).also { if (it.isNotEmpty()) writeJsonFileNoDedup(sourceId, it) }
        }.also { cachedChannels[sourceId] = it }
    }

    /**
     * Case-insensitive substring match; an empty query returns every channel.
     */
    suspend fun searchChannels(query: String, sourceId: String): List<IptvChannel> =
        getChannels(sourceId).filter { it.name.contains(query, ignoreCase = true) }

    /** What the player needs for [channel]: Vavoo channels are resolved first, the others play their URL as is. */
    suspend fun resolveStream(channel: IptvChannel): VavooStream? =
        if (channel.provider == "vavoo") vavoo.resolve(channel.url) else VavooStream(channel.url, emptyMap())

    companion object {
        const val DEFAULT_LANGUAGES = "de,en"
    }
}
