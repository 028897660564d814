/*
 * Stores watchlist entries in the favorites table and mirrors the whole table, newest addedAt
 * first, in a StateFlow. add and remove go through write, which runs one statement on
 * Dispatchers.IO and then re-reads the table into the flow. getAll reads and publishes without
 * writing.
 */
package com.app.mlounge.data.local.dao

import androidx.room.r
import com.app.mlounge.data.local.entity.FavoriteEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/** The watchlist table, newest first; every write republishes [favorites]. */
class FavoriteDao(private val database: r) {
    private val rows = MutableStateFlow<List<FavoriteEntity>>(emptyList())
    val favorites: StateFlow<List<FavoriteEntity>> = rows

    private suspend fun write(sql: String, bind: (androidx.sqlite.c) -> Unit) = withContext(Dispatchers.IO) {
        database.useConnection { connection -> connection.T(sql).use { bind(it); it.P() } }
        // Re-read even when the statement changed nothing, such as when removing an unknown id.
        rows.value = query()
    }

    suspend fun add(favorite: FavoriteEntity) =
        write("INSERT OR REPLACE INTO favorites (id, mediaType, mediaId, title, addedAt) VALUES (?, ?, ?, ?, ?)") {
            it.r(1, favorite.id)
            it.r(2, favorite.mediaType)
            it.r(3, favorite.mediaId)
            it.r(4, favorite.title)
            it.f(5, favorite.addedAt)
        }

    suspend fun remove(id: String) = write("DELETE FROM favorites WHERE id = ?") { it.r(1, id) }

    suspend fun getAll(): List<FavoriteEntity> = withContext(Dispatchers.IO) { query().also { rows.value = it } }

    private fun query(): List<FavoriteEntity> = database.useConnection { connection ->
        connection.T("SELECT * FROM favorites ORDER BY addedAt DESC").use { s ->
            buildList {
                // Columns are read by position in the table's order: id, mediaType, mediaId,
                // title, addedAt.
                while (s.P()) add(FavoriteEntity(s.getText(0), s.getText(1), s.getText(2), s.getText(3), s.getLong(4)))
            }
        }
    }
}
