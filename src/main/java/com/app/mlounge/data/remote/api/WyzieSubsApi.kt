package com.app.mlounge.data.remote.api

import com.app.mlounge.data.remote.model.WyzieSubtitle
import retrofit2.http.GET
import retrofit2.http.Query

/** The subtitle search: subtitles for a TMDB id, narrowed to one episode when season and episode are given. */
interface WyzieSubsApi {
    // A null season or episode is left out of the query.
    @GET("search")
    suspend fun searchSubtitles(
        @Query("id") tmdbId: Int,
        @Query("season") season: Int?,
        @Query("episode") episode: Int?,
    ): List<WyzieSubtitle>
}
