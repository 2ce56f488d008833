/*
 * Supplies the concrete Room plumbing behind UserDataDatabase. createOpenHelper wires a
 * RoomOpenHelper delegate at schema version 7. The delegate creates the UserData table on a fresh
 * install, drops it on destructive migration, and after a migration checks that the table on disk
 * matches the expected seventeen columns. createInvalidationTracker watches UserData so observers
 * learn of writes. getUserDataDao hands out one lazily built DAO, and clearAllTables empties the
 * table.
 */
package com.bramerex.ananduarkaj.Data.UserData;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class UserDataDatabase_Impl extends UserDataDatabase {
  /**
   * Volatile so the unlocked read in getUserDataDao sees a completely constructed DAO.
   */
  private volatile UserDataDao userDataDao;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
    // Version 7 must equal the end version of the last migration. Room compares it with the
    // version stored in the file to decide whether to create, migrate or simply open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Runs only for a new file, so this statement already holds every column the migrations
        // add, with userid as the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserData` (`userid` TEXT NOT NULL, `request` INTEGER NOT NULL, `message` INTEGER NOT NULL, `subscribtion` INTEGER NOT NULL, `search_gender` TEXT, `search_place` TEXT, `gif` INTEGER NOT NULL, `name` TEXT, `status` TEXT, `gender` TEXT, `country` TEXT, `image` TEXT, `coins` INTEGER, `notification` INTEGER, `search_min` INTEGER, `search_max` INTEGER, `apprating` INTEGER, PRIMARY KEY(`userid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash in row 42. On later opens Room compares it with the hash
        // passed to RoomOpenHelper to detect a schema change made without a version bump.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4ceb9807d743011138aeb19271d8f9dd')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Runs on the destructive fallback path. After the drop, createAllTables rebuilds the
        // table, and each registered callback is told through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `UserData`");
        if (UserDataDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = UserDataDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            UserDataDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (UserDataDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = UserDataDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            UserDataDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Stores the open handle and starts change tracking before user callbacks, such as
        // roomCallback in UserDataDatabase, run.
        UserDataDatabase_Impl.this.mDatabase = _db;
        UserDataDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (UserDataDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = UserDataDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            UserDataDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers before the migration SQL runs.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The Column arguments are the name, SQL type, not-null flag, position in the primary key
        // (0 means not part of it) and default value. For example, a migration that added coins as
        // INTEGER NOT NULL would read back a not-null flag of true against false here, and
        // validation would fail.
        final HashMap<String, TableInfo.Column> _columnsUserData = new HashMap<String, TableInfo.Column>(17);
        _columnsUserData.put("userid", new TableInfo.Column("userid", "TEXT", true, 1, null, 1));
        _columnsUserData.put("request", new TableInfo.Column("request", "INTEGER", true, 0, null, 1));
        _columnsUserData.put("message", new TableInfo.Column("message", "INTEGER", true, 0, null, 1));
        _columnsUserData.put("subscribtion", new TableInfo.Column("subscribtion", "INTEGER", true, 0, null, 1));
        _columnsUserData.put("search_gender", new TableInfo.Column("search_gender", "TEXT", false, 0, null, 1));
        _columnsUserData.put("search_place", new TableInfo.Column("search_place", "TEXT", false, 0, null, 1));
        _columnsUserData.put("gif", new TableInfo.Column("gif", "INTEGER", true, 0, null, 1));
        _columnsUserData.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsUserData.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsUserData.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, 1));
        _columnsUserData.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
        _columnsUserData.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsUserData.put("coins", new TableInfo.Column("coins", "INTEGER", false, 0, null, 1));
        _columnsUserData.put("notification", new TableInfo.Column("notification", "INTEGER", false, 0, null, 1));
        _columnsUserData.put("search_min", new TableInfo.Column("search_min", "INTEGER", false, 0, null, 1));
        _columnsUserData.put("search_max", new TableInfo.Column("search_max", "INTEGER", false, 0, null, 1));
        _columnsUserData.put("apprating", new TableInfo.Column("apprating", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserData = new TableInfo("UserData", _columnsUserData, _foreignKeysUserData, _indicesUserData);
        final TableInfo _existingUserData = TableInfo.read(_db, "UserData");
        // A mismatch makes Room abort the open with an exception carrying this
        // expected-versus-found text, instead of running on a wrong schema.
        if (!_infoUserData.equals(_existingUserData)) {
          return new RoomOpenHelper.ValidationResult(false, "UserData(com.bramerex.ananduarkaj.Data.UserData.UserRecord).\n"
                  + " Expected:\n" + _infoUserData + "\n"
                  + " Found:\n" + _existingUserData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4ceb9807d743011138aeb19271d8f9dd", "ff75a71cd4c199989102f418c0721205");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    return config.sqliteOpenHelperFactory.create(_sqliteConfigBuilder.build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only UserData is watched, with no shadow or view tables. Writes to it mark it invalid, so
    // LiveData queries on it run again.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserData");
  }

  @Override
  public UserDataDao getUserDataDao() {
    // The fast path skips locking once the DAO exists. The lock on this database ensures one DAO
    // per instance.
    if (userDataDao != null) {
      return userDataDao;
    } else {
      synchronized(this) {
        if(userDataDao == null) {
          userDataDao = new UserDataDaoImpl(this);
        }
        return userDataDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete can block.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in one transaction; rows are removed, but the table and its schema remain.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `UserData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }
}
