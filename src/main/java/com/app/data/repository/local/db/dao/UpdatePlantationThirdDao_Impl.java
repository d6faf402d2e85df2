/*
 * Keeps UpdatePlantationThirdInfo rows keyed for matching by regId, each with a mobile number, a
 * file path and an update date. Write statements are compiled once in the constructor and run by
 * the suspend writers, each inside its own transaction, so a failure before the success mark rolls
 * the write back. getAllList and getInfo read without a transaction through pooled queries and
 * build entities row by row with __entityFromCursor. regId travels as an integer and the other
 * columns as text that may be NULL, so nulls written by insert or update come back as null.
 */
package com.app.data.repository.local.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.app.data.repository.local.db.entity.UpdatePlantationThirdInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for UpdatePlantationThirdInfo, the third photos waiting to be uploaded. One row per plantation
 * (regId); the sync deletes a row once the server has taken its photo.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdatePlantationThirdDao_Impl implements UpdatePlantationThirdDao {
  // The one database that all adapters, the clear statement and both queries run against.
  private final RoomDatabase __db;

  // Reused by insert and insertAll; its column list must match the bind order below.
  private final EntityInsertionAdapter<UpdatePlantationThirdInfo> __insertionAdapterOfUpdatePlantationThirdInfo;

  private final EntityDeletionOrUpdateAdapter<UpdatePlantationThirdInfo> __deletionAdapterOfUpdatePlantationThirdInfo;

  private final EntityDeletionOrUpdateAdapter<UpdatePlantationThirdInfo> __updateAdapterOfUpdatePlantationThirdInfo;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public UpdatePlantationThirdDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Fills placeholders 1 to 4 with regId, mobileNumber, filePath and update_date, in the order
    // the INSERT lists them.
    this.__insertionAdapterOfUpdatePlantationThirdInfo = new EntityInsertionAdapter<UpdatePlantationThirdInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a third photo saved for the same regId replaces the earlier one.
        return "INSERT OR REPLACE INTO `UpdatePlantationThirdInfo` (`regId`,`mobileNumber`,`filePath`,`update_date`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UpdatePlantationThirdInfo value) {
        // regId is an int, never null, so it goes in directly as a long.
        stmt.bindLong(1, value.getRegId());
        // Absent text is bound as NULL, because bindString does not take null.
        if (value.getMobileNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMobileNumber());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFilePath());
        }
        if (value.getUpdate_date() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUpdate_date());
        }
      }
    };
    this.__deletionAdapterOfUpdatePlantationThirdInfo = new EntityDeletionOrUpdateAdapter<UpdatePlantationThirdInfo>(__db) {
      @Override
      public String createQuery() {
        // Only regId decides which row goes; the other fields of the entity are not read.
        return "DELETE FROM `UpdatePlantationThirdInfo` WHERE `regId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UpdatePlantationThirdInfo value) {
        stmt.bindLong(1, value.getRegId());
      }
    };
    this.__updateAdapterOfUpdatePlantationThirdInfo = new EntityDeletionOrUpdateAdapter<UpdatePlantationThirdInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a constraint failure stops the statement and throws, rolling back update(). A
        // regId with no stored row updates nothing and raises no error.
        return "UPDATE OR ABORT `UpdatePlantationThirdInfo` SET `regId` = ?,`mobileNumber` = ?,`filePath` = ?,`update_date` = ? WHERE `regId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UpdatePlantationThirdInfo value) {
        stmt.bindLong(1, value.getRegId());
        if (value.getMobileNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMobileNumber());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFilePath());
        }
        if (value.getUpdate_date() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUpdate_date());
        }
        // The row is matched by the regId it keeps.
        stmt.bindLong(5, value.getRegId());
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row, pending third-photo paths included.
        final String _query = "DELETE FROM UpdatePlantationThirdInfo";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final UpdatePlantationThirdInfo obj, final Continuation<? super Unit> continuation) {
    // true marks the work as a transaction, run on Room's transaction executor while the caller
    // suspends.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // An exception from insert skips setTransactionSuccessful, and the endTransaction in
        // finally then rolls the write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfUpdatePlantationThirdInfo.insert(obj);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<? extends UpdatePlantationThirdInfo> list,
      final Continuation<? super Unit> continuation) {
    // The whole list goes through one transaction: one failing row rolls back all of them, and an
    // empty list commits without writing.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUpdatePlantationThirdInfo.insert(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final UpdatePlantationThirdInfo obj, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Matched on regId alone; a regId with no row deletes nothing.
          __deletionAdapterOfUpdatePlantationThirdInfo.handle(obj);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final UpdatePlantationThirdInfo obj, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of changed rows is dropped, so a regId that matches nothing is not reported.
          __updateAdapterOfUpdatePlantationThirdInfo.handle(obj);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object clearTable(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If another call already holds the shared statement, acquire compiles a new one; the
        // release in finally makes the cached one available again.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
        __db.beginTransaction();
        try {
          // Also runs on an empty table; the number of deleted rows is ignored.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearTable.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllList(final Continuation<? super List<UpdatePlantationThirdInfo>> continuation) {
    // No ORDER BY, so callers cannot rely on any row order.
    final String _sql = "SELECT * FROM UpdatePlantationThirdInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Handed to Room with the query so the read can be cancelled along with the calling coroutine.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false: a plain read outside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UpdatePlantationThirdInfo>>() {
      @Override
      public List<UpdatePlantationThirdInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized from getCount: one entity per row, an empty list when the table is empty.
          final List<UpdatePlantationThirdInfo> _result = new ArrayList<UpdatePlantationThirdInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // The column lookup in __entityFromCursor is repeated for each row.
            _result.add(__entityFromCursor(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          // The pooled query goes back once the cursor is closed, even if mapping a row threw.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getInfo(final int regId, final Continuation<? super UpdatePlantationThirdInfo> continuation) {
    // No LIMIT; should several rows match, only the first is read.
    final String _sql = "SELECT * FROM UpdatePlantationThirdInfo WHERE regId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int regId is bound as a long, the same way insert, update and delete bind it.
    _statement.bindLong(_argIndex, regId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UpdatePlantationThirdInfo>() {
      @Override
      public UpdatePlantationThirdInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Null when nothing is stored for this regId.
          final UpdatePlantationThirdInfo _result;
          // moveToFirst returns false when nothing matched, and that case gives null.
          if(_cursor.moveToFirst()) {
            _result = __entityFromCursor(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Builds the entity from the cursor's current row; columns are found by name.
   */
  private UpdatePlantationThirdInfo __entityFromCursor(Cursor _cursor) {
    // Indexes are found by column name, so SELECT * tolerates a changed column order; a column
    // that is missing throws.
    final int _cursorIndexOfRegId = CursorUtil.getColumnIndexOrThrow(_cursor, "regId");
    final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
    final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "update_date");
    final int _tmpRegId;
    // getInt with no null check: a NULL in regId would come back as 0.
    _tmpRegId = _cursor.getInt(_cursorIndexOfRegId);
    final String _tmpMobileNumber;
    // Text columns are checked for NULL first so an absent value stays null.
    if (_cursor.isNull(_cursorIndexOfMobileNumber)) {
      _tmpMobileNumber = null;
    } else {
      _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
    }
    final String _tmpFilePath;
    if (_cursor.isNull(_cursorIndexOfFilePath)) {
      _tmpFilePath = null;
    } else {
      _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
    }
    final String _tmpUpdate_date;
    if (_cursor.isNull(_cursorIndexOfUpdateDate)) {
      _tmpUpdate_date = null;
    } else {
      _tmpUpdate_date = _cursor.getString(_cursorIndexOfUpdateDate);
    }
    return new UpdatePlantationThirdInfo(_tmpRegId,_tmpMobileNumber,_tmpFilePath,_tmpUpdate_date);
  }

  // Every column maps to int or String, so the converter list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
