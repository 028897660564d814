/*
 * Adds up the bytes of all files in the app's internal and external cache directories and formats
 * the total for display.
 */
package com.app.mlounge.ui.screens.settings

import android.content.Context
import java.io.File
import java.util.Locale

/** Size of the app's internal and external caches together, for example "12.4 MB". */
fun getCacheSize(context: Context): String {
    val bytes = sizeOf(context.cacheDir) + sizeOf(context.externalCacheDir)
    return when {
        // Units are 1024-based with one decimal; for example, 1,572,864 bytes gives "1.5 MB".
        // Under 1024 bytes the exact count is shown, as in "512 B".
        bytes >= 1024L * 1024 * 1024 -> String.format(Locale.US, "%.1f GB", bytes / (1024.0 * 1024 * 1024))
        bytes >= 1024L * 1024 -> String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024))
        bytes >= 1024L -> String.format(Locale.US, "%.1f KB", bytes / 1024.0)
        else -> "$bytes B"
    }
}

/**
 * A null directory, as externalCacheDir can be, counts as 0.
 */
private fun sizeOf(dir: File?): Long =
    dir?.walkBottomUp()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L
