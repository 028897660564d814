/*
 * Resolves a list of MoviesMod download links concurrently into one stream list. invoke starts one
 * async child per link, each running the block built by t0, awaits them all and flattens the
 * results in link order.
 */
package com.app.mlounge.data.providers

import androidx.compose.foundation.text.t0
import com.app.mlounge.data.remote.model.ChqStream
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/** Kind 8: every MoviesMod download link resolved side by side (t0 kind 4 each). */
@Suppress("UNCHECKED_CAST")
class MoviesModLinksJob(
    val links: List<*>,
    val provider: MoviesModProvider,
    val baseUrl: String,
    completion: Continuation<*>?,
    val kind: Int
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = links.map {
        // awaitAll fails with the first child that fails; an empty links list gives an empty
        // result.
        scope.async(block = t0(provider, it, null, null, 4) as suspend CoroutineScope.() -> List<ChqStream>)
    }.awaitAll().flatten()
}
