/*
 * Runs the Message table queries on a RoomDatabase: upserting a row, deleting one row by key,
 * marking a user's rows received up to a time, and returning an observable list of a user's
 * messages, each paired with the quiz rows whose id equals the message's key_id. Write statements
 * are built once in the constructor and acquired and released around each call. The read scans its
 * cursor twice: the first pass collects distinct keys, loadQuizzes fills a list per key from the
 * quiz table, and the second pass builds one QuizBundle per message row.
 */
package com.bramerex.ananduarkaj.Data.MessageDatabase;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import quiz.data.QuizBundle;
import quiz.data.QuizEntity;

/**
 * Message queries. Every write runs assertNotSuspendingTransaction(), then beginTransaction(), then the work, then setTransactionSuccessful(), and finally endTransaction() in a
 * finally block. setTransactionSuccessful() is reached only if the work did not throw, while endTransaction() always runs.
 */
public final class MessageDao_Impl implements MessageDao {
    /**
     * Every method opens its transactions on this database, and all statements below are bound to
     * it.
     */
    private final RoomDatabase db;
    /**
     * Builds and binds the upsert used by insert; created once and reused for every call.
     */
    private final androidx.room.EntityInsertionAdapter<Message> insertionAdapterOfMessage;
    private final SharedSQLiteStatement deleteByKeyIdStatement;
    private final SharedSQLiteStatement markReceivedStatement;

