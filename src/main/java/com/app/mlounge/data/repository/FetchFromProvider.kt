package com.app.mlounge.data.repository

import com.app.mlounge.data.providers.SourceProvider
import com.app.mlounge.util.AppLogger
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel

/**
 * Searches one provider and sends `Pair(provider name, results)` into the producer; a failing
 * provider sends an empty list, so the collector still hears from every provider.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun ProducerScope<Unit>.fetchFromProvider(provider: SourceProvider, query: String, page: Int, size: Int) {
    // Any Exception becomes a log line and an empty list, so the pair is still sent and the
    // collector is not left waiting.
    val results = try {
        provider.search(query, page, size)
    } catch (e: Exception) {
        AppLogger.e("AnimeRepository", "${provider.name} search failed: ${e.message}")
        emptyList()
    }
    (this as SendChannel<Any?>).send(Pair(provider.name, results))
}
