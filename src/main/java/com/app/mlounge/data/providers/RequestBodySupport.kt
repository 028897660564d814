package com.app.mlounge.data.providers

import java.nio.charset.Charset
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

/** OkHttp's charset choice for a string body: the type's charset, else UTF-8 added to the type. */
object RequestBodySupport {
    @JvmStatic
    fun resolveCharset(mediaType: MediaType?): Pair<Charset, MediaType?> {
        // With no media type, UTF-8 is used and the type stays null. A type without a charset,
        // such as "text/plain", becomes "text/plain; charset=utf-8".
        val charset = mediaType?.charset() ?: return Pair(Charsets.UTF_8, mediaType?.let { "$it; charset=utf-8".toMediaTypeOrNull() })
        // A type that names its charset is kept as is.
        return Pair(charset, mediaType)
    }
}
