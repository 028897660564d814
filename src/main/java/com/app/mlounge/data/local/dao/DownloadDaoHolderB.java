package com.app.mlounge.data.local.dao;

import androidx.room.r;

public final class DownloadDaoHolderB {
    public final r database;
    public final DownloadDaoVariant downloadDao;

    public DownloadDaoHolderB(r database) {
        this.database = database;
        // Same shape as holder A but builds variant 2 of the DAO.
        this.downloadDao = new DownloadDaoVariant(2);
    }
}
