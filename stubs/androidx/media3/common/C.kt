// Stand-in for Media3's C: the selection flag given to a side-loaded subtitle.
package androidx.media3.common

object C {
    const val SELECTION_FLAG_DEFAULT = 1
}
