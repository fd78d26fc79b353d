/*
 * Builds and checks the SQLite schema for the single QueueVo table, along with Room's bookkeeping
 * around it. createOpenHelper wraps a RoomOpenHelper delegate at schema version 1 that creates,
 * drops, validates and opens the database, then hands that callback to the configured open-helper
 * factory. Callbacks registered on the builder run on create, open and destructive migration.
 * createInvalidationTracker registers QueueVo so observers hear of its changes, and clearAllTables
 * empties it. queueDao lazily builds one QueueDao_Impl that every caller shares.
 */
package com.pelridor.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.pelridor.dao.QueueDao;
import com.pelridor.dao.QueueDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Written by hand in the form Room's compiler gives it; Room.databaseBuilder finds it by name. The
 * CREATE TABLE matches the columns QueueDao_Impl reads and writes, and the identity hash kept in
 * room_master_table must change with it.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile, so a DAO published inside queueDao's synchronized block is seen fully built by
   * threads that skip the lock.
   */
  private volatile QueueDao _queueDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The 1 is the schema version. The two hash strings passed after the delegate are the identity
    // hash and legacy hash checked against room_master_table. Both must equal the value inserted
    // in createAllTables, or opening fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Primitive-typed columns are NOT NULL and TEXT columns may hold null. AUTOINCREMENT stops
        // SQLite from reusing a deleted row's id. onValidateSchema must list the same names, types
        // and nullability, or every open fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `QueueVo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `messageId` TEXT, `conversationId` TEXT, `localURL` TEXT, `status` INTEGER NOT NULL, `errorStatus` INTEGER NOT NULL, `error` TEXT, `messageRandomUniqueId` TEXT, `type` INTEGER NOT NULL, `uploadCounter` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one hash row, however often this runs.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2f9d512ab630a08d39182115cb3688ac')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Callbacks are told of the destructive migration only after the table is gone, so any
        // data they see has already been dropped.
        db.execSQL("DROP TABLE IF EXISTS `QueueVo`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Stored before the tracker is set up and before the onOpen callbacks run, so queries they
        // make go through this open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Removes Room's FTS sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Expected shape of QueueVo. In each Column the boolean is NOT NULL and the int is the
        // primary-key position, so only id has 1. For example, status is INTEGER, NOT NULL,
        // position 0.
        final HashMap<String, TableInfo.Column> _columnsQueueVo = new HashMap<String, TableInfo.Column>(10);
        _columnsQueueVo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueVo.put("messageId", new TableInfo.Column("messageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueVo.put("conversationId", new TableInfo.Column("conversationId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueVo.put("localURL", new TableInfo.Column("localURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueVo.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueVo.put("errorStatus", new TableInfo.Column("errorStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueVo.put("error", new TableInfo.Column("error", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueVo.put("messageRandomUniqueId", new TableInfo.Column("messageRandomUniqueId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueVo.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQueueVo.put("uploadCounter", new TableInfo.Column("uploadCounter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQueueVo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQueueVo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQueueVo = new TableInfo("QueueVo", _columnsQueueVo, _foreignKeysQueueVo, _indicesQueueVo);
        // Reads the live table and compares it field by field. Any added, missing or retyped
        // column makes the result invalid, and Room refuses to open the database with this
        // Expected/Found text.
        final TableInfo _existingQueueVo = TableInfo.read(db, "QueueVo");
        if (!_infoQueueVo.equals(_existingQueueVo)) {
          return new RoomOpenHelper.ValidationResult(false, "QueueVo(com.pelridor.model.QueueVo).\n"
                  + " Expected:\n" + _infoQueueVo + "\n"
                  + " Found:\n" + _existingQueueVo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2f9d512ab630a08d39182115cb3688ac", "2f9d512ab630a08d39182115cb3688ac");
    // The database file name comes from the builder configuration; a null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // QueueVo is the only observed table; there are no FTS shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "QueueVo");
  }

  @Override
  public void clearAllTables() {
    // The delete and VACUUM block on disk work, so the call is refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `QueueVo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so the checkpoint happens even when the delete throws. VACUUM is skipped
      // while an outer transaction is still open, since SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // QueueVo's columns need no type converter.
    _typeConvertersMap.put(QueueDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // Empty: this schema declares no auto-migration specs or auto-migrations.
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public QueueDao queueDao() {
    // Double-checked locking. The unlocked read is the fast path, and the second null check inside
    // the lock stops two threads from each building a QueueDao_Impl.
    if (_queueDao != null) {
      return _queueDao;
    } else {
      synchronized(this) {
        if(_queueDao == null) {
          _queueDao = new QueueDao_Impl(this);
        }
        return _queueDao;
      }
    }
  }
}
