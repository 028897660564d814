package com.app.mlounge.data.download

import com.app.mlounge.data.local.dao.DownloadDao
import com.app.mlounge.data.local.entity.CachedItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import java.io.File
import java.io.OutputStream

/**
 * Queues downloads and runs at most [maxActive] of them at once, each through a [DownloadCoroutine]
 * writing into [folder].
 */
class DownloadManager(
    private val downloadDao: DownloadDao,
    private val httpClient: OkHttpClient,
    var folder: File,
    private val maxActive: Int = 2,
) {
    /**
     * SupervisorJob: one failed download cancels neither the others nor this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * queue and active are touched only under this manager's lock.
     */
    private val queue = ArrayDeque<Long>()
    private val active = LinkedHashMap<Long, Job>()

    /** A download's target file. */
    class TargetFile(private val file: File) {
        fun openStream(): OutputStream = file.outputStream()
        fun path(): String = file.absolutePath
    }

    fun dao(): DownloadDao = downloadDao

    fun client(): OkHttpClient = httpClient

    fun createTempFile(fileName: String): TargetFile {
        folder.mkdirs()
        // folder is a var, so it is created on each call. A slash becomes _ so the file stays
        // directly in folder, e.g. "S01/E02.mp4" becomes "S01_E02.mp4".
        return TargetFile(File(folder, fileName.replace('/', '_')))
    }

    fun enqueue(
        url: String, fileName: String, title: String, mediaType: String, mediaId: String, quality: String?,
        size: String?, tmdbId: Int, season: Int, episode: Int, headers: Map<String, String>?,
    ) {
        scope.launch {
            val id = downloadDao.insert(
                CachedItem(
                    url = url, fileName = fileName, name = title, mediaType = mediaType, mediaId = mediaId,
                    quality = quality, size = size, tmdbId = tmdbId, season = season, episode = episode,
                    headers = headers?.entries?.joinToString("\n") { "${it.key}=${it.value}" },
                )
            )
            // The id is queued only after its row is inserted, so every started download has a
            // row.
            synchronized(this@DownloadManager) { queue.addLast(id) }
            processQueue()
        }
    }

    /** Starts queued downloads while fewer than [maxActive] run. */
    fun processQueue() = synchronized(this) {
        while (active.size < maxActive && queue.isNotEmpty()) {
            // First in, first out.
            val id = queue.removeFirst()
            // removeActive takes the same lock, so a download that finishes at once still waits
            // until its job is recorded here.
            active[id] = scope.launch { DownloadCoroutine(this@DownloadManager, id).run(this) }
        }
    }

    fun removeActive(id: Long) = synchronized(this) { active.remove(id) }

    /**
     * Stops a queued or running download; the row is marked cancelled once the download has stopped (its own
     * writes fail while it is being cancelled, and a progress write must not land after the mark).
     */
    fun cancel(id: Long) {
        // Snapshot under the lock. A queued id is removed and has no job, so only its row gets
        // marked.
        val job = synchronized(this) { queue.remove(id); active[id] }
        scope.launch {
            job?.cancelAndJoin()
            downloadDao.cancel(id)
        }
    }
}
