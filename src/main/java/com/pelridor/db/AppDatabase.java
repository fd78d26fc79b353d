/*
 * Declares the Room database that holds the single QueueVo table at schema version 1 and provides
 * its QueueDao.
 */
package com.pelridor.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.pelridor.dao.QueueDao;
import com.pelridor.model.QueueVo;

@Database(entities = {QueueVo.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract QueueDao queueDao();
}
