package com.app.mlounge.data.local.db

import android.content.Context
import androidx.room.r
import com.app.mlounge.data.local.dao.DownloadDao

/** The app's database: downloads, history and watchlist tables. */
class AppDatabase(context: Context) : r(
    context, "mlounge.db",
    "CREATE TABLE IF NOT EXISTS downloads (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL, " +
        "fileName TEXT NOT NULL, name TEXT NOT NULL, mediaType TEXT NOT NULL, mediaId TEXT NOT NULL, quality TEXT, " +
        "size TEXT, tmdbId INTEGER NOT NULL, season INTEGER NOT NULL, episode INTEGER NOT NULL, headers TEXT, " +
        "status TEXT NOT NULL, progress INTEGER NOT NULL, downloadedBytes INTEGER NOT NULL, totalBytes INTEGER NOT NULL, " +
        "filePath TEXT, failureReason TEXT, createdAt INTEGER NOT NULL, completedAt INTEGER NOT NULL)",
) {
    val downloadDao by lazy { DownloadDao(this) }
}
