/*
 * Reads and writes rows of the downloads table over the r database and keeps a copy of the full
 * list in a StateFlow. Each write goes through write, which runs its SQL inside useConnection on
 * Dispatchers.IO and then re-reads every row, newest id first, into that flow. getAll also
 * refreshes the flow, while getDownload only reads. Rows are mapped to CachedItem by column
 * position, so the downloads column order in AppDatabase and the positions read in query must stay
 * in step.
 */
package com.app.mlounge.data.local.dao

import androidx.room.r
import com.app.mlounge.data.local.entity.CachedItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/** The downloads table; every write republishes [downloads] for the Downloads screen. */
class DownloadDao(private val database: r) {
    /**
     * insert and update take their SQL text and value binding from the downloadDao of these two
     * holders.
     */
    private val inserts = DownloadInsertHolder(database)
    private val updates = DownloadUpdateHolder(database)
    /**
     * Starts empty, so collectors see no rows until the first write or getAll call.
     */
    private val rows = MutableStateFlow<List<CachedItem>>(emptyList())
    val downloads: StateFlow<List<CachedItem>> = rows

    /**
     * The refresh runs only after block returns. If block throws, also is skipped and the flow
     * keeps the old list. The block's own result is what the caller gets back.
     */
    private suspend fun <T> write(block: (androidx.sqlite.a) -> T): T = withContext(Dispatchers.IO) {
        database.useConnection(block).also { rows.value = query("SELECT * FROM downloads ORDER BY id DESC") }
    }

    suspend fun insert(item: CachedItem): Long = write { connection ->
        val adapter = inserts.downloadDao
        connection.T(adapter.createQuery()).use { adapter.bind(it, item); it.P() }
        // Read on the same connection right after the statement, so it is the rowid given to this
        // insert. The item's id is not bound, because the insert SQL leaves the id column out.
        connection.lastInsertRowId()
    }

    suspend fun update(item: CachedItem) = write { connection ->
        val adapter = updates.downloadDao
        connection.T(adapter.createQuery()).use { adapter.bind(it, item); it.P() }
    }

    suspend fun updateProgress(progress: Int, bytesDownloaded: Long, id: Long) =
        write(UpdateDownloadProgress(progress, bytesDownloaded, id)::invoke)

    suspend fun complete(id: Long, filePath: String, bytes: Long) =
        write(MarkDownloadCompleted(filePath, System.currentTimeMillis(), bytes, id)::invoke)

    suspend fun fail(id: Long, reason: String) = write(MarkDownloadFailed(reason, id)::invoke)

    suspend fun cancel(id: Long) = write { connection ->
        connection.T("UPDATE downloads SET status = 'cancelled' WHERE id = ?").use { it.f(1, id); it.P() }
    }

    suspend fun getDownload(id: Long): CachedItem? = withContext(Dispatchers.IO) {
        // Only reads; unlike getAll, it leaves the downloads flow untouched. An unknown id gives
        // an empty list and so null.
        query("SELECT * FROM downloads WHERE id = ?", id).firstOrNull()
    }

    suspend fun getAll(): List<CachedItem> = withContext(Dispatchers.IO) {
        query("SELECT * FROM downloads ORDER BY id DESC").also { rows.value = it }
    }

    /**
     * Binds each Long of args to its 1-based position, so one id goes to position 1. Callers wrap
     * this in Dispatchers.IO.
     */
    private fun query(sql: String, vararg args: Long): List<CachedItem> = database.useConnection { connection ->
        connection.T(sql).use { s ->
            args.forEachIndexed { i, value -> s.f(i + 1, value) }
            buildList {
                while (s.P()) {
                    // Columns 6, 7, 11, 16 and 17 (quality, size, headers, filePath,
                    // failureReason) may be NULL in the table, so only they go through text.
                    // Integer columns come back as Long and are narrowed with toInt where
                    // CachedItem holds an Int.
                    fun text(i: Int) = if (s.isNull(i)) null else s.getText(i)
                    add(
                        CachedItem(
                            s.getLong(0), s.getText(1), s.getText(2), s.getText(3), s.getText(4), s.getText(5),
                            text(6), text(7), s.getLong(8).toInt(), s.getLong(9).toInt(), s.getLong(10).toInt(), text(11),
                            s.getText(12), s.getLong(13).toInt(), s.getLong(14), s.getLong(15), text(16), text(17),
                            s.getLong(18), s.getLong(19),
                        )
                    )
                }
            }
        }
    }
}
