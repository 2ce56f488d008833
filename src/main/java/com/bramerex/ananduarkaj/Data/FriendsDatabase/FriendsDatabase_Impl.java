/*
 * Supplies the concrete Room database: it creates, opens, migrates and checks the friends table
 * and hands out the DAO. createOpenHelper wraps a RoomOpenHelper delegate into the configured
 * SQLite open helper. Room calls that delegate to create tables on a fresh file, drop them on
 * destructive migration, and validate the schema after creation or migration. The delegate's
 * onOpen stores the open database and prepares the invalidation tracker, which the LiveData
 * queries in FriendDaoImpl depend on. friendDao lazily builds one FriendDaoImpl per database
 * instance.
 */
package com.bramerex.ananduarkaj.Data.FriendsDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class FriendsDatabase_Impl extends FriendsDatabase {
    /**
     * volatile for the double-checked creation in friendDao.
     */
    private volatile FriendDao friendDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(4) declares schema version 4, the version RoomOpenHelper creates, upgrades to
        // and validates against.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Columns and nullability here must match onValidateSchema, or validation after
                // creation or migration fails.
                _db.execSQL(
                        "CREATE TABLE IF NOT EXISTS `friends` (`userid` TEXT NOT NULL, `name` TEXT NOT NULL, `noofmessages` INTEGER NOT NULL, `lastmessage` TEXT, `picture` TEXT, `send` INTEGER NOT NULL, `callaccept` INTEGER NOT NULL, `updatetime` INTEGER NOT NULL, `lastsendmessageid` TEXT, `lastsendmessagetime` INTEGER NOT NULL, `blocked` INTEGER NOT NULL, PRIMARY KEY(`userid`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                        + "identity_hash TEXT)");
                // The stored identity hash is compared on each open with the hashes passed to
                // RoomOpenHelper, which stops a file whose schema changed without a version bump
                // from being used.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bddf5ca181458d1c375e7459fcf09942')");
            }

            // Used for destructive migration: drops friends, then tells each registered callback
            // before Room recreates the tables.
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `friends`");
                if (FriendsDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = FriendsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        FriendsDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs only when the database file is first created, after createAllTables.
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (FriendsDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = FriendsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        FriendsDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stored before the tracker and callbacks run so each of them works with this open
                // connection.
                FriendsDatabase_Impl.this.mDatabase = _db;
                // Prepares the invalidation tracker on this connection; the LiveData readers rely
                // on it to learn of changes.
                FriendsDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (FriendsDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = FriendsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        FriendsDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Clears any FTS sync triggers before migrations change tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column gives name, type, notNull, primary-key position, default value and
                // origin; only userid has position 1.
                final HashMap<String, TableInfo.Column> _columnsFriends = new HashMap<String, TableInfo.Column>(11);
                _columnsFriends.put("userid", new TableInfo.Column("userid", "TEXT", true, 1, null, 1));
                _columnsFriends.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsFriends.put("noofmessages", new TableInfo.Column("noofmessages", "INTEGER", true, 0, null, 1));
                _columnsFriends.put("lastmessage", new TableInfo.Column("lastmessage", "TEXT", false, 0, null, 1));
                _columnsFriends.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, 1));
                _columnsFriends.put("send", new TableInfo.Column("send", "INTEGER", true, 0, null, 1));
                _columnsFriends.put("callaccept", new TableInfo.Column("callaccept", "INTEGER", true, 0, null, 1));
                _columnsFriends.put("updatetime", new TableInfo.Column("updatetime", "INTEGER", true, 0, null, 1));
                _columnsFriends.put("lastsendmessageid", new TableInfo.Column("lastsendmessageid", "TEXT", false, 0, null, 1));
                _columnsFriends.put("lastsendmessagetime", new TableInfo.Column("lastsendmessagetime", "INTEGER", true, 0, null, 1));
                _columnsFriends.put("blocked", new TableInfo.Column("blocked", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFriends = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFriends = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFriends = new TableInfo("friends", _columnsFriends, _foreignKeysFriends, _indicesFriends);
                // Reads the actual table from disk; equality covers columns, foreign keys and
                // indices.
                final TableInfo _existingFriends = TableInfo.read(_db, "friends");
                if (!_infoFriends.equals(_existingFriends)) {
                    // A false result makes Room refuse to open, reporting the expected and found
                    // layouts.
                    return new RoomOpenHelper.ValidationResult(false, "friends(com.bramerex.ananduarkaj.Data.FriendsDatabase.Friend).\n"
                            + " Expected:\n" + _infoFriends + "\n"
                            + " Found:\n" + _existingFriends);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "bddf5ca181458d1c375e7459fcf09942", "613eb382c6d25ad53edd46606c4ff41d");
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        _sqliteConfigBuilder.name(config.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The factory comes from the builder's configuration.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No FTS shadow tables or views, so the tracker watches friends alone.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "friends");
    }

    /**
     * The unsynchronized check returns the built DAO cheaply; the lock on this stops concurrent
     * first calls from creating two.
     */
    public FriendDao friendDao() {
        if (friendDao != null) {
            return friendDao;
        } else {
            synchronized(this) {
                if(friendDao == null) {
                    friendDao = new FriendDaoImpl(this);
                }
                return friendDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread.
        super.assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Removes every row but keeps the table; if this throws, endTransaction rolls back.
            _db.execSQL("DELETE FROM `friends`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }
}
