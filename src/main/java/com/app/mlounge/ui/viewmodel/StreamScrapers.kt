package com.app.mlounge.ui.viewmodel

import com.app.mlounge.data.providers.CometEntry
import com.app.mlounge.data.remote.model.ChqStream
import com.app.mlounge.data.repository.AnimeRepository
import com.app.mlounge.util.AppLogger
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup

private const val USER_AGENT =
    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"

/** GET [url] as text; null on an HTTP or network error. */
private fun fetchText(client: OkHttpClient, url: String, tag: String): String? = try {
    // use closes the response; the body is read before that.
    client.newCall(Request.Builder().url(url).header("User-Agent", USER_AGENT).build()).execute().use {
        if (it.isSuccessful) it.body?.string() else {
            AppLogger.w(tag, "HTTP ${it.code} for $url")
            null
        }
    }
} catch (e: Exception) {
    // Any failure, including a malformed URL, gives null; the cause is only logged.
    AppLogger.e(tag, "$url error: ${e.message}")
    null
}

/** "Sousou no Frieren!" gives "sousou-no-frieren". */
private fun slugOf(title: String) = title.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-')

/** Title known for [mediaId] (see AnimeRepository.titleCache), else the id itself taken as a title or slug. */
private fun titleFor(repository: AnimeRepository, mediaId: String) =
    repository.titleCache[mediaId]?.first ?: mediaId.substringBefore("|")

/**
 * Hoster list of a German streaming site episode page: each `li[data-link-target]` is one hoster
 * (name in `h4`), the target a redirect to the hoster's player.
 */
private fun hosterStreams(client: OkHttpClient, pageUrl: String, label: String): List<ChqStream> {
    val html = fetchText(client, pageUrl, label) ?: return emptyList()
    // The page URL serves as the base, so relative targets resolve; absUrl gives "" when it cannot
    // resolve a target, and those rows are dropped below.
    return Jsoup.parse(html, pageUrl).select("li[data-link-target]").map {
        // A row without h4 still counts, labelled "label - ".
        val hoster = it.selectFirst("h4")?.text()?.trim().orEmpty()
        ChqStream("$label - $hoster", it.absUrl("data-link-target"))
    }.filter { it.url.isNotBlank() }
}

/**
 * Streams of a Stremio-protocol addon (`{base}/stream/{type}/{id}.json`, id "imdb" or "imdb:season:episode"),
 * as torrents with their seeder counts, most seeded first.
 */
private fun addonStreams(client: OkHttpClient, base: String, type: String, id: String, label: String): List<CometEntry> {
    val body = fetchText(client, "$base/stream/$type/$id.json", label) ?: return emptyList()
    // Only a missing "streams" array gives an empty list; a body that is not a JSON object throws
    // to the caller.
    val streams = JsonParser.parseString(body).asJsonObject.getAsJsonArray("streams") ?: return emptyList()
    return streams.map { it.asJsonObject }.mapNotNull { s: JsonObject ->
        val infoHash = s.get("infoHash")?.asString
        // A direct url wins; otherwise a magnet link is built from infoHash; an entry with neither
        // is dropped.
        val url = s.get("url")?.asString ?: infoHash?.let { "magnet:?xt=urn:btih:$it" } ?: return@mapNotNull null
        val name = s.get("name")?.asString.orEmpty()
        // title takes precedence over description.
        val description = (s.get("title") ?: s.get("description"))?.asString.orEmpty()
        val stream = ChqStream(
            "$label - " + description.lineSequence().firstOrNull().orEmpty().ifBlank { name },
            url,
            quality = Regex("(\\d{3,4}p|4k)", RegexOption.IGNORE_CASE).find("$name $description")?.value,
            size = Regex("([\\d.]+\\s?[GMK]B)").find(description)?.value,
            isTorrent = infoHash != null,
            streamType = if (infoHash != null) "torrent" else null,
            infoHash = infoHash,
            fileIdx = s.get("fileIdx")?.takeIf { !it.isJsonNull }?.asInt
        )
        // Reads the count after the 👤 mark, as in "👤 123"; without it the count is 0, so the entry
        // sorts last.
        CometEntry(stream, Regex("👤\\s*(\\d+)").find(description)?.groupValues?.get(1)?.toIntOrNull() ?: 0)
    }.sortedByDescending { it.seeders }
}

