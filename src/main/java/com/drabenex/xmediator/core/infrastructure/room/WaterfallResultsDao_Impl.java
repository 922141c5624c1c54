/*
 * Persists two kinds of ad mediation records in two SQLite tables: waterfall results (one row per
 * network outcome, with eCPM, latency, session counter and timestamp) and impression details. The
 * class implements the DAO interface through Room, and every method returns Object because it is a
 * suspend function in continuation-passing form that hands its work to CoroutinesRoom.execute.
 * Writes run inside an explicit transaction on the given RoomDatabase, using either an insertion
 * adapter or a shared delete statement that is acquired, bound, executed and then released. Reads
 * bind their arguments to a pooled RoomSQLiteQuery on the calling thread, run the cursor work
 * later with a cancellation signal, map columns by fixed position, and release the query in a
 * finally block.
 */
package com.drabenex.xmediator.core.infrastructure.room;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WaterfallResultsDao_Impl implements WaterfallResultsDao {
  // Single database that every adapter, shared statement and query in this class runs against; the
  // transactions in the write methods are opened and closed on it.
  private final RoomDatabase database;

  // Insert adapter for waterfall_results, reused across every addResult call.
  private final EntityInsertionAdapter<WaterfallResultEntity> waterfallResultAdapter;

  // Insert adapter for impression_details, reused across every addImpression call.
  private final EntityInsertionAdapter<ImpressionDetailsEntity> impressionDetailsAdapter;

  // One compiled delete statement shared by callers; each use must pair acquire with release so
  // the next call can take it again.
  private final SharedSQLiteStatement deleteOutdatedResultsStatement;

  private final SharedSQLiteStatement deleteOutdatedImpressionStatement;

  public WaterfallResultsDao_Impl(RoomDatabase __db) {
    this.database = __db;
    this.waterfallResultAdapter = new EntityInsertionAdapter<WaterfallResultEntity>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order must match the bind indexes below: 1 is id, 2 is ad_unit (filled
        // from placementId), and 8 is timestamp. nullif(?, 0) turns an id of 0 into NULL, so a new
        // entity with id 0 lets the database pick the key, while an id of 7 is stored as 7. With
        // OR ABORT, a constraint violation such as an existing nonzero id makes the insert throw.
        return "INSERT OR ABORT INTO `waterfall_results` (`id`,`ad_unit`,`ad_type`,`network`,`session_counter`,`ecpm`,`latency`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WaterfallResultEntity value) {
        stmt.bindLong(1, value.getId());
        // A null string field is written with bindNull rather than passed to bindString; the same
        // pattern covers every nullable text column here.
        if (value.getPlacementId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlacementId());
        }
        if (value.getAdType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAdType());
        }
        if (value.getNetwork() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNetwork());
        }
        stmt.bindLong(5, value.getSessionCounter());
        // The read methods fetch this column with getFloat, so eCPM values come back at float
        // precision.
        stmt.bindDouble(6, value.getEcpm());
        stmt.bindLong(7, value.getLatency());
        stmt.bindLong(8, value.getTimestamp());
      }
    };
    this.impressionDetailsAdapter = new EntityInsertionAdapter<ImpressionDetailsEntity>(__db) {
      @Override
      public String createQuery() {
        // The ad_type column is filled from getType(), and placeholder 5 must stay in step with
        // the bind call that writes it.
        return "INSERT OR ABORT INTO `impression_details` (`id`,`ad_unit`,`session_counter`,`time_to_show`,`ad_type`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImpressionDetailsEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getPlacementId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlacementId());
        }
        stmt.bindLong(3, value.getSessionCounter());
        stmt.bindLong(4, value.getTimeToShow());
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        stmt.bindLong(6, value.getTimestamp());
      }
    };
    // Keeps only the newest rows not older than the given timestamp, up to the given count
    this.deleteOutdatedResultsStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the cutoff timestamp and 2 is the row limit. Example: rows stamped 100,
        // 200, 300, 400 with cutoff 150 and limit 2 keep the rows at 400 and 300 and delete those
        // at 100 and 200. A limit of 0 gives an empty subquery, so every row is deleted; in SQLite
        // a negative limit means no limit, so only rows older than the cutoff are deleted.
        final String _query = "delete from  waterfall_results \n                        where id NOT IN (\n                            select id from waterfall_results \n                            where timestamp >= ?\n                            order by timestamp desc limit ?)";
        return _query;
      }
    };
    // Keeps only the newest rows not older than the given timestamp, up to the given count
    this.deleteOutdatedImpressionStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Ties on timestamp at the limit boundary are not ordered further, so which of the tied
        // rows survives is not fixed.
        final String _query = "delete from  impression_details \n                        where id NOT IN (\n                            select id from impression_details \n                            where timestamp >= ?\n                            order by timestamp desc limit ?)";
        return _query;
      }
    };
  }

  // Runs on Room's write path. The insert and the setTransactionSuccessful call must both finish
  // before endTransaction, or the insert is rolled back; if the insert throws, the finally block
  // still ends the transaction and the exception reaches the caller's coroutine.
  @Override
  public Object addResult(final WaterfallResultEntity entity,
      Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          waterfallResultAdapter.insert(entity);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, p1);
  }

  // Same transactional insert as addResult, applied to impression_details.
  @Override
  public Object addImpression(final ImpressionDetailsEntity entity,
      Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          impressionDetailsAdapter.insert(entity);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, p1);
  }

  // The Kotlin argument order differs from the SQL order: timestamp goes to placeholder 1 and
  // maxToKeep to placeholder 2. The statement is released only after endTransaction, so it stays
  // bound for the whole delete and is returned to the pool even when the delete fails.
  @Override
  public Object deleteOutdatedResults(final int maxToKeep, final long timestamp,
      Continuation<? super Unit> p2) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteOutdatedResultsStatement.acquire();
        _stmt.bindLong(1, timestamp);
        _stmt.bindLong(2, maxToKeep);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteOutdatedResultsStatement.release(_stmt);
        }
      }
    }, p2);
  }

  // Same bind, transaction and release sequence as deleteOutdatedResults, applied to
  // impression_details.
  @Override
  public Object deleteOutdatedImpression(final int maxToKeep, final long timestamp,
      Continuation<? super Unit> p2) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteOutdatedImpressionStatement.acquire();
        _stmt.bindLong(1, timestamp);
        _stmt.bindLong(2, maxToKeep);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteOutdatedImpressionStatement.release(_stmt);
        }
      }
    }, p2);
  }

  // Returns rows for the ad unit whose session counter lies in the half-open window
  // [currentSession - sessionFrameCount, currentSession), oldest first. Example: currentSession 10
  // and sessionFrameCount 3 select sessions 7, 8 and 9 but not 10. A frame count of 0 gives an
  // empty window, and a null adUnit binds NULL, which equals no row, so both return an empty list.
  @Override
  public Object getResultsPreviousSessions(final String adUnit, final long currentSession,
      final int sessionFrameCount, Continuation<? super List<WaterfallNetwork>> p3) {
    final String _sql = "select ecpm, network, session_counter, timestamp from waterfall_results where ad_unit = ? and session_counter >= (? - ?) and session_counter < ? order by timestamp asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (adUnit == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adUnit);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, currentSession);
    _argIndex = 3;
    _statement.bindLong(_argIndex, sessionFrameCount);
    _argIndex = 4;
    _statement.bindLong(_argIndex, currentSession);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument marks this as a read outside a transaction; the cancellation signal lets
    // a cancelled coroutine stop the running query.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<WaterfallNetwork>>() {
      @Override
      public List<WaterfallNetwork> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // These positions follow the select list: ecpm, network, session_counter, timestamp.
          // Changing the SQL requires changing them too, because the columns are not looked up by
          // name.
          final int _cursorIndexOfEcpm = 0;
          final int _cursorIndexOfNetwork = 1;
          final int _cursorIndexOfSessionCounter = 2;
          final int _cursorIndexOfTimestamp = 3;
          // The list is sized from the cursor's row count, so it is never resized while rows are
          // added.
          final List<WaterfallNetwork> _result = new ArrayList<WaterfallNetwork>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WaterfallNetwork _item;
            final float _tmpEcpm;
            _tmpEcpm = _cursor.getFloat(_cursorIndexOfEcpm);
            final String _tmpNetwork;
            if (_cursor.isNull(_cursorIndexOfNetwork)) {
              _tmpNetwork = null;
            } else {
              _tmpNetwork = _cursor.getString(_cursorIndexOfNetwork);
            }
            final long _tmpSessionCounter;
            _tmpSessionCounter = _cursor.getLong(_cursorIndexOfSessionCounter);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item = new WaterfallNetwork(_tmpEcpm,_tmpNetwork,_tmpSessionCounter,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p3);
  }

  // Unlike getResultsPreviousSessions, this matches only the exact currentSession, and
  // sessionFrameCount is used as a row limit rather than a session span. Example: with a limit of
  // 5 and 8 rows in the session, the 5 oldest are returned. In SQLite a negative limit returns all
  // of them.
  @Override
  public Object getResultsCurrentSessions(final String adUnit, final long currentSession,
      final int sessionFrameCount, Continuation<? super List<WaterfallNetwork>> p3) {
    final String _sql = "select ecpm, network, session_counter, timestamp from waterfall_results where ad_unit = ? and session_counter = ? order by timestamp asc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (adUnit == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adUnit);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, currentSession);
    _argIndex = 3;
    _statement.bindLong(_argIndex, sessionFrameCount);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<WaterfallNetwork>>() {
      @Override
      public List<WaterfallNetwork> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfEcpm = 0;
          final int _cursorIndexOfNetwork = 1;
          final int _cursorIndexOfSessionCounter = 2;
          final int _cursorIndexOfTimestamp = 3;
          final List<WaterfallNetwork> _result = new ArrayList<WaterfallNetwork>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WaterfallNetwork _item;
            final float _tmpEcpm;
            _tmpEcpm = _cursor.getFloat(_cursorIndexOfEcpm);
            final String _tmpNetwork;
            if (_cursor.isNull(_cursorIndexOfNetwork)) {
              _tmpNetwork = null;
            } else {
              _tmpNetwork = _cursor.getString(_cursorIndexOfNetwork);
            }
            final long _tmpSessionCounter;
            _tmpSessionCounter = _cursor.getLong(_cursorIndexOfSessionCounter);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item = new WaterfallNetwork(_tmpEcpm,_tmpNetwork,_tmpSessionCounter,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p3);
  }

  // Returns the newest rows for the ad unit from any session, newest first, capped at
  // sessionFrameCount rows. The order is the reverse of the two session-window queries above.
  @Override
  public Object getLastResults(final String adUnit, final int sessionFrameCount,
      Continuation<? super List<WaterfallNetwork>> p2) {
    final String _sql = "select ecpm, network, session_counter, timestamp from waterfall_results where ad_unit = ? order by timestamp desc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (adUnit == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adUnit);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, sessionFrameCount);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<WaterfallNetwork>>() {
      @Override
      public List<WaterfallNetwork> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfEcpm = 0;
          final int _cursorIndexOfNetwork = 1;
          final int _cursorIndexOfSessionCounter = 2;
          final int _cursorIndexOfTimestamp = 3;
          final List<WaterfallNetwork> _result = new ArrayList<WaterfallNetwork>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WaterfallNetwork _item;
            final float _tmpEcpm;
            _tmpEcpm = _cursor.getFloat(_cursorIndexOfEcpm);
            final String _tmpNetwork;
            if (_cursor.isNull(_cursorIndexOfNetwork)) {
              _tmpNetwork = null;
            } else {
              _tmpNetwork = _cursor.getString(_cursorIndexOfNetwork);
            }
            final long _tmpSessionCounter;
            _tmpSessionCounter = _cursor.getLong(_cursorIndexOfSessionCounter);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item = new WaterfallNetwork(_tmpEcpm,_tmpNetwork,_tmpSessionCounter,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p2);
  }

  // Selects by ad unit and an inclusive lower timestamp bound, not by id, and returns eCPM values
  // oldest first.
  @Override
  public Object getEcpmsById(final String adUnit, final long timestamp,
      Continuation<? super List<Float>> p2) {
    final String _sql = "select ecpm from waterfall_results where ad_unit = ? and timestamp >= ? order by timestamp asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (adUnit == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adUnit);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, timestamp);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Float>>() {
      @Override
      public List<Float> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final List<Float> _result = new ArrayList<Float>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Float _item;
            final Float _tmp;
            // A NULL eCPM becomes a null element rather than 0, so callers that unbox the list
            // must allow nulls.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getFloat(0);
            }
            _item = _tmp;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p2);
  }

  // Reads the session counter of the most recent row across all ad units, not one ad unit.
  @Override
  public Object getLastSessionCount(Continuation<? super Long> p1) {
    final String _sql = "select session_counter from waterfall_results order by timestamp desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Long _result;
          // An empty table gives no row, and the result is then null, so the caller must handle a
          // missing session count.
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  // Returns the newest timestamp for the ad unit among rows whose session counter differs from
  // currentSessionCount, so rows of the current session are skipped. placementId is bound to
  // placeholder 1 even though it is the second parameter.
  @Override
  public Object getLastAdTimestampCurrent(final long currentSessionCount, final String placementId,
      Continuation<? super Long> p2) {
    final String _sql = "select timestamp from waterfall_results where ad_unit = ? and session_counter <> ? order by timestamp desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (placementId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, placementId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, currentSessionCount);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p2);
  }

  // Same as getLastAdTimestampCurrent but across all ad units; it returns null when every row
  // belongs to the current session.
  @Override
  public Object getLastAdTimestampPrevious(final long currentSessionCount,
      Continuation<? super Long> p1) {
    final String _sql = "select timestamp from waterfall_results where session_counter <> ? order by timestamp desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentSessionCount);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  // Has no ORDER BY, so the order of the ad units is not fixed; a NULL ad_unit value appears once
  // as a null element.
  @Override
  public Object getPlacementIds(Continuation<? super List<String>> p1) {
    final String _sql = "select distinct ad_unit from waterfall_results";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  // Same distinct listing as getPlacementIds, but read from impression_details, so it can differ
  // from the waterfall list.
  @Override
  public Object getImpressionPlacementIds(Continuation<? super List<String>> p1) {
    final String _sql = "select distinct ad_unit from impression_details";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  // Returns at most two impressions of the given ad type, newest first; fewer rows give a shorter
  // list. The five column positions must stay in step with the ImpressionDetails constructor
  // arguments used below.
  @Override
  public Object getLastTwoImpression(final String adType,
      Continuation<? super List<ImpressionDetails>> p2) {
    final String _sql = "select ad_unit, session_counter, time_to_show, ad_type, timestamp  from impression_details where ad_type = ? order by timestamp desc limit 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (adType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adType);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<ImpressionDetails>>() {
      @Override
      public List<ImpressionDetails> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfPlacementId = 0;
          final int _cursorIndexOfSessionCounter = 1;
          final int _cursorIndexOfTimeToShow = 2;
          final int _cursorIndexOfType = 3;
          final int _cursorIndexOfTimestamp = 4;
          final List<ImpressionDetails> _result = new ArrayList<ImpressionDetails>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ImpressionDetails _item;
            final String _tmpPlacementId;
            if (_cursor.isNull(_cursorIndexOfPlacementId)) {
              _tmpPlacementId = null;
            } else {
              _tmpPlacementId = _cursor.getString(_cursorIndexOfPlacementId);
            }
            final long _tmpSessionCounter;
            _tmpSessionCounter = _cursor.getLong(_cursorIndexOfSessionCounter);
            final long _tmpTimeToShow;
            _tmpTimeToShow = _cursor.getLong(_cursorIndexOfTimeToShow);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item = new ImpressionDetails(_tmpPlacementId,_tmpSessionCounter,_tmpTimeToShow,_tmpType,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p2);
  }

  // count(*) always yields exactly one row, so this returns 0 rather than null when nothing
  // matches. The session counter is bound first and the ad unit second, following the placeholder
  // order.
  @Override
  public Object getLifecycleCount(final long currentSessionCount, final String placementId,
      Continuation<? super Long> p2) {
    final String _sql = "select count(*) from waterfall_results where session_counter = ? and ad_unit = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentSessionCount);
    _argIndex = 2;
    if (placementId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, placementId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p2);
  }

  // The subtraction happens in SQL: currentSessionCount 10 looks up session 9 and returns that
  // session's earliest timestamp for the ad unit, or null if it has none.
  @Override
  public Object getTimestampFirstCallFromPreviousSession(final long currentSessionCount,
      final String placementId, Continuation<? super Long> p2) {
    final String _sql = "select timestamp from waterfall_results where session_counter = (? - 1) and ad_unit = ? order by timestamp asc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentSessionCount);
    _argIndex = 2;
    if (placementId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, placementId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p2);
  }

  // Newest timestamp for the ad unit across all sessions, or null when the ad unit has no rows.
  @Override
  public Object getTimestampLastCall(final String placementId, Continuation<? super Long> p2) {
    final String _sql = "select timestamp from waterfall_results where ad_unit = ? order by timestamp desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (placementId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, placementId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p2);
  }

  // Returns one value, the largest latency among rows of the ad type whose timestamp lies strictly
  // between the two bounds. Example: with bounds 1000 and 2000, rows stamped exactly 1000 or 2000
  // are excluded. It returns null when no row qualifies.
  @Override
  public Object getLatencies(final long startTimestamp, final long endTimestamp,
      final String adType, Continuation<? super Long> p3) {
    final String _sql = "select latency from waterfall_results where ad_type = ? and timestamp > ? and timestamp < ? order by latency desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (adType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adType);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTimestamp);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p3);
  }

  // Returns an empty list, which tells Room that this DAO needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
