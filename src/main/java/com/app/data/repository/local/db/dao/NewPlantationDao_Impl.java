/*
 * Carries out NewPlantationDao against new_plantation_table through Room. The constructor prepares
 * three statement adapters, for insert, delete by id and update by id, plus one shared DELETE
 * statement. Each write method runs one of them inside a transaction on Room's executor, and
 * getAllList reads every row and maps it through __entityFromCursor. Each method takes the
 * coroutine's Continuation and returns what CoroutinesRoom.execute returns, so from Kotlin the
 * call suspends until the statement finishes.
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

import com.app.data.repository.local.db.entity.NewPlantationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for NewPlantationInfo, the new plantations kept offline until the sync uploads them.
 * NewPlantationInfo is always built with id 0, so the insert leaves an id of 0 to SQLite, which
 * gives each row a key of its own: every record saved offline is kept, and the rows read back
 * carry their real ids, by which the sync deletes each uploaded one.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NewPlantationDao_Impl implements NewPlantationDao {
  // The database that every statement runs on and whose transactions wrap each write.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NewPlantationInfo> __insertionAdapterOfNewPlantationInfo;

  private final EntityDeletionOrUpdateAdapter<NewPlantationInfo> __deletionAdapterOfNewPlantationInfo;

  private final EntityDeletionOrUpdateAdapter<NewPlantationInfo> __updateAdapterOfNewPlantationInfo;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  // Only sets up SQL text and bind logic here. Each statement is compiled when it is first used.
  public NewPlantationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewPlantationInfo = new EntityInsertionAdapter<NewPlantationInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif turns id 0 into NULL, and a NULL key of an INTEGER PRIMARY KEY column is given
        // the next free rowid. A record read back from the table keeps its own id.
        return "INSERT OR REPLACE INTO `new_plantation_table` (`id`,`districtCd`,`plantationType`,`gpsInput`,`mobileNumber`,`plantId`,`numberOfPlant`,`citizenComment`,`filePath`,`other_plant_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewPlantationInfo value) {
        // Bound as a plain long. An id of 0 becomes NULL through nullif, and any other id is kept,
        // so a row read back with id 7 and inserted again replaces row 7 under OR REPLACE instead
        // of adding row 8.
        stmt.bindLong(1, value.getId());
        // districtCd and plantationType are plain ints, bound directly. Each text column below
        // binds NULL when its property is null.
        stmt.bindLong(2, value.getDistrictCd());
        stmt.bindLong(3, value.getPlantationType());
        if (value.getGpsInput() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGpsInput());
        }
        if (value.getMobileNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMobileNumber());
        }
        if (value.getPlantId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPlantId());
        }
        if (value.getNumberOfPlant() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNumberOfPlant());
        }
        if (value.getCitizenComment() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCitizenComment());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFilePath());
        }
        if (value.getOther_plant_name() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOther_plant_name());
        }
      }
    };
    // The delete matches on the primary key alone, so the other fields of the object passed in
    // need not equal the stored row. An id of 0 matches nothing, because AUTOINCREMENT keys start
    // at 1.
    this.__deletionAdapterOfNewPlantationInfo = new EntityDeletionOrUpdateAdapter<NewPlantationInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `new_plantation_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewPlantationInfo value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfNewPlantationInfo = new EntityDeletionOrUpdateAdapter<NewPlantationInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a failed update throw and undo only this statement. The exception then
        // skips setTransactionSuccessful in update, so the transaction is rolled back.
        return "UPDATE OR ABORT `new_plantation_table` SET `id` = ?,`districtCd` = ?,`plantationType` = ?,`gpsInput` = ?,`mobileNumber` = ?,`plantId` = ?,`numberOfPlant` = ?,`citizenComment` = ?,`filePath` = ?,`other_plant_name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewPlantationInfo value) {
        // Parameter 1 sets the id and parameter 11 picks the row. Both receive the same id, so an
        // update never moves a row to another key.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDistrictCd());
        stmt.bindLong(3, value.getPlantationType());
        if (value.getGpsInput() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGpsInput());
        }
        if (value.getMobileNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMobileNumber());
        }
        if (value.getPlantId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPlantId());
        }
        if (value.getNumberOfPlant() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNumberOfPlant());
        }
        if (value.getCitizenComment() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCitizenComment());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFilePath());
        }
        if (value.getOther_plant_name() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOther_plant_name());
        }
        // An object whose id matches no row, such as 0, updates nothing and raises no error. The
        // count of changed rows is not passed on to the caller.
        stmt.bindLong(11, value.getId());
      }
    };
    // A shared statement: acquire returns the cached compiled statement, or a fresh one while
    // another caller holds it, and release hands it back.
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM new_plantation_table";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final NewPlantationInfo obj, final Continuation<? super Unit> continuation) {
    // true means the call is run the way a transaction needs. When the caller is already inside a
    // Room transaction, the callable runs at once on that thread. Otherwise it runs on Room's
    // transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Begin, mark successful, end in finally. An exception from the adapter skips the mark, so
        // endTransaction rolls the insert back and the exception reaches the caller.
        __db.beginTransaction();
        try {
          __insertionAdapterOfNewPlantationInfo.insert(obj);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<? extends NewPlantationInfo> list,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // One transaction covers the whole list, so either every record is stored or, if one
          // fails, none is. The same compiled statement is rebound for each element, and an empty
          // list commits without writing anything.
          __insertionAdapterOfNewPlantationInfo.insert(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final NewPlantationInfo obj, final Continuation<? super Unit> continuation) {
    // Runs the same way as insert, so a failed delete leaves the row in place and throws to the
    // caller.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Matched on the row's id, so only the record that was read is removed.
          __deletionAdapterOfNewPlantationInfo.handle(obj);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final NewPlantationInfo obj, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfNewPlantationInfo.handle(obj);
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
        // Acquired before the transaction and released in finally after it ends, so the shared
        // statement is handed back even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
        __db.beginTransaction();
        try {
          // Removes every row, but AUTOINCREMENT keeps its highest key. If rows 1 to 5 are
          // cleared, the next insert gets id 6, not 1.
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
  public Object getAllList(final Continuation<? super List<NewPlantationInfo>> continuation) {
    // There is no ORDER BY, so the rows come back in whatever order SQLite returns them, not in an
    // order this query fixes.
    final String _sql = "SELECT * FROM new_plantation_table";
    // Takes no arguments. The pooled query object is released in finally, after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Cancelling the calling coroutine triggers this signal, which can stop the query while it is
    // reading.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means a read needs no transaction, so the callable runs on Room's query executor.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewPlantationInfo>>() {
      @Override
      public List<NewPlantationInfo> call() throws Exception {
        // false means the cursor is not copied into memory first. The loop below reads it one row
        // at a time.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized from the row count. An empty table gives an empty list, never null.
          final List<NewPlantationInfo> _result = new ArrayList<NewPlantationInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityFromCursor(_cursor));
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
   * Builds the entity from the cursor's current row. A NULL text column keeps the entity's
   * default.
   */
  private NewPlantationInfo __entityFromCursor(Cursor _cursor) {
    // Looked up by name each time a row is mapped. Throws IllegalArgumentException if the cursor
    // lacks the column.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfDistrictCd = CursorUtil.getColumnIndexOrThrow(_cursor, "districtCd");
    final int _cursorIndexOfPlantationType = CursorUtil.getColumnIndexOrThrow(_cursor, "plantationType");
    final int _cursorIndexOfGpsInput = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsInput");
    final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
    final int _cursorIndexOfPlantId = CursorUtil.getColumnIndexOrThrow(_cursor, "plantId");
    final int _cursorIndexOfNumberOfPlant = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfPlant");
    final int _cursorIndexOfCitizenComment = CursorUtil.getColumnIndexOrThrow(_cursor, "citizenComment");
    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
    final int _cursorIndexOfOtherPlantName = CursorUtil.getColumnIndexOrThrow(_cursor, "other_plant_name");
    final NewPlantationInfo _item = new NewPlantationInfo();
    // The stored key is read back here, and it is the value that delete and update later match on.
    _item.setId(_cursor.getInt(_cursorIndexOfId));
    _item.setDistrictCd(_cursor.getInt(_cursorIndexOfDistrictCd));
    _item.setPlantationType(_cursor.getInt(_cursorIndexOfPlantationType));
    if (!_cursor.isNull(_cursorIndexOfGpsInput)) {
      _item.setGpsInput(_cursor.getString(_cursorIndexOfGpsInput));
    }
    if (!_cursor.isNull(_cursorIndexOfMobileNumber)) {
      _item.setMobileNumber(_cursor.getString(_cursorIndexOfMobileNumber));
    }
    if (!_cursor.isNull(_cursorIndexOfPlantId)) {
      _item.setPlantId(_cursor.getString(_cursorIndexOfPlantId));
    }
    if (!_cursor.isNull(_cursorIndexOfNumberOfPlant)) {
      _item.setNumberOfPlant(_cursor.getString(_cursorIndexOfNumberOfPlant));
    }
    if (!_cursor.isNull(_cursorIndexOfCitizenComment)) {
      _item.setCitizenComment(_cursor.getString(_cursorIndexOfCitizenComment));
    }
    if (!_cursor.isNull(_cursorIndexOfFilePath)) {
      _item.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
    }
    if (!_cursor.isNull(_cursorIndexOfOtherPlantName)) {
      _item.setOther_plant_name(_cursor.getString(_cursorIndexOfOtherPlantName));
    }
    return _item;
  }

  // The list is empty because every column maps straight to an int or a String, so no converter is
  // needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
