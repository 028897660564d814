package com.app.mlounge.data.providers

import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.jsoup.Jsoup

/** Blocking page fetches and the hoster hops (sid, driveseed, hubcloud, redirect pages) the providers share. */
object ProviderHttp {
    /**
     * A desktop browser user agent, sent with every request made here.
     */
    const val USER_AGENT =
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/131.0.0.0 Safari/537.36"

    data class QualityLink(val quality: String, val url: String)

    data class CloudLink(val link: String?, val title: String)

    private val qualityRegex = Regex("(\\d{3,4}p|4K)", RegexOption.IGNORE_CASE)
    /**
     * Size text such as "1.4 GB" or "700MB".
     */
    private val sizeRegex = Regex("(\\d+(?:\\.\\d+)?\\s*[GM]B)", RegexOption.IGNORE_CASE)
    /**
     * Captures the target of location.replace(...), location.href = ... or a meta-refresh "url=".
     * It stops at a quote, parenthesis, whitespace or ">", so `location.href = "/go/x"` gives
     * "/go/x".
     */
    private val jsRedirect = Regex("(?:location\\.replace\\(|location\\.href\\s*=\\s*|url=)[\"']?([^\"'()\\s>]+)")

    /** The page body, or null on a failed status or any error. An empty referer sends none. */
    fun fetchPage(client: OkHttpClient, url: String, referer: String, body: RequestBody? = null): String? = try {
        val builder = Request.Builder().url(url).header("User-Agent", USER_AGENT)
        if (referer.isNotEmpty()) builder.header("Referer", referer)
        /**
         * A body turns the request into a POST.
         */
        if (body != null) builder.post(body)
        /**
         * A non-2xx status gives null. The body is read inside use, so the response is always
         * closed.
         */
        client.newCall(builder.build()).execute().use { if (it.isSuccessful) it.body?.string() else null }
    } catch (e: Exception) {
        // Any failure, such as a malformed URL or a timeout, becomes null, so callers fall through
        // to their next step.
        null
    }

    fun fetchHtml(client: OkHttpClient, url: String, referer: String): String? = fetchPage(client, url, referer)

    /**
     * Resolves a relative link against base. If base is not an HTTP URL, the link is returned
     * unchanged.
     */
    private fun absolute(base: String, link: String): String = base.toHttpUrlOrNull()?.resolve(link)?.toString() ?: link

    /** A script or meta-refresh redirect target on the page, made absolute. */
    private fun pageRedirect(html: String, base: String): String? =
        jsRedirect.find(html)?.groupValues?.get(1)?.let { absolute(base, it) }

    /** Submits the sid page's forms in turn, then follows the redirect the last page scripts. */
    fun resolveSidLink(client: OkHttpClient, sidUrl: String, referer: String): String? {
        var url = sidUrl
        var html = fetchPage(client, url, referer) ?: return null
        // At most three form submissions. A page without a form ends early with its scripted
        // redirect.
        repeat(3) {
            val form = Jsoup.parse(html, url).selectFirst("form") ?: return pageRedirect(html, url)
            val fields = FormBody.Builder()
            form.select("input[name]").forEach { fields.add(it.attr("name"), it.attr("value")) }
            // A form with no action posts back to the current page.
            val action = form.absUrl("action").ifEmpty { url }
            html = fetchPage(client, action, url, fields.build()) ?: return null
            // url follows the last page, which serves as the referer and as the base for the next
            // page's links.
            url = action
        }
        return pageRedirect(html, url)
    }

    /** The driveseed file page's quality and first download button; a script-redirect page is followed first. */
    fun resolveDriveseed(client: OkHttpClient, url: String): QualityLink? {
        val html = fetchPage(client, url, "") ?: return null
        val doc = Jsoup.parse(html, url)
        // The first link whose absolute URL contains "instant", "download" or "cloud".
        val link = doc.select("a[href]").map { it.absUrl("href") }
            .firstOrNull { it.contains("instant") || it.contains("download") || it.contains("cloud") }
            ?: return pageRedirect(html, url)?.takeIf { it != url }?.let { resolveDriveseed(client, it) }
        // Quality is searched in the title, then the body text. "HD" when neither names one.
        return QualityLink(qualityRegex.find(doc.title() + " " + doc.text())?.value ?: "HD", link)
    }

    /** The URL after HTTP redirects; the input itself when the request fails. */
    fun resolveFinalUrl(client: OkHttpClient, url: String): String = try {
        // A HEAD request. With a redirect-following client, the response's request URL is the
        // final one.
        client.newCall(Request.Builder().url(url).header("User-Agent", USER_AGENT).head().build()).execute()
            .use { it.request.url.toString() }
    } catch (e: Exception) {
        // On failure the input comes back unchanged, so the result is never null.
        url
    }

    /** Follows HTTP and page redirects (at most 3 hops); null when the first page cannot be read. */
    fun resolveRedirect(client: OkHttpClient, link: String): String? {
        var url = link
        // Three hops at most. After the third, the URL reached is returned even if it redirects
        // further.
        repeat(3) {
            val response = try {
                client.newCall(Request.Builder().url(url).header("User-Agent", USER_AGENT).build()).execute()
            } catch (e: Exception) {
                // A failure on the first hop gives null. A later failure returns the last URL
                // reached.
                return if (url == link) null else url
            }
            // url takes the post-HTTP-redirect address before the page is scanned, so relative
            // targets resolve against it.
            val html = response.use { url = it.request.url.toString(); it.body?.string().orEmpty() }
            // A page with no scripted redirect is the destination.
            url = pageRedirect(html, url) ?: return url
        }
        return url
    }

    /** The hubcloud link and the size text on a hubdrive page. */
    fun cloudLink(client: OkHttpClient, url: String): CloudLink? {
        val html = fetchPage(client, url, "") ?: return null
        val link = Jsoup.parse(html, url).select("a[href*=hubcloud]").firstOrNull()?.absUrl("href")
        // link is null when the page has no hubcloud anchor. Size is "" when the page shows none.
        return CloudLink(link, sizeRegex.find(html)?.value ?: "")
    }

    /** The server buttons behind a hubcloud file's generate page, each with the file's quality. */
    fun hubCloudFiles(client: OkHttpClient, link: String): List<QualityLink> {
        val html = fetchPage(client, link, "") ?: return emptyList()
        val doc = Jsoup.parse(html, link)
        // The a#download link, else the page's scripted redirect. If neither exists there are no
        // files.
        val next = doc.selectFirst("a#download")?.absUrl("href") ?: pageRedirect(html, link) ?: return emptyList()
        val filesDoc = Jsoup.parse(fetchPage(client, next, link) ?: return emptyList(), next)
        // Quality is taken from the files page title first, then the first page's title. "HD" if
        // neither names one.
        val quality = qualityRegex.find(filesDoc.title() + " " + doc.title())?.value ?: "HD"
        return filesDoc.select("a.btn[href]").map { it.absUrl("href") }
            .filter { it.startsWith("http") && !it.contains("t.me") }
            .map { QualityLink(quality, it) }
    }

    fun resolveHubCloud(client: OkHttpClient, url: String): List<QualityLink> = hubCloudFiles(client, url)
}
