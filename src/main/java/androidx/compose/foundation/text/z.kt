@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package androidx.compose.foundation.text

import com.app.mlounge.data.providers.DataStoreUtils
import com.app.mlounge.data.providers.Server
import com.app.mlounge.data.providers.SourceProvider
import com.app.mlounge.data.providers.VidZeeProvider
import com.app.mlounge.data.remote.model.HiAnimeResponse
import com.app.mlounge.data.remote.model.HiAnimeSourcesData
import com.app.mlounge.data.repository.AnimeRepository
import com.app.mlounge.ui.viewmodel.ServerQuery
import com.app.mlounge.ui.viewmodel.SourcesViewModel
import com.app.mlounge.util.AppLogger
import androidx.compose.foundation.text.selection.selectionGesturePointerInputBtf2
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import okhttp3.Request
import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/** Suspend lambda shared by several call sites; [branch] selects which body runs. */
class z : SuspendLambda, Function2<Any?, Any?, Any?> {
    val branch: Int
    var scope: Any? = null
    val input1: Any?
    val input2: Any?
    val input3: Any?

    constructor(
        scope: Any?,
        input1: Any?,
        input2: Serializable?,
        input3: String?,
        completion: Continuation<Any?>?,
        branch: Int
    ) : super(2, completion) {
        this.branch = branch
        this.scope = scope
        this.input1 = input1
        this.input2 = input2
        this.input3 = input3
    }

