package com.app.mlounge.ui.screens.player

import android.content.Context
import android.widget.Toast

class ShowSubtitleToastJob(private val context: Context) {
    /**
     * Runs on the caller's scope (the screen's), so the toast is shown from the UI thread.
     */
    suspend operator fun invoke() {
        // Nothing in the body suspends, so the toast is shown on the caller's thread at once. The
        // text is fixed and does not name the subtitle.
        Toast.makeText(context, "Subtitles updated", Toast.LENGTH_SHORT).show()
    }
}
