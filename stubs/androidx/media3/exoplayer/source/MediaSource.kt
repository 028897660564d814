// Stand-in for Media3's MediaSource: what a player is given to play, built from a MediaItem.
package androidx.media3.exoplayer.source

import androidx.media3.common.MediaItem

interface MediaSource {
    val mediaItem: MediaItem
}
