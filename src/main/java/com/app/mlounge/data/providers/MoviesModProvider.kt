/*
 * Searches the MoviesMod site and parses its pages into content URLs and quality-labelled download
 * buttons. The site origin is resolved once from DEFAULT_BASE and cached; until then, parsing
 * resolves relative links against DEFAULT_BASE. For a series with an episode asked, any button
 * whose text mentions Episode is kept, whatever its number. getStreams runs g with kind 5 on
 * Dispatchers.IO and returns its resolveStreams result.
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

/** MoviesMod: site search by title, then modpro → sid → driveseed hops for each quality (see g kind 5). */
class MoviesModProvider(val client: OkHttpClient, tmdb: TmdbRepository) : SourceProvider {
    override val name = "Moviesmod"
    /**
     * Another name for client; both return the same OkHttpClient.
     */
    val httpClient: OkHttpClient get() = client
    val titleLookup = TitleLookup(tmdb)
    /**
     * Cached by getBaseUrl after the first successful resolution; a failure leaves it null, so the
     * next call retries.
     */
    private var baseUrl: String? = null

    override suspend fun getStreams(id: String, type: String, season: Int?, episode: Int?): List<ChqStream> =
        withContext(Dispatchers.IO) { g(5, this@MoviesModProvider, season, episode, id, type).resolveStreams() }

    override suspend fun search(query: String, page: Int, size: Int): List<Any> = withContext(Dispatchers.IO) {
        val base = getBaseUrl(this@MoviesModProvider) ?: return@withContext emptyList()
        // The query "the batman" with page 3 fetches <base>/search/the+batman/page/3; a failed
        // fetch gives an empty list.
        val html = ProviderHttp.fetchHtml(client, "$base/search/${URLEncoder.encode(query, "UTF-8")}/page/$page", "")
            ?: return@withContext emptyList()
        searchHits(html, base).take(size)
    }

    companion object {
        const val DEFAULT_BASE = "https://moviesmod.build"
        private val qualityRegex = Regex("(\\d{3,4}p|4K)", RegexOption.IGNORE_CASE)

        /** The site's current origin, found once by following the default domain's redirects. */
        fun getBaseUrl(p: MoviesModProvider): String? = p.baseUrl ?: ProviderHttp.resolveFinalUrl(p.client, DEFAULT_BASE)
            .toHttpUrlOrNull()?.let { "${it.scheme}://${it.host}" }?.also { p.baseUrl = it }

        /**
         * Takes anchors inside article elements, preferring the title attribute over the link
         * text. Blank titles are dropped, and the first hit for each URL is kept.
         */
        internal fun searchHits(html: String, base: String): List<SearchHit> =
            Jsoup.parse(html, base).select("article a[href]").map { SearchHit(it.attr("title").ifEmpty { it.text() }, it.absUrl("href")) }
                .filter { it.title.isNotBlank() }.distinctBy { it.url }

        /** The first search hit whose title names [title] and, when known, the [year]. */
        fun findContentUrl(p: MoviesModProvider, html: String, title: String, year: String?): String? =
            searchHits(html, p.baseUrl ?: DEFAULT_BASE).firstOrNull {
                // Unlike the 4KHDHub lookup, the year must appear in the hit's title itself.
                it.title.contains(title, ignoreCase = true) && (year == null || it.title.contains(year))
            }?.url

        /** The modpro buttons with the quality of the heading above each; for an episode only the episode buttons. */
        fun parseDownloadLinks(p: MoviesModProvider, html: String, type: String, episode: Int?): List<DownloadLink> =
            Jsoup.parse(html, p.baseUrl ?: DEFAULT_BASE).select("a[href*=modpro], a.maxbutton-download-links").mapNotNull { a ->
                if (type == "tv" && episode != null && !a.text().contains("Episode", ignoreCase = true)) return@mapNotNull null
                // The quality comes from the element just before the button's parent. A heading
                // "Movie (2023) 720p [1GB]" gives 720p, a heading with no quality is used whole,
                // and an empty one falls back to the button text.
                val heading = a.parent()?.previousElementSibling()?.text().orEmpty()
                DownloadLink(a.absUrl("href"), qualityRegex.find(heading)?.value ?: heading.ifEmpty { a.text() })
            }.distinctBy { it.url }
    }
}