    constructor(
        input1: Any?,
        input2: Any?,
        input3: Any?,
        completion: Continuation<Any?>?,
        branch: Int
    ) : super(2, completion) {
        this.branch = branch
        this.input1 = input1
        this.input2 = input2
        this.input3 = input3
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (branch) {
            0 -> z(
                input1 as androidx.compose.ui.input.pointer.PointerInputScope,
                input2 as TextDragObserver,
                input3 as androidx.compose.foundation.text.selection.MouseSelectionObserver,
                completion as Continuation<Any?>,
                0
            ).also { it.scope = value }
            1 -> z(
                scope as VidZeeProvider,
                input1 as Server,
                input2 as kotlin.jvm.internal.Ref.ObjectRef<*>,
                input3 as String,
                completion as Continuation<Any?>,
                1
            )
            2 -> z(
                scope as AnimeRepository,
                input1 as String,
                input2 as String,
                input3 as String,
                completion as Continuation<Any?>,
                2
            )
            3 -> z(
                input1 as AnimeRepository,
                input2 as Set<*>,
                input3 as String,
                completion as Continuation<Any?>,
                3
            ).also { it.scope = value }
            else -> z(
                input1 as ServerQuery,
                input2 as SourcesViewModel,
                input3 as List<*>,
                completion as Continuation<Any?>,
                4
            ).also { it.scope = value }
        } as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (branch) {
            0 -> {
                (create(p1 as CoroutineScope, p2 as Continuation<*>) as z).invokeSuspend(Result.success(Unit))
                Unit
            }
            1 -> {
                (create(p1 as CoroutineScope, p2 as Continuation<*>) as z).invokeSuspend(Result.success(Unit))
                emptyList<Any?>()
            }
            2 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as z).invokeSuspend(Result.success(Unit))
            3 -> {
                (create(p1 as ProducerScope<*>, p2 as Continuation<*>) as z).invokeSuspend(Result.success(Unit))
                Unit
            }
            else -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as z).invokeSuspend(Result.success(Unit))
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (branch) {
            0 -> {
                result.getOrThrow()
                val coroutineScope = scope as CoroutineScope
                val start = CoroutineStart.UNDISPATCHED
                val pointer = input1 as androidx.compose.ui.input.pointer.PointerInputScope
                val textState = input2 as TextDragObserver
                coroutineScope.launch(
                    start = start,
                    block = { pointer.detectDragGesturesAfterLongPressWithObserver(textState) }
                )
                val selection = input3 as androidx.compose.foundation.text.selection.MouseSelectionObserver
                coroutineScope.launch(
                    start = start,
                    block = { pointer.selectionGesturePointerInputBtf2(selection, textState) }
                )
                return Unit
            }
            1 -> {
                result.getOrThrow()
                val provider = scope as VidZeeProvider
                val server = input1 as Server
                val query = (input2 as kotlin.jvm.internal.Ref.ObjectRef<*>).element as String
                try {
                    val url = "https://player.vidzee.wtf/api/server?" + query + "&sr=" + server.id
                    val request = Request.Builder().url(url).build()
                    val response = provider.httpClient.newCall(request).execute()
                    response.use {
                        if (!it.isSuccessful) return@use
                        // The server's stream links; a failed or empty answer completes with an empty list.
                        return Gson().fromJson(it.body?.string(), TypeToken.get(DataStoreUtils::class.java))?.url.orEmpty()
                    }
                } catch (e: Exception) {
                    AppLogger.e("VidZee", "server " + server.id + " error: " + e.message)
                    return emptyList<Any?>()
                }
                return emptyList<Any?>()
            }
            2 -> {
                result.getOrThrow()
                val anigo = (scope as AnimeRepository).anigoClient
                val episodeId = input1 as String
                val serverId = input2 as String
                val category = input3 as String
                try {
                    val linkId: String
                    if (serverId.startsWith("link_id:")) {
                        linkId = serverId.removePrefix("link_id:")
                    } else {
                        val response = anigo.getEpisodeServers(episodeId)
                        val servers = when (category.lowercase()) {
                            "dub" -> response.data?.dub
                            "raw" -> response.data?.raw
                            else -> response.data?.sub
                        }
                        val server = servers.orEmpty().firstOrNull()
                        if (server == null) {
                            AppLogger.warn("AnigoScraper", "No servers available for $episodeId / $category")
                            return HiAnimeResponse(200, HiAnimeSourcesData(emptyList(), emptyList(), null, null))
                        }
                        val serverName = server.serverName
                        if (serverName == null) {
                            AppLogger.warn("AnigoScraper", "No link_id in server entry")
                            return HiAnimeResponse(200, HiAnimeSourcesData(emptyList(), emptyList(), null, null))
                        }
                        linkId = serverName.removePrefix("link_id:")
                    }

                    AppLogger.debug(
                        "AnigoScraper",
                        "getAnimeEpisodeSources: episodeId=$episodeId cat=$category link_id=$linkId"
                    )
                    val token = anigo.encodeLinkId(linkId)
                    if (token == null) {
                        AppLogger.warn("AnigoScraper", "Failed to encode link_id")
                        return HiAnimeResponse(200, HiAnimeSourcesData(emptyList(), emptyList(), null, null))
                    }

                    val request = Request.Builder()
                        .url("https://anigo.to/api/v1/links/$linkId?_=$token")
                        .header(
                            "User-Agent",
                            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
                        )
                        .header("X-Requested-With", "XMLHttpRequest")
                        .header("Referer", "https://anigo.to/")
                        .build()
                    val body = anigo.httpClient.newCall(request).execute().use { it.body?.string() }
                    if (body == null) {
                        return HiAnimeResponse(200, HiAnimeSourcesData(emptyList(), emptyList(), null, null))
                    }
                    AppLogger.debug("AnigoScraper", "Link response (first 500): " + body.take(500))

                    val json: JsonObject? = anigo.gson.fromJson(body, TypeToken.get(JsonObject::class.java))
                    val resultElement = json?.get("result")
                    var embedUrl: String? = when {
                        resultElement != null && resultElement is JsonPrimitive -> resultElement.asString
                        resultElement != null && resultElement is JsonObject -> {
                            val url = resultElement.asJsonObject.get("url")?.asString
                            AppLogger.debug("AnigoScraper", "Link result is object, url=$url")
                            url
                        }
                        else -> null
                    }
                    if (embedUrl == null || embedUrl.isBlank()) {
                        AppLogger.warn(
                            "AnigoScraper",
                            "No usable result in link response (first 200): " + body.take(200)
                        )
                        return HiAnimeResponse(200, HiAnimeSourcesData(emptyList(), emptyList(), null, null))
                    }

                    if (embedUrl.startsWith("http")) {
                        AppLogger.debug("AnigoScraper", "Link result is plain URL: $embedUrl")
                    } else {
                        val decoded = anigo.decodeLink(embedUrl, false)
                        AppLogger.debug("AnigoScraper", "Decoded link: $decoded")
                        if (decoded is Map<*, *> && decoded["url"] != null) {
                            embedUrl = decoded["url"].toString()
                        } else if (decoded is String && decoded.startsWith("http")) {
                            embedUrl = decoded
                        } else {
                            AppLogger.warn("AnigoScraper", "Unexpected decoded link format: $decoded")
                            return HiAnimeResponse(200, HiAnimeSourcesData(emptyList(), emptyList(), null, null))
                        }
                    }
                    AppLogger.debug("AnigoScraper", "Embed URL: $embedUrl")
                    return HiAnimeResponse(200, anigo.extractSources(embedUrl))
                } catch (e: Exception) {
                    AppLogger.error("AnigoScraper", "getAnimeEpisodeSources(" + episodeId + ") error: " + e.message)
                    return HiAnimeResponse(200, HiAnimeSourcesData(emptyList(), emptyList(), null, null))
                }
            }
            3 -> {
                val producer = scope as ProducerScope<*>
                result.getOrThrow()
                val names = input2 as Set<*>
                val selected = ArrayList<Any?>()
                for (provider in (input1 as AnimeRepository).providers) {
                    if (names.contains((provider as SourceProvider).name)) {
                        selected.add(provider)
                    }
                }
                val query = input3 as String
                for (provider in selected) {
                    producer.launch(
                        block = com.app.mlounge.data.repository.ProviderSearchJob(provider as SourceProvider, query, producer, null, 26)
                            as suspend CoroutineScope.() -> Unit
                    )
                }
                return Unit
            }
            else -> {
                val coroutineScope = scope as CoroutineScope
                result.getOrThrow()
                val query = input1 as ServerQuery
                val viewModel = input2 as SourcesViewModel
                val list = input3 as List<*>
                return coroutineScope.async(
                    block = androidx.compose.animation.core.f(query, viewModel, list, null, 16)
                        as suspend CoroutineScope.() -> Any?
                )
            }
        }
    }
}
