/*
 * Builds the SQL that inserts or updates a CachedItem in the downloads table and binds its values,
 * with both sides driven by the one COLUMNS list.
 */
package com.app.mlounge.data.local.dao

import com.app.mlounge.data.local.entity.CachedItem

/**
 * The two row adapters of the downloads table: selector 1 inserts a row, selector 2 updates one by id.
 */
class DownloadDaoVariant(val selector: Int) {

    fun createQuery(): String = when (selector) {
        // The id column is left out, so the table's AUTOINCREMENT key assigns it; the 19 columns
        // give 19 placeholders.
        1 -> "INSERT INTO downloads (${COLUMNS.joinToString()}) VALUES (${COLUMNS.joinToString { "?" }})"
        else -> "UPDATE downloads SET ${COLUMNS.joinToString { "$it = ?" }} WHERE id = ?"
    }

    fun bind(statement: androidx.sqlite.c, item: CachedItem) {
        // The order must match COLUMNS one for one, because the value at position i here is bound
        // to placeholder i + 1.
        val values = listOf(
            item.url, item.fileName, item.name, item.mediaType, item.mediaId, item.quality, item.size,
            item.tmdbId, item.season, item.episode, item.headers, item.status, item.progress,
            item.downloadedBytes, item.totalBytes, item.filePath, item.failureReason, item.createdAt, item.completedAt,
        )
        values.forEachIndexed { index, value ->
            when (value) {
                null -> statement.bindNull(index + 1)
                is String -> statement.r(index + 1, value)
                else -> statement.f(index + 1, (value as Number).toLong())
            }
        }
        // For an update, the id fills the WHERE placeholder after the 19 column values, at
        // position 20.
        if (selector != 1) statement.f(values.size + 1, item.id)
    }

    companion object {
        val COLUMNS = listOf(
            "url", "fileName", "name", "mediaType", "mediaId", "quality", "size", "tmdbId", "season", "episode",
            "headers", "status", "progress", "downloadedBytes", "totalBytes", "filePath", "failureReason",
            "createdAt", "completedAt",
        )
    }
}
