/*
 * Runs one download from start to finish. It loads the stored record by id, resets its progress
 * and requests the URL with any stored headers. It then streams the body into a temp file in 8 KiB
 * chunks, writing progress after each chunk. At the end it records completion, failure or
 * cancellation through the manager's dao, and the finally block always calls removeActive and
 * processQueue on the manager.
 */
package com.app.mlounge.data.download

import com.app.mlounge.data.local.entity.CachedItem
import com.app.mlounge.util.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import okhttp3.Request
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

class DownloadCoroutine(
    private val manager: DownloadManager,
    private val downloadId: Long,
) {

    suspend fun run(scope: CoroutineScope) {
        // If no record exists for the id, this returns before the try, so neither removeActive nor
        // processQueue runs.
        val entityDownload : CachedItem = manager.dao().getDownload(downloadId)?:return
        try {

            manager.dao().updateProgress(
                progress = 0,
                bytesDownloaded = 0,
                id = downloadId
            )

            val outputFile = manager.createTempFile(entityDownload.fileName)

            val requestBuilder = Request.Builder().url(entityDownload.url)
            // Extra headers are stored as newline-separated key=value lines
            entityDownload.headers?.let { headers ->
                for (line in headers.split("\n")) {
                    // The limit of 2 keeps any '=' inside the value, so "Cookie=a=b" gives the
                    // name Cookie and the value "a=b". Lines without '=' are skipped.
                    val parts = line.split("=", limit = 2)
                    if (parts.size == 2) {
                        requestBuilder.addHeader(parts[0], parts[1])
                    }
                }
            }
            val request = requestBuilder.build()


            // execute() blocks until the response headers arrive. Connection failures throw here
            // and are handled by the generic catch below.
            val response = manager.client().newCall(request).execute()

            val status = response.code
            if(response.isSuccessful){

                val body= response.body?:run{
                    manager.dao().fail(downloadId,"Empty response body")
                    return
                }
                // contentLength() returns -1 when the length is unknown. In that case totalBytes
                // is not stored and the progress percentage stays 0 while the stream runs.
                val totalBytes = body.contentLength()
                if(totalBytes>0L){
                    // The record is read again so the copy carries the progress reset made above
                    // rather than the earlier entityDownload values.
                    val current = manager.dao().getDownload(downloadId)!!
                    manager.dao().update(current.copy(totalBytes = totalBytes))
                }

                var bytesDownloaded = 0L
                val buffer = ByteArray(8*1024)
                body.byteStream().use { inputStream ->
                    outputFile.openStream().use { outputStream ->
                        var bytesRead: Int
                        while (inputStream.read(buffer).also { bytesRead = it }!=-1){
                            // Stopped from outside: mark the download as cancelled
                            if(!scope.isActive){
                                manager.dao().cancel(downloadId)
                                return
                            }
                            outputStream.write(buffer,0,bytesRead)
                            bytesDownloaded += bytesRead
                            // For example, 5,000 of 20,000 bytes gives 5000*100/20000 = 25.
                            val currentProgress = if (totalBytes  > 0) {
                                (bytesDownloaded * 100 / totalBytes).toInt()
                            } else 0
                            // Capping at 99 keeps the loop from ever reporting 100, even if more
                            // bytes arrive than announced, so only complete marks the end.
                            manager.dao().updateProgress(
                                progress = currentProgress.coerceIn(0,99),
                                bytesDownloaded = bytesDownloaded,
                                id = downloadId
                            )

                        }
                    }
                }

                manager.dao().complete(downloadId, outputFile.path(), bytesDownloaded)
                AppLogger.info("DownloadManager","Download completed: ${entityDownload.name}")

            }else{
                // The successful branch closes the body through use() on its byte stream, but this
                // branch must close the response itself.
                response.close()
                AppLogger.warn("DownloadManager","Download failed with HTTP $status")
                manager.dao().fail(downloadId,"HTTP error $status")
            }
        }catch (e: CancellationException){
            // Cancellation thrown from the suspending dao calls lands here and is recorded rather
            // than rethrown.
            manager.dao().cancel(downloadId)
            AppLogger.info("DownloadManager","Download cancelled: ${entityDownload.name}")
        }catch (e: Exception){
            AppLogger.error("DownloadManager","Download error: ${e.message}",e)
            val errorMessage = when{
                // UnknownHostException, SocketTimeoutException, ConnectException and SSLException
                // are all IOException subclasses. For that reason they, and the storage check,
                // must come before the general IOException case.
                e is IOException && (e.message?.contains("No space", ignoreCase = true) == true ||
                    e.message?.contains("ENOSPC", ignoreCase = true) == true) -> "Not enough storage space"
                e is UnknownHostException -> "No internet connection"
                e is SocketTimeoutException -> "Connection timed out"
                e is ConnectException -> "Could not connect to server"
                e is SSLException -> "SSL/TLS error"
                e is IOException -> "Network error: ${e.message}"
                else -> e.message ?: "Unknown error"
            }
            manager.dao().fail(downloadId,errorMessage)
        }finally {
            // This runs after success, failure, cancellation and the early returns inside the try.
            manager.removeActive(downloadId)
            manager.processQueue()
        }

    }
}
