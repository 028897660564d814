/*
 * Queries the sub.wyzie.io subtitle API by tmdbId through a Retrofit client with Gson conversion
 * and returns the decoded list.
 */
package com.app.mlounge.ui.screens.player

import com.app.mlounge.data.remote.api.WyzieSubsApi
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class WyzieSubtitleSearch(
    private val tmdbId: Int,
    private val season: Int,
    private val episode: Int
) {
    suspend operator fun invoke(): List<com.app.mlounge.data.remote.model.WyzieSubtitle> {
        // A new client and Retrofit instance are built on each call, with 60-second connect and
        // read timeouts.
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
        val retrofit = retrofit2.Retrofit.Builder()
            .baseUrl("https://sub.wyzie.io/")
            .client(okHttpClient)
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .build()
        val api = retrofit.create(WyzieSubsApi::class.java)
        return api.searchSubtitles(
            tmdbId,
            season.takeIf { it > 0 },
            episode.takeIf { it > 0 }
        )
    }
}
