/*
 * Gathers playable sources for one title or episode, and turns a chosen source into a stream to
 * play or a download. On creation, loadIfNeeded reads the enabled addons and signed-in debrid
 * services and lists one search item per source kind. It then runs every scraper at once. Most
 * results pass checkSource inside collectSources before they are appended to the sources list, and
 * each search item is marked done as its job ends. Once all jobs finish, a lone source in play
 * mode is sent straight to playback, through resolveTorrentLink when it is a torrent.
 */
package com.app.mlounge.ui.viewmodel

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mlounge.data.download.DownloadManager
import com.app.mlounge.data.local.prefs.PreferencesStore
import com.app.mlounge.data.remote.debrid.PremiumizeManager
import com.app.mlounge.data.remote.debrid.RealDebridManager
import com.app.mlounge.data.remote.debrid.TorBoxManager
import com.app.mlounge.data.remote.model.ChqStream
import com.app.mlounge.data.repository.AnimeRepository
import com.app.mlounge.util.AppLogger
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class SourcesViewModel(
    private val repository: AnimeRepository,
    private val preferences: PreferencesStore,
    private val realDebrid: RealDebridManager,
    private val premiumize: PremiumizeManager,
    private val torBox: TorBoxManager,
    private val downloadManager: DownloadManager,
    private val httpClient: OkHttpClient,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Holds the list that every scraper job appends to. Each append assigns a new list, so
     * collectors of sources see each step as it grows.
     */
    private val _sources = MutableStateFlow<List<ChqStream>>(emptyList())
    val sources: StateFlow<List<ChqStream>> = _sources.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()
    private val _searchItems = MutableStateFlow<List<SearchItem>>(emptyList())
    val searchItemsFlow: StateFlow<List<SearchItem>> = _searchItems.asStateFlow()
    private val _linkState = MutableStateFlow(LinkState())
    val linkStateFlow: StateFlow<LinkState> = _linkState.asStateFlow()
    /**
     * Has no replay or buffer, so a StreamItem reaches only the collectors subscribed when it is
     * emitted.
     */
    private val _streams = MutableSharedFlow<StreamItem>()
    val streams: SharedFlow<StreamItem> = _streams.asSharedFlow()

    /**
     * Route arguments are read once, at creation. Missing values fall back to empty strings, 0,
     * "Sources" for the title and "play" for the mode.
     */
    private val mediaType: String = savedStateHandle.get<String>("type") ?: ""
    private val mediaId: String = savedStateHandle.get<String>("id") ?: ""
    /**
     * An id that is not a plain integer gives 0 here, while mediaId keeps the text for the
     * scrapers.
     */
    private val numericId: Int = mediaId.toIntOrNull() ?: 0
    private val title: String = Uri.decode(savedStateHandle.get<String>("title") ?: "Sources")
    private val season: Int = savedStateHandle.get<Int>("season") ?: 0
    /**
     * A season above 0 with episode 0 makes loadIfNeeded leave out TorrentsDB.
     */
    private val episode: Int = savedStateHandle.get<Int>("episode") ?: 0
    /**
     * With "download", a resolved torrent link goes to the download queue; any other value emits
     * it on streams. Only "play" allows the direct play in Phase 2.
     */
    private val mode: String = savedStateHandle.get<String>("mode") ?: "play"

    /**
     * Carries user-facing messages such as "Download started". Because there is no replay, a
     * message emitted with no collector is not kept.
     */
    private val _actionEvents = MutableSharedFlow<Any>()
    val actionEventsFlow: SharedFlow<Any> = _actionEvents.asSharedFlow()

    /**
     * Starts the load as soon as the view model exists. This block sits below the fields
     * loadIfNeeded reads, so they are set by the time it runs.
     */
    init { loadIfNeeded() }

    // What the per-server job merged into androidx.compose.animation.core.f (kind 16) reads and publishes.
    internal val repositoryRef: AnimeRepository get() = repository
    internal val mediaIdRef: String get() = mediaId
    /**
     * Hands out the mutable flows themselves, so writes made through these references go straight
     * to what sources and searchItemsFlow publish.
     */
    internal val sourcesState: MutableStateFlow<List<ChqStream>> get() = _sources
    internal val searchItemsState: MutableStateFlow<List<SearchItem>> get() = _searchItems

    /**
     * Built on first access to this property. The flow emits a single snapshot, so signing in or
     * out later does not change the value.
     */
    val loggedInProviders: StateFlow<List<DebridProvider>> by lazy {
        flow { emit(getLoggedInProviders()) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    }

    // ── Video source health check ─────────────────────────────────────────────
    /**
     * Probes a direct video URL with a HEAD request, falling back to a one-byte
     * ranged GET, before the source is shown to the user.
     *
     * Returns **true** when:
     *  - The stream is a torrent/magnet or not an HTTP link, OR
     *  - The host is a known CDN (no probe is made), OR
     *  - A probe answers with a status below 400, OR
     *  - A probe times out
     *
     * Returns **false** when the server answers with an error status, when both
     * probes fail, or when the check itself throws.
     */
    private suspend fun checkSource(stream: ChqStream): Boolean {
        // The checks run cheapest first: torrent markers, then the scheme, then the CDN host list,
        // and only then a network probe.
        val streamUrl = stream.url

        // Torrent/magnet links resolve through the debrid layer.
        if (stream.isTorrent == true ||
            stream.streamType == "torrent" ||
            streamUrl.startsWith("magnet:")
        ) return true

        // Only probe direct HTTP/HTTPS video links.
        if (!streamUrl.startsWith("http")) return true

        // Known CDN hosts are shown without a probe.
        if (streamUrl.contains("googleusercontent.com") ||
            streamUrl.contains(".workers.dev")
        ) {
            // Hosts are matched by substring anywhere in the URL, so a query string that contains
            // one of them also skips the probe.
            AppLogger.log("SourcesViewModel", "Source check [${stream.name}] skipped (CDN fast-path) ${streamUrl.take(60)}")
            return true
        }

        return try {
            withContext(Dispatchers.IO) {
                // The stream's own headers go on both probes. header() replaces any header of the
                // same name, so a Range entry here would take the place of bytes=0-0 in the GET.
                val headers = stream.headers

                // ── Attempt 1: lightweight HEAD request ──────────────────────
                val isReachable = try {
                    val req = Request.Builder().url(streamUrl).head().apply {
                        headers?.forEach { (k, v) -> header(k, v) }
                    }.build()
                    val resp = httpClient.newCall(req).execute()
                    val code = resp.code
                    // Only the status code is needed, so the response is closed at once to release
                    // the connection.
                    resp.close()
                    // Accept 2xx / 3xx.
                    code < 400
                } catch (timeout: SocketTimeoutException) {
                    // Timeout → can't confirm dead — show the source anyway.
                    AppLogger.log("SourcesViewModel", "Source check [${stream.name}] HEAD timeout — showing anyway")
                    true
                } catch (error: Exception) {
                    false // IO error on HEAD — inconclusive, let ranged GET decide
                }

                // A status of 400 or more also leaves isReachable false. Example: HEAD answers
                // 405, the GET below answers 206, and the source is kept.
                if (isReachable) return@withContext true

                // ── Attempt 2: ranged GET (first byte only) ───────────────────
                try {
                    // Asking for byte 0 only lets a server that rejects HEAD confirm the file
                    // without sending the video body.
                    val req = Request.Builder().url(streamUrl).get()
                        .header("Range", "bytes=0-0")
                        .apply { headers?.forEach { (k, v) -> header(k, v) } }
                        .build()
                    val resp = httpClient.newCall(req).execute()
                    val code = resp.code
                    resp.close()
                    code < 400
                } catch (timeout: SocketTimeoutException) {
                    AppLogger.log("SourcesViewModel", "Source check [${stream.name}] GET timeout — showing anyway")
                    true
                } catch (error: Exception) {
                    // Both attempts failed with a non-timeout error.
                    AppLogger.log("SourcesViewModel", "Source check [${stream.name}] FAILED: ${streamUrl.take(60)}")
                    false
                }
            }
        } catch (e: Exception) {
            AppLogger.log("SourcesViewModel", "Source check failed [${stream.name}]: ${e.message}")
            // An exception that escapes both probes hides the source instead of ending the
            // caller's collection.
            false
        }
    }

    /**
     * Collects [flow], health-checking each new source before adding it to the
     * source list.
     */
    private suspend fun collectSources(flow: Flow<ChqStream>) {
        val collected = mutableListOf<ChqStream>()
        // Holds only sources that passed the check. A duplicate of a kept source is skipped
        // without a second probe, while a source that failed is probed again if the flow repeats
        // it.
        val seen = mutableSetOf<ChqStream>()
        flow.collect { source ->
            if (source !in seen) {
                // Probes run one at a time inside this collector. A slow check delays later
                // sources from the same flow, but not those from other scrapers' flows.
                val ok = checkSource(source)
                if (ok) {
                    seen.add(source)
                    collected.add(source)
                    // Appending each source as it passes lets the list grow on screen while the
                    // flow is still producing.
                    _sources.value = _sources.value + source
                }
            }
        }
    }

    /**
     * Checked in a fixed order, so the list runs Real-Debrid, Premiumize, TorBox among those
     * signed in. loadIfNeeded relies on its size in Phase 2.
     */
    private suspend fun getLoggedInProviders(): List<DebridProvider> = buildList {
        if (realDebrid.isLoggedIn()) add(DebridProvider.REAL_DEBRID)
        if (premiumize.isLoggedIn()) add(DebridProvider.PREMIUMIZE)
        if (torBox.isLoggedIn()) add(DebridProvider.TORBOX)
    }

    /**
     * Starts from the repository's addon list and forces the two torrent addons in or out by the
     * toggle. The user's disabled set is removed last. Example: addons {HiAnime, Comet}, with the
     * toggle on and Comet disabled, give {HiAnime, TorrentDL}.
     */
    private suspend fun getEnabledAddons(): Set<String> {
        val torrentAddonsEnabled = preferences.torrentAddonsEnabled.first()
        val disabledAddons = preferences.disabledAddons.first()
        val addons = repository.addons.toMutableSet()
        if (torrentAddonsEnabled) {
            addons.add("TorrentDL")
            addons.add("Comet")
        } else {
            addons.remove("TorrentDL")
            addons.remove("Comet")
        }
        return addons - disabledAddons
    }

    private fun markSearching(names: List<String>) {
        // Replaces the whole list, dropping any items from an earlier load. fetchHiAnimeServers
        // later appends to it.
        _searchItems.value = names.map { SearchItem(it, SearchState.SEARCHING) }
    }

    /**
     * Appends its own search items: one for the server lookup and one per server found, each later
     * updated by matching its label.
     */
    private suspend fun fetchHiAnimeServers() {
        _searchItems.value = _searchItems.value + SearchItem("HiAnime Servers", SearchState.SEARCHING)
        val hiResult = repository.fetchAnigoEpisodeByServer(mediaId)
        val data = hiResult.data
        // Without server data the HiAnime Servers item is marked failed, and no
        // queries are made.
        if (data == null) {
            // Labels are the keys for state updates, so every item with this exact label changes.
            _searchItems.value = _searchItems.value.map { if (it.label == "HiAnime Servers") it.copy(state = SearchState.FAILED) else it }
            return
        }
        _searchItems.value = _searchItems.value.map { if (it.label == "HiAnime Servers") it.copy(state = SearchState.DONE) else it }

        // Servers named here, and entries with no server name, are left out of the queries.
        val blacklist = setOf("t-cloud")
        val rawQueries = mutableListOf<Pair<String, String>>()
        data.sub?.mapNotNull { it.serverName?.takeIf { s -> s !in blacklist } }?.forEach { rawQueries.add(Pair(it, "sub")) }
        data.dub?.mapNotNull { it.serverName?.takeIf { s -> s !in blacklist } }?.forEach { rawQueries.add(Pair(it, "dub")) }
        data.raw?.mapNotNull { it.serverName?.takeIf { s -> s !in blacklist } }?.forEach { rawQueries.add(Pair(it, "raw")) }

        // Numbering runs across all categories in the order sub, dub, raw. Example: two sub
        // servers and one dub server give "Server 1 (SUB)", "Server 2 (SUB)" and "Server 3 (DUB)".
        val queries = rawQueries.mapIndexed { index, (name, category) ->
            ServerQuery(name, category, "Server ${index + 1} (${category.uppercase()})")
        }
        _searchItems.value = _searchItems.value + queries.map { SearchItem(it.label, SearchState.SEARCHING) }

        // Each server fetch runs in its own scope; its item is marked done when it finishes.
        val collected = mutableListOf<ChqStream>()
        // coroutineScope returns only when its async has finished. So inside map each server is
        // fetched before the next query begins, and awaitAll receives results that are already
        // complete.
        queries.map { query ->
            coroutineScope {
                async {
                    val servers = repository.fetchAnigoEpisodeByCategory(mediaId, query.category, query.serverName)
                    collected.addAll(servers)
                    // Server results are added as they arrive, without the checkSource probe that
                    // collectSources applies.
                    _sources.value = _sources.value + servers
                    _searchItems.value = _searchItems.value.map { item ->
                        if (item.label == query.label) item.copy(state = SearchState.DONE) else item
                    }
                }
            }
        }.awaitAll()
    }

    /**
     * Also called by loadIfNeeded for a lone torrent in play mode. Progress and errors are
     * reported through linkStateFlow; success ends as a stream or a download.
     */
    suspend fun resolveTorrentLink(stream: ChqStream, provider: DebridProvider) {
        _linkState.value = LinkState(isLoading = true)

        // A stored hash wins; otherwise the hash is cut from a magnet URL. Example:
        // "magnet:?xt=urn:btih:ABC&dn=x" gives "ABC". A URL without "btih:" gives an empty string
        // and so null.
        val infoHash = stream.infoHash ?: stream.url.substringAfter("btih:", "").substringBefore("&").takeIf { it.isNotEmpty() }
        if (infoHash == null) {
            _linkState.value = LinkState(error = "Could not extract torrent info hash")
            return
        }

        try {
            AppLogger.log("SourcesViewModel", "Unrestricting with ${provider.label}: $infoHash")
            // Each debrid manager gets the hash and the stream's file index. A null result is
            // reported as a failure just below.
            val result = when (provider) {
                DebridProvider.REAL_DEBRID -> realDebrid.unrestrictTorrent(infoHash, stream.fileIdx)
                DebridProvider.PREMIUMIZE -> premiumize.unrestrictTorrent(infoHash, stream.fileIdx)
                DebridProvider.TORBOX -> torBox.unrestrictTorrent(infoHash, stream.fileIdx)
            }

            if (result == null) {
                _linkState.value = LinkState(error = "Failed to get download link from ${provider.label}")
                return
            }

            AppLogger.log("SourcesViewModel", "Got download URL from ${provider.label}")
            // Reset to a default LinkState before the hand-off, so the loading state ends whether
            // the link is played or downloaded.
            _linkState.value = LinkState()

            // In download mode the link goes to the download queue; otherwise it becomes a
            // StreamItem typed "mp4".
            if (mode == "download") {
                enqueueDownload(result, stream)
            } else {
                _streams.emit(StreamItem(result, title, null, "mp4", numericId, mediaType, season, episode))
            }
        } catch (e: Exception) {
            AppLogger.error("SourcesViewModel", "Unrestrict failed", e)
            _linkState.value = LinkState(error = "Error: ${e.message}")
        }
    }

    fun enqueueDownload(url: String, stream: ChqStream) {
        // Example: title "Show" with quality "1080p" gives "Show [1080p].mp4"; with no quality it
        // gives "Show.mp4".
        val quality = stream.quality ?: ""
        val qualityTag = if (quality.isNotEmpty()) " [$quality]" else ""
        val fileName = "$title$qualityTag.mp4"
        downloadManager.enqueue(
            url, fileName, title, mediaType, mediaId, stream.quality,
            stream.size, numericId, season, episode,
            stream.headers
        )

        // This function does not suspend, so the message is emitted from its own coroutine in
        // viewModelScope.
        viewModelScope.launch {
            _actionEvents.emit("Download started")
        }
    }

    private fun loadIfNeeded() {
        // Returns early while _loading is true. _loading goes back to false once the search items
        // are listed, before the scrapers end.
        if (_loading.value) return
        viewModelScope.launch {
            _loading.value = true
            // Clears sources from any earlier load before new results arrive.
            _sources.value = emptyList()

            val enabledAddons = getEnabledAddons()
            val debridProviders = getLoggedInProviders()

            // ── Phase 1: Run all scrapers in parallel, collect any sources that arrive ──
            // Each scraper streams results progressively — update UI as each one finishes.
            val hasAniworld = enabledAddons.contains("Aniworld")
            val hasSerienStream = enabledAddons.contains("SerienStream")
            val hasMeineCloud = enabledAddons.contains("MeineCloud")
            val hasHiAnime = enabledAddons.contains("HiAnime")
            val hasTorrentDl = enabledAddons.contains("TorrentDL")
            val hasComet = enabledAddons.contains("Comet")
            // Real-Debrid is the only debrid service that adds a search item.
            val hasRealDebrid = debridProviders.contains(DebridProvider.REAL_DEBRID)

            val searchLabels = mutableListOf<String>()
            if (hasAniworld) searchLabels.add("Aniworld")
            if (hasSerienStream) searchLabels.add("SerienStream")
            if (hasMeineCloud) searchLabels.add("MeineCloud")
            if (hasHiAnime) searchLabels.add("HiAnime")
            // A request with a season but episode 0 skips TorrentsDB, both here and in the launch
            // below, so the label and the job stay in step.
            if (hasTorrentDl && !(season > 0 && episode == 0)) searchLabels.add("TorrentsDB")
            if (hasComet) searchLabels.add("Comet")
            // The site providers (MoviesMod, 4KHDHub) are searched under their own names.
            val providers = repository.providers.filter { it.name in enabledAddons }
            providers.forEach { searchLabels.add(it.name) }
            if (hasRealDebrid) searchLabels.add("Real-Debrid")

            markSearching(searchLabels)
            _loading.value = false  // show infrastructure; don't block on scrapers

            // coroutineScope waits for every launch inside it, so Phase 2 below sees the finished
            // source list.
            coroutineScope {
                // ── Aniworld ──────────────────────────────────────────────────
                if (hasAniworld) launch {
                    collectSources(AniworldScraper.streamAniworldEpisode(repository, mediaId, season, episode))
                    _searchItems.value = _searchItems.value.map { if (it.label == "Aniworld") it.copy(state = SearchState.DONE) else it }
                }
                // ── SerienStream ──────────────────────────────────────────────
                if (hasSerienStream) launch {
                    collectSources(SerienstreamScraper.streamSerienstreamEpisode(repository, mediaId, season, episode))
                    _searchItems.value = _searchItems.value.map { if (it.label == "SerienStream") it.copy(state = SearchState.DONE) else it }
                }
                // ── MeineCloud ────────────────────────────────────────────────
                if (hasMeineCloud) launch {
                    collectSources(MeineCloudScraper.streamMeineCloudEpisode(repository, mediaId, season, episode))
                    _searchItems.value = _searchItems.value.map { if (it.label == "MeineCloud") it.copy(state = SearchState.DONE) else it }
                }
                // ── HiAnime ───────────────────────────────────────────────────
                if (hasHiAnime) launch {
                    fetchHiAnimeServers()
                    // Marked done once fetchHiAnimeServers returns, even when the "HiAnime
                    // Servers" item was marked failed.
                    _searchItems.value = _searchItems.value.map { if (it.label == "HiAnime") it.copy(state = SearchState.DONE) else it }
                }
                // ── TorrentDL ─────────────────────────────────────────────────
                if (hasTorrentDl && !(season > 0 && episode == 0)) launch {
                    collectSources(TorrentsDBScraper.streamTorrentsDBEpisode(repository, mediaId, season, episode))
                    _searchItems.value = _searchItems.value.map { if (it.label == "TorrentsDB") it.copy(state = SearchState.DONE) else it }
                }
                // ── Comet ─────────────────────────────────────────────────────
                if (hasComet) launch {
                    // altTitle takes the second element cached for this id, if any. hasSeries is
                    // true only for a season above 0.
                    collectSources(
                        CometAddon.streamCometEpisode(
                            mediaId = mediaId,
                            type = mediaType,
                            title = title,
                            altTitle = repository.titleCache[mediaId]?.second,
                            hasSeries = season > 0,
                            season = season,
                            episode = episode,
                            indexerName = "Comet"
                        )
                    )
                    _searchItems.value = _searchItems.value.map { if (it.label == "Comet") it.copy(state = SearchState.DONE) else it }
                }

                // ── Site providers ────────────────────────────────────────────
                for (provider in providers) launch {
                    // A season or episode of 0 is passed as null. The provider's list is
                    // re-emitted as a flow, so it gets the same checks and duplicate skipping as
                    // the scrapers.
                    collectSources(flow { provider.getStreams(mediaId, mediaType, season.takeIf { it > 0 }, episode.takeIf { it > 0 }).forEach { emit(it) } })
                    _searchItems.value = _searchItems.value.map { if (it.label == provider.name) it.copy(state = SearchState.DONE) else it }
                }
                // ── Real-Debrid ───────────────────────────────────────────────
                if (hasRealDebrid) launch {
                    // No search runs for Real-Debrid; its item is marked done at once.
                    _searchItems.value = _searchItems.value.map { if (it.label == "Real-Debrid") it.copy(state = SearchState.DONE) else it }
                }
            } // end coroutineScope

            // ── Phase 2: Direct play if exactly one source was found ────
            if (mode == "play" && _sources.value.size == 1) {
                // Runs only in play mode with exactly one source; with zero or several sources
                // nothing is emitted here.
                val direct = _sources.value.first()
                // A lone torrent is unrestricted first, when one debrid service is signed in.
                if (direct.torrent) {
                    // singleOrNull gives null when zero or more than one service is signed in, so
                    // no link is resolved then. With exactly one, resolveTorrentLink emits the
                    // stream, since the mode is "play".
                    debridProviders.singleOrNull()?.let { resolveTorrentLink(direct, it) }
                } else {
                    // Direct links are emitted as they are, with no debrid step.
                    _streams.emit(StreamItem(direct.url, title, null, "mp4", numericId, mediaType, season, episode))
                }
            }
        } // end outer viewModelScope.launch
    }
}
