// Stand-in for Media3's ExoPlayer: a device that plays nothing but keeps its media source, position and play state.
package androidx.media3.exoplayer

import android.content.Context
import androidx.media3.common.Player
import androidx.media3.exoplayer.source.MediaSource

interface ExoPlayer : Player {
    fun setMediaSource(mediaSource: MediaSource)

    class Builder(context: Context) {
        fun build(): ExoPlayer = StandInExoPlayer().also { StandInExoPlayer.last = it }
    }
}

/** Position only moves by seeking or by a new source (which starts at 0); nothing advances it. */
class StandInExoPlayer : ExoPlayer {
    companion object {
        /** The player built last: what the device is playing, for a test to look at. */
        @Volatile
        var last: StandInExoPlayer? = null
    }

    private val listeners = ArrayList<Player.Listener>()
    private var prepared = false

    var mediaSource: MediaSource? = null
        private set

    override var currentPosition = 0L
        private set

    override var playWhenReady = false
        set(value) = changing { field = value }

    override val isPlaying: Boolean
        get() = prepared && playWhenReady && mediaSource != null

    override fun setMediaSource(mediaSource: MediaSource) = changing {
        this.mediaSource = mediaSource
        currentPosition = 0L
    }

    override fun seekTo(positionMs: Long) {
        currentPosition = positionMs
    }

    override fun prepare() = changing { prepared = true }

    override fun play() {
        playWhenReady = true
    }

    override fun pause() {
        playWhenReady = false
    }

    override fun release() {
        changing { prepared = false }
        listeners.clear()
    }

    override fun addListener(listener: Player.Listener) {
        listeners += listener
    }

    override fun removeListener(listener: Player.Listener) {
        listeners -= listener
    }

    /** Runs [change] and tells the listeners when it turned playing on or off. */
    private fun changing(change: () -> Unit) {
        val was = isPlaying
        change()
        if (isPlaying != was) listeners.toList().forEach { it.onIsPlayingChanged(isPlaying) }
    }
}
