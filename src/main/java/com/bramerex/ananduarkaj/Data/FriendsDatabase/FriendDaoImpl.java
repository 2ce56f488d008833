/*
 * Implements FriendDao on a RoomDatabase by turning Friend objects into bound SQL parameters and
 * cursor rows back into Friend objects. The constructor prepares every statement. Each write later
 * acquires one, binds values by 1-based position, runs it inside a transaction on the shared
 * database and releases it. Reads look up column indexes by name and fill a new Friend per row
 * through its setters. getFriend answers at once on the calling thread. getAllFriends and
 * getFriendLiveData return LiveData whose query Room reruns whenever the friends table changes.
 * Every write here touches that tracked table, so a write that changes rows makes active LiveData
 * readers rerun.
 */
package com.bramerex.ananduarkaj.Data.FriendsDatabase;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each write runs in its own transaction and refuses to run inside a suspending transaction.
 * Columns map to Friend accessors by position: send holds favorite, callaccept holds isBlocked,
 * updatetime holds timestamp, lastsendmessageid holds lastSendMessageId, lastsendmessagetime holds
 * lastSendMessageTime, and blocked holds isPending. Reads and writes use this same mapping, so
 * change both together.
 */
public final class FriendDaoImpl implements FriendDao {
    /**
     * Every method uses this for connections and transactions, and the LiveData readers also use
     * its invalidation tracker.
     */
    private final RoomDatabase database;

    /**
     * Backs insertFriend; its SQL is compiled when first acquired and then reused.
     */
    private final EntityInsertionAdapter<Friend> insertionAdapter;

    /**
     * Backs updateFriend; it matches the row by the Friend's current userid.
     */
    private final EntityDeletionOrUpdateAdapter<Friend> updateAdapter;

    /**
     * Each SharedSQLiteStatement below is compiled once and reused, so callers must release it
     * after use, as the write methods do in finally.
     */
    private final SharedSQLiteStatement deleteFriendStatement;

    private final SharedSQLiteStatement updateLastSendStatement;

    private final SharedSQLiteStatement blockStatement;

