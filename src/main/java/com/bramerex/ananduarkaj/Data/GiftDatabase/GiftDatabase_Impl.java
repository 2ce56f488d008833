/*
 * Supplies the concrete GiftDatabase that Room.databaseBuilder instantiates: how to create, drop
 * and validate the single Gift table at schema version 1, which table the invalidation tracker
 * watches, and how to build the one GiftDao. createOpenHelper wraps a RoomOpenHelper delegate in
 * the configured SQLite helper factory, and Room calls the delegate's create, open, migrate and
 * validate hooks as the file is opened. RoomDatabase callbacks registered on the builder, such as
 * the one GiftDatabase adds, are forwarded from onCreate, onOpen and dropAllTables.
 */
package com.bramerex.ananduarkaj.Data.GiftDatabase;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GiftDatabase_Impl extends GiftDatabase {
  private volatile GiftDao giftDaoInstance;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
    // 1 is the schema version; a file at another version goes through migration, which
    // GiftDatabase's builder turns into dropAllTables followed by createAllTables.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must agree with onValidateSchema below: id, update
        // and shown are NOT NULL, giftid and fromuserid may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Gift` (`id` TEXT NOT NULL, `giftid` INTEGER, `update` INTEGER NOT NULL, `fromuserid` TEXT, `shown` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room compares the hash stored in room_master_table with the hash passed to
        // RoomOpenHelper when the file opens, to detect a schema that changed without a version
        // change; both must stay identical.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '703411bdac64c42efdfcbdbd43bc815f')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Gift`");
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i ++) {
            // Callbacks hear about the destructive migration only after Gift has been dropped.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i ++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The database handle and invalidation tracker are set before registered callbacks run, so
        // a callback's onOpen can already use them.
        GiftDatabase_Impl.this.mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i ++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsGift = new HashMap<String, TableInfo.Column>(5);
        // Arguments are column name, SQL type, whether NOT NULL, position in the primary key (1
        // for id, 0 for the rest) and default value (none), followed by a further value Room also
        // compares.
        _columnsGift.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsGift.put("giftid", new TableInfo.Column("giftid", "INTEGER", false, 0, null, 1));
        _columnsGift.put("update", new TableInfo.Column("update", "INTEGER", true, 0, null, 1));
        _columnsGift.put("fromuserid", new TableInfo.Column("fromuserid", "TEXT", false, 0, null, 1));
        _columnsGift.put("shown", new TableInfo.Column("shown", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGift = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGift = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGift = new TableInfo("Gift", _columnsGift, _foreignKeysGift, _indicesGift);
        final TableInfo _existingGift = TableInfo.read(_db, "Gift");
        // A mismatch with the table read from the file returns false with both descriptions, and
        // Room then fails to open with that message instead of using a table of the wrong shape.
        if (! _infoGift.equals(_existingGift)) {
          return new RoomOpenHelper.ValidationResult(false, "Gift(com.bramerex.ananduarkaj.Data.GiftDatabase.Gift2).\n"
                  + " Expected:\n" + _infoGift + "\n"
                  + " Found:\n" + _existingGift);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "703411bdac64c42efdfcbdbd43bc815f", "dad9e310aabd4ea6af63453a1096f486");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openHelper);
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only Gift is tracked, with no shadow tables or views, so loadGifts' LiveData reruns only
    // after writes to Gift.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Gift");
  }

  @Override
  public GiftDao giftDao() {
    // Lazily creates one GiftDaoImpl; the volatile field and the recheck inside the lock keep
    // concurrent first calls from making two.
    if (giftDaoInstance != null) {
      return giftDaoInstance;
    } else {
      synchronized(this) {
        if(giftDaoInstance == null) {
          giftDaoInstance = new GiftDaoImpl(this);
        }
        return giftDaoInstance;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread; the DELETE runs in a transaction so either every row
    // goes or none does.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Gift`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }
}
