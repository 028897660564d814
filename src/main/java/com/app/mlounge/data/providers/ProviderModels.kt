package com.app.mlounge.data.providers

/** A MoviesMod download row: the modpro [url] and its quality [label] (also read as provider / quality). */
data class DownloadLink(val url: String, val label: String) {
    /**
     * quality and provider are aliases. provider returns the modpro URL, not a site name.
     */
    val quality: String get() = label
    val provider: String get() = url
}

/** A 4KHDHub download row: the hoster [url], its quality [label] and the listed [size] (may be empty). */
data class DriveLink(val url: String, val label: String, val size: String)

/** A KMMovies "magic link" page and the site it came from. */
data class MagicLink(val url: String, val mainUrl: String)

/** A provider's primary domain and its mirror, tried in that order (ProviderCatalog). */
data class ProviderRequest(val primary: String, val secondary: String?)

/** The same pair for a provider's second site. */
data class ProviderRequestAlt(val primary: String, val secondary: String?)

/** The VidZee server API answer (Gson): the stream links it offers. */
data class DataStoreUtils(val url: List<Link>? = null) {
    /**
     * Every field has a default, so Kotlin emits a no-argument constructor and keys missing from
     * the answer stay null.
     */
    data class Link(val link: String? = null, val lang: String? = null, val type: String? = null, val name: String? = null)
}
