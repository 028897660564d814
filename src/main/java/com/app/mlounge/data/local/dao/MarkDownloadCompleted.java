/*
 * Function object that marks one downloads row as finished. Its invoke runs a fixed UPDATE that
 * sets status to 'completed' and progress to 100, and writes completedAt, filePath and totalBytes
 * from the fields. The row is matched by downloadId.
 */
package com.app.mlounge.data.local.dao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MarkDownloadCompleted implements Function1 {
    public final long completedAt;
    public final String filePath;
    public final long totalBytes;
    public final long downloadId;

    public MarkDownloadCompleted(String filePath, long completedAt, long totalBytes, long downloadId) {
        this.completedAt = completedAt;
        this.filePath = filePath;
        this.totalBytes = totalBytes;
        this.downloadId = downloadId;
    }

    @Override
    public final Object invoke(Object obj) {
        long completedAt = this.completedAt;
        String filePath = this.filePath;
        long totalBytes = this.totalBytes;
        long downloadId = this.downloadId;
        // Rows whose id differs from downloadId are left alone, and if no row matches, nothing
        // changes.
        androidx.sqlite.c statement = ((androidx.sqlite.a) obj).T("UPDATE downloads SET status = 'completed', progress = 100, completedAt = ?, filePath = ?, totalBytes = ?, downloadedBytes = ? WHERE id = ?");
        try {
            statement.f(1, completedAt);
            statement.r(2, filePath);
            statement.f(3, totalBytes);
            // a finished download has all of its bytes downloaded
            statement.f(4, totalBytes);
            statement.f(5, downloadId);
            statement.P();
            return Unit.INSTANCE;
        } finally {
            // Closing in finally releases the statement even when executing it throws.
            statement.close();
        }
    }
}
