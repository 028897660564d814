// Stand-in for Media3's MediaItem: the url and side-loaded subtitles a media source is built from.
package androidx.media3.common

import android.net.Uri

/**
 * The stub keeps only the local configuration, whereas Media3's MediaItem also carries a media id,
 * metadata, and clipping and live settings.
 */
class MediaItem private constructor(val localConfiguration: LocalConfiguration?) {

    class LocalConfiguration(val uri: Uri, val subtitleConfigurations: List<SubtitleConfiguration>)

    class SubtitleConfiguration private constructor(val uri: Uri, val mimeType: String?, val selectionFlags: Int) {
        class Builder(private val uri: Uri) {
            private var mimeType: String? = null
            private var selectionFlags = 0

            fun setMimeType(mimeType: String?) = apply { this.mimeType = mimeType }

            fun setSelectionFlags(selectionFlags: Int) = apply { this.selectionFlags = selectionFlags }

            fun build() = SubtitleConfiguration(uri, mimeType, selectionFlags)
        }
    }

    class Builder {
        private var uri: Uri? = null
        private var subtitleConfigurations: List<SubtitleConfiguration> = emptyList()

        fun setUri(uri: String?) = apply { this.uri = uri?.let(Uri::parse) }

        fun setSubtitleConfigurations(subtitleConfigurations: List<SubtitleConfiguration>) =
            apply { this.subtitleConfigurations = subtitleConfigurations }

        fun build() = MediaItem(uri?.let { LocalConfiguration(it, subtitleConfigurations) })
    }
}
