/*
 * Keeps the play history in the history table and publishes the whole table, latest watchedAt
 * first, through a StateFlow. record upserts one row on Dispatchers.IO and then re-reads the table
 * into the flow. getAll reads and publishes, and findByUrl only reads. Nullable text is bound
 * through bindText and read back through text, so url, headers and streamType keep their NULLs.
 */
package com.app.mlounge.data.local.dao

import androidx.room.r
import com.app.mlounge.data.local.entity.HistoryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/** The history table, newest first; every write republishes [history] for the History screen. */
class HistoryDao(private val database: r) {
    private val rows = MutableStateFlow<List<HistoryEntity>>(emptyList())
    val history: StateFlow<List<HistoryEntity>> = rows

    /** Stores [entry], replacing the row with its id, so a replayed item moves to the top. */
    suspend fun record(entry: HistoryEntity) = withContext(Dispatchers.IO) {
        database.useConnection { connection ->
            connection.T(
                "INSERT OR REPLACE INTO history (id, mediaType, mediaId, title, url, headers, streamType, season, " +
                    "episode, watchedAt) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
            ).use { s ->
                s.r(1, entry.id)
                s.r(2, entry.mediaType)
                s.r(3, entry.mediaId)
                s.r(4, entry.title)
                s.bindText(5, entry.url)
                s.bindText(6, entry.headers)
                s.bindText(7, entry.streamType)
                // Season and episode are Ints in the entity but are bound as 64-bit integers and
                // narrowed back with toInt in query.
                s.f(8, entry.season.toLong())
                s.f(9, entry.episode.toLong())
                s.f(10, entry.watchedAt)
                s.P()
            }
        }
        // Runs after the write's useConnection block has returned, in a second useConnection call.
        rows.value = query("SELECT * FROM history ORDER BY watchedAt DESC")
    }

    /** The entry last played from [url], or null. */
    suspend fun findByUrl(url: String): HistoryEntity? = withContext(Dispatchers.IO) {
        // Several rows can share a url; ordering by watchedAt and taking the first gives the
        // latest. Rows with a NULL url never match an equality test, and the flow is not updated.
        query("SELECT * FROM history WHERE url = ? ORDER BY watchedAt DESC", url).firstOrNull()
    }

    suspend fun getAll(): List<HistoryEntity> = withContext(Dispatchers.IO) {
        query("SELECT * FROM history ORDER BY watchedAt DESC").also { rows.value = it }
    }

    /**
     * Each String in args is bound to its 1-based position; only findByUrl passes one.
     */
    private fun query(sql: String, vararg args: String): List<HistoryEntity> = database.useConnection { connection ->
        connection.T(sql).use { s ->
            args.forEachIndexed { i, value -> s.r(i + 1, value) }
            buildList {
                while (s.P()) {
                    // Only columns 4, 5 and 6 (url, headers, streamType) may be NULL in the table;
                    // the others are read directly.
                    fun text(i: Int) = if (s.isNull(i)) null else s.getText(i)
                    add(
                        HistoryEntity(
                            s.getText(0), s.getText(1), s.getText(2), s.getText(3), text(4), text(5), text(6),
                            s.getLong(7).toInt(), s.getLong(8).toInt(), s.getLong(9),
                        )
                    )
                }
            }
        }
    }
}

/** Binds [value] as text, or NULL. */
internal fun androidx.sqlite.c.bindText(index: Int, value: String?) = if (value == null) bindNull(index) else r(index, value)
