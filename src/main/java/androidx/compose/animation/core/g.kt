/*
 * Bundles several suspend bodies in one callable class, and the Int kind chosen by each
 * constructor decides which body invoke runs. The fields are generic slots (target, first to
 * fourth, owner) that each constructor fills in its own layout, so every branch casts them back to
 * the types that constructor stored. Kind 0 forwards channel values into launched animations, kind
 * 1 installs tap detection, kind 2 applies data migrations, kinds 4 and 5 scrape provider pages
 * into stream lists, and other kinds resolve a live channel through the view model.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import com.app.mlounge.data.providers.KHDHubProvider
import com.app.mlounge.data.providers.MoviesModLinksJob
import com.app.mlounge.data.providers.MoviesModProvider
import com.app.mlounge.data.providers.NumberedLabel
import com.app.mlounge.data.providers.ProviderHttp
import com.app.mlounge.data.providers.SourceProvider
import com.app.mlounge.data.remote.model.ChqStream
import com.app.mlounge.ui.screens.livetv.StreamCallback
import com.app.mlounge.ui.viewmodel.ChannelListViewModel
import com.app.mlounge.util.AppLogger
import java.net.URLEncoder
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import okio.Buffer

/**
 * Several suspend lambdas merged into one class; [kind] selects which body runs.
 */
