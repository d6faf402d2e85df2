/*
 * Stores district rows (an id and a name) in a Room database table and reads them back. The
 * constructor prepares the insert, delete, update and clear statements once against the shared
 * RoomDatabase, and each write method reuses one of them inside its own transaction, run through
 * CoroutinesRoom.execute so the caller suspends until the write commits or rolls back. getAll
 * returns LiveData whose query reruns whenever the invalidation tracker reports a change to the
 * DistrictInfo table, while getDistrictName runs one cancellable read and releases its query
 * afterwards.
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

import com.app.data.repository.local.db.entity.DistrictInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class DistrictDao_Impl implements DistrictDao {
  /**
   * Shared by every adapter and callable below; all transactions begin and end on this database.
   */
  private final RoomDatabase db;
  
  /**
   * Because the statement is INSERT OR REPLACE, inserting a district whose id already exists
   * overwrites that row's name instead of failing.
   */
  private final EntityInsertionAdapter<DistrictInfo> insertionAdapter;
  
  private final EntityDeletionOrUpdateAdapter<DistrictInfo> deletionAdapter;
  
  private final EntityDeletionOrUpdateAdapter<DistrictInfo> updateAdapter;
  
  private final SharedSQLiteStatement clearTableStatement;
  
  public DistrictDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<DistrictInfo>(__db) {
        protected String createQuery() {
          return "INSERT OR REPLACE INTO `DistrictInfo` (`id`,`name`) VALUES (?,?)";
        }
        
        public void bind(SupportSQLiteStatement stmt, DistrictInfo value) {
          // Parameter indexes start at 1, and a null id or name is bound as SQL NULL rather than
          // passed to bindString.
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
    // Rows are matched by id alone, so the name in the passed object plays no part in which row is
    // deleted.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DistrictInfo>(__db) {
        protected String createQuery() {
          return "DELETE FROM `DistrictInfo` WHERE `id` = ?";
        }
        
        public void bind(SupportSQLiteStatement stmt, DistrictInfo value) {
          if (value.getId() == null) {
            stmt.bindNull(1);
          } else {
            stmt.bindString(1, value.getId());
          } 
        }
      };
    // The id is bound both as the new value and as the WHERE key, so this update can change a
    // row's name but never move it to another id; a model with no matching row changes nothing.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<DistrictInfo>(__db) {
        protected String createQuery() {
          return "UPDATE OR ABORT `DistrictInfo` SET `id` = ?,`name` = ? WHERE `id` = ?";
        }
        
        public void bind(SupportSQLiteStatement stmt, DistrictInfo value) {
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
          // The third parameter is the WHERE id, taken from the same getId as the first, so the
          // row is found by the id the object carries now.
          if (value.getId() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, value.getId());
          } 
        }
      };
    // One statement is shared by every clearTable call and is handed out through acquire and
    // release.
    this.clearTableStatement = new SharedSQLiteStatement(__db) {
        public String createQuery() {
          return "DELETE FROM DistrictInfo";
        }
      };
  }
  
  /**
   * The true flag runs the callable as a transaction; the Object result is the coroutine
   * convention of either a Unit value or a suspension marker.
   */
  public Object insert(final DistrictInfo district, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(this.db, true, new Callable<Unit>() {
          public Unit call() throws Exception {
            DistrictDao_Impl.this.db.beginTransaction();
            try {
              DistrictDao_Impl.this.insertionAdapter.insert(district);
              // Marking success before endTransaction is what commits; if insert throws, this line
              // is skipped and the finally block rolls the write back.
              DistrictDao_Impl.this.db.setTransactionSuccessful();
              return Unit.INSTANCE;
            } finally {
              DistrictDao_Impl.this.db.endTransaction();
            } 
          }
        }, $completion);
  }
  
  public Object insertAll(final List<? extends DistrictInfo> list, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(this.db, true, new Callable<Unit>() {
          public Unit call() throws Exception {
            DistrictDao_Impl.this.db.beginTransaction();
            try {
              // The whole list is written in one transaction, so if any row fails none of the list
              // is kept.
              DistrictDao_Impl.this.insertionAdapter.insert(list);
              DistrictDao_Impl.this.db.setTransactionSuccessful();
              return Unit.INSTANCE;
            } finally {
              DistrictDao_Impl.this.db.endTransaction();
            } 
          }
        }, $completion);
  }
  
  public Object delete(final DistrictInfo model, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(this.db, true, new Callable<Unit>() {
          public Unit call() throws Exception {
            DistrictDao_Impl.this.db.beginTransaction();
            try {
              // handle binds only the id of the model; an id with no row in the table deletes
              // nothing and raises no error.
              DistrictDao_Impl.this.deletionAdapter.handle(model);
              DistrictDao_Impl.this.db.setTransactionSuccessful();
              return Unit.INSTANCE;
            } finally {
              DistrictDao_Impl.this.db.endTransaction();
            } 
          }
        }, $completion);
  }
  
  public Object update(final DistrictInfo model, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(this.db, true, new Callable<Unit>() {
          public Unit call() throws Exception {
            DistrictDao_Impl.this.db.beginTransaction();
            try {
              // Runs UPDATE OR ABORT, so a constraint violation aborts the statement and the
              // transaction ends without commit.
              DistrictDao_Impl.this.updateAdapter.handle(model);
              DistrictDao_Impl.this.db.setTransactionSuccessful();
              return Unit.INSTANCE;
            } finally {
              DistrictDao_Impl.this.db.endTransaction();
            } 
          }
        }, $completion);
  }
  
  public Object clearTable(Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(this.db, true, new Callable<Unit>() {
          public Unit call() throws Exception {
            // The statement is acquired before the transaction starts and released in the finally
            // block after it ends, so it goes back to the shared slot even when the delete throws.
            SupportSQLiteStatement _stmt = DistrictDao_Impl.this.clearTableStatement.acquire();
            DistrictDao_Impl.this.db.beginTransaction();
            try {
              _stmt.executeUpdateDelete();
              DistrictDao_Impl.this.db.setTransactionSuccessful();
              return Unit.INSTANCE;
            } finally {
              DistrictDao_Impl.this.db.endTransaction();
              DistrictDao_Impl.this.clearTableStatement.release(_stmt);
            } 
          }
        }, $completion);
  }
  
  /**
   * Rows come back sorted by name; the false flag means each refresh query runs outside a
   * transaction.
   */
  public LiveData<List<DistrictInfo>> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DistrictInfo ORDER BY name", 0);
    return this.db.getInvalidationTracker().createLiveData(new String[] { "DistrictInfo" }, false, new Callable<List<DistrictInfo>>() {
          // The query is reused by every LiveData refresh, so it is only released once the callable is collected.
          protected void finalize() {
            _statement.release();
          }
          
          public List<DistrictInfo> call() throws Exception {
            Cursor _cursor = DBUtil.query(DistrictDao_Impl.this.db, _statement, false, null);
            try {
              int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
              int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
              // The list is sized from the cursor's row count, so one refresh allocates once.
              List<DistrictInfo> _result = new ArrayList<>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = _cursor.getString(_cursorIndexOfId);
                } 
                String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                } 
                // Both columns may be null here, since a NULL cell is read as null rather than as
                // a string.
                DistrictInfo _item = new DistrictInfo(_tmpId, _tmpName);
                _result.add(_item);
              } 
              return _result;
            } finally {
              _cursor.close();
            } 
          }
        });
  }
  
  /**
   * The int id is bound with bindLong; a district id of 7 becomes the query SELECT name FROM
   * DistrictInfo WHERE id=7.
   */
  public Object getDistrictName(final int districtId, Continuation<? super String> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT name FROM DistrictInfo WHERE id=?", 1);
    _statement.bindLong(1, districtId);
    // The signal lets cancelling the calling coroutine interrupt the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(this.db, false, _cancellationSignal, new Callable<String>() {
          public String call() throws Exception {
            Cursor _cursor = DBUtil.query(DistrictDao_Impl.this.db, _statement, false, null);
            try {
              String _result = null;
              // Only the first row is read; with no match, or a NULL name, the result stays null.
              if (_cursor.moveToFirst() && !_cursor.isNull(0))
                _result = _cursor.getString(0); 
              return _result;
            } finally {
              _cursor.close();
              // Unlike getAll, this query serves one call only, so it is released as soon as the
              // cursor closes.
              _statement.release();
            } 
          }
        }, $completion);
  }
  
  /**
   * The DAO uses no type converters, so this list is always empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
