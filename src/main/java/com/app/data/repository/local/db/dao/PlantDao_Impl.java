/*
 * Keeps plant records in the PlantInfo table of the given Room database. The constructor compiles
 * the insert, delete, update and clear statements once, and each suspend writer reuses one of them
 * inside a begin, mark-successful, end block, so an exception thrown before the success mark rolls
 * the write back. Reads go through cursors: getAll rebuilds the whole sorted list each time the
 * table changes, and getPlantName reads one name column per call. Absent text is bound as NULL and
 * read back as null, so a null id or name survives a round trip.
 */
package com.app.data.repository.local.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.app.data.repository.local.db.entity.PlantInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for PlantInfo, the plant types cached from the server. Writes are suspend calls, each
 * in its own transaction; the full list is a LiveData that refreshes on table changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PlantDao_Impl implements PlantDao {
  // The one database that every adapter, shared statement and query in this class is bound to.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by both insert and insertAll.
  private final EntityInsertionAdapter<PlantInfo> __insertionAdapterOfPlantInfo;

  private final EntityDeletionOrUpdateAdapter<PlantInfo> __deletionAdapterOfPlantInfo;

  private final EntityDeletionOrUpdateAdapter<PlantInfo> __updateAdapterOfPlantInfo;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  // Each adapter pairs an SQL string with a bind method that fills the placeholders in order, so
  // the column list in the SQL and the bind indexes must change together.
  public PlantDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlantInfo = new EntityInsertionAdapter<PlantInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a plant whose id is already stored is written again with the new name.
        return "INSERT OR REPLACE INTO `PlantInfo` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlantInfo value) {
        // Nullable fields are checked first because bindString does not take null; a missing value
        // goes in through bindNull instead.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    this.__deletionAdapterOfPlantInfo = new EntityDeletionOrUpdateAdapter<PlantInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PlantInfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlantInfo value) {
        // A null id binds NULL, which no row matches, so nothing is deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfPlantInfo = new EntityDeletionOrUpdateAdapter<PlantInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a constraint failure stops the statement and throws, and update() then rolls
        // back. An id that matches no row updates nothing and raises no error.
        return "UPDATE OR ABORT `PlantInfo` SET `id` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlantInfo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // The row is found by the same id it keeps.
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getId());
        }
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row goes, whatever its id.
        final String _query = "DELETE FROM PlantInfo";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final PlantInfo obj, final Continuation<? super Unit> continuation) {
    // The true flag marks the work as a transaction, so Room runs it on its transaction executor
    // and the caller suspends until the callable returns or throws.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If the insert throws, setTransactionSuccessful is skipped and the endTransaction in
        // finally rolls the write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfPlantInfo.insert(obj);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<? extends PlantInfo> list,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // One transaction for the whole list: a failing row keeps none of them.
          __insertionAdapterOfPlantInfo.insert(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final PlantInfo obj, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows deleted, which is dropped here, so a plant that was
          // never stored is not reported.
          __deletionAdapterOfPlantInfo.handle(obj);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final PlantInfo obj, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of updated rows is dropped as well, so the caller cannot tell whether the id
          // was found.
          __updateAdapterOfPlantInfo.handle(obj);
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
        // Acquired before the transaction and released after it ends, even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
        __db.beginTransaction();
        try {
          // Runs on an empty table too; the deleted-row count it returns is not used.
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
  public LiveData<List<PlantInfo>> getAll() {
    // Sorted by name. SQLite places NULL before any text in ascending order, so a plant with no
    // name comes first: names NULL, "Teak", "Neem" come back as NULL, "Neem", "Teak".
    final String _sql = "SELECT * FROM PlantInfo ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-run whenever PlantInfo changes, while the LiveData has active observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"PlantInfo"}, false, new Callable<List<PlantInfo>>() {
      @Override
      public List<PlantInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name once per refresh, before the loop, so SELECT * keeps
          // working if column order changes; a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          // getCount sizes the list to the row count, so adding rows never grows it.
          final List<PlantInfo> _result = new ArrayList<PlantInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PlantInfo _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            // Each row becomes a new PlantInfo, so a refresh yields new objects, not the ones from
            // the previous list.
            _item = new PlantInfo(_tmpId,_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query serves every refresh, so it goes back to the pool only with the callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads only the name column of the first row that matches, with no transaction.
  @Override
  public Object getPlantName(final int id, final Continuation<? super String> continuation) {
    // The id column holds text; SQLite compares the bound number with it as text.
    final String _sql = "SELECT name FROM PlantInfo WHERE id=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The signal is handed to Room with the query so the read can be cancelled together with the
    // calling coroutine.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Null when no plant has this id.
          final String _result;
          // The name is read only when a row exists and its value is not NULL; both a missing
          // plant and a stored NULL name give null.
          if(_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getString(0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike getAll, this query runs once, so it goes back to the pool as soon as the cursor
          // closes.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Every column maps to String, so no type converters are required.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
