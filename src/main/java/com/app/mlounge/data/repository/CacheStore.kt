/*
 * Stores anime search responses as Gson JSON files, one per page and normalized query. searchCache
 * gives back an empty response when the file is missing or unreadable, and saveSearch overwrites
 * the file that the same page and query map to.
 */
package com.app.mlounge.data.repository

import com.app.mlounge.data.remote.model.HiAnimeResponse
import com.app.mlounge.data.remote.model.HiAnimeSearchData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** Anime search results kept as JSON files in [dir], one per page and query. */
class CacheStore(private val dir: File, private val gson: Gson) {

    /**
     * Built once, this Type keeps the generic argument that Gson needs, which the class literal
     * alone loses to erasure.
     */
    private val searchType = TypeToken.getParameterized(HiAnimeResponse::class.java, HiAnimeSearchData::class.java)

    /**
     * The query is trimmed and lowercased before hashing, so "Naruto " and "naruto" on page 2
     * share one search_2_ file.
     */
    private fun searchFile(page: Int, query: String) =
        File(dir, "search_${page}_" + Integer.toHexString(query.trim().lowercase().hashCode()) + ".json")

    /** The stored result, or an empty one when nothing is stored. */
    suspend fun searchCache(page: Int, query: String): HiAnimeResponse<HiAnimeSearchData> = withContext(Dispatchers.IO) {
        val file = searchFile(page, query)
        val cached: HiAnimeResponse<HiAnimeSearchData>? =
            if (file.exists()) runCatching { gson.fromJson<HiAnimeResponse<HiAnimeSearchData>>(file.readText(), searchType.type) }.getOrNull() else null
        cached ?: HiAnimeResponse(200, HiAnimeSearchData(emptyList(), page, 1, false))
    }

    suspend fun saveSearch(page: Int, query: String, response: HiAnimeResponse<HiAnimeSearchData>) = withContext(Dispatchers.IO) {
        dir.mkdirs()
        searchFile(page, query).writeText(gson.toJson(response))
    }
}
