package com.app.mlounge.ui.screens.player

/**
 * One subtitle the player can load. A local file (such as a shifted copy) has [isContentUri] set and
 * is opened through the content resolver; a remote one is fetched from [url].
 */
data class SubtitleItem(
    val isContentUri: Boolean,
    val label: String,
    val url: String,
    val lang: String
) {
    /** The same location as [url], under the name the text readers use. */
    val path: String get() = url
}
