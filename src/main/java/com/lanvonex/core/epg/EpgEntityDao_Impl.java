/*
 * Stores guide entries in the epg table and reads them back as EpgEntity objects. Writes go
 * through one INSERT OR REPLACE adapter or one of three delete statements, each inside its own
 * transaction, and list fields pass through the shared GsonConverters in both directions. Reads
 * bind the channel id and times into a RoomSQLiteQuery and either run it at once or hand a
 * Callable to a Maybe, Single, Observable or Flowable, which runs it on subscription; the
 * Observable and Flowable forms run it again whenever the epg table changes. Every row, whichever
 * read produced it, is mapped by the same column-by-name mapper.
 */
package com.lanvonex.core.epg;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.lanvonex.core.model.programinfo.CastPerson;
import com.lanvonex.core.model.programinfo.ConnectedContent;
import com.lanvonex.core.model.programinfo.CrewPerson;
import converters.GsonConverters;
import io.reactivex.Maybe;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import xl.h_2;
import xl.l_2;
import xl.o_2;
import xl.w_2;

/** EpgEntityDao over the epg table, in the form Room's processor gives a DAO (GsonConverters as its type converters). */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EpgEntityDao_Impl extends EpgEntityDao {
  // The database that every statement is compiled against; the writes open and close their
  // transactions on it, and the reactive reads watch its epg table for changes.
  private final RoomDatabase __db;

  // Set up once in the constructor; it compiles the INSERT OR REPLACE, binds an entity's 30 fields
  // through bind(), and is used by both consume and toLongArray.
  private final EntityInsertionAdapter<EpgEntity> __insertionAdapterOfEpgEntity;

  // One converter for the whole DAO, used by bind() to turn list fields into text columns and by
  // __entityFromCursor to parse that text back.
  private final GsonConverters __gsonConverters = new GsonConverters();

  // A shared statement is handed out again after each release, so repeated deleteOlderThan calls
  // reuse one prepared statement while no other call holds it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

  // The same sharing, for the parameterless DELETE that deleteAll runs.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only sets up the adapter and the statements; nothing is compiled or run until a method needs
  // it.
  public EpgEntityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEpgEntity = new EntityInsertionAdapter<EpgEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert whose id matches a stored row overwrite that row instead of
        // failing, so the table holds at most one row per id. The column order here fixes the bind
        // positions 1 to 30 used in bind().
        return "INSERT OR REPLACE INTO `epg` (`id`,`showId`,`title`,`episodeTitle`,`cid`,`categoryList`,`categoryIdList`,`startMillis`,`endMillis`,`description`,`productionYear`,`countryCode`,`creditsJson`,`blackout`,`imageToken`,`genresList`,`isSeriesRecordingEligible`,`isRecordingEligible`,`showIdInPowerGuideList`,`fsk`,`episode`,`season`,`hideUntilRecording`,`continueWatching`,`castPersons`,`crewPersons`,`replayUntilInMillis`,`recordingUntilInMillis`,`isYouthProtectionRequired`,`connectedContents`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EpgEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getShowId());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getEpisodeTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEpisodeTitle());
        }
        if (value.getCid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCid());
        }
        // serializeStrings receives the list even when it is null; the text it returns is stored,
        // and a null result becomes SQL NULL.
        final String _tmp_categoryList = __gsonConverters.serializeStrings(value.getCategoryList());
        if (_tmp_categoryList == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_categoryList);
        }
        // Category ids go through serializeIntegers in the same way and end up as one text column.
        final String _tmp_categoryIdList = __gsonConverters.serializeIntegers(value.getCategoryIdList());
        if (_tmp_categoryIdList == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_categoryIdList);
        }
        stmt.bindLong(8, value.getStartMillis());
        stmt.bindLong(9, value.getEndMillis());
        if (value.getDescription() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDescription());
        }
        stmt.bindLong(11, value.getProductionYear());
        if (value.getCountryCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCountryCode());
        }
        if (value.getCreditsJson() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCreditsJson());
        }
        // Booleans are stored as 1 or 0; __entityFromCursor reads any non-zero value back as true.
        final int _tmp_blackout = value.getBlackout() ? 1 : 0;
        stmt.bindLong(14, _tmp_blackout);
        if (value.getImageToken() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getImageToken());
        }
        final String _tmp_genresList = __gsonConverters.serializeStrings(value.getGenresList());
        if (_tmp_genresList == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_genresList);
        }
        final int _tmp_isSeriesRecordingEligible = value.isSeriesRecordingEligible() ? 1 : 0;
        stmt.bindLong(17, _tmp_isSeriesRecordingEligible);
        final int _tmp_isRecordingEligible = value.isRecordingEligible() ? 1 : 0;
        stmt.bindLong(18, _tmp_isRecordingEligible);
        stmt.bindLong(19, value.getShowIdInPowerGuideList());
        if (value.getFsk() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getFsk());
        }
        // Episode and season are nullable Integers: null stays NULL, so a missing number is not
        // stored as 0, and the reader restores null by checking isNull.
        if (value.getEpisode() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getEpisode());
        }
        if (value.getSeason() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getSeason());
        }
        final int _tmp_hideUntilRecording = value.getHideUntilRecording() ? 1 : 0;
        stmt.bindLong(23, _tmp_hideUntilRecording);
        final int _tmp_continueWatching = value.getContinueWatching() ? 1 : 0;
        stmt.bindLong(24, _tmp_continueWatching);
        // Unlike the string lists, the cast list is checked for null here, so the converter only
        // receives a non-null list; crew persons and connected contents follow the same pattern.
        final String _tmp_castPersons = value.getCastPersons() == null ? null : __gsonConverters.serializeCastPersons(value.getCastPersons());
        if (_tmp_castPersons == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_castPersons);
        }
        final String _tmp_crewPersons = value.getCrewPersons() == null ? null : __gsonConverters.serializeCrewPersons(value.getCrewPersons());
        if (_tmp_crewPersons == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_crewPersons);
        }
        // Both until-times are primitive longs, always bound as numbers and never as NULL.
        stmt.bindLong(27, value.getReplayUntilInMillis());
        stmt.bindLong(28, value.getRecordingUntilInMillis());
        final int _tmp_isYouthProtectionRequired = value.isYouthProtectionRequired() ? 1 : 0;
        stmt.bindLong(29, _tmp_isYouthProtectionRequired);
        final String _tmp_connectedContents = value.getConnectedContents() == null ? null : __gsonConverters.serializeConnectedContents(value.getConnectedContents());
        if (_tmp_connectedContents == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_connectedContents);
        }
      }
    };
    // Shared statement for deleteOlderThan; its single placeholder is the cut-off time.
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict: with a cut-off of 1000, a row starting at 999 is removed and
        // one starting at 1000 is kept, whatever its end time.
        final String _query = "delete from epg where startMillis < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM epg";
        return _query;
      }
    };
  }

  // Inserts or replaces one entity in its own transaction; if the insert throws, endTransaction
  // runs without setTransactionSuccessful and nothing is written.
  @Override
  public void consume(final EpgEntity item) {
    // Room's guard against calling this blocking method while the thread is inside a suspending
    // transaction; every write method and findByCidsAndTime begin with the same check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEpgEntity.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction, so either every entity is written or, on an
  // exception, none is; the returned array holds one row id per input entity, in list order.
  @Override
  public Long[] toLongArray(final List<? extends EpgEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      Long[] _result = __insertionAdapterOfEpgEntity.insertAndReturnIdsArrayBox(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows removed, as counted by executeUpdateDelete.
  @Override
  public int deleteOlderThan(final long time) {
    __db.assertNotSuspendingTransaction();
    // The statement is returned through release in the finally block, even on failure; until it is
    // released, other callers cannot reuse it and get a freshly compiled one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderThan.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, time);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOlderThan.release(_stmt);
    }
  }

  // Empties the epg table with one statement in one transaction; the row count from
  // executeUpdateDelete is discarded.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Removes the listed channels' entries that overlap the span: a row is removed if it ends at or
  // after startInSeconds and starts at or before endInSeconds, with both values compared with the
  // millisecond columns exactly as passed.
  @Override
  public void deleteByCids(final List<String> cids, final long startInSeconds, final long endInSeconds) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built on every call because the IN list needs one placeholder per cid; with cids
    // [a, b] the text reads cid IN (?,?) and the two times take positions 3 and 4.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM epg WHERE cid IN (");
    final int _inputSize = cids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND endMillis >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND startMillis <= ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call rather than shared, since its text changes with the number of
    // cids.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : cids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The time positions come from the list size, not from the loop counter: for n cids they are n
    // + 1 and n + 2.
    _argIndex = 1 + _inputSize;
    _stmt.bindLong(_argIndex, startInSeconds);
    _argIndex = 2 + _inputSize;
    _stmt.bindLong(_argIndex, endInSeconds);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Finds the entry on channel cid airing at time, that is, starting at or before it and ending
  // strictly after it; if several overlap, the latest start wins. Nothing runs until the Maybe is
  // subscribed, and no match completes it empty because the callable returns null.
  @Override
  public l_2<EpgEntity> findFirstByCidAndTime(final String cid, final long time) {
    final String _sql = "select * from epg where cid = ? and startMillis <= ? and endMillis > ? order by startMillis desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null cid is bound as NULL, and cid = NULL is never true in SQL, so the query then matches
    // no row; the same holds for every cid lookup below.
    if (cid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cid);
    }
    // One time value fills both bounds: at time 1000, a row from 900 to 1000 does not match
    // because its end must exceed 1000, while a row from 1000 to 1100 does.
    _argIndex = 2;
    _statement.bindLong(_argIndex, time);
    _argIndex = 3;
    _statement.bindLong(_argIndex, time);
    return new l_2<>(Maybe.fromCallable(__firstCallable(_statement)));
  }

  // Runs the same query as findFirstByCidAndTime, but delivers it as a list through RxRoom's
  // Single, so a miss gives an empty list instead of an empty Maybe; the query runs once per
  // subscription.
  @Override
  public w_2<List<EpgEntity>> fetchByCidAndTime(final String cid, final long time) {
    final String _sql = "select * from epg where cid = ? and startMillis <= ? and endMillis > ? order by startMillis desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (cid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, time);
    _argIndex = 3;
    _statement.bindLong(_argIndex, time);
    return new w_2<>(RxRoom.createSingle(__listCallable(_statement)));
  }

  // Returns up to two entries airing at time, latest start first, and runs the query again
  // whenever the epg table changes. With rows from 1000 to 2000 and from 1500 to 2500 on one
  // channel, time 1800 yields the 1500 entry, then the 1000 entry.
  @Override
  public o_2<List<EpgEntity>> observeByCidAndTime(final String cid, final long time) {
    final String _sql = "select * from epg where cid = ? and startMillis <= ? and endMillis > ? order by startMillis desc limit 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (cid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, time);
    _argIndex = 3;
    _statement.bindLong(_argIndex, time);
    // The table array names the table whose changes trigger a new query; false runs the query
    // outside a transaction.
    return new o_2<>(RxRoom.createObservable(__db, false, new String[]{"epg"}, __listCallable(_statement)));
  }

  // Runs at once on the calling thread and returns the given channels' entries that cover the
  // whole span, starting at or before startInSeconds and ending after endInSeconds, ordered by
  // start.
  @Override
  public List<EpgEntity> findByCidsAndTime(final List<String> cids, final long startInSeconds, final long endInSeconds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from epg where cid In (");
    final int _inputSize = cids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and startMillis <= ");
    _stringBuilder.append("?");
    // For whole numbers, endMillis - 1 >= end means endMillis > end: for the span 100 to 200, a
    // row from 90 to 201 matches, one from 90 to 200 does not, and neither does one from 150 to
    // 300, which starts inside the span.
    _stringBuilder.append(" and endMillis - 1 >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" order by startMillis asc");
    final String _sql = _stringBuilder.toString();
    // The placeholders are the cids plus the two times, so the pooled query is acquired with
    // exactly that count.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : cids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, startInSeconds);
    _argIndex = 2 + _inputSize;
    _statement.bindLong(_argIndex, endInSeconds);
    __db.assertNotSuspendingTransaction();
    // The cursor and the pooled query are both released in finally, so an exception while mapping
    // a row still returns them.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __entitiesFromCursor(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up an entry by showId and cid; if several rows match, only the first is taken, and no
  // match completes the Maybe empty.
  @Override
  public l_2<EpgEntity> findById(final long id, final String cid) {
    final String _sql = "SELECT * FROM epg WHERE showId == ? AND cid == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    if (cid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cid);
    }
    return new l_2<>(Maybe.fromCallable(__firstCallable(_statement)));
  }

  // Streams every entry with this showId across all channels and emits the full list again
  // whenever the epg table changes.
  @Override
  public h_2<List<EpgEntity>> observeById(final long id) {
    final String _sql = "SELECT * FROM epg WHERE showId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return new h_2<>(RxRoom.createFlowable(__db, false, new String[]{"epg"}, __listCallable(_statement)));
  }

  // Streams every entry on any channel airing at time (starting at or before it, ending after it),
  // in no stated order, and emits again when the epg table changes.
  @Override
  public h_2<List<EpgEntity>> observeByTime(final long time) {
    final String _sql = "select * from epg where startMillis <= ? and endMillis > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, time);
    _statement.bindLong(2, time);
    return new h_2<>(RxRoom.createFlowable(__db, false, new String[]{"epg"}, __listCallable(_statement)));
  }

  // Wraps a query as a Callable that returns the first row's entity, or null when there are no
  // rows. The query is not released after a call, so it can run again on each subscription; it
  // goes back to Room's pool only when the callable itself is finalized.
  private Callable<EpgEntity> __firstCallable(final RoomSQLiteQuery _statement) {
    return new Callable<EpgEntity>() {
      @Override
      public EpgEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? __entityFromCursor(_cursor) : null;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    };
  }

  // The list form of __firstCallable, used by the Single, Observable and Flowable reads; RxRoom
  // calls it again after each table change, so the query has to stay bound between calls.
  private Callable<List<EpgEntity>> __listCallable(final RoomSQLiteQuery _statement) {
    return new Callable<List<EpgEntity>>() {
      @Override
      public List<EpgEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __entitiesFromCursor(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    };
  }

  // Maps the rows in cursor order, starting from before the first row; the list is sized to the
  // row count and comes back empty, not null, when nothing matched.
  private List<EpgEntity> __entitiesFromCursor(final Cursor _cursor) {
    final List<EpgEntity> _result = new ArrayList<EpgEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(__entityFromCursor(_cursor));
    }
    return _result;
  }

  // Builds an entity from the cursor's current row. Columns are found by name, so the column order
  // of select * does not matter, but a missing column throws; the lookups are repeated for every
  // row.
  private EpgEntity __entityFromCursor(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "showId");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfEpisodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeTitle");
    final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
    final int _cursorIndexOfCategoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryList");
    final int _cursorIndexOfCategoryIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryIdList");
    final int _cursorIndexOfStartMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "startMillis");
    final int _cursorIndexOfEndMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "endMillis");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
    final int _cursorIndexOfProductionYear = CursorUtil.getColumnIndexOrThrow(_cursor, "productionYear");
    final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
    final int _cursorIndexOfCreditsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "creditsJson");
    final int _cursorIndexOfBlackout = CursorUtil.getColumnIndexOrThrow(_cursor, "blackout");
    final int _cursorIndexOfImageToken = CursorUtil.getColumnIndexOrThrow(_cursor, "imageToken");
    final int _cursorIndexOfGenresList = CursorUtil.getColumnIndexOrThrow(_cursor, "genresList");
    final int _cursorIndexOfIsSeriesRecordingEligible = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeriesRecordingEligible");
    final int _cursorIndexOfIsRecordingEligible = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecordingEligible");
    final int _cursorIndexOfShowIdInPowerGuideList = CursorUtil.getColumnIndexOrThrow(_cursor, "showIdInPowerGuideList");
    final int _cursorIndexOfFsk = CursorUtil.getColumnIndexOrThrow(_cursor, "fsk");
    final int _cursorIndexOfEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "episode");
    final int _cursorIndexOfSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "season");
    final int _cursorIndexOfHideUntilRecording = CursorUtil.getColumnIndexOrThrow(_cursor, "hideUntilRecording");
    final int _cursorIndexOfContinueWatching = CursorUtil.getColumnIndexOrThrow(_cursor, "continueWatching");
    final int _cursorIndexOfCastPersons = CursorUtil.getColumnIndexOrThrow(_cursor, "castPersons");
    final int _cursorIndexOfCrewPersons = CursorUtil.getColumnIndexOrThrow(_cursor, "crewPersons");
    final int _cursorIndexOfReplayUntilInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "replayUntilInMillis");
    final int _cursorIndexOfRecordingUntilInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "recordingUntilInMillis");
    final int _cursorIndexOfIsYouthProtectionRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "isYouthProtectionRequired");
    final int _cursorIndexOfConnectedContents = CursorUtil.getColumnIndexOrThrow(_cursor, "connectedContents");
    final String _tmpId = _cursor.getString(_cursorIndexOfId);
    final long _tmpShowId = _cursor.getLong(_cursorIndexOfShowId);
    final String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
    final String _tmpEpisodeTitle = _cursor.getString(_cursorIndexOfEpisodeTitle);
    final String _tmpCid = _cursor.getString(_cursorIndexOfCid);
    // The three string lists check isNull first and stay null in that case; otherwise the stored
    // text is parsed back through the converters.
    final List<String> _tmpCategoryList = _cursor.isNull(_cursorIndexOfCategoryList) ? null : __gsonConverters.parseStrings(_cursor.getString(_cursorIndexOfCategoryList));
    final List<Integer> _tmpCategoryIdList = _cursor.isNull(_cursorIndexOfCategoryIdList) ? null : __gsonConverters.parseIntegers(_cursor.getString(_cursorIndexOfCategoryIdList));
    final long _tmpStartMillis = _cursor.getLong(_cursorIndexOfStartMillis);
    final long _tmpEndMillis = _cursor.getLong(_cursorIndexOfEndMillis);
    final String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
    final int _tmpProductionYear = _cursor.getInt(_cursorIndexOfProductionYear);
    final String _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
    final String _tmpCreditsJson = _cursor.getString(_cursorIndexOfCreditsJson);
    final boolean _tmpBlackout = _cursor.getInt(_cursorIndexOfBlackout) != 0;
    final String _tmpImageToken = _cursor.getString(_cursorIndexOfImageToken);
    final List<String> _tmpGenresList = _cursor.isNull(_cursorIndexOfGenresList) ? null : __gsonConverters.parseStrings(_cursor.getString(_cursorIndexOfGenresList));
    final boolean _tmpIsSeriesRecordingEligible = _cursor.getInt(_cursorIndexOfIsSeriesRecordingEligible) != 0;
    final boolean _tmpIsRecordingEligible = _cursor.getInt(_cursorIndexOfIsRecordingEligible) != 0;
    final int _tmpShowIdInPowerGuideList = _cursor.getInt(_cursorIndexOfShowIdInPowerGuideList);
    final String _tmpFsk = _cursor.getString(_cursorIndexOfFsk);
    // isNull keeps a missing episode or season null rather than reading it as 0.
    final Integer _tmpEpisode = _cursor.isNull(_cursorIndexOfEpisode) ? null : _cursor.getInt(_cursorIndexOfEpisode);
    final Integer _tmpSeason = _cursor.isNull(_cursorIndexOfSeason) ? null : _cursor.getInt(_cursorIndexOfSeason);
    final boolean _tmpHideUntilRecording = _cursor.getInt(_cursorIndexOfHideUntilRecording) != 0;
    final boolean _tmpContinueWatching = _cursor.getInt(_cursorIndexOfContinueWatching) != 0;
    // Cast, crew and connected contents pass the column text straight to the converter with no
    // isNull check, so what a NULL column becomes is decided by GsonConverters.
    final List<CastPerson> _tmpCastPersons = __gsonConverters.parseCastPersons(_cursor.getString(_cursorIndexOfCastPersons));
    final List<CrewPerson> _tmpCrewPersons = __gsonConverters.parseCrewPersons(_cursor.getString(_cursorIndexOfCrewPersons));
    final long _tmpReplayUntilInMillis = _cursor.getLong(_cursorIndexOfReplayUntilInMillis);
    final long _tmpRecordingUntilInMillis = _cursor.getLong(_cursorIndexOfRecordingUntilInMillis);
    final boolean _tmpIsYouthProtectionRequired = _cursor.getInt(_cursorIndexOfIsYouthProtectionRequired) != 0;
    final List<ConnectedContent> _tmpConnectedContents = __gsonConverters.parseConnectedContents(_cursor.getString(_cursorIndexOfConnectedContents));
    // The arguments follow EpgEntity's declared field order; a field added to EpgEntity has to be
    // read above and passed here in its place.
    return new EpgEntity(_tmpId, _tmpShowId, _tmpTitle, _tmpEpisodeTitle, _tmpCid, _tmpCategoryList, _tmpCategoryIdList, _tmpStartMillis, _tmpEndMillis, _tmpDescription, _tmpProductionYear, _tmpCountryCode, _tmpCreditsJson, _tmpBlackout, _tmpImageToken, _tmpGenresList, _tmpIsSeriesRecordingEligible, _tmpIsRecordingEligible, _tmpShowIdInPowerGuideList, _tmpFsk, _tmpEpisode, _tmpSeason, _tmpHideUntilRecording, _tmpContinueWatching, _tmpCastPersons, _tmpCrewPersons, _tmpReplayUntilInMillis, _tmpRecordingUntilInMillis, _tmpIsYouthProtectionRequired, _tmpConnectedContents);
  }
}
