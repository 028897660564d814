package com.app.mlounge.data.providers

import com.app.mlounge.data.repository.TmdbRepository

/** Title and release year of a TMDB id, used to find the title on a provider's own site. */
class TitleLookup(private val tmdb: TmdbRepository) {
    data class Info(val title: String, val year: String?)

    suspend fun lookup(id: String, type: String): Info? {
        /**
         * A non-numeric id gives null without any request.
         */
        val tmdbId = id.toIntOrNull() ?: return null
        return if (type == "tv") {
            // Year is the first four characters of the date, e.g. "2019-03-08" gives "2019". A
            // missing title gives null. Any type other than "tv" is looked up as a movie.
            tmdb.tvDetails(tmdbId)?.let { show -> show.name?.let { Info(it, show.firstAirDate?.take(4)) } }
        } else {
            tmdb.movieDetails(tmdbId)?.let { movie -> movie.title?.let { Info(it, movie.releaseDate?.take(4)) } }
        }
    }
}
