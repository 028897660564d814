/*
 * Holds the state for a channel list screen and loads channels from the selected source: "ntv"
 * goes through NtvApi and every other id through IptvRepository. Each load runs in viewModelScope
 * and passes its result to publishChannels. That method deduplicates the channels, works out the
 * group tabs and applies the current group filter. Changing the source or the search text starts a
 * new load. Picking a group only filters the channels already loaded. Playing a channel resolves
 * its stream and hands the URL and headers to a StreamCallback.
 */
package com.app.mlounge.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mlounge.data.iptv.IptvRepository
import com.app.mlounge.data.remote.api.NtvApi
import com.app.mlounge.data.remote.model.IptvChannel
import com.app.mlounge.data.remote.ntv.NtvClient
import com.app.mlounge.data.repository.AnimeRepository
import com.app.mlounge.data.repository.CacheStore
import com.app.mlounge.ui.screens.livetv.StreamCallback
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.LinkedHashSet
import java.util.Locale

class ChannelListViewModel(
    val context: Context,
    private val repository: AnimeRepository,
    private val sourceRepository: CacheStore,
    private val ntvApi: NtvApi,
    private val ntvSource: NtvClient,
    private val iptvSource: IptvRepository
) : ViewModel() {

    private val sources = AnimeRepository.sources
    private val knownProviders: LinkedHashSet<String> = LinkedHashSet()

    private val _filteredChannels = MutableStateFlow<List<IptvChannel>>(emptyList())
    val filteredChannels: StateFlow<List<IptvChannel>> = _filteredChannels.asStateFlow()
    private val _allChannels = MutableStateFlow<List<IptvChannel>>(emptyList())

    private val _groups = MutableStateFlow<List<String>>(emptyList())
    val groups: StateFlow<List<String>> = _groups.asStateFlow()
    private val _selectedGroup = MutableStateFlow<String?>(null)
    val selectedGroup: StateFlow<String?> = _selectedGroup.asStateFlow()
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()
    /**
     * Starts on the first entry of AnimeRepository.sources, so that list must not be empty;
     * first() throws on an empty list.
     */
    private val _selectedSource = kotlinx.coroutines.flow.MutableStateFlow(sources.first().first)
    val selectedSource = _selectedSource.asStateFlow()
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()
    private val _events = MutableSharedFlow<String>()
    val events = _events.asSharedFlow()
    val errors get() = _events
    val ntvClient get() = ntvSource
    /**
     * Holds the id of the channel being resolved, or null when nothing is resolving, so the UI can
     * show progress for that channel.
     */
    val resolvingChannel = MutableStateFlow<String?>(null)

    private val _selectedChannel = MutableStateFlow<IptvChannel?>(null)
    val selectedChannel: StateFlow<IptvChannel?> = _selectedChannel.asStateFlow()

    /**
     * Constructing the view model starts a channel load straight away for the default source.
     */
    init { IptvRepository.Companion; loadSources() }

    /**
     * Resolves an "ntv://name|code|server|id" channel and hands the stream to [callback]; failures
     * arrive on [errors] and [resolvingChannel] names the channel meanwhile (see g kind 6).
     */
    fun playNtv(channel: IptvChannel, callback: StreamCallback) {
        val (name, code, server, id) = channel.url.removePrefix("ntv://").split("|") + List(4) { "" }
        viewModelScope.launch { androidx.compose.animation.core.g(this@ChannelListViewModel, id, name, code, server, callback).invoke(null) }
    }

    /**
     * Plays [channel]: NTV channels through [playNtv], the others once the IPTV repository resolved
     * them (Vavoo); a channel that does not resolve is reported on [errors].
     */
    fun play(channel: IptvChannel, callback: StreamCallback) {
        if (channel.url.startsWith("ntv://")) return playNtv(channel, callback)
        // Channels without a channelId are tracked by their name.
        val id = channel.channelId ?: channel.name
        viewModelScope.launch {
            resolvingChannel.value = id
            try {
                val stream = iptvSource.resolveStream(channel)
                if (stream != null) callback.invoke(stream.url, id, stream.headers)
                else _events.emit("Failed to resolve stream for ${channel.name}")
            } finally {
                // Runs in finally so the marker is cleared even when resolving throws or the
                // coroutine is cancelled.
                resolvingChannel.value = null
            }
        }
    }

    /** Switches to the source [sourceId] (an id of [AnimeRepository.sources]) and loads its channels. */
    fun selectSource(sourceId: String) {
        _selectedSource.value = sourceId
        loadSources()
    }

    /** Sets the search text and loads the current source's channels again with it. */
    fun setSearchQuery(query: String) {
        _searchQuery.value = query
        loadSources()
    }

    /** Shows only the channels tagged [group] ("Others": the untagged ones); null shows them all. */
    fun selectGroup(group: String?) {
        _selectedGroup.value = group
        applyGroupFilter()
    }

    private suspend fun loadIptvChannels(sourceId: String) {
        // A non-blank search text switches from listing the source's channels to searching them.
        val channels = if (_searchQuery.value.isNotBlank()) {
            iptvSource.searchChannels(_searchQuery.value, sourceId)
        } else iptvSource.getChannels(sourceId)

        publishChannels(channels)
    }

    private suspend fun loadNtvChannels() {
        val response = ntvApi.getChannels()

        val query = _searchQuery.value.lowercase(Locale.ROOT)
        // A null channel list becomes empty. When the query is not blank, channels with a null
        // name never match.
        var channelList = response.channels?.filter {
            query.isBlank() || it.channelName?.contains(query, ignoreCase = true) == true
        } ?: emptyList()

        val mapped = channelList.map {
            IptvChannel(
                it.channelName ?: "Unknown",
                "ntv://${it.channelName ?: "Unknown"}|${it.channelCode ?: ""}|${it.server ?: "cdnlive"}|${it.channelId ?: ""}",
                it.channelImage,
                it.server ?: "cdnlive",
                "ntv",
                it.channelId
            )
        }

        publishChannels(mapped)
    }

    private fun applyGroupFilter() {
        val sel = _selectedGroup.value
        var result = _allChannels.value
        if (sel != null) {
            // Tags come from splitting the group on ";", trimming them and dropping blanks. A
            // group of "News; Sports" matches "Sports", and a channel without tags matches only
            // "Others". A selected group that no loaded channel carries leaves the list empty.
            result = result.filter { ch ->
                val tags = ch.group
                    ?.takeIf { it.isNotBlank() }
                    ?.split(";")
                    ?.map { it.trim() }
                    ?.filter { it.isNotBlank() }
                if (!tags.isNullOrEmpty()) sel in tags else sel == "Others"
            }
        }
        _filteredChannels.value = result
    }

    private fun loadSources() {
        viewModelScope.launch {
            // The error is cleared before each load, and loading is reset in finally whether the
            // load succeeds or throws.
            _loading.value = true
            _error.value = null
            try {
                val sourceId = _selectedSource.value
                if (sourceId == "ntv") loadNtvChannels() else loadIptvChannels(sourceId)
            } catch (e: Exception) {
                _error.value = e.message
            } finally {
                _loading.value = false
            }
        }
    }

    private fun publishChannels(channels: List<IptvChannel>) {
        // Channels count as duplicates when name, provider and group all match; only the first of
        // each stays.
        val distinctChannels = channels.distinctBy { "${it.name}_${it.provider}_${it.group}" }
        _allChannels.value = distinctChannels
        // Channels without tags add "Others". For groups "B;A" and one untagged channel, the tabs
        // become A, B, Others in sorted order.
        val groupsList = channels.flatMap { 
            it.group?.takeIf { it.isNotBlank() }?.split(";")?.map { it.trim() }?.filter { it.isNotBlank() } 
                ?: listOf("Others")
        }.distinct().sorted()
        // A single group is not worth a tab bar, so the tabs are cleared when there is one group
        // or none.
        val groups = if (groupsList.size <= 1) emptyList() else groupsList
        _groups.value = groups
        // The selected group is kept across reloads and applied to the new channel list.
        applyGroupFilter()
    }
}
