package com.app.mlounge.data.anime

import com.app.mlounge.data.remote.model.HiAnimeEpCount
import com.app.mlounge.data.remote.model.HiAnimeEpisode
import com.app.mlounge.data.remote.model.HiAnimeItem
import com.app.mlounge.data.remote.model.HiAnimeResponse
import com.app.mlounge.data.remote.model.HiAnimeServer
import com.app.mlounge.data.remote.model.HiAnimeServersData
import com.app.mlounge.data.remote.model.HiAnimeSource
import com.app.mlounge.data.remote.model.HiAnimeSourcesData
import com.app.mlounge.data.remote.model.HiAnimeTrack
import com.app.mlounge.util.AppLogger
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import java.io.IOException
import java.util.Base64

/**
 * Blocking client for anigo.to (call it off the main thread).
 *
 * Site protocol:
 * - pages: `/browser?keyword=&page=` (search), `/watch/{slug}` (title page; its ani_id is the `data-ani-id` attribute).
 * - JSON api: `/api/v1/titles/{aniId}/episodes`, `/api/v1/episodes/{episodeId}/servers`, `/api/v1/links/{linkId}`,
 *   each called with `?_=` + [generateUnderscore] of the path id and answering `{"result": ...}`.
 * - Encoded values (the episode list, a link) are URL-safe Base64 (padding optional) of UTF-8 text.
 */
class AnigoClient(val client: OkHttpClient, val gson: Gson) {

    val httpClient: OkHttpClient get() = client

    /**
     * Every request sends a browser User-Agent and the site as Referer. ajax also adds
     * X-Requested-With, which the JSON api calls set.
     */
    private fun get(url: String, ajax: Boolean, referer: String = "https://anigo.to/"): String {
        val builder = Request.Builder().url(url).header("User-Agent", USER_AGENT).header("Referer", referer)
        if (ajax) builder.header("X-Requested-With", "XMLHttpRequest")
        client.newCall(builder.build()).execute().use {
            // Any non-2xx status throws IOException instead of returning an error page. A missing
            // body reads as an empty string.
            if (!it.isSuccessful) throw IOException("HTTP ${it.code} for $url")
            return it.body?.string() ?: ""
        }
    }

    /**
     * Passing url as the base URI lets absUrl resolve relative links on this document.
     */
    fun fetchDoc(url: String): Document = Jsoup.parse(get(url, false), url)

    fun fetchDocument(url: String): Document = fetchDoc(url)

    /**
     * A missing or blank attribute gives null, so callers never see an empty id.
     */
    fun extractAniId(doc: Document): String? =
        doc.selectFirst("[data-ani-id]")?.attr("data-ani-id")?.trim()?.takeIf { it.isNotEmpty() }

    /** The `_` query token: URL-safe Base64 (no padding) of the id. */
    fun generateUnderscore(id: String): String? =
        if (id.isBlank()) null else Base64.getUrlEncoder().withoutPadding().encodeToString(id.toByteArray())

    fun encodeLinkId(id: String): String? = generateUnderscore(id)

    /**
     * Padding is stripped, so "YQ==" and "YQ" both decode to "a". Characters outside the URL-safe
     * alphabet make the decoder throw IllegalArgumentException.
     */
    private fun decodeText(s: String): String = String(Base64.getUrlDecoder().decode(s.trim().trimEnd('=')))

    /** Decodes the episode list of title [aniId]: `{"result": "<encoded JSON array>"}` (or the array itself). */
    fun decrypt(aniId: String, encrypted: String): List<HiAnimeEpisode> {
        // A body without result throws here instead of returning an empty list.
        val result = gson.fromJson(encrypted, JsonObject::class.java).get("result")
        val array: JsonArray = if (result.isJsonArray) result.asJsonArray else JsonParser.parseString(decodeText(result.asString)).asJsonArray
        AppLogger.d("AnigoClient", "ani_id=$aniId: ${array.size()} episodes")
        return array.map { element ->
            val o = element.asJsonObject
            // Only id is required. A missing number becomes 0, and a missing or JSON-null title
            // becomes null.
            HiAnimeEpisode(o.get("id").asString, o.get("number")?.asInt ?: 0, o.get("title")?.takeIf { !it.isJsonNull }?.asString)
        }
    }

    /** Servers of one episode per category; each server's link id is kept as serverName "link_id:<id>". */
    fun getEpisodeServers(episodeId: String): HiAnimeResponse<HiAnimeServersData?> {
        // Any failure, network or parse, is logged and returned as code 200 with null data, so
        // callers must test the data, not the code.
        return try {
            // The token is the Base64 of the id, e.g. episode "abc" sends "?_=YWJj".
            val body = get("https://anigo.to/api/v1/episodes/$episodeId/servers?_=${generateUnderscore(episodeId)}", true)
            val result = gson.fromJson(body, JsonObject::class.java).getAsJsonObject("result")
            // A category absent from result gives null, not an empty list.
            fun servers(category: String) = result.getAsJsonArray(category)?.map {
                // The id lives inside serverName behind the "link_id:" prefix, so readers must
                // strip the prefix to get it back.
                HiAnimeServer("link_id:" + it.asJsonObject.get("link_id").asString)
            }
            HiAnimeResponse(200, HiAnimeServersData(servers("sub"), servers("dub"), servers("raw")))
        } catch (e: Exception) {
            AppLogger.e("AnigoClient", "getEpisodeServers($episodeId) error: ${e.message}")
            HiAnimeResponse(200, null)
        }
    }