object AniworldScraper {
    /** Hosters of the episode page `aniworld.to/anime/stream/{slug}/staffel-{season}/episode-{episode}`. */
    fun streamAniworldEpisode(repository: AnimeRepository, mediaId: String, season: Int, episode: Int): Flow<ChqStream> = flow {
        // Values below 1 are raised to 1, so season 0 requests staffel-1.
        val url = "https://aniworld.to/anime/stream/${slugOf(titleFor(repository, mediaId))}/staffel-${season.coerceAtLeast(1)}/episode-${episode.coerceAtLeast(1)}"
        hosterStreams(repository.client, url, "Aniworld").forEach { emit(it) }
    }.flowOn(Dispatchers.IO)
}

object SerienstreamScraper {
    /** Hosters of the episode page `s.to/serie/stream/{slug}/staffel-{season}/episode-{episode}`. */
    fun streamSerienstreamEpisode(repository: AnimeRepository, mediaId: String, season: Int, episode: Int): Flow<ChqStream> = flow {
        val url = "https://s.to/serie/stream/${slugOf(titleFor(repository, mediaId))}/staffel-${season.coerceAtLeast(1)}/episode-${episode.coerceAtLeast(1)}"
        hosterStreams(repository.client, url, "SerienStream").forEach { emit(it) }
    }.flowOn(Dispatchers.IO)
}

object MeineCloudScraper {
    /** Player links (`[data-link]`) of `meinecloud.click/movie/{id}`, or `/tv/{id}/{season}/{episode}` for shows. */
    fun streamMeineCloudEpisode(repository: AnimeRepository, mediaId: String, season: Int, episode: Int): Flow<ChqStream> = flow {
        // A season of 0 or less means a movie.
        val url = if (season > 0) "https://meinecloud.click/tv/$mediaId/$season/$episode" else "https://meinecloud.click/movie/$mediaId"
        val html = fetchText(repository.client, url, "MeineCloud") ?: return@flow
        Jsoup.parse(html, url).select("[data-link]").forEach {
            val link = it.attr("data-link").let { l -> if (l.startsWith("//")) "https:$l" else l }
            if (link.startsWith("http")) emit(ChqStream("MeineCloud - " + it.text().trim(), link))
        }
    }.flowOn(Dispatchers.IO)
}

object TorrentsDBScraper {
    /** Torrents of the TorrentsDB Stremio addon for the title, most seeded first. */
    fun streamTorrentsDBEpisode(repository: AnimeRepository, mediaId: String, season: Int, episode: Int): Flow<ChqStream> = flow {
        // For a show the id carries season and episode, as in "id:2:5".
        val (type, id) = if (season > 0) "series" to "$mediaId:$season:$episode" else "movie" to mediaId
        addonStreams(repository.client, "https://torrentsdb.com", type, id, "TorrentsDB").forEach { emit(it.stream) }
    }.flowOn(Dispatchers.IO)
}

object CometAddon {
    /**
     * A client of its own; the repository's client is not used here.
     */
    private val client = OkHttpClient()

    /**
     * Torrents of the Comet Stremio addon, most seeded first. Only releases naming [title] or
     * [altTitle] (letters and digits compared, case ignored) are kept.
     */
    fun streamCometEpisode(
        mediaId: String,
        type: String,
        title: String,
        altTitle: String?,
        hasSeries: Boolean,
        season: Int,
        episode: Int,
        indexerName: String
    ): Flow<ChqStream> = flow {
        // hasSeries alone decides the id form, so a "tv" type without it sends the bare id as a
        // series.
        val id = if (hasSeries) "$mediaId:$season:$episode" else mediaId
        val addonType = if (hasSeries || type == "tv" || type == "series") "series" else "movie"
        // For example, "Frieren: Beyond" gives "frierenbeyond"; when no name is left, nothing is
        // filtered.
        val names = listOfNotNull(title, altTitle).map { it.lowercase().filter(Char::isLetterOrDigit) }.filter { it.isNotEmpty() }
        // The name matched includes the indexer label prefix, and a match is any containment.
        addonStreams(client, "https://comet.elfhosted.com", addonType, id, indexerName)
            .filter { entry -> names.isEmpty() || names.any { entry.stream.name.orEmpty().lowercase().filter(Char::isLetterOrDigit).contains(it) } }
            .forEach { emit(it.stream) }
    }.flowOn(Dispatchers.IO)
}
