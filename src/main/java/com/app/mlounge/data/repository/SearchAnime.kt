/*
 * Searches anime by scraping a paged browser listing: the query is URL-encoded into a keyword
 * parameter, the fetched document is parsed for results and pagination, and both are wrapped in a
 * status-200 response. A separate helper reads an earlier search for the same page and query from
 * the cache store.
 */
package com.app.mlounge.data.repository

import com.app.mlounge.data.anime.AnigoClient
import com.app.mlounge.data.remote.model.HiAnimeResponse
import com.app.mlounge.data.remote.model.HiAnimeSearchData
import com.app.mlounge.util.AppLogger
import java.net.URLEncoder

internal suspend fun AnimeRepository.cachedSearch(query: String, page: Int): HiAnimeResponse<HiAnimeSearchData> {
    return cacheStore.searchCache(page, query)
}

internal suspend fun AnimeRepository.searchAnime(
    query: String,
    page: Int
): HiAnimeResponse<HiAnimeSearchData> {
    // Any exception from encoding, fetching or parsing is caught here.
    return try {
        // Form encoding turns spaces into "+" and escapes "&", so a query such as "a&b" stays one
        // keyword value.
        val encoded = URLEncoder.encode(query, "UTF-8")
        val url = "https://anigo.to/browser?keyword=$encoded&page=$page"
        val doc = anigoClient.fetchDocument(url)
        val results = AnigoClient.parseResults(doc)
        val (totalPages, hasNext) = AnigoClient.parsePagination(doc, page)
        HiAnimeResponse(
            status = 200,
            data = HiAnimeSearchData(
                results = results,
                page = page,
                totalPages = totalPages,
                hasNextPage = hasNext
            )
        )
    } catch (e: Exception) {
        AppLogger.log("AnigoScraper", "searchAnime error: ${e.message}")
        // On failure an empty single-page result is still reported with status 200
        HiAnimeResponse(status = 200, data = HiAnimeSearchData(results = emptyList(), page = page, totalPages = 1, hasNextPage = false))
    }
}