    /** Decodes an encoded link: the text itself when [asText], else a Map when it holds a JSON object. */
    fun decodeLink(s: String, asText: Boolean): Any? {
        val text = decodeText(s)
        // asText wins. Otherwise only text starting with { after whitespace is parsed, and
        // anything else, such as a bare URL, comes back as text. Gson reads JSON numbers in the
        // map as Double.
        if (asText || !text.trimStart().startsWith("{")) return text
        return gson.fromJson(text, Map::class.java)
    }

    /** Reads the embed page: `<source>`/`<video>` sources and stream URLs in scripts, `<track>` subtitles. */
    fun extractSources(embedUrl: String): HiAnimeSourcesData {
        val doc = Jsoup.parse(get(embedUrl, false), embedUrl)
        // absUrl gives an empty string for values it cannot resolve against embedUrl; blanks are
        // dropped below.
        val urls = doc.select("source[src], video[src]").map { it.absUrl("src") }.toMutableList()
        // Tag sources come first and script matches after, and distinct keeps the first occurrence
        // in that order.
        STREAM_URL_REGEX.findAll(doc.select("script").joinToString("\n") { it.data() }).forEach { urls.add(it.value) }
        val sources = urls.filter { it.isNotBlank() }.distinct().map {
            // The m3u8 flag is a substring test. Quality is the first 3-4 digit number followed by
            // p, e.g. ".../1080p/index.m3u8" gives "1080p"; none gives null.
            HiAnimeSource(it, it.contains(".m3u8"), Regex("(\\d{3,4}p)").find(it)?.value)
        }
        val tracks = doc.select("track[src]").map { HiAnimeTrack(it.absUrl("src"), it.attr("label").ifBlank { null }, it.attr("kind").ifBlank { null }) }
        // The only header passed on is Referer, set to the embed page.
        return HiAnimeSourcesData(sources, tracks, null, null, mapOf("Referer" to embedUrl))
    }

    /** Sources behind a link: an embed URL, or an encoded link that decodes to one. */
    fun getStreamingLinks(input: String): HiAnimeSourcesData {
        // Input starting with http is used as the embed URL. Anything else is decoded and throws
        // if it is not valid Base64.
        val decoded = if (input.startsWith("http")) input else decodeLink(input, false)
        val embedUrl = if (decoded is Map<*, *>) decoded["url"].toString() else decoded.toString()
        return extractSources(embedUrl)
    }

    companion object {
        const val USER_AGENT =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"

        /** The first quoted value of an x-data attribute, e.g. `{ title: 'Frieren' }` gives Frieren. */
        val TITLE_X_DATA_REGEX = Regex("""\w+\s*:\s*['"`]([^'"`]*)['"`]""")

        /**
         * A match stops at whitespace, quotes or angle brackets, so a URL in a string literal ends
         * at its closing quote. A query after .m3u8 or .mp4 is kept.
         */
        private val STREAM_URL_REGEX = Regex("""https?://[^\s"'`<>]+\.(?:m3u8|mp4)[^\s"'`<>]*""")
        /**
         * Group 1 is the quoted first argument of Tooltip(...), used below as the ani_id.
         */
        private val TOOLTIP_REGEX = Regex("""Tooltip\(['"`]([^'"`]+)['"`]\)""")

        /** The `.unit` cards of a list page; ids are "slug|aniId" when the card names its ani_id. */
        fun parseResults(doc: Document): List<HiAnimeItem> = doc.select(".unit").mapNotNull { unit ->
            val href = (if (unit.tagName() == "a") unit else unit.selectFirst("a[href]"))?.attr("href") ?: return@mapNotNull null
            // "/watch/frieren-123?ep=1" gives "frieren-123". An href without /watch/ keeps its
            // whole path, trimmed of outer slashes.
            val slug = href.substringAfter("/watch/").substringBefore("?").trim('/')
            // A card without a link or a title is skipped, not a failure for the whole page.
            val titleNode = unit.selectFirst("h6.title, .title") ?: return@mapNotNull null
            val name = TITLE_X_DATA_REGEX.find(titleNode.attr("x-data"))?.groupValues?.get(1) ?: titleNode.text().trim()
            // The id becomes "slug|aniId" only when a Tooltip x-data holds a quoted value.
            val aniId = unit.selectFirst("[x-data*='Tooltip']")?.let { TOOLTIP_REGEX.find(it.attr("x-data"))?.groupValues?.get(1) }
            HiAnimeItem(
                id = if (aniId != null) "$slug|$aniId" else slug,
                name = name,
                image = unit.selectFirst("img")?.attr("src")?.trim(),
                type = unit.select(".aniMeta span").firstOrNull { it.classNames().isEmpty() && it.selectFirst("b") == null }?.text()?.trim(),
                rating = unit.selectFirst(".aniMeta .rating")?.text()?.trim(),
                episodes = HiAnimeEpCount(
                    unit.selectFirst(".subdub .sub")?.ownText()?.trim()?.toIntOrNull(),
                    unit.selectFirst(".subdub .dub")?.ownText()?.trim()?.toIntOrNull()
                )
            )
        }

        /** (total pages, has next page) from the `.pagination` links; at least the requested page. */
        fun parsePagination(doc: Document, page: Int): Pair<Int, Boolean> {
            val pages = doc.select(".pagination a[href]").mapNotNull {
                // Links without a numeric page parameter are ignored.
                Regex("[?&]page=(\\d+)").find(it.attr("href"))?.groupValues?.get(1)?.toIntOrNull()
            }
            // Never below the requested page. Page 3 with links up to 2 gives (3, false); links up
            // to 5 give (5, true).
            val total = maxOf(page, pages.maxOrNull() ?: page)
            return Pair(total, page < total)
        }
    }
}
