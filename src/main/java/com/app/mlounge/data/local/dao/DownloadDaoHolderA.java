package com.app.mlounge.data.local.dao;

import androidx.room.r;

public final class DownloadDaoHolderA {
    public final r database;
    public final DownloadDaoVariant downloadDao;

    public DownloadDaoHolderA(r database) {
        this.database = database;
        // Holds variant 1 of the download DAO; the database is kept alongside it.
        this.downloadDao = new DownloadDaoVariant(1);
    }
}
