/*
 * Implements MessageDatabase: lazily creates one DAO of each kind per database, defines the schema
 * that a new database is created with, and checks an opened or migrated database against the
 * expected columns of both tables. Room calls createOpenHelper to wire these steps into the SQLite
 * open helper, and onOpen stores the database handle and starts change tracking for the Message
 * and quiz tables, which getMessagesByUser's LiveData relies on.
 */
package com.bramerex.ananduarkaj.Data.MessageDatabase;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

import quiz.data.QuizDao;
import quiz.data.QuizDaoImpl;

public final class MessageDatabase_Impl extends MessageDatabase {
    /**
     * Volatile so a DAO assigned under the lock is seen by threads that read it without the lock.
     */
    private volatile MessageDao messageDao;
    private volatile QuizDao quizDao;

    @Override
    public MessageDao getMessageDao() {
        // Fast path without locking; the check under the lock keeps two threads from each creating
        // a DAO.
        MessageDao messageDao;
        if (this.messageDao != null) {
            return this.messageDao;
        }
        synchronized (this) {
            if (this.messageDao == null) {
                this.messageDao = new MessageDao_Impl(this);
            }
            messageDao = this.messageDao;
        }
        return messageDao;
    }

    @Override
    public QuizDao getQuizDao() {
        QuizDao quizDao;
        if (this.quizDao != null) {
            return this.quizDao;
        }
        synchronized (this) {
            if (this.quizDao == null) {
                this.quizDao = new QuizDaoImpl(this);
            }
            quizDao = this.quizDao;
        }
        return quizDao;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables or views are tracked; only Message and quiz report
        // changes.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "Message", "quiz");
    }

    @Override
    protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
        // Version 3 must equal the highest target of the migrations, or Room looks for a path that
        // does not exist.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Schema for new installs. These column definitions, the migrations and the
                // expected columns in onValidateSchema must all agree. For example, recv is INTEGER NOT NULL
                // here and also after MIGRATION_1_2.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`key_id` TEXT NOT NULL, `chatting` TEXT, `userid` TEXT NOT NULL, `recv` INTEGER NOT NULL, `message` TEXT, `time` INTEGER NOT NULL, `src` TEXT, `id` INTEGER NOT NULL, PRIMARY KEY(`key_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `quiz` (`id` TEXT NOT NULL, `companionid` TEXT NOT NULL, `myresult` TEXT, `companionresult` TEXT, `questions` TEXT, `resultout` INTEGER NOT NULL, `updatetime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Holds the schema hash that Room compares on later opens.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash string is the same one passed to RoomOpenHelper below. A schema change needs both
                // updated together.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8e7b4cd0e97a3b67f734dd96692aeb6f')");
            }

            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Both tables are dropped before any RoomDatabase.Callback in mCallbacks is notified, so their rows are
                // gone by then.
                _db.execSQL("DROP TABLE IF EXISTS `Message`");
                _db.execSQL("DROP TABLE IF EXISTS `quiz`");
                // mCallbacks is null-checked before every loop.
                if (MessageDatabase_Impl.this.mCallbacks != null) {
                    int _size = MessageDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        MessageDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Runs only when the database file is first created, after createAllTables.
                if (MessageDatabase_Impl.this.mCallbacks != null) {
                    int _size = MessageDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        MessageDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // The handle is assigned before internalInitInvalidationTracker(_db) and before the callbacks run, so anything
                // they trigger sees it.
                MessageDatabase_Impl.this.mDatabase = _db;
                MessageDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (MessageDatabase_Impl.this.mCallbacks != null) {
                    int _size = MessageDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        MessageDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Runs before any migration step.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<>(8);
                // Arguments are name, type, NOT NULL, primary key position (1 for the key, 0 for
                // none), default and source; key_id is the only key column.
                _columnsMessage.put("key_id", new TableInfo.Column("key_id", "TEXT", true, 1, null, 1));
                _columnsMessage.put("chatting", new TableInfo.Column("chatting", "TEXT", false, 0, null, 1));
                _columnsMessage.put("userid", new TableInfo.Column("userid", "TEXT", true, 0, null, 1));
                _columnsMessage.put("recv", new TableInfo.Column("recv", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
                _columnsMessage.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("src", new TableInfo.Column("src", "TEXT", false, 0, null, 1));
                _columnsMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesMessage = new HashSet<>(0);
                TableInfo _infoMessage = new TableInfo("Message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
                TableInfo _existingMessage = TableInfo.read(_db, "Message");
                // On a Message mismatch the quiz table is not checked at all.
                if (!_infoMessage.equals(_existingMessage)) {
                    return new RoomOpenHelper.ValidationResult(false, "Message(com.bramerex.ananduarkaj.Data.MessageDatabase.Message).\n Expected:\n" + _infoMessage + "\n Found:\n" + _existingMessage);
                }
                HashMap<String, TableInfo.Column> _columnsQuiz = new HashMap<>(7);
                _columnsQuiz.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsQuiz.put("companionid", new TableInfo.Column("companionid", "TEXT", true, 0, null, 1));
                _columnsQuiz.put("myresult", new TableInfo.Column("myresult", "TEXT", false, 0, null, 1));
                _columnsQuiz.put("companionresult", new TableInfo.Column("companionresult", "TEXT", false, 0, null, 1));
                _columnsQuiz.put("questions", new TableInfo.Column("questions", "TEXT", false, 0, null, 1));
                _columnsQuiz.put("resultout", new TableInfo.Column("resultout", "INTEGER", true, 0, null, 1));
                _columnsQuiz.put("updatetime", new TableInfo.Column("updatetime", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysQuiz = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesQuiz = new HashSet<>(0);
                TableInfo _infoQuiz = new TableInfo("quiz", _columnsQuiz, _foreignKeysQuiz, _indicesQuiz);
                TableInfo _existingQuiz = TableInfo.read(_db, "quiz");
                if (!_infoQuiz.equals(_existingQuiz)) {
                    return new RoomOpenHelper.ValidationResult(false, "quiz(quiz.data.QuizEntity).\n Expected:\n" + _infoQuiz + "\n Found:\n" + _existingQuiz);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "8e7b4cd0e97a3b67f734dd96692aeb6f", "798b017bfe3eb888ff0dfab0fa5e6722");
        androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder configBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        configBuilder.name(configuration.name);
        configBuilder.callback(_openHelper);
        androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = configBuilder.build();
        // The factory from the builder configuration decides which SQLite open helper is used.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread.
        super.assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Both deletes share one transaction, so either both tables are emptied or neither is;
            // the tables themselves remain.
            _db.execSQL("DELETE FROM `Message`");
            _db.execSQL("DELETE FROM `quiz`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }
}
