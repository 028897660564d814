/*
 * Function object whose invoke runs an UPDATE that sets status to 'failed' and stores
 * failureReason on the downloads row whose id equals downloadId. Progress and byte counts stay as
 * they were.
 */
package com.app.mlounge.data.local.dao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MarkDownloadFailed implements Function1 {
    public final String failureReason;
    public final long downloadId;

    public MarkDownloadFailed(String failureReason, long downloadId) {
        this.failureReason = failureReason;
        this.downloadId = downloadId;
    }

    @Override
    public final Object invoke(Object obj) {
        String failureReason = this.failureReason;
        long downloadId = this.downloadId;
        androidx.sqlite.c statement = ((androidx.sqlite.a) obj).T("UPDATE downloads SET status = 'failed', failureReason = ? WHERE id = ?");
        try {
            statement.r(1, failureReason);
            statement.f(2, downloadId);
            statement.P();
            return Unit.INSTANCE;
        } finally {
            // Runs on both the normal and the throwing path, so the statement is closed either
            // way.
            statement.close();
        }
    }
}
