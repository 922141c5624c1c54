/*
 * Implements the Room database for two tables, waterfall_results and impression_details, at schema
 * version 5. createOpenHelper builds a RoomOpenHelper whose delegate creates, drops and validates
 * the tables and forwards lifecycle events to registered callbacks, then hands it to the
 * configured SQLite helper factory. createInvalidationTracker watches the same two tables.
 * clearAllTables empties both inside one transaction. waterfallResultDao hands out one DAO per
 * database, created on first use.
 */
package com.drabenex.xmediator.core.infrastructure.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Schema for waterfall_results and impression_details. The CREATE statements, the expected columns
 * in onValidateSchema() and the table names in createInvalidationTracker() must change together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class XMediatorDatabase_Impl extends XMediatorDatabase {
  // Null until the first waterfallResultDao() call; volatile so the unlocked read in that method
  // sees a fully built DAO written by another thread.
  private volatile WaterfallResultsDao _waterfallResultsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(5) sets the schema version; the first string after the delegate must equal the
    // identity hash written to room_master_table in createAllTables, or opening the database fails
    // the identity check.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Every column is NOT NULL; names and types here must stay identical to the Column entries
        // in onValidateSchema, or validation rejects the table created here.
        db.execSQL("CREATE TABLE IF NOT EXISTS `waterfall_results` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ad_unit` TEXT NOT NULL, `ad_type` TEXT NOT NULL, `network` TEXT NOT NULL, `session_counter` INTEGER NOT NULL, `ecpm` REAL NOT NULL, `latency` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `impression_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ad_unit` TEXT NOT NULL, `session_counter` INTEGER NOT NULL, `time_to_show` INTEGER NOT NULL, `ad_type` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps a single row, so running this again overwrites
        // the stored hash instead of failing on a duplicate key.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8076848e50679fe2826e679ee79c8698')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `waterfall_results`");
        db.execSQL("DROP TABLE IF EXISTS `impression_details`");
        // mCallbacks is null when no callbacks were registered; otherwise each one is told about
        // the destructive migration after both tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database field is set before the invalidation tracker is initialised and before
        // callbacks run, so both see an open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Runs before any migration step so leftover FTS sync triggers cannot fire while tables
        // change.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Validates that the existing tables match the expected schema
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each Column gives name, type, not-null flag, primary-key position (1 for id, 0 for the
        // rest) and a null default; capacity 8 matches the eight columns.
        final HashMap<String, TableInfo.Column> _columnsWaterfallResults = new HashMap<String, TableInfo.Column>(8);
        _columnsWaterfallResults.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsWaterfallResults.put("ad_unit", new TableInfo.Column("ad_unit", "TEXT", true, 0, null, 1));
        _columnsWaterfallResults.put("ad_type", new TableInfo.Column("ad_type", "TEXT", true, 0, null, 1));
        _columnsWaterfallResults.put("network", new TableInfo.Column("network", "TEXT", true, 0, null, 1));
        _columnsWaterfallResults.put("session_counter", new TableInfo.Column("session_counter", "INTEGER", true, 0, null, 1));
        _columnsWaterfallResults.put("ecpm", new TableInfo.Column("ecpm", "REAL", true, 0, null, 1));
        _columnsWaterfallResults.put("latency", new TableInfo.Column("latency", "INTEGER", true, 0, null, 1));
        _columnsWaterfallResults.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        // Empty foreign-key and index sets are part of the comparison, so an index added to the
        // real table would also fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysWaterfallResults = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWaterfallResults = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWaterfallResults = new TableInfo("waterfall_results", _columnsWaterfallResults, _foreignKeysWaterfallResults, _indicesWaterfallResults);
        // TableInfo.read inspects the table as it exists on disk; the first mismatching table
        // returns false with expected and found dumps, and impression_details is then not checked.
        final TableInfo _existingWaterfallResults = TableInfo.read(db, "waterfall_results");
        if (!_infoWaterfallResults.equals(_existingWaterfallResults)) {
          return new RoomOpenHelper.ValidationResult(false, "waterfall_results(com.drabenex.xmediator.core.infrastructure.room.WaterfallResultEntity).\n"
                  + " Expected:\n" + _infoWaterfallResults + "\n"
                  + " Found:\n" + _existingWaterfallResults);
        }
        final HashMap<String, TableInfo.Column> _columnsImpressionDetails = new HashMap<String, TableInfo.Column>(6);
        _columnsImpressionDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsImpressionDetails.put("ad_unit", new TableInfo.Column("ad_unit", "TEXT", true, 0, null, 1));
        _columnsImpressionDetails.put("session_counter", new TableInfo.Column("session_counter", "INTEGER", true, 0, null, 1));
        _columnsImpressionDetails.put("time_to_show", new TableInfo.Column("time_to_show", "INTEGER", true, 0, null, 1));
        _columnsImpressionDetails.put("ad_type", new TableInfo.Column("ad_type", "TEXT", true, 0, null, 1));
        _columnsImpressionDetails.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImpressionDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImpressionDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImpressionDetails = new TableInfo("impression_details", _columnsImpressionDetails, _foreignKeysImpressionDetails, _indicesImpressionDetails);
        final TableInfo _existingImpressionDetails = TableInfo.read(db, "impression_details");
        if (!_infoImpressionDetails.equals(_existingImpressionDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "impression_details(com.drabenex.xmediator.core.infrastructure.room.ImpressionDetailsEntity).\n"
                  + " Expected:\n" + _infoImpressionDetails + "\n"
                  + " Found:\n" + _existingImpressionDetails);
        }
        // Reached only when both tables match their expected definitions exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8076848e50679fe2826e679ee79c8698", "3e0faaad785ea07a58f8a252743ea24c");
    // The helper is named after config.name and uses the RoomOpenHelper above as its callback, so
    // create, open and migrate events all flow through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: there are no FTS shadow tables and no views to map onto base tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "waterfall_results","impression_details");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread before any database work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction, so either both tables are emptied or, on failure,
      // neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `waterfall_results`");
      _db.execSQL("DELETE FROM `impression_details`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction rolls back if setTransactionSuccessful was not reached; the WAL checkpoint
      // and VACUUM follow, and VACUUM runs only outside a transaction because SQLite refuses it
      // inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Empty list: no automatic migrations are defined for this schema.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Only the waterfall DAO is registered, with the converters its implementation reports.
    _typeConvertersMap.put(WaterfallResultsDao.class, WaterfallResultsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public WaterfallResultsDao waterfallResultDao() {
    // Fast path without locking once the DAO exists.
    if (_waterfallResultsDao != null) {
      return _waterfallResultsDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock so two threads racing past the first check still create only
        // one DAO.
        if(_waterfallResultsDao == null) {
          _waterfallResultsDao = new WaterfallResultsDao_Impl(this);
        }
        return _waterfallResultsDao;
      }
    }
  }
}
