/*
 * Implements the Room database for the events table. createOpenHelper wraps a RoomOpenHelper
 * delegate, which creates, drops, opens and validates the schema, in an open helper from the
 * configured factory, and Room calls that delegate when the file is created, opened or upgraded.
 * onOpen records the connection and starts invalidation tracking for events. eventDao hands out
 * one EventDao_Impl per database, built on the first call under the instance lock. clearAllTables
 * empties events in a transaction, then checkpoints and compacts the file.
 */
package com.drabenex.xmediator.healthcheck.infrastructure.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Written by hand in the form room-compiler generates, since no annotation processor runs in this
 * build. Schema of the events table: the CREATE statement, the expected columns in
 * onValidateSchema, the table name in createInvalidationTracker and the Event entity must change
 * together (and the version with them). The identity hash is the MD5 of the CREATE statement.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HealthCheckDatabase_Impl extends HealthCheckDatabase {
  // RoomOpenHelper compares this with the hash stored in room_master_table when the file opens,
  // and a mismatch makes opening fail.
  private static final String IDENTITY_HASH = "9fd45dc6a216f0babbdd4e33ab174a83";

  // Volatile so the unlocked first read in eventDao sees a DAO fully built by another thread.
  private volatile EventDao _eventDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 is the schema version and must equal the version in @Database. RoomOpenHelper compares
    // it with the file's version to decide whether an upgrade path runs.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // AUTOINCREMENT means SQLite never reuses an id, even after deleteOutdatedEvents removes
        // the newest rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row, id 42. The literal must equal IDENTITY_HASH, since
        // later opens are checked against this stored value.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9fd45dc6a216f0babbdd4e33ab174a83')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Runs during a destructive migration, after which createAllTables rebuilds an empty
        // events table, and registered callbacks are told that the data was lost.
        db.execSQL("DROP TABLE IF EXISTS `events`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The connection and the invalidation tracker are set before user onOpen callbacks run, so
        // a callback can already work through this database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each column must match exactly: name, INTEGER affinity, NOT NULL and primary-key
        // position (1 for id, 0 for the others). For example, a file whose timestamp column
        // allowed NULL fails here.
        final HashMap<String, TableInfo.Column> _columnsEvents = new HashMap<String, TableInfo.Column>(3);
        _columnsEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEvents = new TableInfo("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
        // Reads the table as it exists in the file. If the table is absent, the comparison below
        // fails.
        final TableInfo _existingEvents = TableInfo.read(db, "events");
        if (!_infoEvents.equals(_existingEvents)) {
          // A false result makes the open fail with this Expected and Found text instead of
          // running against a mismatched table.
          return new RoomOpenHelper.ValidationResult(false, "events(com.drabenex.xmediator.healthcheck.infrastructure.database.Event).\n"
                  + " Expected:\n" + _infoEvents + "\n"
                  + " Found:\n" + _existingEvents);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The name comes from the builder, which is "xmediator_health_check_db" in getInstance, and
    // the callback above handles create, open and upgrade.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "events");
  }

  @Override
  public void clearAllTables() {
    // With the builder in getInstance, which does not allow main-thread queries, this throws on
    // the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `events`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, even if the delete failed. A full WAL checkpoint moves pending pages into
      // the main file, and VACUUM is skipped while an outer transaction is open, because SQLite
      // refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(EventDao.class, EventDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public EventDao eventDao() {
    // Double-checked: the fast path skips the lock once the DAO is set, and the second check under
    // the lock stops two threads from each creating one.
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized (this) {
        if (_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }
}
