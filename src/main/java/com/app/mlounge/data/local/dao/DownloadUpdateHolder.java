package com.app.mlounge.data.local.dao;

import androidx.room.r;

public final class DownloadUpdateHolder {
    public final r database;
    public final DownloadDaoVariant downloadDao;

    /**
     * Any selector but 1 builds the UPDATE statement, with the id bound after the columns.
     */
    public DownloadUpdateHolder(r database) {
        this.database = database;
        // Same shape as the insert holder but builds variant 2 of the DAO.
        this.downloadDao = new DownloadDaoVariant(2);
    }
}
