/*
 * Keeps the database handle it is given together with a DownloadDaoVariant built with the value 1.
 */
package com.app.mlounge.data.local.dao;

import androidx.room.r;

public final class DownloadInsertHolder {
    public final r database;
    public final DownloadDaoVariant downloadDao;

    public DownloadInsertHolder(r database) {
        this.database = database;
        this.downloadDao = new DownloadDaoVariant(1);
    }
}
