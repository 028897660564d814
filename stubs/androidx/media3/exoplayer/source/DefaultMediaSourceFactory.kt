// Stand-in for Media3's DefaultMediaSourceFactory: its sources load nothing, they keep the item and the data-source factory (the headers).
package androidx.media3.exoplayer.source

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource

class DefaultMediaSourceFactory(private val dataSourceFactory: DataSource.Factory) {

    fun createMediaSource(mediaItem: MediaItem): MediaSource = KeptMediaSource(mediaItem, dataSourceFactory)

    /** A source as the stand-in player holds it: the item (url, subtitles) and the factory its requests would use. */
    class KeptMediaSource(override val mediaItem: MediaItem, val dataSourceFactory: DataSource.Factory) : MediaSource
}
