package com.app.mlounge.data.repository

import com.app.mlounge.data.anime.AnigoClient
import com.app.mlounge.data.providers.EpornerClient
import com.app.mlounge.data.providers.EpornerSearchResponse
import com.app.mlounge.data.providers.SourceProvider
import com.app.mlounge.data.remote.model.ChqStream
import com.app.mlounge.data.remote.model.EpornerVideoDetail
import com.app.mlounge.data.remote.model.HiAnimeDetailData
import com.app.mlounge.data.remote.model.HiAnimeEpisodesData
import com.app.mlounge.data.remote.model.HiAnimeResponse
import com.app.mlounge.data.remote.model.HiAnimeSearchData
import com.app.mlounge.data.remote.model.HiAnimeServersData
import com.app.mlounge.data.remote.model.HiAnimeSourcesData
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import java.util.concurrent.ConcurrentHashMap

/** Anime (anigo.to) and adult (eporner) catalog data, plus the source providers searched by name. */
@Suppress("UNCHECKED_CAST")
class AnimeRepository(
    val client: OkHttpClient,
    gson: Gson,
    val cacheStore: CacheStore,
    val providers: List<SourceProvider> = emptyList()
) {
    /**
     * Both clients share this repository's OkHttpClient and Gson.
     */
    val anigoClient = AnigoClient(client, gson)
    val epornerClient = EpornerClient(client, gson)

    /** Addons the sources screen can run besides the torrent ones, the providers among them. */
    val addons: List<String> = listOf("Aniworld", "SerienStream", "MeineCloud", "HiAnime") + providers.map { it.name }

    /** id -> (title, alternative title), filled as details are loaded. */
    val titleCache: MutableMap<String, Pair<String, String?>> = ConcurrentHashMap()

    fun loadProviders(): List<SourceProvider> = providers

    /**
     * label selects the scrape: 0 an eporner video, 1 an anime detail, 2 stream links, 3 episodes.
     * Each caller casts the result to match.
     */
    private suspend fun scrape(label: Int, input: String): Any? =
        withContext(Dispatchers.IO) { AnigoScraperCoroutine(label, this@AnimeRepository, input).invokeSuspend() }

    /** Cached results first; otherwise the site is searched and a non-empty answer stored. */
    suspend fun search(query: String, page: Int): HiAnimeResponse<HiAnimeSearchData> {
        val cached = cachedSearch(query, page)
        // Empty cached results count as a miss.
        if (cached.data.results.isNotEmpty()) return cached
        val fresh = withContext(Dispatchers.IO) { searchAnime(query, page) }
        // Empty results are not stored, so a later search asks the site again.
        if (fresh.data.results.isNotEmpty()) cacheStore.saveSearch(page, query, fresh)
        return fresh
    }

    suspend fun getAnimeDetail(id: String): HiAnimeResponse<HiAnimeDetailData> {
        val detail = scrape(1, id) as HiAnimeResponse<HiAnimeDetailData>
        detail.data.anime?.info?.let { info ->
            // The slug reads as the romanized title, e.g. "sousou-no-frieren" gives "sousou no frieren".
            if (info.name != null) titleCache[info.id] = Pair(info.name, info.id.substringBefore("|").replace('-', ' '))
        }
        return detail
    }

    suspend fun getAnimeEpisodes(id: String): HiAnimeResponse<HiAnimeEpisodesData> =
        scrape(3, id) as HiAnimeResponse<HiAnimeEpisodesData>

    suspend fun getStreamingLinks(input: String): HiAnimeSourcesData = scrape(2, input) as HiAnimeSourcesData

    suspend fun getEpornerVideo(id: String): EpornerVideoDetail? = scrape(0, id) as EpornerVideoDetail?

    suspend fun searchEporner(query: String, page: Int): EpornerSearchResponse? =
        withContext(Dispatchers.IO) { epornerClient.search(query, page) }

    /** Sources of one server ([serverId] "link_id:<id>", or taken from the first server of [category]). */
    suspend fun getEpisodeSources(episodeId: String, serverId: String, category: String): HiAnimeResponse<HiAnimeSourcesData> =
        withContext(Dispatchers.IO) {
            (androidx.compose.foundation.text.z(this@AnimeRepository, episodeId, serverId, category, null, 2)
                as suspend CoroutineScope.() -> Any?).invoke(this) as HiAnimeResponse<HiAnimeSourcesData>
        }

    suspend fun fetchAnigoEpisodeByServer(mediaId: String): HiAnimeResponse<HiAnimeServersData?> =
        withContext(Dispatchers.IO) { anigoClient.getEpisodeServers(mediaId) }

    suspend fun fetchAnigoEpisodeByCategory(mediaId: String, category: String, serverName: String): List<ChqStream> {
        val data = getEpisodeSources(mediaId, serverName, category).data
        return data.sources.map {
            // Every source of the category shares the name, e.g. "HiAnime - SUB" for "sub", along
            // with the server's headers.
            ChqStream("HiAnime - ${category.uppercase()}", it.url, quality = it.quality, headers = data.headers)
        }
    }

    /** Searches the providers named in [names] at once; each sends (provider name, results) when done. */
    fun searchProviders(names: Set<String>, query: String, page: Int, size: Int): Flow<Pair<String, List<Any>>> =
        channelFlow<Pair<String, List<Any>>> {
            (this as ProducerScope<Unit>).launchMatchingProviders(this@AnimeRepository, names, query, page, size)
        }

    companion object {
        /** Live-TV sources as (id, label); the first is the default. "ntv" is the NTV API, the others IPTV sources. */
        val sources: List<Pair<String, String>> = listOf("ntv" to "NTV", "pluto" to "Pluto TV", "vavoo" to "Vavoo")
    }
}
