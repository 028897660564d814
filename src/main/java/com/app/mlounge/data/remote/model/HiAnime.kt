package com.app.mlounge.data.remote.model

/** Envelope of every anime answer; the scrapers always report status 200 and put the payload in [data]. */
data class HiAnimeResponse<T>(val status: Int, val data: T) {
    /** The same response under the names some callers use: success is the status, results the data. */
    constructor(success: Int, results: T, @Suppress("UNUSED_PARAMETER") named: Unit = Unit) : this(success, results)
}

/**
 * Counts of subbed and dubbed episodes. Either may be null.
 */
data class HiAnimeEpCount(val sub: Int?, val dub: Int?)

/** One anime in a list; [id] is the site slug, optionally followed by "|aniId". */
data class HiAnimeItem(
    val id: String,
    val name: String?,
    val image: String?,
    val type: String?,
    val rating: String?,
    val episodes: HiAnimeEpCount?
)

/**
 * hasNextPage tells whether another page can be requested without comparing page to totalPages.
 */
data class HiAnimeSearchData(
    val results: List<HiAnimeItem>,
    val page: Int,
    val totalPages: Int,
    val hasNextPage: Boolean
)

/**
 * episodeId is the key the server and source calls take.
 */
data class HiAnimeEpisode(val episodeId: String, val number: Int, val title: String?)

data class HiAnimeEpisodesData(val totalEpisodes: Int, val episodes: List<HiAnimeEpisode>)

data class HiAnimeStats(
    val rating: String?,
    val quality: String?,
    val type: String?,
    val episodes: HiAnimeEpCount?
)

/**
 * anilistId and malId are null when unknown.
 */
data class HiAnimeInfo(
    val id: String,
    val name: String?,
    val poster: String?,
    val description: String?,
    val stats: HiAnimeStats?,
    val anilistId: Int?,
    val malId: Int?
)

data class HiAnimeMoreInfo(
    val banner: String?,
    val aired: String?,
    val premiered: String?,
    val duration: String?,
    val status: String?,
    val mal: String?,
    val genres: List<String>?,
    val studios: String?,
    val producers: MutableList<String>?
)

data class HiAnimeAnimeData(val info: HiAnimeInfo, val moreInfo: HiAnimeMoreInfo)

/**
 * anime may be null. AnimeRepository then skips the title cache.
 */
data class HiAnimeDetailData(
    val anime: HiAnimeAnimeData?,
    val seasons: List<HiAnimeItem>,
    val recommended: List<HiAnimeItem>,
    val related: List<HiAnimeItem>
)

/** A server of one episode; [serverName] carries the site's link id as "link_id:<id>". */
data class HiAnimeServer(val serverName: String?)

/**
 * Servers per audio kind: subbed, dubbed and raw. Any list may be null.
 */
data class HiAnimeServersData(
    val sub: List<HiAnimeServer>?,
    val dub: List<HiAnimeServer>?,
    val raw: List<HiAnimeServer>?
)

/**
 * isM3U8 marks an HLS playlist rather than a single file.
 */
data class HiAnimeSource(val url: String, val isM3U8: Boolean, val quality: String?)

data class HiAnimeTrack(val file: String, val label: String?, val kind: String?)

/** Intro or outro span in seconds. */
data class HiAnimeSkip(val start: Int, val end: Int)

/** Playable sources of one server; [headers] are the request headers the player must send. */
data class HiAnimeSourcesData(
    val sources: List<HiAnimeSource>,
    val tracks: List<HiAnimeTrack>,
    val intro: HiAnimeSkip?,
    val outro: HiAnimeSkip?,
    val headers: Map<String, String>? = null
)
