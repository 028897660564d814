package com.app.mlounge.data.providers

import android.webkit.CookieManager

/** Helpers for pages scraped in a WebView (see CookieFetchCallback). */
object WebViewScraper {
    /** Writes the WebView's pending cookies to the store, so a cookie lookup for [url] sees them. */
    @JvmStatic
    fun prepareUrl(url: String) {
        // flush() persists all pending cookies in the store at once.
        CookieManager.getInstance().flush()
    }
}
