package com.drabenex.xmediator.core.infrastructure.room;

import androidx.room.p_2;
import androidx.room.x_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import w.g_2;
import w.h_2;

/**
 * Schema for waterfall_results and impression_details. The CREATE statements, the expected columns
 * in g() and the table names in createInvalidationTracker() must change together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class XMediatorDatabase_Impl extends XMediatorDatabase {
  // Volatile so that the unlocked null check in waterfallResultDao() sees a fully built instance.
  private volatile WaterfallResultsDao _waterfallResultsDao;

  @Override
  protected h_2 createOpenHelper(androidx.room.h_2 config) {
    final x_2 _openCallback = new x_2(config, new x_2.b_2(5) {
      @Override
      public void a(g_2 db) {
        // Both tables use IF NOT EXISTS, so running this on a database that already has them keeps
        // their rows.
        db.C("CREATE TABLE IF NOT EXISTS `waterfall_results` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ad_unit` TEXT NOT NULL, `ad_type` TEXT NOT NULL, `network` TEXT NOT NULL, `session_counter` INTEGER NOT NULL, `ecpm` REAL NOT NULL, `latency` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)");
        db.C("CREATE TABLE IF NOT EXISTS `impression_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ad_unit` TEXT NOT NULL, `session_counter` INTEGER NOT NULL, `time_to_show` INTEGER NOT NULL, `ad_type` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
        db.C("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Keep this hash identical to the first hash string passed after the callback below:
        // change both or neither.
        db.C("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8076848e50679fe2826e679ee79c8698')");
      }

      @Override
      public void b(g_2 db) {
        // Only the two app tables are dropped, and room_master_table stays. Registered callbacks
        // run after the drop.
        db.C("DROP TABLE IF EXISTS `waterfall_results`");
        db.C("DROP TABLE IF EXISTS `impression_details`");
        // mCallbacks may be null, so every callback loop checks it first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(db);
          }
        }
      }

      @Override
      public void c(g_2 db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(db);
          }
        }
      }

      @Override
      public void d(g_2 db) {
        // mDatabase is set before the invalidation tracker and the callbacks run, so both see the
        // opened database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).c(db);
          }
        }
      }

      @Override
      public void e(g_2 db) {
      }

      @Override
      public void f(g_2 db) {
        v.b_2.b(db);
      }

      // Validates that the existing tables match the expected schema
      @Override
      public x_2.c_2 g(g_2 db) {
        // Capacity 8 matches the eight columns. Only id has 1 as its fourth argument, matching its
        // PRIMARY KEY in the CREATE statement.
        final HashMap<String, v.e_2.a_2> _columnsWaterfallResults = new HashMap<String, v.e_2.a_2>(8);
        _columnsWaterfallResults.put("id", new v.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsWaterfallResults.put("ad_unit", new v.e_2.a_2("ad_unit", "TEXT", true, 0, null, 1));
        _columnsWaterfallResults.put("ad_type", new v.e_2.a_2("ad_type", "TEXT", true, 0, null, 1));
        _columnsWaterfallResults.put("network", new v.e_2.a_2("network", "TEXT", true, 0, null, 1));
        _columnsWaterfallResults.put("session_counter", new v.e_2.a_2("session_counter", "INTEGER", true, 0, null, 1));
        _columnsWaterfallResults.put("ecpm", new v.e_2.a_2("ecpm", "REAL", true, 0, null, 1));
        _columnsWaterfallResults.put("latency", new v.e_2.a_2("latency", "INTEGER", true, 0, null, 1));
        _columnsWaterfallResults.put("timestamp", new v.e_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
        // No foreign keys or indices are expected. An index added to the CREATE statements needs a
        // matching entry here.
        final HashSet<v.e_2.c_2> _foreignKeysWaterfallResults = new HashSet<v.e_2.c_2>(0);
        final HashSet<v.e_2.e_3> _indicesWaterfallResults = new HashSet<v.e_2.e_3>(0);
        final v.e_2 _infoWaterfallResults = new v.e_2("waterfall_results", _columnsWaterfallResults, _foreignKeysWaterfallResults, _indicesWaterfallResults);
        final v.e_2 _existingWaterfallResults = v.e_2.a(db, "waterfall_results");
        // Checking stops at the first mismatch, so impression_details is not compared when
        // waterfall_results differs.
        if (!_infoWaterfallResults.equals(_existingWaterfallResults)) {
          return new x_2.c_2(false, "waterfall_results(com.drabenex.xmediator.core.infrastructure.room.WaterfallResultEntity).\n"
                  + " Expected:\n" + _infoWaterfallResults + "\n"
                  + " Found:\n" + _existingWaterfallResults);
        }
        // Capacity 6 matches the six columns, and these must mirror the impression_details CREATE
        // statement column for column.
        final HashMap<String, v.e_2.a_2> _columnsImpressionDetails = new HashMap<String, v.e_2.a_2>(6);
        _columnsImpressionDetails.put("id", new v.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsImpressionDetails.put("ad_unit", new v.e_2.a_2("ad_unit", "TEXT", true, 0, null, 1));
        _columnsImpressionDetails.put("session_counter", new v.e_2.a_2("session_counter", "INTEGER", true, 0, null, 1));
        _columnsImpressionDetails.put("time_to_show", new v.e_2.a_2("time_to_show", "INTEGER", true, 0, null, 1));
        _columnsImpressionDetails.put("ad_type", new v.e_2.a_2("ad_type", "TEXT", true, 0, null, 1));
        _columnsImpressionDetails.put("timestamp", new v.e_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<v.e_2.c_2> _foreignKeysImpressionDetails = new HashSet<v.e_2.c_2>(0);
        final HashSet<v.e_2.e_3> _indicesImpressionDetails = new HashSet<v.e_2.e_3>(0);
        final v.e_2 _infoImpressionDetails = new v.e_2("impression_details", _columnsImpressionDetails, _foreignKeysImpressionDetails, _indicesImpressionDetails);
        final v.e_2 _existingImpressionDetails = v.e_2.a(db, "impression_details");
        if (!_infoImpressionDetails.equals(_existingImpressionDetails)) {
          return new x_2.c_2(false, "impression_details(com.drabenex.xmediator.core.infrastructure.room.ImpressionDetailsEntity).\n"
                  + " Expected:\n" + _infoImpressionDetails + "\n"
                  + " Found:\n" + _existingImpressionDetails);
        }
        // Reached only when both tables match their expected layout.
        return new x_2.c_2(true, null);
      }
    }, "8076848e50679fe2826e679ee79c8698", "3e0faaad785ea07a58f8a252743ea24c");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a)
        .c(config.b)
        .b(_openCallback)
        .a();
    final h_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected p_2 createInvalidationTracker() {
    // There are no shadow tables or views. The trailing names must list every table in the schema.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new p_2(this, _shadowTablesMap, _viewTables, "waterfall_results","impression_details");
  }

  @Override
  public void clearAllTables() {
    // Must be called off the main thread.
    super.assertNotMainThread();
    final g_2 _db = super.getOpenHelper().s0();
    try {
      // Both DELETEs share one transaction, so a failure leaves both tables untouched.
      super.beginTransaction();
      _db.C("DELETE FROM `waterfall_results`");
      _db.C("DELETE FROM `impression_details`");
      super.setTransactionSuccessful();
    } finally {
      // The cleanup runs in finally, after the transaction ends, because SQLite rejects VACUUM
      // inside an open transaction. The checkpoint cursor is closed at once, since only its side
      // effect is needed.
      super.endTransaction();
      _db.t0("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.K0()) {
        _db.C("VACUUM");
      }
    }
  }

  @Override
  public List<u.a_2> getAutoMigrations(
      Map<Class<Object>, Object> autoMigrationSpecs) {
    // No auto-migrations exist, which matches the empty set returned by
    // getRequiredAutoMigrationSpecs().
    return Arrays.asList();
  }

  @Override
  public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Only the waterfall DAO is registered, because it is the only DAO this class exposes.
    _typeConvertersMap.put(WaterfallResultsDao.class, WaterfallResultsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public WaterfallResultsDao waterfallResultDao() {
    // The fast path skips the lock. The re-check inside the lock makes racing threads share one
    // instance.
    if (_waterfallResultsDao != null) {
      return _waterfallResultsDao;
    } else {
      synchronized(this) {
        if(_waterfallResultsDao == null) {
          _waterfallResultsDao = new WaterfallResultsDao_Impl(this);
        }
        return _waterfallResultsDao;
      }
    }
  }
}
