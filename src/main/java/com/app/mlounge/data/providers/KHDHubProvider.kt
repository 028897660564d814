/*
 * Searches the 4KHDHub site and parses its pages for hoster download links. The site origin comes
 * once from ProviderHttp.resolveFinalUrl for DEFAULT_BASE and is cached in baseUrl, and parsing
 * resolves relative links against it. search keeps anchors that carry an h3 heading.
 * parseDownloadLinks keeps hoster links, labels each with the quality and size named in the blocks
 * around it, and drops blocks for another season or episode of a series. getStreams runs g with
 * kind 4 on Dispatchers.IO and casts its result.
 */
package com.app.mlounge.data.providers

import androidx.compose.animation.core.g
import com.app.mlounge.data.remote.model.ChqStream
import com.app.mlounge.data.repository.TmdbRepository
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import org.jsoup.Jsoup

/** 4KHDHub: site search by title, then hubdrive / hubcloud / redirect-page links per quality (see g kind 4). */
class KHDHubProvider(val client: OkHttpClient, tmdb: TmdbRepository) : SourceProvider {
    override val name = "4KHDHub"
    val titleLookup = TitleLookup(tmdb)
    /**
     * Set by getBaseUrl on the first successful resolution; null until then.
     */
    private var baseUrl: String? = null

    @Suppress("UNCHECKED_CAST")
    override suspend fun getStreams(id: String, type: String, season: Int?, episode: Int?): List<ChqStream> =
        withContext(Dispatchers.IO) { g(4, this@KHDHubProvider, season, episode, id, type).invoke(null) as List<ChqStream> }

    override suspend fun search(query: String, page: Int, size: Int): List<Any> = withContext(Dispatchers.IO) {
        val base = getBaseUrl(this@KHDHubProvider) ?: return@withContext emptyList()
        // The query "the batman" with page 2 fetches <base>/page/2/?s=the+batman, because
        // URLEncoder writes spaces as +. A failed fetch gives an empty list.
        val html = ProviderHttp.fetchHtml(client, "$base/page/$page/?s=${URLEncoder.encode(query, "UTF-8")}", "")
            ?: return@withContext emptyList()
        searchHits(base, html).take(size)
    }

    companion object {
        const val DEFAULT_BASE = "https://4khdhub.fans"
        private val hosterRegex = Regex("hubdrive|hubcloud|gadgetsweb|cryptoinsights")
        /**
         * Matches labels such as 720p, 2160p or 4K in any case; sizeRegex matches values such as
         * 1.4 GB or 700MB.
         */
        private val qualityRegex = Regex("(\\d{3,4}p|4K)", RegexOption.IGNORE_CASE)
        private val sizeRegex = Regex("(\\d+(?:\\.\\d+)?\\s*[GM]B)", RegexOption.IGNORE_CASE)
        /**
         * The lookahead rejects longer runs of digits, so E1234 counts as no episode and S123 as
         * no season.
         */
        private val anyEpisodeRegex = Regex("(?i)(episode[- ]?\\d|E\\d{1,3}(?!\\d))")
        private val anySeasonRegex = Regex("(?i)(season[- ]?\\d|S\\d{1,2}(?!\\d))")

        /**
         * Only a successful result is cached; when the resolved URL does not parse, null is
         * returned and the next call tries again. A URL like <scheme>://<host>/path is cut down to
         * <scheme>://<host>.
         */
        fun getBaseUrl(p: KHDHubProvider): String? = p.baseUrl ?: ProviderHttp.resolveFinalUrl(p.client, DEFAULT_BASE)
            .toHttpUrlOrNull()?.let { "${it.scheme}://${it.host}" }?.also { p.baseUrl = it }

        /**
         * distinctBy keeps the first hit for each URL when several anchors point at the same page.
         */
        private fun searchHits(baseUrl: String, html: String): List<SearchHit> =
            Jsoup.parse(html, baseUrl).select("a[href]").filter { it.selectFirst("h3") != null }
                .map { SearchHit(it.selectFirst("h3")!!.text(), it.absUrl("href")) }.distinctBy { it.url }

        /** The first result card whose heading names [title] and whose card text has the [year], when known. */
        fun findContentUrl(p: KHDHubProvider, baseUrl: String, html: String, title: String, year: String?): String? =
            Jsoup.parse(html, baseUrl).select("a[href]").firstOrNull { a ->
                val heading = a.selectFirst("h3")?.text() ?: return@firstOrNull false
                // The year is looked for in the whole anchor text, not only in the heading.
                heading.contains(title, ignoreCase = true) && (year == null || a.text().contains(year))
            }?.absUrl("href")

        /** Hoster links with the quality and size of their block; for a series only the asked season's and episode's. */
        fun parseDownloadLinks(p: KHDHubProvider, html: String, type: String, season: Int?, episode: Int?): List<DriveLink> {
            // Episode 5 matches Episode 5, episode-05 or the E05 of S01E05, but not E50 or Episode
            // 51; seasonRegex treats season numbers the same way.
            val episodeRegex = episode?.let { Regex("(?i)(episode[- ]?0*$it|E0*$it)(?!\\d)") }
            val seasonRegex = season?.let { Regex("(?i)(season[- ]?0*$it|S0*$it)(?!\\d)") }
            return Jsoup.parse(html, p.baseUrl ?: DEFAULT_BASE).select("a[href]").filter { hosterRegex.containsMatchIn(it.attr("href")) }
                .mapNotNull { a ->
                    // The smallest enclosing block that names a quality, and the one that names an episode.
                    val item = a.parents().firstOrNull { qualityRegex.containsMatchIn(it.text()) }?.text().orEmpty()
                    val episodeText = a.parents().firstOrNull { anyEpisodeRegex.containsMatchIn(it.text()) }?.text()
                    // A link is dropped only when the nearest block naming any episode names a
                    // different one; a link with no episode text around it, such as a season pack,
                    // is kept.
                    if (type == "tv" && episodeRegex != null && episodeText != null && !episodeRegex.containsMatchIn(episodeText)) {
                        return@mapNotNull null
                    }
                    // The season check uses the quality block: a block naming another season is
                    // dropped, and one naming no season is kept.
                    if (type == "tv" && seasonRegex != null && anySeasonRegex.containsMatchIn(item) && !seasonRegex.containsMatchIn(item)) {
                        return@mapNotNull null
                    }
                    // Falls back to HD when the block names no quality and to an empty size;
                    // distinctBy then keeps the first entry for each URL.
                    DriveLink(a.absUrl("href"), qualityRegex.find(item)?.value ?: "HD", sizeRegex.find(item)?.value ?: "")
                }.distinctBy { it.url }
        }
    }
}