    /**
     * Only creates the adapters and statements; nothing is compiled or run against the database
     * until a method first acquires one.
     */
    public FriendDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Friend>(database) {
            @Override
            public String createQuery() {
                // Because userid is the primary key, OR IGNORE drops a Friend whose userid is
                // already stored without raising an error. insertFriend therefore never overwrites
                // an existing row; changing one takes updateFriend.
                return "INSERT OR IGNORE INTO `friends` (`userid`,`name`,`noofmessages`,`lastmessage`,`picture`,`send`,`callaccept`,`updatetime`,`lastsendmessageid`,`lastsendmessagetime`,`blocked`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Parameter positions follow the column list in createQuery, counting from 1; nullable
            // strings get bindNull and booleans become 1 or 0. Example: a Friend with favorite
            // true and blocked false binds 1 at position 6 and 0 at position 7.
            @Override
            public void bind(SupportSQLiteStatement stmt,
                                  Friend value) {
                // A null id or name binds NULL; both columns are NOT NULL, so under OR IGNORE such
                // a Friend is skipped rather than stored.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                // count and the two times are primitives, so they bind directly with no null
                // branch.
                stmt.bindLong(3, value.getCount());
                if (value.getMessage() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getMessage());
                }
                if (value.getPicture() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPicture());
                }
                final int _tmp;
                _tmp = value.isFavorite() ? 1 : 0;
                stmt.bindLong(6, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isBlocked() ? 1 : 0;
                stmt.bindLong(7, _tmp_1);
                stmt.bindLong(8, value.getTimestamp());
                if (value.getLastSendMessageId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLastSendMessageId());
                }
                stmt.bindLong(10, value.getLastSendMessageTime());
                final int _tmp_3;
                _tmp_3 = value.isPending() ? 1 : 0;
                stmt.bindLong(11, _tmp_3);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Friend>(database) {
            @Override
            public String createQuery() {
                // OR IGNORE turns a constraint failure into a skipped row rather than an
                // exception; when no row has the given userid nothing is written and nothing is
                // inserted.
                return "UPDATE OR IGNORE `friends` SET `userid` = ?,`name` = ?,`noofmessages` = ?,`lastmessage` = ?,`picture` = ?,`send` = ?,`callaccept` = ?,`updatetime` = ?,`lastsendmessageid` = ?,`lastsendmessagetime` = ?,`blocked` = ? WHERE `userid` = ?";
            }

            // Positions 1 to 11 bind exactly as the insert adapter does; position 12 is the WHERE
            // key.
            @Override
            public void bind(SupportSQLiteStatement stmt,
                                  Friend value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getCount());
                if (value.getMessage() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getMessage());
                }
                if (value.getPicture() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPicture());
                }
                final int _tmp;
                _tmp = value.isFavorite() ? 1 : 0;
                stmt.bindLong(6, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isBlocked() ? 1 : 0;
                stmt.bindLong(7, _tmp_1);
                stmt.bindLong(8, value.getTimestamp());
                if (value.getLastSendMessageId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLastSendMessageId());
                }
                stmt.bindLong(10, value.getLastSendMessageTime());
                final int _tmp_3;
                _tmp_3 = value.isPending() ? 1 : 0;
                stmt.bindLong(11, _tmp_3);
                // The key comes from the same getId as position 1, so this update rewrites every
                // other column but can never move a row to a different userid.
                if (value.getId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getId());
                }
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM friends";
                return _query;
            }
        };
        // Deletes by primary key, so one call removes at most one row.
        this.deleteFriendStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM friends WHERE userid = ?";
                return _query;
            }
        };
        this.updateLastSendStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The placeholders run messageid, time, userid, which is not the method's argument
                // order; updateLastSendMessage binds to match this SQL.
                final String _query = "UPDATE friends SET lastsendmessageid = ? , lastsendmessagetime = ? where userid = ?";
                return _query;
            }
        };
        this.blockStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Sets only the blocked column to 1 and leaves the rest of the row as stored.
                final String _query = "UPDATE friends SET blocked = 1 where userid = ?";
                return _query;
            }
        };
    }

    /**
     * Binds before opening the transaction and releases the statement after endTransaction, inside
     * finally, so it goes back for reuse even when the delete throws. A null userid binds NULL,
     * and userid = NULL is never true in SQL, so nothing is deleted.
     */
    @Override
    public void deleteFriend(String userid) {
        this.database.assertNotSuspendingTransaction();
        // acquire hands out the cached compiled statement when it is free, or compiles a new one
        // if another caller holds it.
        final SupportSQLiteStatement _stmt = this.deleteFriendStatement.acquire();
        if (userid == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, userid);
        }
        this.database.beginTransaction();
        try {
            // If this throws, setTransactionSuccessful is skipped and endTransaction rolls the
            // delete back before the exception leaves the method.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteFriendStatement.release(_stmt);
        }
    }

    /**
     * Hides rows whose blocked column is 1, such as those marked by blockFriend, and sorts by
     * noofmessages descending, then updatetime descending. Example: rows (count 5, time 10), (5,
     * 30), (2, 20) come back as (5, 30), (5, 10), (2, 20). The query runs only while the LiveData
     * is active and runs again after each change to friends.
     */
    @Override
    public LiveData<List<Friend>> getAllFriends() {
        final String _sql = "SELECT * from friends where blocked = 0 ORDER BY noofmessages DESC , updatetime DESC ";
        // There are no arguments to bind. This one pooled statement serves every rerun of call()
        // and is given back only in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // false means call() is not wrapped in a transaction; the table array names what the
        // invalidation tracker watches.
        return database.getInvalidationTracker().createLiveData(new String[]{"friends"}, false, new Callable<List<Friend>>() {
            @Override
            public List<Friend> call() {
                // Each rerun opens a fresh cursor and closes it in finally, while the statement
                // stays acquired.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Indexes come from names, so column order in the table does not matter, but a
                    // missing column makes getColumnIndexOrThrow throw.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "noofmessages");
                    final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmessage");
                    final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
                    final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
                    final int _cursorIndexOfIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "callaccept");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updatetime");
                    final int _cursorIndexOfLastSendMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastsendmessageid");
                    final int _cursorIndexOfLastSendMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastsendmessagetime");
                    final int _cursorIndexOfIsPending = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
                    // Sized from the row count so the list does not grow while filling.
                    final List<Friend> _result = new ArrayList<Friend>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Friend _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        // The id goes through the constructor; every other field is set
                        // afterwards.
                        _item = new Friend(_tmpId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final int _tmpCount;
                        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                        _item.setCount(_tmpCount);
                        final String _tmpMessage;
                        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                        _item.setMessage(_tmpMessage);
                        final String _tmpPicture;
                        _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
                        _item.setPicture(_tmpPicture);
                        final boolean _tmpIsFavorite;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
                        // Any nonzero stored value reads as true; the writes in this class only
                        // ever store 1 or 0.
                        _tmpIsFavorite = _tmp != 0;
                        _item.setFavorite(_tmpIsFavorite);
                        final boolean _tmpIsBlocked;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsBlocked);
                        _tmpIsBlocked = _tmp_1 != 0;
                        _item.setBlocked(_tmpIsBlocked);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        _item.setTimestamp(_tmpTimestamp);
                        final String _tmpLastSendMessageId;
                        _tmpLastSendMessageId = _cursor.getString(_cursorIndexOfLastSendMessageId);
                        _item.setLastSendMessageId(_tmpLastSendMessageId);
                        final long _tmpLastSendMessageTime;
                        _tmpLastSendMessageTime = _cursor.getLong(_cursorIndexOfLastSendMessageTime);
                        _item.setLastSendMessageTime(_tmpLastSendMessageTime);
                        final boolean _tmpIsPending;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPending);
                        _tmpIsPending = _tmp_2 != 0;
                        _item.setPending(_tmpIsPending);
                        _result.add(_item);
                    }
                    // Empty when no unblocked row exists, so observers then see an empty list, not
                    // null.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Returns the pooled query only when this callable is garbage collected, because the
            // LiveData may call it again at any time before that.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });

    }

    /**
     * Runs synchronously on the calling thread; Room's query rejects the main thread, and the
     * builder in FriendsDatabase does not allow main-thread queries. Since userid is the primary
     * key, the list is empty when the userid is unknown or null and otherwise holds one Friend.
     */
    @Override
    public List<Friend> getFriend(String userid) {
        final String _sql = "SELECT * from friends where userid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (userid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userid);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "noofmessages");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmessage");
            final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
            final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
            final int _cursorIndexOfIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "callaccept");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updatetime");
            final int _cursorIndexOfLastSendMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastsendmessageid");
            final int _cursorIndexOfLastSendMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastsendmessagetime");
            final int _cursorIndexOfIsPending = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
            // Holds at most one element, because the lookup is by primary key.
            final List<Friend> _result = new ArrayList<Friend>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Friend _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item = new Friend(_tmpId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                _item.setCount(_tmpCount);
                final String _tmpMessage;
                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                _item.setMessage(_tmpMessage);
                final String _tmpPicture;
                _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
                _item.setPicture(_tmpPicture);
                final boolean _tmpIsFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
                _tmpIsFavorite = _tmp != 0;
                _item.setFavorite(_tmpIsFavorite);
                final boolean _tmpIsBlocked;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsBlocked);
                _tmpIsBlocked = _tmp_1 != 0;
                _item.setBlocked(_tmpIsBlocked);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.setTimestamp(_tmpTimestamp);
                final String _tmpLastSendMessageId;
                _tmpLastSendMessageId = _cursor.getString(_cursorIndexOfLastSendMessageId);
                _item.setLastSendMessageId(_tmpLastSendMessageId);
                final long _tmpLastSendMessageTime;
                _tmpLastSendMessageTime = _cursor.getLong(_cursorIndexOfLastSendMessageTime);
                _item.setLastSendMessageTime(_tmpLastSendMessageTime);
                final boolean _tmpIsPending;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsPending);
                _tmpIsPending = _tmp_2 != 0;
                _item.setPending(_tmpIsPending);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Released right after the single run, unlike the LiveData queries that keep theirs
            // until finalize.
            _statement.release();
        }
    }

    /**
     * Wraps the single insert in its own transaction; a duplicate userid is ignored by the query,
     * so the stored row stays as it was and no error reaches the caller.
     */
    @Override
    public void insertFriend(final Friend friend) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The adapter acquires, binds, runs and releases its statement itself.
            this.insertionAdapter.insert(friend);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Changes only the two last-sent columns of one row and creates no row when the userid is
     * unknown. Example: ("u1", "m9", 500) binds m9 at 1, 500 at 2 and u1 at 3, matching the SQL
     * order rather than the argument order.
     */
    @Override
    public void updateLastSendMessage(String userid, String messageid, long time) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.updateLastSendStatement.acquire();
        int _argIndex = 1;
        if (messageid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, messageid);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, time);
        _argIndex = 3;
        if (userid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userid);
        }
        this.database.beginTransaction();
        try {
            // If nothing matches, zero rows change and the transaction still commits.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateLastSendStatement.release(_stmt);
        }
    }

    /**
     * Sets the flag one way only, and this class has no call that sets it back to 0. A blocked
     * friend therefore stays out of getAllFriends until the row is rewritten, for example by
     * updateFriend with isPending false.
     */
    @Override
    public void blockFriend(String userid) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.blockStatement.acquire();
        if (userid == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, userid);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.blockStatement.release(_stmt);
        }
    }

    /**
     * handle returns the number of rows changed, which is dropped here, so a Friend whose userid
     * is not stored passes without error and without a write.
     */
    @Override
    public void updateFriend(Friend friend) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(friend);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Binds the userid once, when called, and every rerun keeps that binding, so following another
     * friend needs a new call. The list is empty until a matching row exists and then holds one
     * Friend. It refreshes on any change to the friends table, not only to this row, and unlike
     * getAllFriends it includes blocked rows.
     */
    @Override
    public LiveData<List<Friend>> getFriendLiveData(String userid) {

        final String _sql = "SELECT * from friends where userid =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (userid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userid);
        }
        // Same tracking setup as getAllFriends: watches friends, no transaction around call().
        return database.getInvalidationTracker().createLiveData(new String[]{"friends"}, false, new Callable<List<Friend>>() {
            @Override
            public List<Friend> call() {
                // Reopens the query per rerun; the bound userid stays in the pooled statement.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "noofmessages");
                    final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmessage");
                    final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
                    final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
                    final int _cursorIndexOfIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "callaccept");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updatetime");
                    final int _cursorIndexOfLastSendMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastsendmessageid");
                    final int _cursorIndexOfLastSendMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastsendmessagetime");
                    final int _cursorIndexOfIsPending = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
                    final List<Friend> _result = new ArrayList<Friend>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Friend _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item = new Friend(_tmpId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final int _tmpCount;
                        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                        _item.setCount(_tmpCount);
                        final String _tmpMessage;
                        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                        _item.setMessage(_tmpMessage);
                        final String _tmpPicture;
                        _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
                        _item.setPicture(_tmpPicture);
                        final boolean _tmpIsFavorite;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
                        _tmpIsFavorite = _tmp != 0;
                        _item.setFavorite(_tmpIsFavorite);
                        final boolean _tmpIsBlocked;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsBlocked);
                        _tmpIsBlocked = _tmp_1 != 0;
                        _item.setBlocked(_tmpIsBlocked);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        _item.setTimestamp(_tmpTimestamp);
                        final String _tmpLastSendMessageId;
                        _tmpLastSendMessageId = _cursor.getString(_cursorIndexOfLastSendMessageId);
                        _item.setLastSendMessageId(_tmpLastSendMessageId);
                        final long _tmpLastSendMessageTime;
                        _tmpLastSendMessageTime = _cursor.getLong(_cursorIndexOfLastSendMessageTime);
                        _item.setLastSendMessageTime(_tmpLastSendMessageTime);
                        final boolean _tmpIsPending;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPending);
                        _tmpIsPending = _tmp_2 != 0;
                        _item.setPending(_tmpIsPending);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Keeps the bound statement out of the pool for as long as the LiveData can rerun it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });

    }


}
