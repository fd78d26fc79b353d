/*
 * Implements the queue table's storage on a Room database. Each write uses SQL built once by an
 * adapter or shared statement created in the constructor. It binds the QueueVo fields by position
 * and runs inside a transaction that commits only if the statement finishes without throwing.
 * Reads acquire a pooled query, look up column positions by name, copy each row into a new
 * QueueVo, and then close the cursor and release the query in finally. All methods share the one
 * database handle and run on the calling thread.
 */
package com.pelridor.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelridor.model.QueueVo;

import java.util.ArrayList;
import java.util.List;

public final class QueueDao_Impl implements QueueDao {
  /**
   * Database handle that every method runs its transactions and queries on; the adapters and
   * shared statements below are bound to it as well.
   */
  private final RoomDatabase __db;

  /**
   * Holds the insert SQL so it is compiled once and reused by every inertQueue call.
   */
  private final EntityInsertionAdapter<QueueVo> __insertionAdapterOfQueueVo;

  private final EntityDeletionOrUpdateAdapter<QueueVo> __updateAdapterOfQueueVo;

  /**
   * A shared statement hands out its compiled statement through acquire and takes it back through
   * release. Callers must release in finally, or later acquires have to compile a fresh statement
   * each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteQueueData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteQueueDataFromConversationId;

  public QueueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQueueVo = new EntityInsertionAdapter<QueueVo>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 passes through nullif as NULL, so an object with the default id lets SQLite
        // assign the key. Any other id is stored as given. Any constraint violation aborts the
        // statement with an exception.
        return "INSERT OR ABORT INTO `QueueVo` (`id`,`messageId`,`conversationId`,`localURL`,`status`,`errorStatus`,`error`,`messageRandomUniqueId`,`type`,`uploadCounter`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, QueueVo value) {
        statement.bindLong(1, value.getId());
        // A null string is bound as SQL NULL through bindNull, because bindString does not accept
        // null.
        if (value.getMessageId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getMessageId());
        }
        if (value.getConversationId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getConversationId());
        }
        if (value.getLocalURL() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getLocalURL());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0, and the readers below turn any nonzero value back into
        // true.
        _tmp = value.isStatus() ? 1 : 0;
        statement.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isErrorStatus() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
        if (value.getError() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getError());
        }
        if (value.getMessageRandomUniqueId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getMessageRandomUniqueId());
        }
        statement.bindLong(9, value.getType());
        statement.bindLong(10, value.getUploadCounter());
      }
    };
    this.__updateAdapterOfQueueVo = new EntityDeletionOrUpdateAdapter<QueueVo>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row whose id equals the object's id, including id itself
        // with the same value. If no row has that id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `QueueVo` SET `id` = ?,`messageId` = ?,`conversationId` = ?,`localURL` = ?,`status` = ?,`errorStatus` = ?,`error` = ?,`messageRandomUniqueId` = ?,`type` = ?,`uploadCounter` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, QueueVo value) {
        statement.bindLong(1, value.getId());
        if (value.getMessageId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getMessageId());
        }
        if (value.getConversationId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getConversationId());
        }
        if (value.getLocalURL() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getLocalURL());
        }
        final int _tmp;
        _tmp = value.isStatus() ? 1 : 0;
        statement.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isErrorStatus() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
        if (value.getError() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getError());
        }
        if (value.getMessageRandomUniqueId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getMessageRandomUniqueId());
        }
        statement.bindLong(9, value.getType());
        statement.bindLong(10, value.getUploadCounter());
        // The eleventh parameter is the WHERE key, so an object with id 7 rewrites only the row
        // whose id is 7.
        statement.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfDeleteQueueData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null messageId makes the comparison NULL in SQL, so no rows are deleted, not even rows
        // whose messageId is null.
        final String _query = "DELETE FROM QueueVo WHERE messageId =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteQueueDataFromConversationId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM QueueVo WHERE conversationId =?";
        return _query;
      }
    };
  }

  @Override
  public long inertQueue(QueueVo queue) {
    // Rejects calls made inside a suspending transaction, since this method opens its own blocking
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the new row id. An aborted insert throws here and skips
      // setTransactionSuccessful.
      long _result = __insertionAdapterOfQueueVo.insertAndReturnId(queue);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ending the transaction without the success flag rolls the insert back, so a failed insert
      // leaves no row behind.
      __db.endTransaction();
    }
  }

  @Override
  public void updateQueueData(QueueVo queue) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds and runs the update. The count of changed rows it returns is discarded, so
      // callers cannot tell whether any row matched.
      __updateAdapterOfQueueVo.handle(queue);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteQueueData(String messageId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction begins. The finally block ends
    // the transaction first and only then releases the statement for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQueueData.acquire();
    if (messageId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, messageId);
    }
    __db.beginTransaction();
    try {
      // Deletes every row with this messageId, not just one; zero matches is not treated as an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQueueData.release(_stmt);
    }
  }

  @Override
  public void deleteQueueDataFromConversationId(String conversationId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQueueDataFromConversationId.acquire();
    // As with messageId, a null conversationId matches no rows because an SQL comparison with NULL
    // is never true.
    if (conversationId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, conversationId);
    }
    __db.beginTransaction();
    try {
      // Removes all queued rows of the conversation in one statement within one transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQueueDataFromConversationId.release(_stmt);
    }
  }

  @Override
  public List<QueueVo> fetchAllData() {
    // No WHERE or ORDER BY, so every row is loaded in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM QueueVo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name, so the column order of SELECT * does not
      // matter. A missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
      final int _cursorIndexOfLocalURL = CursorUtil.getColumnIndexOrThrow(_cursor, "localURL");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfErrorStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "errorStatus");
      final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
      final int _cursorIndexOfMessageRandomUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageRandomUniqueId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUploadCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadCounter");
      // Sized to the row count up front; an empty table yields an empty list, never null.
      final List<QueueVo> _result = new ArrayList<QueueVo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QueueVo item = new QueueVo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        item.setId(_tmpId);
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        item.setMessageId(_tmpMessageId);
        final String _tmpConversationId;
        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        item.setConversationId(_tmpConversationId);
        final String _tmpLocalURL;
        _tmpLocalURL = _cursor.getString(_cursorIndexOfLocalURL);
        item.setLocalURL(_tmpLocalURL);
        final boolean _tmpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        // Any nonzero stored value reads as true, matching the 1 or 0 written by insert and
        // update.
        _tmpStatus = _tmp != 0;
        item.setStatus(_tmpStatus);
        final boolean _tmpErrorStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfErrorStatus);
        _tmpErrorStatus = _tmp_1 != 0;
        item.setErrorStatus(_tmpErrorStatus);
        final String _tmpError;
        _tmpError = _cursor.getString(_cursorIndexOfError);
        item.setError(_tmpError);
        final String _tmpMessageRandomUniqueId;
        _tmpMessageRandomUniqueId = _cursor.getString(_cursorIndexOfMessageRandomUniqueId);
        item.setMessageRandomUniqueId(_tmpMessageRandomUniqueId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        item.setType(_tmpType);
        final int _tmpUploadCounter;
        _tmpUploadCounter = _cursor.getInt(_cursorIndexOfUploadCounter);
        item.setUploadCounter(_tmpUploadCounter);
        _result.add(item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public QueueVo fetchFirstRow(boolean status) {
    // Only rows whose status matches the argument are considered, and limit 1 stops after the
    // first of them.
    final String _sql = "SELECT * FROM QueueVo where status =?  limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // true is bound as 1 and false as 0, the same encoding the writers store, so
    // fetchFirstRow(false) finds a row saved with isStatus() false.
    _tmp = status ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
      final int _cursorIndexOfLocalURL = CursorUtil.getColumnIndexOrThrow(_cursor, "localURL");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfErrorStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "errorStatus");
      final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
      final int _cursorIndexOfMessageRandomUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageRandomUniqueId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUploadCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadCounter");
      final QueueVo _result;
      // With no matching row the cursor is empty and the method returns null, so callers must
      // check for null.
      if(_cursor.moveToFirst()) {
        _result = new QueueVo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        _result.setMessageId(_tmpMessageId);
        final String _tmpConversationId;
        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        _result.setConversationId(_tmpConversationId);
        final String _tmpLocalURL;
        _tmpLocalURL = _cursor.getString(_cursorIndexOfLocalURL);
        _result.setLocalURL(_tmpLocalURL);
        final boolean _tmpStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = _tmp_1 != 0;
        _result.setStatus(_tmpStatus);
        final boolean _tmpErrorStatus;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfErrorStatus);
        _tmpErrorStatus = _tmp_2 != 0;
        _result.setErrorStatus(_tmpErrorStatus);
        final String _tmpError;
        _tmpError = _cursor.getString(_cursorIndexOfError);
        _result.setError(_tmpError);
        final String _tmpMessageRandomUniqueId;
        _tmpMessageRandomUniqueId = _cursor.getString(_cursorIndexOfMessageRandomUniqueId);
        _result.setMessageRandomUniqueId(_tmpMessageRandomUniqueId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final int _tmpUploadCounter;
        _tmpUploadCounter = _cursor.getInt(_cursorIndexOfUploadCounter);
        _result.setUploadCounter(_tmpUploadCounter);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
