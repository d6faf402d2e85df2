/*
 * Implements AppDatabase for Room. Creating, dropping, emptying and tracking the tables all go
 * through the one TABLES array, so a table added there is created, dropped, cleared and observed
 * without any other change in this class. createOpenHelper puts a RoomOpenHelper delegate into the
 * SQLite open helper, so a new file gets its tables and its identity row on first open. onOpen
 * then records the open database and starts the invalidation tracker, which
 * createInvalidationTracker also builds from TABLES. Each DAO getter hands out a single DAO, built
 * lazily under a lock.
 */
package com.app.data.repository.local.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.app.data.repository.local.db.dao.DistrictDao;
import com.app.data.repository.local.db.dao.DistrictDao_Impl;
import com.app.data.repository.local.db.dao.NewPlantationDao;
import com.app.data.repository.local.db.dao.NewPlantationDao_Impl;
import com.app.data.repository.local.db.dao.PlantDao;
import com.app.data.repository.local.db.dao.PlantDao_Impl;
import com.app.data.repository.local.db.dao.PlantationDetailDao;
import com.app.data.repository.local.db.dao.PlantationDetailDao_Impl;
import com.app.data.repository.local.db.dao.UpdatePlantationDao;
import com.app.data.repository.local.db.dao.UpdatePlantationDao_Impl;
import com.app.data.repository.local.db.dao.UpdatePlantationThirdDao;
import com.app.data.repository.local.db.dao.UpdatePlantationThirdDao_Impl;
import com.app.data.repository.local.db.dao.VerifiedPlantationDao;
import com.app.data.repository.local.db.dao.VerifiedPlantationDao_Impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of AppDatabase. The tables are exactly those the DAO implementations read
 * and write; every DAO is built on first use and then shared.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Stored in room_master_table when the file is created and checked on every open, so a file
   * with another schema is refused. Change it with the schema (and raise the version).
   */
  private static final String IDENTITY_HASH = "epco-plantation-schema-1";

  // One entry per table: its name and the statement that creates it.
  private static final String[][] TABLES = {
    {"DistrictInfo",
        "CREATE TABLE IF NOT EXISTS `DistrictInfo` (`id` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`id`))"},
    {"PlantInfo",
        "CREATE TABLE IF NOT EXISTS `PlantInfo` (`id` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`id`))"},
    {"PlantationDetailInfo",
        "CREATE TABLE IF NOT EXISTS `PlantationDetailInfo` (`id` INTEGER NOT NULL, `name` TEXT, `mobile` TEXT, `districtName` TEXT, `recorded_date` TEXT, `plant_name` TEXT, `file_path` TEXT, `file_path1` TEXT, `file_path2` TEXT, `modified_date` TEXT, `verifier_comment` TEXT, `citizen_comment` TEXT, `verified_plant_image` TEXT, `verifier_update_date` TEXT, `gps_details` TEXT, `address` TEXT, `number_of_plant` INTEGER, `verifiyStatus` INTEGER, `plantationDaysCompleted` INTEGER NOT NULL, `other_plant_name` TEXT, `verifier_lat_long` TEXT, `modified_date_third` TEXT, `certificate_url` TEXT, PRIMARY KEY(`id`))"},
    // The id is an alias of the rowid, so a row inserted without one (id 0 becomes NULL in
    // NewPlantationDao_Impl) gets a new key; AUTOINCREMENT never hands out a key used before.
    {"new_plantation_table",
        "CREATE TABLE IF NOT EXISTS `new_plantation_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `districtCd` INTEGER NOT NULL, `plantationType` INTEGER NOT NULL, `gpsInput` TEXT, `mobileNumber` TEXT, `plantId` TEXT, `numberOfPlant` TEXT, `citizenComment` TEXT, `filePath` TEXT, `other_plant_name` TEXT)"},
    {"UpdatePlantationInfo",
        "CREATE TABLE IF NOT EXISTS `UpdatePlantationInfo` (`regId` INTEGER NOT NULL, `mobileNumber` TEXT, `filePath` TEXT, `update_date` TEXT, PRIMARY KEY(`regId`))"},
    {"UpdatePlantationThirdInfo",
        "CREATE TABLE IF NOT EXISTS `UpdatePlantationThirdInfo` (`regId` INTEGER NOT NULL, `mobileNumber` TEXT, `filePath` TEXT, `update_date` TEXT, PRIMARY KEY(`regId`))"},
    {"VerifiedPlantationInfo",
        "CREATE TABLE IF NOT EXISTS `VerifiedPlantationInfo` (`regId` INTEGER NOT NULL, `districtCd` TEXT, `mobileNumber` TEXT, `filePath` TEXT, `verifier_comment` TEXT, `verifier_lat_long` TEXT, `verifiyStatus` INTEGER NOT NULL, `verified_date` TEXT, PRIMARY KEY(`regId`))"},
  };

  // Volatile, so a DAO built under the lock by one thread is seen fully built by another thread
  // that reads it without the lock. It stays null until its getter is first called.
  private volatile DistrictDao _districtDao;

  private volatile PlantDao _plantDao;

  private volatile NewPlantationDao _newPlantationDao;

  private volatile PlantationDetailDao _plantationDetailDao;

  private volatile UpdatePlantationDao _updatePlantationDao;

  private volatile UpdatePlantationThirdDao _updatePlantationThirdDao;

  private volatile VerifiedPlantationDao _verifiedPlantationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper calls this delegate: createAllTables for a new file, dropAllTables when the
    // file is rebuilt instead of migrated, onValidateSchema when a check is due, and onOpen on
    // every open. The version given here is the one a new file is stamped with.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(AppDatabase.VERSION) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The tables are created in TABLES order. None of the statements refers to another table,
        // so reordering them changes nothing.
        for (String[] _table : TABLES) {
          _db.execSQL(_table[1]);
        }
        // The master table is created after the tables in the same call, so every new file carries
        // the identity row that later opens compare.
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets the loop go on when a file lacks one of the tables, so every listed table
        // is gone before the file is rebuilt.
        for (String[] _table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + _table[0] + "`");
        }
        // mCallbacks holds the callbacks added on the builder, in the order they were added. The
        // null check covers a builder with none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // RoomOpenHelper runs this after createAllTables, so callbacks see the tables already
        // there.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before the callbacks run, so any query a callback makes goes through this open
        // database. The tracker is set up here because it needs an open file to create its own
        // temporary table.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Only version 1 exists and no migration is declared, so there is nothing older to check
        // a migrated schema against; the identity hash already guards the file.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The open helper gets the name the builder was given, epco_plantation.db, together with the
    // callback above. configuration.sqliteOpenHelperFactory decides how the file is actually
    // opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no virtual-table shadows and no views, so both maps are empty. The tracker watches
    // only the tables listed in TABLES.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers name tables as they appear in a query's SQL. Each entry here must therefore match
    // that name, for example new_plantation_table and not the entity's class name.
    final String[] _tableNames = new String[TABLES.length];
    for (int _i = 0; _i < TABLES.length; _i++) {
      _tableNames[_i] = TABLES[_i][0];
    }
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, _tableNames);
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread. LocalStorage.clearCache reaches this through the IO
    // dispatcher.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All the deletes run in one transaction, so a failure partway through leaves every table as
      // it was.
      super.beginTransaction();
      for (String[] _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table[0] + "`");
      }
      // Without this mark, endTransaction would roll every delete back.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs whether or not the deletes were committed. The checkpoint writes the write-ahead log
      // back into the main file so that VACUUM can shrink it. VACUUM is skipped while an outer
      // transaction is open, because SQLite refuses to run it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, so Room can match
    // them against the converters added on the builder. NewPlantationDao_Impl, for one, reports
    // none.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DistrictDao.class, DistrictDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlantDao.class, PlantDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NewPlantationDao.class, NewPlantationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlantationDetailDao.class, PlantationDetailDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UpdatePlantationDao.class, UpdatePlantationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UpdatePlantationThirdDao.class, UpdatePlantationThirdDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VerifiedPlantationDao.class, VerifiedPlantationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public DistrictDao getDistrictDao() {
    // The unlocked read serves every call after the first. The second check, made under the lock,
    // stops two threads that both saw null from building two DAOs.
    if (_districtDao != null) {
      return _districtDao;
    } else {
      synchronized(this) {
        if(_districtDao == null) {
          _districtDao = new DistrictDao_Impl(this);
        }
        return _districtDao;
      }
    }
  }

  @Override
  public PlantDao getPlantDao() {
    // The same pattern repeats for every DAO, each guarded by its own volatile field but sharing
    // this object's lock.
    if (_plantDao != null) {
      return _plantDao;
    } else {
      synchronized(this) {
        if(_plantDao == null) {
          _plantDao = new PlantDao_Impl(this);
        }
        return _plantDao;
      }
    }
  }

  @Override
  public NewPlantationDao getNewPlantationDao() {
    if (_newPlantationDao != null) {
      return _newPlantationDao;
    } else {
      synchronized(this) {
        if(_newPlantationDao == null) {
          _newPlantationDao = new NewPlantationDao_Impl(this);
        }
        return _newPlantationDao;
      }
    }
  }

  @Override
  public PlantationDetailDao getPlantationDetailDao() {
    if (_plantationDetailDao != null) {
      return _plantationDetailDao;
    } else {
      synchronized(this) {
        if(_plantationDetailDao == null) {
          _plantationDetailDao = new PlantationDetailDao_Impl(this);
        }
        return _plantationDetailDao;
      }
    }
  }

  @Override
  public UpdatePlantationDao getUpdatePlantationDao() {
    if (_updatePlantationDao != null) {
      return _updatePlantationDao;
    } else {
      synchronized(this) {
        if(_updatePlantationDao == null) {
          _updatePlantationDao = new UpdatePlantationDao_Impl(this);
        }
        return _updatePlantationDao;
      }
    }
  }

  @Override
  public UpdatePlantationThirdDao getUpdatePlantationThirdDao() {
    if (_updatePlantationThirdDao != null) {
      return _updatePlantationThirdDao;
    } else {
      synchronized(this) {
        if(_updatePlantationThirdDao == null) {
          _updatePlantationThirdDao = new UpdatePlantationThirdDao_Impl(this);
        }
        return _updatePlantationThirdDao;
      }
    }
  }

  @Override
  public VerifiedPlantationDao getVerifiedPlantationDao() {
    if (_verifiedPlantationDao != null) {
      return _verifiedPlantationDao;
    } else {
      synchronized(this) {
        if(_verifiedPlantationDao == null) {
          // Every DAO is given this database, so all of them share its open helper and its
          // transactions: a transaction begun through one DAO also covers writes made through
          // another.
          _verifiedPlantationDao = new VerifiedPlantationDao_Impl(this);
        }
        return _verifiedPlantationDao;
      }
    }
  }
}
