/*
 * Runs one of fifteen suspend-lambda bodies, chosen by the integer index fixed at construction,
 * over three captured values held in untyped fields. The bodies cover gesture launch, dialog
 * transitions, playlist regeneration, preference edits, stream-link resolution, embed scraping,
 * one-time navigation, auto-search, file download with progress, connection teardown, channel
 * sends, host resolution and a long preference write. Each call goes through invoke, which uses
 * create to build a fresh instance with the same index and then runs that copy's invokeSuspend.
 * The index decides whether the call's first argument replaces the first captured value, and
 * whether the caller gets the body's result or Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.compose.foundation.text

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.navigation.NavBackStackEntry
import com.app.mlounge.data.iptv.IptvRepository
import com.app.mlounge.data.local.prefs.PreferencesStore
import com.app.mlounge.data.providers.DownloadLink
import com.app.mlounge.data.providers.MoviesModProvider
import com.app.mlounge.data.providers.ProviderCatalog
import com.app.mlounge.data.providers.ProviderHttp
import com.app.mlounge.data.providers.ProviderRequest
import com.app.mlounge.data.providers.ProviderRequestAlt
import com.app.mlounge.data.remote.model.ChqStream
import com.app.mlounge.data.remote.ntv.NtvClient
import com.app.mlounge.ui.NavBuilderMapper
import com.app.mlounge.ui.navigation.NavRoutes
import com.app.mlounge.ui.viewmodel.DownloadState
import com.app.mlounge.ui.viewmodel.ResolverViewModel
import com.app.mlounge.util.AppLogger
import com.appsalt.internal.ChannelMessageFactory
import com.appsalt.internal.ChannelOwner
import com.appsalt.internal.ChannelSender
import com.appsalt.internal.ChannelSession
import com.appsalt.internal.ConnectionHandle
import com.appsalt.internal.ConnectionScope
import com.appsalt.internal.HostResolver
import com.appsalt.internal.QuicConnection
import com.appsalt.internal.SessionLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.net.InetAddress
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/* Suspend lambda bodies for several call sites; [e] selects which one runs. */
@Suppress("EXPOSED_SUPER_CLASS")
class t0 : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Selects the body in invokeSuspend and the argument handling in create and invoke; create
     * carries it unchanged into each new instance, except that indices outside 0 to 13 become 14.
     */
    @JvmField
    val e: Int

    /**
     * Mutable because create assigns the invocation's first argument here for indices 0, 3, 7, 12,
     * 13 and 14, after the three-value constructor has left it null.
     */
    @JvmField
    var w: Any?

    @JvmField
    val x: Any?

    @JvmField
    val y_2: Any?

    constructor(first: Any?, second: Any?, third: Any?, completion: Continuation<*>?, index: Int) :
        super(2, completion as Continuation<Any?>?) {
        // All four fields are written once here, and the copy made by create carries the same
        // values.
        e = index
        w = first
        x = second
        y_2 = third
    }

    /**
     * Used by create when the invocation argument supplies the first value; the new instance's w
     * is set through also right after construction.
     */
    constructor(second: Any?, third: Any?, completion: Continuation<*>?, index: Int) :
        super(2, completion as Continuation<Any?>?) {
        e = index
        w = null
        x = second
        y_2 = third
    }

    /**
     * Builds a new instance for each call rather than reusing this one, so the captured values
     * stay untouched between calls. For example, with index 3 and a MutablePreferences argument,
     * the copy keeps x and y_2 and sets w to those preferences; with index 5 the argument is
     * ignored and the captured catalog stays in w.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val task = when (e) {
            0, 3, 7, 12, 13 -> t0(x, y_2, completion, e).also { it.w = value }
            1, 2, 4, 5, 6, 8, 9, 10, 11 -> t0(w, x, y_2, completion, e)
            else -> t0(x, y_2, completion, 14).also { it.w = value }
        }
        // The cast only adapts the type for the SuspendLambda contract; the object is still a t0.
        return task as Continuation<Unit>
    }

    /**
     * Indices 0, 2, 4, 5, 6, 7 and 13 return the body's value, such as the launched Job, the name
     * and count pair, the stream list, the embed URL or the resolved address; every other index
     * runs its body and returns Unit.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        val task = create(value, completion as Continuation<*>) as t0
        return when (e) {
            0, 2, 4, 5, 6, 7, 13 -> task.invokeSuspend(Result.success(Unit))
            else -> {
                task.invokeSuspend(Result.success(Unit))
                Unit
            }
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (e) {
            0 -> {
                result.throwOnFailure()
                val scope = w as CoroutineScope
                // UNDISPATCHED runs the gesture detector in the caller's thread up to its first
                // suspension, so it is listening before launch returns.
                val start = CoroutineStart.UNDISPATCHED
                val pointerInput = x as androidx.compose.ui.input.pointer.PointerInputScope
                val state = y_2 as TextDragObserver
                scope.launch(
                    start = start,
                    block = { pointerInput.detectDownAndDragGesturesWithObserver(state) }
                )
            }
            1 -> {
                result.throwOnFailure()
                val transitioning = (w as MutableState<Set<NavBackStackEntry>>).value
                val navigator = x as androidx.navigation.compose.DialogNavigator
                val disposing = y_2 as Collection<*>
                // Finishes the transition of each entry that has left the dialog back stack and is
                // not in the disposing collection. Example: transitioning {A, B}, back stack [A],
                // disposing [] gives a call for B only.
                for (entry in transitioning) {
                    if (!(navigator.backStack.value as List<*>).contains(entry) && !disposing.contains(entry)) {
                        navigator.onTransitionComplete(entry)
                    }
                }
                Unit
            }
            2 -> {
                val repository = w as IptvRepository
                val name = x as String
                result.throwOnFailure()
                try {
                    // The cache is updated only after the JSON file is written, so a failure in
                    // either step leaves the cached entry unchanged.
                    val channels = repository.generateSourcedJson(name, y_2 as String)
                    repository.writeJsonFileNoDedup(name, channels)
                    repository.cachedChannels[name] = channels
                    AppLogger.d("PlaylistManager", "$name: ${channels.size} channels")
                    Pair(name, channels.size)
                } catch (error: Exception) {
                    AppLogger.w("PlaylistManager", "Failed to regenerate $name: ${error.message}")
                    // On failure the caller gets a count of 0 for this name instead of an
                    // exception, so a batch of playlists can continue.
                    Pair(name, 0)
                }
            }
            3 -> {
                val preferences = w as MutablePreferences
                result.throwOnFailure()
                val selection = x as String?
                if (selection == null) {
                    preferences.remove(PreferencesStore.selectionKey)
                    preferences.remove(PreferencesStore.selectionLabelKey)
                } else {
                    preferences[PreferencesStore.selectionKey] = selection
                    preferences[PreferencesStore.selectionLabelKey] = (y_2 as String?) ?: selection
                }
                Unit
            }
            4 -> {
                result.throwOnFailure()
                val provider = w as MoviesModProvider
                val link = x as DownloadLink
                // Works as a chain in which each stage's output feeds the next: page HTML, SID
                // links, driveseed URL, quality link, final CDN URL. A null at any stage logs a
                // warning and skips only that link.
                val client = provider.httpClient
                val results = ArrayList<ChqStream>()
                try {
                    val url = link.url
                    val label = link.label
                    // URLs are cut to 80 characters so the log lines stay short.
                    AppLogger.d("MoviesMod", "Fetching modpro: ${url.take(80)}")
                    val html = ProviderHttp.fetchPage(client, url, "")
                    if (html == null) {
                        AppLogger.w("MoviesMod", "  Modpro fetch failed")
                    } else {
                        AppLogger.d("MoviesMod", "  Modpro HTML: ${html.length} chars")
                        // Captures only absolute links on a host beginning with "tech." that carry
                        // a sid query parameter; group 1 is the URL without the surrounding
                        // quotes.
                        val sidLinks = Regex("href=\"(https?://tech\\.[^\"]*\\?sid=[^\"]+)\"").findAll(html).toList()
                        AppLogger.d("MoviesMod", "  SID links found: ${sidLinks.size}")

                        for (match in sidLinks) {
                            val sidUrl = match.groupValues[1]
                            if (sidUrl.isBlank()) continue
                            AppLogger.d("MoviesMod", "  SID: ${sidUrl.take(80)}")
                            val driveseedUrl = ProviderHttp.resolveSidLink(client, sidUrl, url)

                            if (driveseedUrl == null) {
                                AppLogger.w("MoviesMod", "  SID resolve failed")
                            } else {
                                AppLogger.d("MoviesMod", "  Driveseed: ${driveseedUrl.take(80)}")
                                val qualityLink = ProviderHttp.resolveDriveseed(client, driveseedUrl)

                                if (qualityLink == null) {
                                    AppLogger.w("MoviesMod", "  Driveseed resolve failed")
                                } else {
                                    val quality = qualityLink.quality
                                    val cdnUrl = ProviderHttp.resolveFinalUrl(client, qualityLink.url)
                                    AppLogger.d("MoviesMod", "  Final: ${cdnUrl.take(80)} [$quality]")
                                    results.add(
                                        ChqStream(
                                            "MoviesMod - $label [$quality]",
                                            cdnUrl,
                                            label,
                                            "direct",
                                            "direct",
                                            null,
                                            mapOf(
                                                "Referer" to "https://driveseed.org/",
                                                "User-Agent" to
                                                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/131.0.0.0 Safari/537.36"
                                            )
                                        )
                                    )
                                }
                            }
                        }

                        // The HubCloud pass runs only when no SID link produced a stream, so the
                        // two sources never mix in one result.
                        if (results.isEmpty()) {
                            AppLogger.d("MoviesMod", "  No SID streams, trying HubCloud fallback")
                            for (hubMatch in Regex("href=\"(https?://(?:hubcloud|hubdrive)[^\"]+)\"").findAll(html)) {
                                val hubUrl = hubMatch.groupValues[1]
                                // The pattern also matches hubdrive links, but only URLs
                                // containing "hubcloud" are resolved here; others are skipped.
                                if (hubUrl.contains("hubcloud")) {
                                    val qualityLinks = ProviderHttp.resolveHubCloud(client, hubUrl)
                                    for (qualityLink in qualityLinks) {
                                        results.add(
                                            ChqStream(
                                                "MoviesMod - $label [${qualityLink.quality}]",
                                                qualityLink.url,
                                                label,
                                                "direct",
                                                "direct",
                                                null,
                                                mapOf(
                                                    "Referer" to "https://driveseed.org/",
                                                    "User-Agent" to
                                                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/131.0.0.0 Safari/537.36"
                                                )
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                } catch (error: Exception) {
                    // An exception ends resolution early, but streams added before it are still
                    // returned.
                    AppLogger.e("MoviesMod", "resolveModproLink error: ${error.message}", error)
                }
                results
            }
            5 -> {
                result.throwOnFailure()
                val catalog = w as ProviderCatalog
                val request = x as ProviderRequest
                // Same lookup as index 6 but takes the primary and secondary values from a
                // ProviderRequest instead of a ProviderRequestAlt.
                catalog.tryForProvider(request.primary, request.secondary, y_2 as String)
            }
            6 -> {
                result.throwOnFailure()
                val catalog = w as ProviderCatalog
                val request = x as ProviderRequestAlt
                catalog.tryForProvider(request.primary, request.secondary, y_2 as String)
            }
            7 -> {
                val pageUrl = x as String
                result.throwOnFailure()
                var embedUrl: String? = null
                // Finds the stream player's iframe source on the page and makes it absolute
                try {
                    val builder = okhttp3.Request.Builder()
                    builder.url(pageUrl)
                    // If the default headers lack a User-Agent, the NullPointerException is caught
                    // below and the result is null.
                    builder.header("User-Agent", NtvClient.defaultHeaders["User-Agent"]!!)
                    val request = builder.build()
                    val client = (y_2 as NtvClient).client
                    val html = client.newCall(request).execute().body?.string()
                    if (html != null) {
                        // Prefers the iframe whose id is streamPlayer; only when none is found
                        // does it take any iframe whose src starts with /embed.
                        val match = Regex(
                            "<iframe[^>]*id=[\"']streamPlayer[\"'][^>]*src=[\"']([^\"']+)[\"']",
                            RegexOption.IGNORE_CASE
                        ).find(html)
                            ?: Regex("<iframe[^>]*src=[\"'](/embed[^\"']+)[\"']", RegexOption.IGNORE_CASE).find(html)
                        if (match != null) {
                            val src = match.groupValues.getOrNull(1)
                            if (src != null) {
                                embedUrl = if (src.startsWith("http")) src else "https://ntv.cx$src"
                            }
                        }
                    }
                } catch (error: Exception) {
                    AppLogger.e("NtvStreamExtractor", "Failed to extract embed URL from $pageUrl", error)
                }
                // Null when the page has no body, no matching iframe, or any request or parse step
                // throws.
                embedUrl
            }
            8 -> {
                val navController = x as androidx.navigation.NavController
                val route = w as String
                result.throwOnFailure()
                val navigated = y_2 as MutableState<Boolean>
                // Navigates once, and only from the start destination or an empty back stack, to a
                // route that is not the start route itself.
                if (!navigated.value) {
                    val startItem = NavRoutes.startItem
                    if (route != startItem.route) {
                        val currentRoute = navController.currentBackStackEntry?.let { it.destination.route }
                        if (currentRoute == null || currentRoute == startItem.route) {
                            val options = NavBuilderMapper(8)
                            navController.navigate(route, androidx.navigation.navOptions(options as androidx.navigation.NavOptionsBuilder.() -> Unit))
                        }
                    }
                }
                // Set even when no navigation happened, so later runs with the same state do
                // nothing.
                navigated.value = true
                Unit
            }
            9 -> {
                result.throwOnFailure()
                // Starts an automatic search only when a query value exists and the result list is
                // still empty.
                if ((x as MutableState<String?>).value != null && (y_2 as State<List<*>>).value.isEmpty()) {
                    (w as ResolverViewModel).setAutoSearch()
                }
                Unit
            }
            10 -> {
                result.throwOnFailure()
                val body = w as ResponseBody
                // OkHttp reports -1 when the length is unknown; progress is then never updated,
                // which the total > 0 check enforces.
                val total = body.contentLength()
                val input = body.source().inputStream()
                val file = x as File
                val downloadState = y_2 as DownloadState
                // Both streams are closed by use even if a read or write throws.
                input.use { stream ->
                    FileOutputStream(file).use { output ->
                        val buffer = ByteArray(8192)
                        var downloaded = 0L
                        while (true) {
                            val read = stream.read(buffer)
                            if (read == -1) {
                                break
                            }
                            output.write(buffer, 0, read)
                            downloaded += read
                            if (total > 0L) {
                                // Fraction of bytes written so far, from 0 to 1. Example: 4096 of
                                // 16384 bytes gives 0.25.
                                downloadState.downloadProgress.value = downloaded.toFloat() / total
                            }
                        }
                    }
                }
                Unit
            }
            11 -> {
                result.throwOnFailure()
                val connection = w as QuicConnection
                // The wrapper is closed only if it is not already closed; the steps on the
                // underlying connection below run in either case.
                if (!connection.closed) {
                    connection.close()
                }
                val quic = (x as ConnectionHandle).connection
                // Passes the NO_ERROR code from the library's error enum when shutting down the
                // underlying connection.
                quic.e(4, net.luminis.quic.a.NO_ERROR.e, null)
                quic.x.g()
                System.currentTimeMillis()
                quic.R.j()
                (y_2 as ConnectionScope).scope.cancel()
                Unit
            }
            12 -> {
                result.throwOnFailure()
                val session = w as ChannelSession
                val owner = x as ChannelOwner
                val message = ChannelMessageFactory.create(session)
                val sender = y_2 as ChannelSender
                // Only a thrown exception removes the sender from its owner; the value trySend
                // returns is not examined.
                val sent = runCatching { sender.channel.trySend(message) }
                if (sent.exceptionOrNull() != null) {
                    owner.removeSender(sender)
                }
                Unit
            }
            13 -> {
                result.throwOnFailure()
                val holder = x as androidx.compose.runtime.internal.c
                val loggerHolder = holder.w as coil3.svg.internal.a
                val host = y_2 as String
                // Resolves the host; null when it has no usable host name or the lookup fails
                val resolved = runCatching {
                    // Only the first returned address is used; it counts as resolved only if its
                    // host name is present and not blank.
                    val address = (holder.z as HostResolver).resolve(3, host).firstOrNull() as InetAddress?
                    val hostName = address?.hostName
                    if (hostName == null || hostName.isBlank()) null else address
                }
                // A failed lookup is logged only when logging is enabled, and both a failure and
                // an unusable address give null.
                if (resolved.exceptionOrNull() == null) {
                    resolved.getOrNull()
                } else {
                    val logger = loggerHolder.w as SessionLogger
                    if (SessionLogger.enabled) {
                        logger.log(1, "Unable to resolve host")
                    }
                    null
                }
            }
            else -> {
                // Reached for index 14 and any index that create mapped there; it stores the
                // captured long under the captured key.
                result.throwOnFailure()
                (w as MutablePreferences)[x as Preferences.Key<Long>] = y_2 as Long
                Unit
            }
        }
    }
}
