package com.app.mlounge.data.providers

import com.app.mlounge.data.remote.model.ChqStream

/** A site the sources screen runs under its name (switched on or off in the settings); [search] returns its own search hits. */
interface SourceProvider {
    /**
     * The name the settings switch shows. AnimeRepository also lists it among its addons.
     */
    val name: String

    /** The streams of a TMDB movie or episode ([type] "movie" or "tv"). */
    suspend fun getStreams(id: String, type: String, season: Int?, episode: Int?): List<ChqStream>

    /**
     * Returns up to [size] hits of [page]. The element type is the provider's own; MoviesMod
     * returns SearchHit.
     */
    suspend fun search(query: String, page: Int, size: Int): List<Any>
}

/** One hit of a provider's site search: the listed title and its content page. */
data class SearchHit(val title: String, val url: String)
