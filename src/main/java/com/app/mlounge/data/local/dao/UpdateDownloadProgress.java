/*
 * Function object whose invoke records progress for the downloads row with id downloadId. It
 * writes progress and downloadedBytes as given and sets status to 'downloading'.
 */
package com.app.mlounge.data.local.dao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UpdateDownloadProgress implements Function1 {
    public final int progress;
    public final long downloadedBytes;
    public final long downloadId;

    public UpdateDownloadProgress(int progress, long downloadedBytes, long downloadId) {
        this.progress = progress;
        this.downloadedBytes = downloadedBytes;
        this.downloadId = downloadId;
    }

    @Override
    public final Object invoke(Object obj) {
        int progress = this.progress;
        long downloadedBytes = this.downloadedBytes;
        long downloadId = this.downloadId;
        androidx.sqlite.c statement = ((androidx.sqlite.a) obj).T("UPDATE downloads SET status = ?, progress = ?, downloadedBytes = ? WHERE id = ?");
        try {
            // Every progress write also sets status to 'downloading', so a row already 'completed'
            // or 'failed' is switched back if this runs for its id.
            statement.r(1, "downloading");
            statement.f(2, progress);
            statement.f(3, downloadedBytes);
            statement.f(4, downloadId);
            statement.P();
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }
}