@Suppress("UNCHECKED_CAST")
class g private constructor(
    val kind: Int,
    val target: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val owner: Any?
) : suspend (Any?) -> Any? {

    /**
     * Fixes kind 6, which invoke sends to ntvResolve: the channel id goes in target, the three
     * strings in first to third, the callback in fourth and the view model in owner.
     */
    constructor(
        viewModel: ChannelListViewModel,
        channelId: String,
        primary: String,
        secondary: String,
        tertiary: String,
        callback: StreamCallback
    ) : this(6, channelId, primary, secondary, tertiary, callback, viewModel)

    /**
     * Fixes kind 1; the four lambdas reach detectTapGestures in slot order as onPress,
     * onLongPress, onDoubleTap and onTap, whatever their parameter names say.
     */
    constructor(
        pointerScope: androidx.compose.ui.input.pointer.PointerInputScope,
        onEvent: Function3<*, *, *, *>,
        onStart: Function1<*, *>,
        onEnd: Function1<*, *>,
        onCancel: Function1<*, *>
    ) : this(1, null, onEvent, onStart, onEnd, onCancel, pointerScope)

    /**
     * The caller picks the kind, 4 or 5 for the resolvers below; first holds the id, second the
     * type, third the season and fourth the episode.
     */
    constructor(
        kind: Int,
        provider: SourceProvider,
        season: Int?,
        episode: Int?,
        id: String,
        type: String
    ) : this(kind, provider, id, type, season, episode, null)

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) :
        this(kind, null, first, second, third, fourth, null)

    /**
     * Fixes kind 2: third holds the migrations, and fourth is the caller's list that collects
     * cleanup actions.
     */
    constructor(migrations: List<*>, cleanups: ArrayList<*>) :
        this(2, null, null, null, migrations, cleanups, null)

    /**
     * Every failure path, a missing base URL, title, page or match, no links, or a thrown
     * Exception, ends in the same empty list instead of an error.
     */
    suspend fun resolveStreams(): List<ChqStream> {
        val type = second as String
        val provider = target as MoviesModProvider
        val client = provider.client
        val empty = emptyList<ChqStream>()
        return try {
            val baseUrl = MoviesModProvider.getBaseUrl(provider) ?: return empty
            val info = provider.titleLookup.lookup(first as String, type) ?: return empty
            val title = info.title
            val year = info.year
            AppLogger.d("MoviesMod", "Looking up: \"$title\" ($year) [$type]")
            // URLEncoder uses form encoding, so the title "The Matrix" becomes the path
            // /search/The+Matrix.
            val searchHtml = ProviderHttp.fetchHtml(
                client,
                baseUrl + "/search/" + URLEncoder.encode(title, "UTF-8"),
                ""
            ) ?: return empty
            AppLogger.d("MoviesMod", "Search HTML: ${searchHtml.length} chars")
            val contentUrl = MoviesModProvider.findContentUrl(provider, searchHtml, title, year)
            if (contentUrl == null) {
                AppLogger.w("MoviesMod", "No matching content page found")
                return empty
            }
            AppLogger.d("MoviesMod", "Content page: $contentUrl")
            val contentHtml = ProviderHttp.fetchHtml(client, contentUrl, "") ?: return empty
            AppLogger.d("MoviesMod", "Content HTML: ${contentHtml.length} chars")
            // Only the episode slot is passed here, while the 4KHD path also passes the season.
            val links = MoviesModProvider.parseDownloadLinks(provider, contentHtml, type, fourth as Int?)
            AppLogger.d("MoviesMod", "Found ${links.size} download links")
            for (lnk in links) AppLogger.d("MoviesMod", "  DL: ${lnk.quality} → ${lnk.provider.take(80)}")
            if (links.isEmpty()) return empty
            // The links are worked in a supervisor scope, so one failing child does not cancel its
            // siblings.
            val streams = supervisorScope(
                MoviesModLinksJob(links, provider, baseUrl, null, 8) as suspend CoroutineScope.() -> List<ChqStream>
            )
            AppLogger.d("MoviesMod", "Total streams: ${streams.size}")
            for (stream in streams) {
                AppLogger.d("MoviesMod", "  Stream: ${stream.name} → ${stream.url?.take(80)}")
            }
            streams
        } catch (ex: Exception) {
            AppLogger.e("MoviesMod", "Error: ${ex.message}", ex)
            empty
        }
    }

    /**
     * Any kind not listed, including 3 and 6, falls to ntvResolve.
     */
    override suspend fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = input as CoroutineScope
                val channel = first as Channel<Any?>
                // The loop ends only when the channel is closed.
                for (item in channel) {
                    // Prefer the newest pending value over the one just received
                    val latest = channel.tryReceive().getOrNull() ?: item
                    // Each value starts its own coroutine in the caller's scope, so earlier
                    // launches are not awaited or cancelled here.
                    scope.launch(
                        block = f(
                            latest,
                            second as Animatable<Any?, *>,
                            third as androidx.compose.runtime.State<*>,
                            fourth as androidx.compose.runtime.State<*>,
                            null,
                            0
                        ) as suspend CoroutineScope.() -> Unit
                    )
                }
                Unit
            }
            1 -> {
                val scope = input as CoroutineScope
                val pointerScope = owner as androidx.compose.ui.input.pointer.PointerInputScope
                pointerScope.detectTapGestures(
                    onPress = first as suspend PressGestureScope.(Offset) -> Unit,
                    onLongPress = second as (Offset) -> Unit,
                    onDoubleTap = third as (Offset) -> Unit,
                    onTap = fourth as (Offset) -> Unit
                )
                Unit
            }
            2 -> {
                // Migrations run in list order, and each one sees the output of the ones before
                // it.
                var data = input
                val cleanups = fourth as ArrayList<Any?>
                for (migration in third as List<androidx.datastore.core.DataMigration<Any?>>) {
                    if (migration.shouldMigrate(data)) {
                        // The cleanup is queued before migrate runs, so it stays in the caller's
                        // list even if migrate throws.
                        cleanups.add(suspend { migration.cleanUp() })
                        data = migration.migrate(data)
                    }
                }
                data
            }
            4 -> khdHubResolve()
            5 -> resolveStreams()
            else -> ntvResolve()
        }
    }

    /**
     * Uses the same lookup, search, content page and link steps as resolveStreams, then filters,
     * deduplicates and numbers the scraped streams.
     */
    private suspend fun khdHubResolve(): List<ChqStream> {
        val type = second as String
        val provider = target as KHDHubProvider
        val client = provider.client
        val empty = emptyList<ChqStream>()
        return try {
            val baseUrl = KHDHubProvider.getBaseUrl(provider) ?: return empty
            val info = provider.titleLookup.lookup(first as String, type) ?: return empty
            val title = info.title
            val year = info.year
            AppLogger.d("4KHDHubProvider", "Looking up: \"$title\" ($year)")
            val query = URLEncoder.encode(title, "UTF-8")
            val searchHtml = ProviderHttp.fetchHtml(client, "$baseUrl/?s=$query", "") ?: return empty
            val contentUrl = KHDHubProvider.findContentUrl(provider, baseUrl, searchHtml, title, year) ?: return empty
            AppLogger.d("4KHDHubProvider", "Content page: $contentUrl")
            val contentHtml = ProviderHttp.fetchHtml(client, contentUrl, "") ?: return empty
            val links = KHDHubProvider.parseDownloadLinks(provider, contentHtml, type, third as Int?, fourth as Int?)
            AppLogger.d("4KHDHubProvider", "Found ${links.size} download links")
            if (links.isEmpty()) return empty
            val streams = supervisorScope(
                f(links, provider, null, 9) as suspend CoroutineScope.() -> List<ChqStream>
            )
            // Hosts whose links are dropped from the result
            val unreliableHosts = listOf("zipzap", "10gbps", "pdl", "pixeldrain")
            // Matching is by substring on the lowercased name, and a stream with a null name is
            // checked as "" and kept.
            val reliable = streams.filter { stream ->
                val name = (stream.name ?: "").lowercase(Locale.ROOT)
                unreliableHosts.none { name.contains(it) }
            }
            // Keeps the first stream for each URL, and all null URLs count as one key.
            val unique = reliable.distinctBy { it.url }
            // Names that occur more than once get a running number
            val nameCounts = unique.groupingBy { it.name ?: "4KHD" }.eachCount()
            val seenCounts = LinkedHashMap<String, Int>()
            val numbered = unique.map { stream ->
                val name = stream.name ?: "4KHD"
                // With three streams named "X [1080p]" and one "Y", the three get indices 1, 2 and
                // 3 in list order, and Y is left as it is.
                if ((nameCounts[name] ?: 0) > 1) {
                    val index = (seenCounts[name] ?: 0) + 1
                    seenCounts[name] = index
                    // Each bracketed segment in the name is replaced with the text NumberedLabel
                    // builds for the index, and the result is passed as the first argument of
                    // copy.
                    stream.copy(
                        Regex("\\[([^]]+)]").replace(
                            name,
                            NumberedLabel(index)
                        )
                    )
                } else {
                    stream
                }
            }
            // Raw minus reliable gives the count dropped by host, and reliable minus unique gives
            // the count of duplicate URLs.
            AppLogger.d(
                "4KHDHubProvider",
                "Total: ${numbered.size} (from ${streams.size} raw, " +
                    "${streams.size - reliable.size} unreliable, " +
                    "${reliable.size - unique.size} dupes removed)"
            )
            for (stream in numbered) {
                AppLogger.d("4KHDHubProvider", "  ${stream.name}: ${stream.url?.take(80)}")
            }
            numbered
        } catch (ex: Exception) {
            AppLogger.w("4KHDHubProvider", "Error: ${ex.message}")
            empty
        }
    }

    /**
     * Returns Unit in every case; the outcome is reported only through the callback or the errors
     * flow.
     */
    private suspend fun ntvResolve(): Any? {
        val channelId = target as String
        val viewModel = owner as ChannelListViewModel
        val errors = viewModel.errors
        val resolvingChannel = viewModel.resolvingChannel
        // Marks the channel as resolving before the call, so watchers of this value can see which
        // channel is in progress.
        resolvingChannel.value = channelId
        try {
            try {
                val resolved = viewModel.ntvClient.resolveStream(
                    viewModel.context,
                    channelId,
                    first as String,
                    second as String,
                    third as String
                )
                if (resolved != null) {
                    (fourth as StreamCallback).invoke(resolved.url, channelId, resolved.headers)
                } else {
                    // A null result is reported as an error message, and the callback does not
                    // run.
                    errors.emit("Failed to resolve stream for $channelId")
                }
            } catch (ex: Exception) {
                errors.emit("Error resolving $channelId: ${ex.message}")
            }
        } finally {
            // Clears the flag on success, on an error or on a cancellation that passes through, so
            // no channel stays marked as resolving.
            resolvingChannel.value = null
        }
        return Unit
    }
}
