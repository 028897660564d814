/*
 * Gson models for movie, show, person, credits, season and paged answers; SerializedName maps the
 * API's snake_case keys onto camelCase properties. Lists are nullable, so a missing list decodes
 * as null rather than empty.
 */
package com.app.mlounge.data.remote.model

import com.google.gson.annotations.SerializedName

/** Models of the movie-database v3 API (api.themoviedb.org/3). */
data class TmdbGenre(val id: Int, val name: String)

/**
 * releaseDate stays a raw date string, and TitleLookup takes its first four characters as the
 * year.
 */
data class TmdbMovie(
    val id: Int,
    val title: String?,
    val overview: String?,
    @SerializedName("poster_path") val posterPath: String?,
    @SerializedName("backdrop_path") val backdropPath: String?,
    @SerializedName("release_date") val releaseDate: String?,
    @SerializedName("vote_average") val voteAverage: Double?,
    val genres: List<TmdbGenre>?,
    val runtime: Int?
)

/**
 * Shows use name and firstAirDate where movies use title and releaseDate, and TitleLookup reads
 * those two for tv ids.
 */
data class TmdbTvShow(
    val id: Int,
    val name: String?,
    val overview: String?,
    @SerializedName("poster_path") val posterPath: String?,
    @SerializedName("backdrop_path") val backdropPath: String?,
    @SerializedName("first_air_date") val firstAirDate: String?,
    @SerializedName("vote_average") val voteAverage: Double?,
    val genres: List<TmdbGenre>?,
    @SerializedName("number_of_seasons") val numberOfSeasons: Int?
)

/** A search or credits entry; [mediaType] is "movie", "tv" or "person". */
data class TmdbMultiResult(
    val id: Int,
    @SerializedName("media_type") val mediaType: String?,
    val title: String?,
    val name: String?,
    val overview: String?,
    @SerializedName("poster_path") val posterPath: String?,
    @SerializedName("profile_path") val profilePath: String?,
    @SerializedName("release_date") val releaseDate: String?,
    @SerializedName("first_air_date") val firstAirDate: String?,
    @SerializedName("vote_average") val voteAverage: Double?
)

/**
 * character is the role played in the title whose credits were requested.
 */
data class TmdbCastMember(
    val id: Int,
    val name: String?,
    val character: String?,
    @SerializedName("profile_path") val profilePath: String?
)

/**
 * birthday is kept as the API's date string, unparsed.
 */
data class TmdbPerson(
    val id: Int,
    val name: String?,
    val biography: String?,
    val birthday: String?,
    @SerializedName("place_of_birth") val placeOfBirth: String?,
    @SerializedName("profile_path") val profilePath: String?
)

/** A paged list answer. */
data class TmdbPage<T>(
    val page: Int,
    val results: List<T>?,
    @SerializedName("total_pages") val totalPages: Int
)

/**
 * The cast list of a movie or show, null when the answer has no cast key.
 */
data class TmdbCredits(val cast: List<TmdbCastMember>?)

/**
 * Reuses the multi-result shape, so each entry's mediaType tells a movie role from a show role.
 */
data class TmdbPersonCredits(val cast: List<TmdbMultiResult>?)

/** One season of a show with its episodes (tv/{id}/season/{n}). */
data class TmdbSeason(
    @SerializedName("season_number") val seasonNumber: Int,
    val name: String?,
    val episodes: List<TmdbEpisode>?
)

/**
 * episodeNumber is a non-null Int, so an episode without one decodes as 0.
 */
data class TmdbEpisode(
    @SerializedName("episode_number") val episodeNumber: Int,
    val name: String?,
    val overview: String?
)
