package com.app.mlounge.data.repository

import com.app.mlounge.data.providers.SourceProvider
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

/**
 * Launch a provider fetch coroutine for each provider whose name is in [names].
 * Runs as an extension on [ProducerScope] so that [launch] and [fetchFromProvider] are both in scope.
 */
internal suspend fun ProducerScope<Unit>.launchMatchingProviders(
    repository: AnimeRepository,
    names: Set<String>,
    query: String,
    page: Int,
    size: Int
) {
    // Providers not named in the set are skipped silently; an empty set launches nothing. Each
    // match gets its own child coroutine, so fetches run concurrently.
    repository.loadProviders().filter { it.name in names }.forEach { provider: SourceProvider ->
        launch { fetchFromProvider(provider, query, page, size) }
    }
}
