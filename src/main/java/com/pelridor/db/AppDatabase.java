package com.pelridor.db;

import androidx.room.RoomDatabase;

import com.pelridor.dao.QueueDao;

/**
 * Single entry point for the queue table's reads and writes.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract QueueDao queueDao();
}
