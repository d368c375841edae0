/*
 * Room's open helper, table schema, change tracking and DAO access for the epg database.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates the epg and room_master_table
 * tables on first open, drops epg on destructive migration, and checks on every open that the
 * stored epg table still matches the entity's 30 columns. mDatabase and the invalidation tracker
 * are set up in onOpen before registered callbacks run, and the tracker observes only epg. epgDao
 * builds its DAO lazily, once per database, under double-checked locking, while the favourite and
 * watchlist DAOs exist from construction.
 */
package com.lanvonex.core.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.lanvonex.core.epg.EpgEntityDao;
import com.lanvonex.core.epg.EpgEntityDao_Impl;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/** LanvonexRoomDatabase's schema (the epg table) and DAOs, in the form Room's processor gives a database. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LanvonexRoomDatabase_Impl extends LanvonexRoomDatabase {
  // Volatile so that a DAO assigned inside epgDao's synchronized block is seen by threads that
  // read the field on the unlocked fast path.
  private volatile EpgEntityDao _epgEntityDao;
  // Built together with the database, so favoriteDao and watchlistDao hand back the same instance
  // on every call and need no lazy step or lock.
  private final favorites.FavoriteDao _favoriteDao = new favorites.FavoriteDao() { };
  private final watchlist.WatchlistDao _watchlistDao = new watchlist.WatchlistDao() { };

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries the schema version, matching version = 1 on @Database; the identity hash
    // string is passed twice and is compared with the one that createAllTables stores in
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each column's type and NOT NULL here must agree with the map in onValidateSchema, and
        // PRIMARY KEY(`id`) with primary key position 1 there; changing one without the other
        // makes every open fail validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `epg` (`id` TEXT NOT NULL, `showId` INTEGER NOT NULL, `title` TEXT, `episodeTitle` TEXT, `cid` TEXT NOT NULL, `categoryList` TEXT, `categoryIdList` TEXT, `startMillis` INTEGER NOT NULL, `endMillis` INTEGER NOT NULL, `description` TEXT, `productionYear` INTEGER NOT NULL, `countryCode` TEXT, `creditsJson` TEXT, `blackout` INTEGER NOT NULL, `imageToken` TEXT, `genresList` TEXT, `isSeriesRecordingEligible` INTEGER NOT NULL, `isRecordingEligible` INTEGER NOT NULL, `showIdInPowerGuideList` INTEGER NOT NULL, `fsk` TEXT, `episode` INTEGER, `season` INTEGER, `hideUntilRecording` INTEGER NOT NULL, `continueWatching` INTEGER NOT NULL, `castPersons` TEXT, `crewPersons` TEXT, `replayUntilInMillis` INTEGER NOT NULL, `recordingUntilInMillis` INTEGER NOT NULL, `isYouthProtectionRequired` INTEGER NOT NULL, `connectedContents` TEXT, PRIMARY KEY(`id`))");
        // The master table keeps the schema's identity hash, so a later open can tell whether the
        // schema it finds was written by this same definition.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b93d9831c9d41b002432749e194b5f86')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only epg is dropped, then each registered callback's onDestructiveMigration runs, so
        // listeners learn that stored guide rows are gone.
        _db.execSQL("DROP TABLE IF EXISTS `epg`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks are walked by index over the size read once; a null list means none were
        // registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised before callbacks' onOpen run,
        // so a callback that queries or observes tables finds both ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Sync triggers are removed before migrations run; onPostMigrate has nothing to restore
        // because the invalidation tracker lists no FTS shadow tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Sized for the 30 epg columns put below.
        final HashMap<String, TableInfo.Column> _columnsEpg = new HashMap<String, TableInfo.Column>(30);
        // Arguments are name, type affinity, not-null flag, primary key position (1 for id, 0 for
        // all others) and default value (none); the created-from-entity marker ties each column to
        // EpgEntity.
        _columnsEpg.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("showId", new TableInfo.Column("showId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("episodeTitle", new TableInfo.Column("episodeTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("cid", new TableInfo.Column("cid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("categoryList", new TableInfo.Column("categoryList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("categoryIdList", new TableInfo.Column("categoryIdList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("startMillis", new TableInfo.Column("startMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("endMillis", new TableInfo.Column("endMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("productionYear", new TableInfo.Column("productionYear", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("creditsJson", new TableInfo.Column("creditsJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("blackout", new TableInfo.Column("blackout", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("imageToken", new TableInfo.Column("imageToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("genresList", new TableInfo.Column("genresList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("isSeriesRecordingEligible", new TableInfo.Column("isSeriesRecordingEligible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("isRecordingEligible", new TableInfo.Column("isRecordingEligible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("showIdInPowerGuideList", new TableInfo.Column("showIdInPowerGuideList", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("fsk", new TableInfo.Column("fsk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // episode and season are the only INTEGER columns allowed to be null, matching their
        // declaration without NOT NULL in createAllTables.
        _columnsEpg.put("episode", new TableInfo.Column("episode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("season", new TableInfo.Column("season", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("hideUntilRecording", new TableInfo.Column("hideUntilRecording", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("continueWatching", new TableInfo.Column("continueWatching", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("castPersons", new TableInfo.Column("castPersons", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("crewPersons", new TableInfo.Column("crewPersons", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("replayUntilInMillis", new TableInfo.Column("replayUntilInMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("recordingUntilInMillis", new TableInfo.Column("recordingUntilInMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("isYouthProtectionRequired", new TableInfo.Column("isYouthProtectionRequired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("connectedContents", new TableInfo.Column("connectedContents", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty because epg declares no foreign keys or indices; the table read from
        // disk must have none either for the comparison to succeed.
        final HashSet<TableInfo.ForeignKey> _foreignKeysEpg = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEpg = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEpg = new TableInfo("epg", _columnsEpg, _foreignKeysEpg, _indicesEpg);
        // Reads the epg table's actual shape from the opened database to compare with the expected
        // one.
        final TableInfo _existingEpg = TableInfo.read(_db, "epg");
        // On a mismatch the result carries both descriptions, expected then found, and the open
        // fails with that message instead of running queries against a wrong table.
        if (! _infoEpg.equals(_existingEpg)) {
          return new RoomOpenHelper.ValidationResult(false, "epg(com.lanvonex.core.epg.EpgEntity).\n"
                  + " Expected:\n" + _infoEpg + "\n"
                  + " Found:\n" + _existingEpg);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b93d9831c9d41b002432749e194b5f86", "b93d9831c9d41b002432749e194b5f86");
    // The SQLite configuration takes the context and file name from Room's configuration, plus the
    // callback that runs the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration decides which SQLite implementation opens the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views are mapped, so epg is the only table whose writes notify
    // observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "epg");
  }

  @Override
  public void clearAllTables() {
    // Fails when called on the main thread unless the configuration allows it, because deleting
    // and vacuuming block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction; endTransaction sits in finally so the transaction is
      // closed even if the delete throws.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `epg`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint first moves the deleted pages into the main file; VACUUM then runs
      // only outside a transaction, since SQLite refuses to vacuum inside one, for example when
      // the caller already holds an outer transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public favorites.FavoriteDao favoriteDao() {
    return _favoriteDao;
  }

  @Override
  public watchlist.WatchlistDao watchlistDao() {
    return _watchlistDao;
  }

  @Override
  public EpgEntityDao epgDao() {
    // Fast path: once the DAO exists it is returned without taking the lock.
    if (_epgEntityDao != null) {
      return _epgEntityDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have created the DAO between the
        // first check and entering the block; this keeps it to one EpgEntityDao_Impl per database.
        if(_epgEntityDao == null) {
          _epgEntityDao = new EpgEntityDao_Impl(this);
        }
        return _epgEntityDao;
      }
    }
  }
}
