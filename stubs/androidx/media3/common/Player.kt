// Stand-in for Media3's Player: the controls, state and listener the player screen uses.
package androidx.media3.common

interface Player {
    val currentPosition: Long
    var playWhenReady: Boolean
    val isPlaying: Boolean

    fun seekTo(positionMs: Long)
    fun prepare()
    fun play()
    fun pause()
    fun release()
    fun addListener(listener: Listener)
    fun removeListener(listener: Listener)

    interface Listener {
        fun onIsPlayingChanged(isPlaying: Boolean) {}
    }
}
