package com.app.mlounge.data.providers

/** A site searched by name from the sources screen; [search] returns its own search hits. */
interface SourceProvider {
    val name: String

    suspend fun search(query: String, page: Int, size: Int): List<Any>
}

/** One hit of a provider's site search: the listed title and its content page. */
data class SearchHit(val title: String, val url: String)
