/*
 * Stores and reads VerifiedPlantationInfo rows in one SQLite table through a RoomDatabase. The
 * constructor builds reusable statement adapters tied to that database. Each write method runs one
 * adapter call inside its own transaction, and each read method maps cursor columns by name into
 * entity objects. Every public operation is a suspend function run through CoroutinesRoom.execute.
 * The column order in each SQL string must match the parameter indices the bind methods use, and
 * the constructor argument order in the read paths must match as well.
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

import com.app.data.repository.local.db.entity.VerifiedPlantationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VerifiedPlantationDao_Impl implements VerifiedPlantationDao {
  // The one database that every adapter, shared statement, transaction and query in this class
  // goes through.
  private final RoomDatabase __db;

  // Builds INSERT OR REPLACE statements, so a row that conflicts with an existing one on a
  // uniqueness constraint replaces it instead of failing the insert.
  private final EntityInsertionAdapter<VerifiedPlantationInfo> __insertionAdapterOfVerifiedPlantationInfo;

  // Deletes by regId alone, so only getRegId() of the passed object matters and all other fields
  // are ignored.
  private final EntityDeletionOrUpdateAdapter<VerifiedPlantationInfo> __deletionAdapterOfVerifiedPlantationInfo;

  // Rewrites all eight columns of the row whose regId matches the object's regId.
  private final EntityDeletionOrUpdateAdapter<VerifiedPlantationInfo> __updateAdapterOfVerifiedPlantationInfo;

  // Backs clearTable; a caller must acquire a statement from it and release it afterwards so the
  // statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public VerifiedPlantationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVerifiedPlantationInfo = new EntityInsertionAdapter<VerifiedPlantationInfo>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 8 follow this column list, so bind() must fill the same positions in
        // the same order.
        return "INSERT OR REPLACE INTO `VerifiedPlantationInfo` (`regId`,`districtCd`,`mobileNumber`,`filePath`,`verifier_comment`,`verifier_lat_long`,`verifiyStatus`,`verified_date`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VerifiedPlantationInfo value) {
        // regId and verifiyStatus come from primitive getters and are bound directly, while each
        // String field is null-checked so that bindNull stores SQL NULL instead of passing null to
        // bindString.
        stmt.bindLong(1, value.getRegId());
        if (value.getDistrictCd() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDistrictCd());
        }
        if (value.getMobileNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMobileNumber());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFilePath());
        }
        if (value.getVerifier_comment() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVerifier_comment());
        }
        if (value.getVerifier_lat_long() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVerifier_lat_long());
        }
        // The status is an int widened to long for bindLong; for example, a status of 2 is stored
        // as the integer 2.
        stmt.bindLong(7, value.getVerifiyStatus());
        if (value.getVerified_date() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVerified_date());
        }
      }
    };
    this.__deletionAdapterOfVerifiedPlantationInfo = new EntityDeletionOrUpdateAdapter<VerifiedPlantationInfo>(__db) {
      @Override
      public String createQuery() {
        // The key is parameter 1, filled by the bind() just below.
        return "DELETE FROM `VerifiedPlantationInfo` WHERE `regId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VerifiedPlantationInfo value) {
        stmt.bindLong(1, value.getRegId());
      }
    };
    this.__updateAdapterOfVerifiedPlantationInfo = new EntityDeletionOrUpdateAdapter<VerifiedPlantationInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation cancel this statement with an exception, which
        // then rolls back the surrounding transaction in update(). regId appears both in SET
        // (parameter 1) and in WHERE (parameter 9).
        return "UPDATE OR ABORT `VerifiedPlantationInfo` SET `regId` = ?,`districtCd` = ?,`mobileNumber` = ?,`filePath` = ?,`verifier_comment` = ?,`verifier_lat_long` = ?,`verifiyStatus` = ?,`verified_date` = ? WHERE `regId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VerifiedPlantationInfo value) {
        stmt.bindLong(1, value.getRegId());
        if (value.getDistrictCd() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDistrictCd());
        }
        if (value.getMobileNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMobileNumber());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFilePath());
        }
        if (value.getVerifier_comment() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVerifier_comment());
        }
        if (value.getVerifier_lat_long() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVerifier_lat_long());
        }
        stmt.bindLong(7, value.getVerifiyStatus());
        if (value.getVerified_date() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVerified_date());
        }
        // The WHERE key receives the same regId already bound to parameter 1, so this update
        // cannot change a row's regId. A model with regId 7 rewrites only row 7, and if no row has
        // regId 7 nothing changes and no error is raised.
        stmt.bindLong(9, value.getRegId());
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so executing this empties the whole table.
        final String _query = "DELETE FROM VerifiedPlantationInfo";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final VerifiedPlantationInfo info,
      final Continuation<? super Unit> continuation) {
    // The second argument marks the work as a write inside a transaction. The Callable runs
    // through CoroutinesRoom and resumes the continuation with Unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Begin, mark successful, then end in finally. The transaction commits only when
        // setTransactionSuccessful ran, so an exception from the insert skips that call and the
        // row is rolled back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfVerifiedPlantationInfo.insert(info);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<? extends VerifiedPlantationInfo> list,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is written in one transaction, so if any element throws, none of the
          // list's rows are kept.
          __insertionAdapterOfVerifiedPlantationInfo.insert(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final VerifiedPlantationInfo model,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle() returns the number of affected rows, but that count is dropped here, so
          // deleting a row that does not exist completes normally.
          __deletionAdapterOfVerifiedPlantationInfo.handle(model);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final VerifiedPlantationInfo model,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // As with delete, the affected-row count is discarded, so a caller cannot tell from this
          // call whether any row was updated.
          __updateAdapterOfVerifiedPlantationInfo.handle(model);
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
        // The statement is acquired before the transaction opens and released in finally after
        // endTransaction. It therefore returns to the shared pool even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
        __db.beginTransaction();
        try {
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
  public Object getAllList(
      final Continuation<? super List<VerifiedPlantationInfo>> continuation) {
    // The query object is built on the calling side, before the callable runs, and is released
    // only after the cursor has been read.
    final String _sql = "Select * FROM VerifiedPlantationInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This signal is handed to CoroutinesRoom.execute, which ties the read to cancellation of the
    // calling coroutine.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks this as a read that does not open a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<VerifiedPlantationInfo>>() {
      @Override
      public List<VerifiedPlantationInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop. A missing column throws
          // here, so the table must expose all eight names read below.
          final int _cursorIndexOfRegId = CursorUtil.getColumnIndexOrThrow(_cursor, "regId");
          final int _cursorIndexOfDistrictCd = CursorUtil.getColumnIndexOrThrow(_cursor, "districtCd");
          final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
          final int _cursorIndexOfVerifierComment = CursorUtil.getColumnIndexOrThrow(_cursor, "verifier_comment");
          final int _cursorIndexOfVerifierLatLong = CursorUtil.getColumnIndexOrThrow(_cursor, "verifier_lat_long");
          final int _cursorIndexOfVerifiyStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "verifiyStatus");
          final int _cursorIndexOfVerifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "verified_date");
          // The list is presized to the row count; an empty table yields an empty list, not null.
          final List<VerifiedPlantationInfo> _result = new ArrayList<VerifiedPlantationInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VerifiedPlantationInfo _item;
            final int _tmpRegId;
            _tmpRegId = _cursor.getInt(_cursorIndexOfRegId);
            final String _tmpDistrictCd;
            // Each String column is checked with isNull first, so a stored NULL comes back as a
            // Java null instead of being read by getString.
            if (_cursor.isNull(_cursorIndexOfDistrictCd)) {
              _tmpDistrictCd = null;
            } else {
              _tmpDistrictCd = _cursor.getString(_cursorIndexOfDistrictCd);
            }
            final String _tmpMobileNumber;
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
            final String _tmpVerifier_comment;
            if (_cursor.isNull(_cursorIndexOfVerifierComment)) {
              _tmpVerifier_comment = null;
            } else {
              _tmpVerifier_comment = _cursor.getString(_cursorIndexOfVerifierComment);
            }
            final String _tmpVerifier_lat_long;
            if (_cursor.isNull(_cursorIndexOfVerifierLatLong)) {
              _tmpVerifier_lat_long = null;
            } else {
              _tmpVerifier_lat_long = _cursor.getString(_cursorIndexOfVerifierLatLong);
            }
            final int _tmpVerifiyStatus;
            _tmpVerifiyStatus = _cursor.getInt(_cursorIndexOfVerifiyStatus);
            final String _tmpVerified_date;
            if (_cursor.isNull(_cursorIndexOfVerifiedDate)) {
              _tmpVerified_date = null;
            } else {
              _tmpVerified_date = _cursor.getString(_cursorIndexOfVerifiedDate);
            }
            // Constructor arguments follow the column order used in the insert: regId, districtCd,
            // mobileNumber, filePath, comment, lat_long, status, date.
            _item = new VerifiedPlantationInfo(_tmpRegId,_tmpDistrictCd,_tmpMobileNumber,_tmpFilePath,_tmpVerifier_comment,_tmpVerifier_lat_long,_tmpVerifiyStatus,_tmpVerified_date);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the query is released to the pool, and both happen even
          // when mapping throws, so neither can be used after this method returns.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getInfo(final int regId,
      final Continuation<? super VerifiedPlantationInfo> continuation) {
    // Parameter 1 is the regId argument, bound just below before the query runs.
    final String _sql = "Select * FROM VerifiedPlantationInfo WHERE regId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, regId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<VerifiedPlantationInfo>() {
      @Override
      public VerifiedPlantationInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRegId = CursorUtil.getColumnIndexOrThrow(_cursor, "regId");
          final int _cursorIndexOfDistrictCd = CursorUtil.getColumnIndexOrThrow(_cursor, "districtCd");
          final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
          final int _cursorIndexOfVerifierComment = CursorUtil.getColumnIndexOrThrow(_cursor, "verifier_comment");
          final int _cursorIndexOfVerifierLatLong = CursorUtil.getColumnIndexOrThrow(_cursor, "verifier_lat_long");
          final int _cursorIndexOfVerifiyStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "verifiyStatus");
          final int _cursorIndexOfVerifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "verified_date");
          final VerifiedPlantationInfo _result;
          // Only the first row is read. If several rows share this regId the rest are ignored, and
          // if none match the branch below is taken.
          if(_cursor.moveToFirst()) {
            final int _tmpRegId;
            _tmpRegId = _cursor.getInt(_cursorIndexOfRegId);
            final String _tmpDistrictCd;
            if (_cursor.isNull(_cursorIndexOfDistrictCd)) {
              _tmpDistrictCd = null;
            } else {
              _tmpDistrictCd = _cursor.getString(_cursorIndexOfDistrictCd);
            }
            final String _tmpMobileNumber;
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
            final String _tmpVerifier_comment;
            if (_cursor.isNull(_cursorIndexOfVerifierComment)) {
              _tmpVerifier_comment = null;
            } else {
              _tmpVerifier_comment = _cursor.getString(_cursorIndexOfVerifierComment);
            }
            final String _tmpVerifier_lat_long;
            if (_cursor.isNull(_cursorIndexOfVerifierLatLong)) {
              _tmpVerifier_lat_long = null;
            } else {
              _tmpVerifier_lat_long = _cursor.getString(_cursorIndexOfVerifierLatLong);
            }
            final int _tmpVerifiyStatus;
            _tmpVerifiyStatus = _cursor.getInt(_cursorIndexOfVerifiyStatus);
            final String _tmpVerified_date;
            if (_cursor.isNull(_cursorIndexOfVerifiedDate)) {
              _tmpVerified_date = null;
            } else {
              _tmpVerified_date = _cursor.getString(_cursorIndexOfVerifiedDate);
            }
            _result = new VerifiedPlantationInfo(_tmpRegId,_tmpDistrictCd,_tmpMobileNumber,_tmpFilePath,_tmpVerifier_comment,_tmpVerifier_lat_long,_tmpVerifiyStatus,_tmpVerified_date);
          } else {
            // A missing regId produces null rather than an exception, so callers must handle a
            // null result.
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

  // Reports that no type converters are needed, which fits the columns read and bound here, since
  // each one is handled as an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
