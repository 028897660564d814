/*
 * Fetches movies, shows, seasons, credits, people and search results from the TMDB v3 API through
 * one generic GET. That GET adds apiKey and the given parameters and parses the body with Gson
 * into a passed Type. List calls turn a failed request into an empty list, and detail calls turn
 * it into null. apiKey is read on every call, so a changed key applies to the next request.
 */
package com.app.mlounge.data.repository

import com.app.mlounge.data.remote.model.TmdbCastMember
import com.app.mlounge.data.remote.model.TmdbCredits
import com.app.mlounge.data.remote.model.TmdbMovie
import com.app.mlounge.data.remote.model.TmdbMultiResult
import com.app.mlounge.data.remote.model.TmdbPage
import com.app.mlounge.data.remote.model.TmdbPerson
import com.app.mlounge.data.remote.model.TmdbPersonCredits
import com.app.mlounge.data.remote.model.TmdbSeason
import com.app.mlounge.data.remote.model.TmdbTvShow
import com.app.mlounge.util.AppLogger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.lang.reflect.Type

/** Movie-database v3 API (api.themoviedb.org/3); [apiKey] is the user's key setting, empty until set. */
class TmdbRepository(private val client: OkHttpClient, private val gson: Gson, var apiKey: String = "") {

    /** GETs [path] with the key and [params]; null on any failure. */
    private suspend fun <T> get(path: String, type: Type, vararg params: Pair<String, String>): T? = withContext(Dispatchers.IO) {
        try {
            // addQueryParameter percent-encodes each value, so a query such as "a&b" stays one
            // parameter; an empty apiKey is still sent, as api_key=.
            val url = "https://api.themoviedb.org/3/$path".toHttpUrl().newBuilder().addQueryParameter("api_key", apiKey)
            params.forEach { (k, v) -> url.addQueryParameter(k, v) }
            // use closes the response after the body is read, on success or failure.
            client.newCall(Request.Builder().url(url.build()).build()).execute().use {
                // A non-2xx status gives null, and a null body string makes fromJson return null
                // too.
                if (it.isSuccessful) gson.fromJson<T>(it.body?.string(), type) else null
            }
        } catch (e: Exception) {
            AppLogger.e("TmdbRepository", "$path error: ${e.message}")
            null
        }
    }

    /**
     * TmdbPage<item> as a runtime Type, so Gson builds the results list with the right element
     * class.
     */
    private fun pageOf(item: Class<*>): Type = TypeToken.getParameterized(TmdbPage::class.java, item).type

    /**
     * popularMovies(2) requests movie/popular?api_key=…&page=2 and returns that page's results, or
     * an empty list.
     */
    suspend fun popularMovies(page: Int = 1): List<TmdbMovie> =
        get<TmdbPage<TmdbMovie>>("movie/popular", pageOf(TmdbMovie::class.java), "page" to "$page")?.results.orEmpty()

    suspend fun popularTv(page: Int = 1): List<TmdbTvShow> =
        get<TmdbPage<TmdbTvShow>>("tv/popular", pageOf(TmdbTvShow::class.java), "page" to "$page")?.results.orEmpty()

    suspend fun movieDetails(id: Int): TmdbMovie? = get("movie/$id", TmdbMovie::class.java)

    suspend fun tvDetails(id: Int): TmdbTvShow? = get("tv/$id", TmdbTvShow::class.java)

    /** Cast of a title; [type] is "movie" or "tv". */
    suspend fun credits(type: String, id: Int): List<TmdbCastMember> =
        get<TmdbCredits>("$type/$id/credits", TmdbCredits::class.java)?.cast.orEmpty()

    /** Season [season] of show [id], with its episodes. */
    suspend fun tvSeason(id: Int, season: Int): TmdbSeason? = get("tv/$id/season/$season", TmdbSeason::class.java)

    suspend fun person(id: Int): TmdbPerson? = get("person/$id", TmdbPerson::class.java)

    /** Movies and shows a person appears in, each with its media type. */
    suspend fun personCredits(id: Int): List<TmdbMultiResult> =
        get<TmdbPersonCredits>("person/$id/combined_credits", TmdbPersonCredits::class.java)?.cast.orEmpty()

    suspend fun searchMulti(query: String, page: Int = 1): List<TmdbMultiResult> =
        get<TmdbPage<TmdbMultiResult>>("search/multi", pageOf(TmdbMultiResult::class.java), "query" to query, "page" to "$page")
            ?.results.orEmpty()
}
