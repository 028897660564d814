package com.app.mlounge.ui.screens.livetv

/** Receives a resolved live stream: its URL, the channel it belongs to and the headers playback needs. */
fun interface StreamCallback {
    fun invoke(url: String, channelId: String, headers: Map<String, String>?)
}
