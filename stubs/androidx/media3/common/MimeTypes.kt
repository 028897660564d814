// Stand-in for Media3's MimeTypes: the two subtitle formats the player side-loads.
package androidx.media3.common

object MimeTypes {
    const val APPLICATION_SUBRIP = "application/x-subrip"
    const val TEXT_VTT = "text/vtt"
}
