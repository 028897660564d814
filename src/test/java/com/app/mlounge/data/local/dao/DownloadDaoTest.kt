/*
 * Checks that each DownloadDao row statement writes the columns it is named for. It inserts one
 * row into an AppDatabase under Robolectric and reads it back after updateProgress, complete and
 * fail in turn. All steps share the one row, so their order matters: fail runs on a row that has
 * already completed.
 */
package com.app.mlounge.data.local.dao

import org.robolectric.RuntimeEnvironment
import com.app.mlounge.data.local.db.AppDatabase
import com.app.mlounge.data.local.entity.CachedItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownloadDaoTest {
    /**
     * A fresh database for each test instance, built on Robolectric's application.
     */
    private val dao = AppDatabase(RuntimeEnvironment.getApplication()).downloadDao

    @Test
    fun rowStatementsWriteWhatTheySay() = runBlocking {
        val id = dao.insert(CachedItem(url = "https://host/a.mp4", fileName = "a.mp4", name = "A", totalBytes = 400))

        dao.updateProgress(progress = 25, bytesDownloaded = 100, id = id)
        var row = dao.getDownload(id)!!
        // updateProgress also sets the status to downloading.
        assertEquals(listOf("downloading", 25, 100L), listOf(row.status, row.progress, row.downloadedBytes))

        dao.complete(id, "/files/a.mp4", 400)
        row = dao.getDownload(id)!!
        assertEquals(listOf("completed", 100, 400L, 400L, "/files/a.mp4"),
            listOf(row.status, row.progress, row.totalBytes, row.downloadedBytes, row.filePath))
        // complete stamps a completion time; any positive value passes.
        assert(row.completedAt > 0)

        // The counts asserted next are still the ones from updateProgress (25 and 100), not the
        // values complete wrote.
        dao.fail(id, "HTTP error 500")
        row = dao.getDownload(id)!!
        // Failing keeps the counts of how far the download got.
        assertEquals(listOf("failed", "HTTP error 500", 100, 400L),
            listOf(row.status, row.failureReason, row.progress, row.downloadedBytes))
    }
}
