package com.app.mlounge.data.providers

import okhttp3.OkHttpClient

/** Fetches provider pages from a primary domain, falling back to its mirror. */
class ProviderCatalog(private val client: OkHttpClient) {
    /** The page at [path] on [primary], else on [secondary]; null when neither answers. */
    fun tryForProvider(primary: String, secondary: String?, path: String): String? =
        ProviderHttp.fetchHtml(client, primary.trimEnd('/') + path, "")
            ?: secondary?.let { ProviderHttp.fetchHtml(client, it.trimEnd('/') + path, "") }
}