    public MessageDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapterOfMessage = new androidx.room.EntityInsertionAdapter<Message>(db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row with an existing key_id replace the stored one instead of
                // failing. Placeholders 1 to 8 follow the column order, so the bind indexes below
                // must keep that order; the eighth, column id, receives getType().
                return "INSERT OR REPLACE INTO `Message` (`key_id`,`chatting`,`userid`,`recv`,`message`,`time`,`src`,`id`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Message value) {
                // Null strings are bound as SQL NULL; key_id and userid are NOT NULL in the
                // schema, so the database rejects a row with null in either.
                if (value.getKeyId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getKeyId());
                }
                if (value.getSenderId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSenderId());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUserId());
                }
                // Booleans have no SQL type here, so recv is stored as 1 for true and 0 for false.
                stmt.bindLong(4, value.isRecv() ? 1L : 0L);
                if (value.getMessage() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMessage());
                }
                stmt.bindLong(6, value.getTime());
                if (value.getSrc() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getSrc());
                }
                // Index 8 is the id column, which holds the message type rather than the key.
                stmt.bindLong(8, value.getType());
            }
        };
        new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM Message";
            }
        };
        // Removes at most one row, because key_id is the primary key.
        this.deleteByKeyIdStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM Message WHERE key_id = ?";
            }
        };
        this.markReceivedStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Marks every row of the user whose time is at or before the bound value. Example:
                // rows at times 100, 200 and 300 with time 200 get recv set on the first two only.
                return "UPDATE Message SET recv = 1  where userid = ? and time <= ?";
            }
        };
        new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "UPDATE Message SET message = ? where key_id = ? ";
            }
        };
    }

    @Override
    public void insert(Message message) {
        // Throws if called from inside a suspending transaction, before any database work starts.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertionAdapterOfMessage.insert(message);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteByKeyId(String keyId) {
        this.db.assertNotSuspendingTransaction();
        // After endTransaction(), the statement is passed to release(stmt) in the finally block, which happens even
        // when executeUpdateDelete() throws.
        SupportSQLiteStatement stmt = this.deleteByKeyIdStatement.acquire();
        // A null key binds NULL, and key_id = NULL is never true in SQL, so such a call deletes
        // nothing.
        if (keyId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, keyId);
        }
        this.db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteByKeyIdStatement.release(stmt);
        }
    }

    @Override
    public void markReceivedUpTo(String userId, long time) {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.markReceivedStatement.acquire();
        // A null userId binds NULL, which matches no row, so nothing is updated.
        if (userId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, userId);
        }
        stmt.bindLong(2, time);
        this.db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.markReceivedStatement.release(stmt);
        }
    }

    @Override
    public LiveData<List<QuizBundle>> getMessagesByUser(String userId) {
        // sql is bound once here and reused by every call() of the Callable. release() on it runs only
        // from finalize.
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * from Message where userid = ?  ", 1);
        if (userId == null) {
            sql.bindNull(1);
        } else {
            sql.bindString(1, userId);
        }
        // The LiveData reruns call() whenever either table changes, so writing a quiz row also
        // refreshes the message list; true makes each run execute in a transaction.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"quiz","Message"}, true, new Callable<List<QuizBundle>>() {
            @Override
            protected void finalize() {
                sql.release();
            }

            @Override
            public List<QuizBundle> call() {
                List<QuizBundle> _result;
                // Holding a transaction makes the message scan and the quiz lookup in loadQuizzes
                // see the same data.
                MessageDao_Impl.this.db.beginTransaction();
                try {
                    Cursor _cursor = androidx.room.util.DBUtil.query(MessageDao_Impl.this.db, sql, true, null);
                    try {
                        // OrThrow fails at once if a column is missing; the indexes are found once
                        // and reused for every row.
                        int _cursorIndexOfKeyId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
                        int _cursorIndexOfChatting = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chatting");
                        int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
                        int _cursorIndexOfRecv = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recv");
                        int _cursorIndexOfMessage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message");
                        int _cursorIndexOfTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                        int _cursorIndexOfSrc = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "src");
                        int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        // Maps each distinct key_id to the list that loadQuizzes fills with that
                        // key's quizzes.
                        androidx.collection.ArrayMap<String, ArrayList<QuizEntity>> _map = new androidx.collection.ArrayMap<>();
                        // First pass only registers keys: duplicate key_ids share one list, and
                        // rows with a null key_id get none.
                        while (_cursor.moveToNext()) {
                            if (!_cursor.isNull(_cursorIndexOfKeyId)) {
                                String _tmpKey = _cursor.getString(_cursorIndexOfKeyId);
                                ArrayList<QuizEntity> _item = _map.get(_tmpKey);
                                if (_item == null) {
                                    _item = new ArrayList<>();
                                    _map.put(_tmpKey, _item);
                                }
                            }
                        }
                        // Position -1 is before the first row, so the next moveToNext starts the
                        // second pass at row 0.
                        _cursor.moveToPosition(-1);
                        // Must run before the second pass, because each bundle takes its list
                        // straight from the map.
                        MessageDao_Impl.this.loadQuizzes(_map);
                        _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            Message _item2 = null;
                            // A Message is built only if at least one column is non-null; a row
                            // with every column null yields a bundle whose message is null.
                            if (!_cursor.isNull(_cursorIndexOfKeyId) || !_cursor.isNull(_cursorIndexOfChatting) || !_cursor.isNull(_cursorIndexOfUserId) || !_cursor.isNull(_cursorIndexOfRecv) || !_cursor.isNull(_cursorIndexOfMessage) || !_cursor.isNull(_cursorIndexOfTime) || !_cursor.isNull(_cursorIndexOfSrc) || !_cursor.isNull(_cursorIndexOfId)) {
                                _item2 = new Message();
                                _item2.setKeyId(_cursor.getString(_cursorIndexOfKeyId));
                                _item2.setSenderId(_cursor.getString(_cursorIndexOfChatting));
                                _item2.setUserId(_cursor.getString(_cursorIndexOfUserId));
                                // Any non-zero value reads as true, matching the 1 or 0 written by
                                // insert.
                                _item2.setRecv(_cursor.getInt(_cursorIndexOfRecv) != 0);
                                _item2.setMessage(_cursor.getString(_cursorIndexOfMessage));
                                _item2.setTime(_cursor.getLong(_cursorIndexOfTime));
                                _item2.setSrc(_cursor.getString(_cursorIndexOfSrc));
                                _item2.setType(_cursor.getInt(_cursorIndexOfId));
                            }
                            ArrayList<QuizEntity> _tmpQuizzesCollection = null;
                            if (!_cursor.isNull(_cursorIndexOfKeyId)) {
                                _tmpQuizzesCollection = _map.get(_cursor.getString(_cursorIndexOfKeyId));
                            }
                            // A message with no quiz rows, or a null key, still gets an empty
                            // list, so bundles never carry a null quiz list.
                            if (_tmpQuizzesCollection == null) {
                                _tmpQuizzesCollection = new ArrayList<>();
                            }
                            QuizBundle _quizBundle = new QuizBundle();
                            _quizBundle.setMessage(_item2);
                            _quizBundle.setQuizzes(_tmpQuizzesCollection);
                            _result.add(_quizBundle);
                        }
                        // Committed only after every row is converted; an exception leaves it
                        // unmarked and endTransaction below still runs.
                        MessageDao_Impl.this.db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    MessageDao_Impl.this.db.endTransaction();
                }
            }
        });
    }

    /**
     * Fills each list in map with the quiz rows whose id equals that list's key; keys without a
     * quiz keep their empty list. The lists are changed in place, so callers read results through
     * their own map.
     */
    private void loadQuizzes(androidx.collection.ArrayMap<String, ArrayList<QuizEntity>> map) {
        ArrayList<QuizEntity> tmpInnerList;
        Set<String> keySet = map.keySet();
        // An empty map runs no query at all.
        if (keySet.isEmpty()) {
            return;
        }
        // Split large key sets into chunks of 999 bound parameters
        if (map.size() > 999) {
            // Example: 2500 keys run as chunks of 999, 999 and 502. Each chunk holds the same list
            // objects as map, so filling a chunk fills map.
            androidx.collection.ArrayMap<String, ArrayList<QuizEntity>> _tmpInnerMap = new androidx.collection.ArrayMap<>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            int _limit = map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(map.keyAt(_mapIndex), map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadQuizzes(_tmpInnerMap);
                    _tmpInnerMap = new androidx.collection.ArrayMap<>(999);
                    _tmpIndex = 0;
                }
            }
            // Handles the last partial chunk; when the size is an exact multiple of 999 it is
            // empty and skipped.
            if (_tmpIndex > 0) {
                loadQuizzes(_tmpInnerMap);
                return;
            }
            return;
        }
        // Builds an IN clause with one placeholder per key, e.g. three keys give IN (?,?,?).
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `id`,`companionid`,`myresult`,`companionresult`,`questions`,`resultout`,`updatetime` FROM `quiz` WHERE `id` IN (");
        int _inputSize = keySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
        int _argIndex = 1;
        // Keys are bound in key-set order, one per placeholder from index 1 up.
        for (String _item : keySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        Cursor _cursor = androidx.room.util.DBUtil.query(this.db, _stmt, false, null);
        try {
            // Unlike getColumnIndexOrThrow, getColumnIndex returns -1 for a missing column, and
            // each setter below is skipped in that case; without id nothing can be matched, so
            // nothing is loaded.
            int _itemKeyIndex = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "id");
            if (_itemKeyIndex != -1) {
                int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "id");
                int _cursorIndexOfCompanionId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "companionid");
                int _cursorIndexOfMyResult = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "myresult");
                int _cursorIndexOfCompanionResult = androidx.room.util.CursorUtil.getColumnIndex(_cursor,"companionresult");
                int _cursorIndexOfQuestions = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "questions");
                int _cursorIndexOfResultOut = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "resultout");
                int _cursorIndexOfUpdateTime = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "updatetime");
                while (_cursor.moveToNext()) {
                    // Only rows whose id is a key in map are added, in cursor order.
                    if (!_cursor.isNull(_itemKeyIndex) && (tmpInnerList = map.get(_cursor.getString(_itemKeyIndex))) != null) {
                        QuizEntity _item2 = new QuizEntity();
                        if (_cursorIndexOfId != -1) {
                            _item2.setId(_cursor.getString(_cursorIndexOfId));
                        }
                        if (_cursorIndexOfCompanionId != -1) {
                            _item2.setCompanionId(_cursor.getString(_cursorIndexOfCompanionId));
                        }
                        if (_cursorIndexOfMyResult != -1) {
                            _item2.setMyResult(_cursor.getString(_cursorIndexOfMyResult));
                        }
                        if (_cursorIndexOfCompanionResult != -1) {
                            _item2.setCompanionResult(_cursor.getString(_cursorIndexOfCompanionResult));
                        }
                        if (_cursorIndexOfQuestions != -1) {
                            _item2.setQuestions(_cursor.getString(_cursorIndexOfQuestions));
                        }
                        if (_cursorIndexOfResultOut != -1) {
                            // Non-zero reads as true, as with recv in the Message table.
                            _item2.setResultOut(_cursor.getInt(_cursorIndexOfResultOut) != 0);
                        }
                        if (_cursorIndexOfUpdateTime != -1) {
                            _item2.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                        }
                        tmpInnerList.add(_item2);
                    }
                }
                return;
            }
            return;
        } finally {
            _cursor.close();
        }
    }
}
