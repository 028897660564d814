/*
 * Declares the app's database file mlounge.db and its three tables, passing the name and the
 * CREATE TABLE IF NOT EXISTS statements to r, and hands out one DAO per table. The downloads
 * column order here is the order that DownloadDao.query reads by position and that
 * DownloadDaoVariant.COLUMNS lists after id.
 */
package com.app.mlounge.data.local.db

import android.content.Context
import androidx.room.r
import com.app.mlounge.data.local.dao.DownloadDao
import com.app.mlounge.data.local.dao.FavoriteDao
import com.app.mlounge.data.local.dao.HistoryDao

/** The app's database: downloads, history and watchlist tables. */
class AppDatabase(context: Context) : r(
    context, "mlounge.db",
    "CREATE TABLE IF NOT EXISTS downloads (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL, " +
        "fileName TEXT NOT NULL, name TEXT NOT NULL, mediaType TEXT NOT NULL, mediaId TEXT NOT NULL, quality TEXT, " +
        "size TEXT, tmdbId INTEGER NOT NULL, season INTEGER NOT NULL, episode INTEGER NOT NULL, headers TEXT, " +
        "status TEXT NOT NULL, progress INTEGER NOT NULL, downloadedBytes INTEGER NOT NULL, totalBytes INTEGER NOT NULL, " +
        "filePath TEXT, failureReason TEXT, createdAt INTEGER NOT NULL, completedAt INTEGER NOT NULL)",
    "CREATE TABLE IF NOT EXISTS history (id TEXT PRIMARY KEY NOT NULL, mediaType TEXT NOT NULL, mediaId TEXT NOT NULL, " +
        "title TEXT NOT NULL, url TEXT, headers TEXT, streamType TEXT, season INTEGER NOT NULL, episode INTEGER NOT NULL, " +
        "watchedAt INTEGER NOT NULL)",
    "CREATE TABLE IF NOT EXISTS favorites (id TEXT PRIMARY KEY NOT NULL, mediaType TEXT NOT NULL, mediaId TEXT NOT NULL, " +
        "title TEXT NOT NULL, addedAt INTEGER NOT NULL)",
) {
    /**
     * lazy builds one DAO per database, so every caller shares the same flow. A second DownloadDao
     * built elsewhere would keep its own flow, which writes made through this one do not refresh.
     */
    val downloadDao by lazy { DownloadDao(this) }
    val historyDao by lazy { HistoryDao(this) }
    val favoriteDao by lazy { FavoriteDao(this) }
}
