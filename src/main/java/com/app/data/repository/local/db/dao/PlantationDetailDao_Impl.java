/*
 * Stores PlantationDetailInfo rows in a SQLite table managed by Room and reads them back, either
 * all rows or only those with a given verification status. Each write (insert, insertAll, delete,
 * update, clearTable) is a Kotlin suspend function as Java sees it. It passes a Callable to
 * CoroutinesRoom.execute, which runs it for the coroutine and resumes the given Continuation with
 * the result. The writes share one RoomDatabase and four statement helpers that the constructor
 * builds once; each helper binds entity fields to numbered placeholders. The two reads return
 * LiveData that re-run their query whenever this table changes, turning each cursor row into a new
 * entity by looking columns up by name.
 */
package com.app.data.repository.local.db.dao;

import android.database.Cursor;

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

import com.app.data.repository.local.db.entity.PlantationDetailInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements PlantationDetailDao against one RoomDatabase. The adapter fields below are declared
 * without a type argument, and calling them with PlantationDetailInfo values is what the unchecked
 * suppression covers.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PlantationDetailDao_Impl implements PlantationDetailDao {
    // Database that owns every statement below. It also supplies the transactions used by the
    // writes and the invalidation tracker that drives the LiveData reads.
    private final RoomDatabase __db;

    // Reused for each insert. It binds all 23 columns and uses REPLACE conflict handling, so
    // insert and insertAll never fail on a key clash.
    private final EntityInsertionAdapter __insertionAdapterOfPlantationDetailInfo;

    // Deletes by id only; every other field of the passed entity is ignored.
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPlantationDetailInfo;

    // Rewrites every column of the row whose id matches. Its statement has 24 placeholders, and
    // the last one repeats the id for the WHERE clause.
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfPlantationDetailInfo;

    // Shared statement that empties the table. Each acquire must be paired with a release so the
    // next clearTable call can reuse the compiled statement.
    private final SharedSQLiteStatement __preparedStmtOfClearTable;

    // Ties every helper to the given database. The helpers and the database are the DAO's only
    // state, and all of them are final.
    public PlantationDetailDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPlantationDetailInfo = new EntityInsertionAdapter<PlantationDetailInfo>(__db) {
            @Override
            public String createQuery() {
                // The column list fixes the bind indexes: the k-th column is bound at index k, so
                // id is 1 and certificate_url is 23. With OR REPLACE, a row whose key clashes with
                // an existing row replaces that row instead of failing, so insert also works as an
                // upsert.
                return "INSERT OR REPLACE INTO `PlantationDetailInfo` (`id`,`name`,`mobile`,`districtName`,`recorded_date`,`plant_name`,`file_path`,`file_path1`,`file_path2`,`modified_date`,`verifier_comment`,`citizen_comment`,`verified_plant_image`,`verifier_update_date`,`gps_details`,`address`,`number_of_plant`,`verifiyStatus`,`plantationDaysCompleted`,`other_plant_name`,`verifier_lat_long`,`modified_date_third`,`certificate_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds every one of the 23 indexes on each call, including NULLs, so no value bound
            // for a previous entity on the reused statement can carry over to the next one.
            @Override
            public void bind(SupportSQLiteStatement stmt, PlantationDetailInfo value) {
                // id has no null branch, so the entity always supplies a number here. The same
                // value is what delete and update match on.
                stmt.bindLong(1, value.getId());
                // Each reference field follows this shape: a null getter result is stored as SQL
                // NULL, and any other value is bound as text at that column's index.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getMobile() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMobile());
                }
                if (value.getDistrictName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDistrictName());
                }
                if (value.getRecorded_date() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getRecorded_date());
                }
                if (value.getPlant_name() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPlant_name());
                }
                if (value.getFile_path() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getFile_path());
                }
                if (value.getFile_path1() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFile_path1());
                }
                if (value.getFile_path2() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getFile_path2());
                }
                if (value.getModified_date() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getModified_date());
                }
                if (value.getVerifier_comment() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getVerifier_comment());
                }
                if (value.getCitizen_comment() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getCitizen_comment());
                }
                if (value.getVerified_plant_image() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getVerified_plant_image());
                }
                if (value.getVerifier_update_date() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getVerifier_update_date());
                }
                if (value.getGps_details() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getGps_details());
                }
                if (value.getAddress() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getAddress());
                }
                // number_of_plant is a nullable Integer. It gets the null check but is bound as an
                // integer rather than text, and verifiyStatus below is handled the same way.
                if (value.getNumber_of_plant() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getNumber_of_plant());
                }
                if (value.getVerifiyStatus() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.getVerifiyStatus());
                }
                // plantationDaysCompleted is bound without a null check, like id, so this adapter
                // never writes NULL into that column.
                stmt.bindLong(19, value.getPlantationDaysCompleted());
                if (value.getOther_plant_name() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getOther_plant_name());
                }
                if (value.getVerifier_lat_long() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getVerifier_lat_long());
                }
                if (value.getModified_date_third() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getModified_date_third());
                }
                // certificate_url is the last placeholder. Adding a column means extending the SQL
                // column list and adding a bind at the matching index, keeping both in the same
                // order.
                if (value.getCertificate_url() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getCertificate_url());
                }
            }
        };
        // Gives delete its statement; handle binds the entity and runs it.
        this.__deletionAdapterOfPlantationDetailInfo = new EntityDeletionOrUpdateAdapter<PlantationDetailInfo>(__db) {
            @Override
            public String createQuery() {
                // Only the id reaches SQL, so an entity whose id matches no row deletes nothing
                // and raises no error.
                return "DELETE FROM `PlantationDetailInfo` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PlantationDetailInfo value) {
                // Index 1 is the only placeholder in the DELETE above.
                stmt.bindLong(1, value.getId());
            }
        };
        // Gives update its statement. Like the insertion adapter, it binds every column from the
        // entity, so the stored row ends up exactly mirroring the model.
        this.__updateAdapterOfPlantationDetailInfo = new EntityDeletionOrUpdateAdapter<PlantationDetailInfo>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail the statement and throw. update then
                // skips setTransactionSuccessful, so the transaction is rolled back. id appears in
                // SET as well, but it is set to the same value it is matched on, so this cannot
                // move a row to a new id.
                return "UPDATE OR ABORT `PlantationDetailInfo` SET `id` = ?,`name` = ?,`mobile` = ?,`districtName` = ?,`recorded_date` = ?,`plant_name` = ?,`file_path` = ?,`file_path1` = ?,`file_path2` = ?,`modified_date` = ?,`verifier_comment` = ?,`citizen_comment` = ?,`verified_plant_image` = ?,`verifier_update_date` = ?,`gps_details` = ?,`address` = ?,`number_of_plant` = ?,`verifiyStatus` = ?,`plantationDaysCompleted` = ?,`other_plant_name` = ?,`verifier_lat_long` = ?,`modified_date_third` = ?,`certificate_url` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PlantationDetailInfo value) {
                // Indexes 1 to 23 mirror the insertion adapter's binding one for one. Any change
                // to one bind block must be repeated in the other.
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getMobile() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMobile());
                }
                if (value.getDistrictName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDistrictName());
                }
                if (value.getRecorded_date() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getRecorded_date());
                }
                if (value.getPlant_name() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPlant_name());
                }
                if (value.getFile_path() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getFile_path());
                }
                if (value.getFile_path1() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFile_path1());
                }
                if (value.getFile_path2() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getFile_path2());
                }
                if (value.getModified_date() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getModified_date());
                }
                if (value.getVerifier_comment() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getVerifier_comment());
                }
                if (value.getCitizen_comment() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getCitizen_comment());
                }
                if (value.getVerified_plant_image() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getVerified_plant_image());
                }
                if (value.getVerifier_update_date() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getVerifier_update_date());
                }
                if (value.getGps_details() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getGps_details());
                }
                if (value.getAddress() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getAddress());
                }
                // Same nullable Integer handling as in the insert: a null plant count becomes SQL
                // NULL, not 0.
                if (value.getNumber_of_plant() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getNumber_of_plant());
                }
                if (value.getVerifiyStatus() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.getVerifiyStatus());
                }
                // As in the insert, plantationDaysCompleted is always written as a number.
                stmt.bindLong(19, value.getPlantationDaysCompleted());
                if (value.getOther_plant_name() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getOther_plant_name());
                }
                if (value.getVerifier_lat_long() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getVerifier_lat_long());
                }
                if (value.getModified_date_third() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getModified_date_third());
                }
                if (value.getCertificate_url() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getCertificate_url());
                }
                // Index 24 feeds the WHERE clause. Example: an entity with id 7 gives SET id = 7 …
                // WHERE id = 7, and if no row 7 exists, nothing changes.
                stmt.bindLong(24, value.getId());
            }
        };
        // Holds an unfiltered DELETE with no placeholders, so the acquired statement needs no
        // binding before it runs.
        this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM PlantationDetailInfo";
                return _query;
            }
        };
    }

    // Inserts or replaces one entity in its own transaction. The Object return type is how a
    // Kotlin suspend function looks from Java: the returned value may be a suspension marker
    // instead of Unit, and the real result then arrives through continuation.
    @Override
    public Object insert(final PlantationDetailInfo t,
            Continuation<? super Unit> continuation) {
        // The true argument marks this work as transactional for Room's coroutine support. The
        // begin and end calls inside the callable bracket the actual SQLite transaction.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Begin, mark successful, end in finally: if the insert throws,
                // setTransactionSuccessful is skipped and endTransaction rolls the change back.
                // The exception then reaches the coroutine.
                __db.beginTransaction();
                try {
                    // No row id is reported back to the caller; the method only completes with
                    // Unit.
                    __insertionAdapterOfPlantationDetailInfo.insert(t);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    // Inserts the whole list in one transaction: either every row is written, or a failure partway
    // through rolls all of them back. An empty list commits an empty transaction and changes
    // nothing.
    @Override
    public Object insertAll(final List<? extends PlantationDetailInfo> list,
            Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Every entry goes through the same REPLACE insert. If one list holds two
                    // entries with the same id, the later one replaces the earlier, so the last
                    // one wins.
                    __insertionAdapterOfPlantationDetailInfo.insert(list);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    // Removes the row matching model's id in its own transaction; a missing row is not an error.
    @Override
    public Object delete(final PlantationDetailInfo model,
            Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // handle reports how many rows it affected, but that count is dropped here, so
                    // callers cannot tell whether anything was deleted.
                    __deletionAdapterOfPlantationDetailInfo.handle(model);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    // Overwrites all columns of the row with model's id. Fields left null in model become NULL in
    // the table; nothing is kept from the stored row.
    @Override
    public Object update(final PlantationDetailInfo model,
            Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // As with delete, the affected-row count is dropped, so an update of a missing
                    // id completes without any sign that nothing changed.
                    __updateAdapterOfPlantationDetailInfo.handle(model);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    // Removes every row in one transaction. Because it writes to the watched table, the LiveData
    // returned by both getAll methods re-query afterwards.
    @Override
    public Object clearTable(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired before the transaction starts and released only after
                // it ends, in the same finally block. That way it is returned for reuse even when
                // the delete throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
                __db.beginTransaction();
                try {
                    // Runs the DELETE with no WHERE clause; the returned row count is ignored.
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

    // Returns a LiveData over every row. The Callable runs once the LiveData is observed and again
    // each time a write invalidates the table.
    @Override
    public LiveData<List<PlantationDetailInfo>> getAll() {
        final String _sql = "SELECT * FROM PlantationDetailInfo";
        // The query object is acquired once, outside the Callable, and reused for every re-run. It
        // is released only in the Callable's finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Watching only the PlantationDetailInfo table means writes to other tables never trigger
        // a re-query. The false argument means the read is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"PlantationDetailInfo"}, false, new Callable<List<PlantationDetailInfo>>() {
            @Override
            public List<PlantationDetailInfo> call() throws Exception {
                // false skips copying the cursor into memory, and null supplies no cancellation
                // signal. The cursor is closed in finally even if the mapping throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are found by name, not position, so the mapping does not depend on
                    // the column order SELECT * returns. A missing column makes this throw rather
                    // than read the wrong field.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
                    final int _cursorIndexOfDistrictName = CursorUtil.getColumnIndexOrThrow(_cursor, "districtName");
                    final int _cursorIndexOfRecordedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recorded_date");
                    final int _cursorIndexOfPlantName = CursorUtil.getColumnIndexOrThrow(_cursor, "plant_name");
                    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
                    final int _cursorIndexOfFilePath1 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path1");
                    final int _cursorIndexOfFilePath2 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path2");
                    final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_date");
                    final int _cursorIndexOfVerifierComment = CursorUtil.getColumnIndexOrThrow(_cursor, "verifier_comment");
                    final int _cursorIndexOfCitizenComment = CursorUtil.getColumnIndexOrThrow(_cursor, "citizen_comment");
                    final int _cursorIndexOfVerifiedPlantImage = CursorUtil.getColumnIndexOrThrow(_cursor, "verified_plant_image");
                    final int _cursorIndexOfVerifierUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "verifier_update_date");
                    final int _cursorIndexOfGpsDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "gps_details");
                    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    final int _cursorIndexOfNumberOfPlant = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_plant");
                    final int _cursorIndexOfVerifiyStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "verifiyStatus");
                    final int _cursorIndexOfPlantationDaysCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "plantationDaysCompleted");
                    final int _cursorIndexOfOtherPlantName = CursorUtil.getColumnIndexOrThrow(_cursor, "other_plant_name");
                    final int _cursorIndexOfVerifierLatLong = CursorUtil.getColumnIndexOrThrow(_cursor, "verifier_lat_long");
                    final int _cursorIndexOfModifiedDateThird = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_date_third");
                    final int _cursorIndexOfCertificateUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "certificate_url");
                    // The list is sized from the row count up front. An empty table yields an
                    // empty list, never null.
                    final List<PlantationDetailInfo> _result = new ArrayList<PlantationDetailInfo>(_cursor.getCount());
                    // The cursor starts before the first row, so the loop visits each row exactly
                    // once and stops after the last.
                    while (_cursor.moveToNext()) {
                        final PlantationDetailInfo _item;
                        final int _tmpId;
                        // id and plantationDaysCompleted map to primitive ints, so they are read
                        // directly with no null check.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpName;
                        // Nullable text columns are checked with isNull first, so a stored NULL
                        // stays null in the entity instead of going through the getter.
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpMobile;
                        if (_cursor.isNull(_cursorIndexOfMobile)) {
                            _tmpMobile = null;
                        } else {
                            _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                        }
                        final String _tmpDistrictName;
                        if (_cursor.isNull(_cursorIndexOfDistrictName)) {
                            _tmpDistrictName = null;
                        } else {
                            _tmpDistrictName = _cursor.getString(_cursorIndexOfDistrictName);
                        }
                        final String _tmpRecorded_date;
                        if (_cursor.isNull(_cursorIndexOfRecordedDate)) {
                            _tmpRecorded_date = null;
                        } else {
                            _tmpRecorded_date = _cursor.getString(_cursorIndexOfRecordedDate);
                        }
                        final String _tmpPlant_name;
                        if (_cursor.isNull(_cursorIndexOfPlantName)) {
                            _tmpPlant_name = null;
                        } else {
                            _tmpPlant_name = _cursor.getString(_cursorIndexOfPlantName);
                        }
                        final String _tmpFile_path;
                        if (_cursor.isNull(_cursorIndexOfFilePath)) {
                            _tmpFile_path = null;
                        } else {
                            _tmpFile_path = _cursor.getString(_cursorIndexOfFilePath);
                        }
                        final String _tmpFile_path1;
                        if (_cursor.isNull(_cursorIndexOfFilePath1)) {
                            _tmpFile_path1 = null;
                        } else {
                            _tmpFile_path1 = _cursor.getString(_cursorIndexOfFilePath1);
                        }
                        final String _tmpFile_path2;
                        if (_cursor.isNull(_cursorIndexOfFilePath2)) {
                            _tmpFile_path2 = null;
                        } else {
                            _tmpFile_path2 = _cursor.getString(_cursorIndexOfFilePath2);
                        }
                        final String _tmpModified_date;
                        if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
                            _tmpModified_date = null;
                        } else {
                            _tmpModified_date = _cursor.getString(_cursorIndexOfModifiedDate);
                        }
                        final String _tmpVerifier_comment;
                        if (_cursor.isNull(_cursorIndexOfVerifierComment)) {
                            _tmpVerifier_comment = null;
                        } else {
                            _tmpVerifier_comment = _cursor.getString(_cursorIndexOfVerifierComment);
                        }
                        final String _tmpCitizen_comment;
                        if (_cursor.isNull(_cursorIndexOfCitizenComment)) {
                            _tmpCitizen_comment = null;
                        } else {
                            _tmpCitizen_comment = _cursor.getString(_cursorIndexOfCitizenComment);
                        }
                        final String _tmpVerified_plant_image;
                        if (_cursor.isNull(_cursorIndexOfVerifiedPlantImage)) {
                            _tmpVerified_plant_image = null;
                        } else {
                            _tmpVerified_plant_image = _cursor.getString(_cursorIndexOfVerifiedPlantImage);
                        }
                        final String _tmpVerifier_update_date;
                        if (_cursor.isNull(_cursorIndexOfVerifierUpdateDate)) {
                            _tmpVerifier_update_date = null;
                        } else {
                            _tmpVerifier_update_date = _cursor.getString(_cursorIndexOfVerifierUpdateDate);
                        }
                        final String _tmpGps_details;
                        if (_cursor.isNull(_cursorIndexOfGpsDetails)) {
                            _tmpGps_details = null;
                        } else {
                            _tmpGps_details = _cursor.getString(_cursorIndexOfGpsDetails);
                        }
                        final String _tmpAddress;
                        if (_cursor.isNull(_cursorIndexOfAddress)) {
                            _tmpAddress = null;
                        } else {
                            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        }
                        // Integer columns that allow NULL are read into a boxed Integer. Example:
                        // a stored 12 becomes Integer 12, while a NULL stays null rather than
                        // turning into 0.
                        final Integer _tmpNumber_of_plant;
                        if (_cursor.isNull(_cursorIndexOfNumberOfPlant)) {
                            _tmpNumber_of_plant = null;
                        } else {
                            _tmpNumber_of_plant = _cursor.getInt(_cursorIndexOfNumberOfPlant);
                        }
                        final Integer _tmpVerifiyStatus;
                        if (_cursor.isNull(_cursorIndexOfVerifiyStatus)) {
                            _tmpVerifiyStatus = null;
                        } else {
                            _tmpVerifiyStatus = _cursor.getInt(_cursorIndexOfVerifiyStatus);
                        }
                        // Read as a plain int, matching how the adapters always bind this column
                        // with a number.
                        final int _tmpPlantationDaysCompleted;
                        _tmpPlantationDaysCompleted = _cursor.getInt(_cursorIndexOfPlantationDaysCompleted);
                        final String _tmpOther_plant_name;
                        if (_cursor.isNull(_cursorIndexOfOtherPlantName)) {
                            _tmpOther_plant_name = null;
                        } else {
                            _tmpOther_plant_name = _cursor.getString(_cursorIndexOfOtherPlantName);
                        }
                        final String _tmpVerifier_lat_long;
                        if (_cursor.isNull(_cursorIndexOfVerifierLatLong)) {
                            _tmpVerifier_lat_long = null;
                        } else {
                            _tmpVerifier_lat_long = _cursor.getString(_cursorIndexOfVerifierLatLong);
                        }
                        final String _tmpModified_date_third;
                        if (_cursor.isNull(_cursorIndexOfModifiedDateThird)) {
                            _tmpModified_date_third = null;
                        } else {
                            _tmpModified_date_third = _cursor.getString(_cursorIndexOfModifiedDateThird);
                        }
                        final String _tmpCertificate_url;
                        if (_cursor.isNull(_cursorIndexOfCertificateUrl)) {
                            _tmpCertificate_url = null;
                        } else {
                            _tmpCertificate_url = _cursor.getString(_cursorIndexOfCertificateUrl);
                        }
                        // Constructor arguments follow the entity constructor's parameter order,
                        // which is also the insert column order. Reordering either side would
                        // silently swap fields of the same type.
                        _item = new PlantationDetailInfo(_tmpId,_tmpName,_tmpMobile,_tmpDistrictName,_tmpRecorded_date,_tmpPlant_name,_tmpFile_path,_tmpFile_path1,_tmpFile_path2,_tmpModified_date,_tmpVerifier_comment,_tmpCitizen_comment,_tmpVerified_plant_image,_tmpVerifier_update_date,_tmpGps_details,_tmpAddress,_tmpNumber_of_plant,_tmpVerifiyStatus,_tmpPlantationDaysCompleted,_tmpOther_plant_name,_tmpVerifier_lat_long,_tmpModified_date_third,_tmpCertificate_url);
                        _result.add(_item);
                    }
                    // This list becomes the LiveData's next value; each run builds a fresh list
                    // and fresh entities.
                    return _result;
                } finally {
                    // Closing here frees the cursor on both the normal path and the exception
                    // path. The query object stays acquired for later runs.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Releasing in finalize ties the query object's lifetime to garbage collection of
                // this Callable, which can only happen once the LiveData that holds it is
                // unreachable.
                _statement.release();
            }
        });
    }

    // Works like getAll, but returns only rows whose verifiyStatus equals status. The value is
    // bound once here, so every re-run of this LiveData keeps filtering on the same status.
    @Override
    public LiveData<List<PlantationDetailInfo>> getAll(final String status) {
        // status is compared to verifiyStatus through a single placeholder.
        final String _sql = "SELECT * FROM PlantationDetailInfo WHERE verifiyStatus=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null status binds SQL NULL. Since verifiyStatus=NULL is never true in SQL, this case
        // yields an empty list even when some rows have a NULL status.
        if (status == null) {
            _statement.bindNull(_argIndex);
        } else {
            // status is bound as text; how it compares with the stored column follows SQLite's
            // type affinity rules.
            _statement.bindString(_argIndex, status);
        }
        // Watches the same table as getAll(), so any write to the table re-runs this filtered
        // query, even one that touches no matching row.
        return __db.getInvalidationTracker().createLiveData(new String[]{"PlantationDetailInfo"}, false, new Callable<List<PlantationDetailInfo>>() {
            @Override
            public List<PlantationDetailInfo> call() throws Exception {
                // Runs the statement bound above. The mapping that follows matches getAll() column
                // for column.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
                    final int _cursorIndexOfDistrictName = CursorUtil.getColumnIndexOrThrow(_cursor, "districtName");
                    final int _cursorIndexOfRecordedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recorded_date");
                    final int _cursorIndexOfPlantName = CursorUtil.getColumnIndexOrThrow(_cursor, "plant_name");
                    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
                    final int _cursorIndexOfFilePath1 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path1");
                    final int _cursorIndexOfFilePath2 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path2");
                    final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_date");
                    final int _cursorIndexOfVerifierComment = CursorUtil.getColumnIndexOrThrow(_cursor, "verifier_comment");
                    final int _cursorIndexOfCitizenComment = CursorUtil.getColumnIndexOrThrow(_cursor, "citizen_comment");
                    final int _cursorIndexOfVerifiedPlantImage = CursorUtil.getColumnIndexOrThrow(_cursor, "verified_plant_image");
                    final int _cursorIndexOfVerifierUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "verifier_update_date");
                    final int _cursorIndexOfGpsDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "gps_details");
                    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    final int _cursorIndexOfNumberOfPlant = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_plant");
                    final int _cursorIndexOfVerifiyStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "verifiyStatus");
                    final int _cursorIndexOfPlantationDaysCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "plantationDaysCompleted");
                    final int _cursorIndexOfOtherPlantName = CursorUtil.getColumnIndexOrThrow(_cursor, "other_plant_name");
                    final int _cursorIndexOfVerifierLatLong = CursorUtil.getColumnIndexOrThrow(_cursor, "verifier_lat_long");
                    final int _cursorIndexOfModifiedDateThird = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_date_third");
                    final int _cursorIndexOfCertificateUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "certificate_url");
                    // Only matching rows are counted, so the list is sized to the filtered result.
                    final List<PlantationDetailInfo> _result = new ArrayList<PlantationDetailInfo>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PlantationDetailInfo _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpMobile;
                        if (_cursor.isNull(_cursorIndexOfMobile)) {
                            _tmpMobile = null;
                        } else {
                            _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                        }
                        final String _tmpDistrictName;
                        if (_cursor.isNull(_cursorIndexOfDistrictName)) {
                            _tmpDistrictName = null;
                        } else {
                            _tmpDistrictName = _cursor.getString(_cursorIndexOfDistrictName);
                        }
                        final String _tmpRecorded_date;
                        if (_cursor.isNull(_cursorIndexOfRecordedDate)) {
                            _tmpRecorded_date = null;
                        } else {
                            _tmpRecorded_date = _cursor.getString(_cursorIndexOfRecordedDate);
                        }
                        final String _tmpPlant_name;
                        if (_cursor.isNull(_cursorIndexOfPlantName)) {
                            _tmpPlant_name = null;
                        } else {
                            _tmpPlant_name = _cursor.getString(_cursorIndexOfPlantName);
                        }
                        final String _tmpFile_path;
                        if (_cursor.isNull(_cursorIndexOfFilePath)) {
                            _tmpFile_path = null;
                        } else {
                            _tmpFile_path = _cursor.getString(_cursorIndexOfFilePath);
                        }
                        final String _tmpFile_path1;
                        if (_cursor.isNull(_cursorIndexOfFilePath1)) {
                            _tmpFile_path1 = null;
                        } else {
                            _tmpFile_path1 = _cursor.getString(_cursorIndexOfFilePath1);
                        }
                        final String _tmpFile_path2;
                        if (_cursor.isNull(_cursorIndexOfFilePath2)) {
                            _tmpFile_path2 = null;
                        } else {
                            _tmpFile_path2 = _cursor.getString(_cursorIndexOfFilePath2);
                        }
                        final String _tmpModified_date;
                        if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
                            _tmpModified_date = null;
                        } else {
                            _tmpModified_date = _cursor.getString(_cursorIndexOfModifiedDate);
                        }
                        final String _tmpVerifier_comment;
                        if (_cursor.isNull(_cursorIndexOfVerifierComment)) {
                            _tmpVerifier_comment = null;
                        } else {
                            _tmpVerifier_comment = _cursor.getString(_cursorIndexOfVerifierComment);
                        }
                        final String _tmpCitizen_comment;
                        if (_cursor.isNull(_cursorIndexOfCitizenComment)) {
                            _tmpCitizen_comment = null;
                        } else {
                            _tmpCitizen_comment = _cursor.getString(_cursorIndexOfCitizenComment);
                        }
                        final String _tmpVerified_plant_image;
                        if (_cursor.isNull(_cursorIndexOfVerifiedPlantImage)) {
                            _tmpVerified_plant_image = null;
                        } else {
                            _tmpVerified_plant_image = _cursor.getString(_cursorIndexOfVerifiedPlantImage);
                        }
                        final String _tmpVerifier_update_date;
                        if (_cursor.isNull(_cursorIndexOfVerifierUpdateDate)) {
                            _tmpVerifier_update_date = null;
                        } else {
                            _tmpVerifier_update_date = _cursor.getString(_cursorIndexOfVerifierUpdateDate);
                        }
                        final String _tmpGps_details;
                        if (_cursor.isNull(_cursorIndexOfGpsDetails)) {
                            _tmpGps_details = null;
                        } else {
                            _tmpGps_details = _cursor.getString(_cursorIndexOfGpsDetails);
                        }
                        final String _tmpAddress;
                        if (_cursor.isNull(_cursorIndexOfAddress)) {
                            _tmpAddress = null;
                        } else {
                            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        }
                        final Integer _tmpNumber_of_plant;
                        if (_cursor.isNull(_cursorIndexOfNumberOfPlant)) {
                            _tmpNumber_of_plant = null;
                        } else {
                            _tmpNumber_of_plant = _cursor.getInt(_cursorIndexOfNumberOfPlant);
                        }
                        final Integer _tmpVerifiyStatus;
                        if (_cursor.isNull(_cursorIndexOfVerifiyStatus)) {
                            _tmpVerifiyStatus = null;
                        } else {
                            _tmpVerifiyStatus = _cursor.getInt(_cursorIndexOfVerifiyStatus);
                        }
                        final int _tmpPlantationDaysCompleted;
                        _tmpPlantationDaysCompleted = _cursor.getInt(_cursorIndexOfPlantationDaysCompleted);
                        final String _tmpOther_plant_name;
                        if (_cursor.isNull(_cursorIndexOfOtherPlantName)) {
                            _tmpOther_plant_name = null;
                        } else {
                            _tmpOther_plant_name = _cursor.getString(_cursorIndexOfOtherPlantName);
                        }
                        final String _tmpVerifier_lat_long;
                        if (_cursor.isNull(_cursorIndexOfVerifierLatLong)) {
                            _tmpVerifier_lat_long = null;
                        } else {
                            _tmpVerifier_lat_long = _cursor.getString(_cursorIndexOfVerifierLatLong);
                        }
                        final String _tmpModified_date_third;
                        if (_cursor.isNull(_cursorIndexOfModifiedDateThird)) {
                            _tmpModified_date_third = null;
                        } else {
                            _tmpModified_date_third = _cursor.getString(_cursorIndexOfModifiedDateThird);
                        }
                        final String _tmpCertificate_url;
                        if (_cursor.isNull(_cursorIndexOfCertificateUrl)) {
                            _tmpCertificate_url = null;
                        } else {
                            _tmpCertificate_url = _cursor.getString(_cursorIndexOfCertificateUrl);
                        }
                        // Uses the same constructor order as getAll(); the two mappings must be
                        // changed together.
                        _item = new PlantationDetailInfo(_tmpId,_tmpName,_tmpMobile,_tmpDistrictName,_tmpRecorded_date,_tmpPlant_name,_tmpFile_path,_tmpFile_path1,_tmpFile_path2,_tmpModified_date,_tmpVerifier_comment,_tmpCitizen_comment,_tmpVerified_plant_image,_tmpVerifier_update_date,_tmpGps_details,_tmpAddress,_tmpNumber_of_plant,_tmpVerifiyStatus,_tmpPlantationDaysCompleted,_tmpOther_plant_name,_tmpVerifier_lat_long,_tmpModified_date_third,_tmpCertificate_url);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Same deferred release as in getAll(). The bound status value stays on the query
                // object until then.
                _statement.release();
            }
        });
    }

    // Reports that this DAO needs no type converters, since every column is read and written as
    // text or an integer.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
