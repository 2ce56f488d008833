package com.bramerex.ananduarkaj.Data.MessageDatabase;

import androidx.room.g_2;
import androidx.room.j_2;
import androidx.room.l;
import androidx.room.t.f_2;

import java.util.HashMap;
import java.util.HashSet;

import quiz.data.QuizDao;
import quiz.data.QuizDaoImpl;

/**
 * Creates each DAO lazily and defines the schema for new installs along with the check that an
 * existing schema matches it.
 */
public final class MessageDatabase_Impl extends MessageDatabase {
    /**
     * volatile lets the getters return an existing DAO without taking the lock. Each DAO is
     * created at most once per database object.
     */
    private volatile MessageDao messageDao;
    private volatile QuizDao quizDao;

    @Override
    public MessageDao getMessageDao() {
        MessageDao messageDao;
        if (this.messageDao != null) {
            return this.messageDao;
        }
        // Both getters lock on this. The second null check inside stops two threads that both saw
        // null from each creating a DAO.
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
    protected g_2 e() {
        return new g_2(this, new HashMap(0), new HashMap(0), "Message", "quiz");
    }

    @Override
    protected b.s.a.c_2 f(androidx.room.a_2 configuration) {
        l room_open_helper = new l(configuration, new l.a_2(3) {
            @Override
            public void a(b.s.a.b_2 _db) {
                // Schema for new installs. These column definitions, the migrations and the
                // expected columns in g() must all agree. For example, recv is INTEGER NOT NULL
                // here and also after MIGRATION_1_2.
                _db.C("CREATE TABLE IF NOT EXISTS `Message` (`key_id` TEXT NOT NULL, `chatting` TEXT, `userid` TEXT NOT NULL, `recv` INTEGER NOT NULL, `message` TEXT, `time` INTEGER NOT NULL, `src` TEXT, `id` INTEGER NOT NULL, PRIMARY KEY(`key_id`))");
                _db.C("CREATE TABLE IF NOT EXISTS `quiz` (`id` TEXT NOT NULL, `companionid` TEXT NOT NULL, `myresult` TEXT, `companionresult` TEXT, `questions` TEXT, `resultout` INTEGER NOT NULL, `updatetime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.C("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash string is the same one passed to l below. A schema change needs both
                // updated together.
                _db.C("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8e7b4cd0e97a3b67f734dd96692aeb6f')");
            }

            @Override
            public void b(b.s.a.b_2 _db) {
                // Both tables are dropped before any j_2.b_2 in h is notified, so their rows are
                // gone by then.
                _db.C("DROP TABLE IF EXISTS `Message`");
                _db.C("DROP TABLE IF EXISTS `quiz`");
                // h is null-checked before every loop, and its elements are cast to j_2.b_2.
                if (MessageDatabase_Impl.this.h != null) {
                    int _size = MessageDatabase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((j_2.b_2) MessageDatabase_Impl.this.h.get(_i)).b(_db);
                    }
                }
            }

            @Override
            protected void c(b.s.a.b_2 _db) {
                if (MessageDatabase_Impl.this.h != null) {
                    int _size = MessageDatabase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((j_2.b_2) MessageDatabase_Impl.this.h.get(_i)).a(_db);
                    }
                }
            }

            @Override
            public void d(b.s.a.b_2 _db) {
                // The handle is assigned before o(_db) and before the callbacks run, so anything
                // they trigger sees it.
                MessageDatabase_Impl.this.a = _db;
                MessageDatabase_Impl.this.o(_db);
                if (MessageDatabase_Impl.this.h != null) {
                    int _size = MessageDatabase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((j_2.b_2) MessageDatabase_Impl.this.h.get(_i)).c(_db);
                    }
                }
            }

            @Override
            public void e(b.s.a.b_2 _db) {
            }

            @Override
            public void f(b.s.a.b_2 _db) {
                androidx.room.t.c_2.a(_db);
            }

            @Override
            protected l.b_2 g(b.s.a.b_2 _db) {
                // Expected shape of Message. The third argument is true for exactly the NOT NULL
                // columns above, and the fourth is 1 only for key_id, the primary key.
                HashMap<String, f_2.a_2> _columnsMessage = new HashMap<>(8);
                _columnsMessage.put("key_id", new f_2.a_2("key_id", "TEXT", true, 1, null, 1));
                _columnsMessage.put("chatting", new f_2.a_2("chatting", "TEXT", false, 0, null, 1));
                _columnsMessage.put("userid", new f_2.a_2("userid", "TEXT", true, 0, null, 1));
                _columnsMessage.put("recv", new f_2.a_2("recv", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("message", new f_2.a_2("message", "TEXT", false, 0, null, 1));
                _columnsMessage.put("time", new f_2.a_2("time", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("src", new f_2.a_2("src", "TEXT", false, 0, null, 1));
                _columnsMessage.put("id", new f_2.a_2("id", "INTEGER", true, 0, null, 1));
                HashSet<f_2.b_2> _foreignKeysMessage = new HashSet<>(0);
                HashSet<f_2.d_2> _indicesMessage = new HashSet<>(0);
                f_2 _infoMessage = new f_2("Message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
                f_2 _existingMessage = f_2.a(_db, "Message");
                // Message is compared first. A mismatch returns at once, so quiz goes unchecked
                // and only the first differing table is reported.
                if (!_infoMessage.equals(_existingMessage)) {
                    return new l.b_2(false, "Message(com.bramerex.ananduarkaj.Data.MessageDatabase.Message).\n Expected:\n" + _infoMessage + "\n Found:\n" + _existingMessage);
                }
                // Same check for quiz. MIGRATION_2_3 must produce this shape exactly: id is the
                // key, and resultout and updatetime are NOT NULL.
                HashMap<String, f_2.a_2> _columnsQuiz = new HashMap<>(7);
                _columnsQuiz.put("id", new f_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsQuiz.put("companionid", new f_2.a_2("companionid", "TEXT", true, 0, null, 1));
                _columnsQuiz.put("myresult", new f_2.a_2("myresult", "TEXT", false, 0, null, 1));
                _columnsQuiz.put("companionresult", new f_2.a_2("companionresult", "TEXT", false, 0, null, 1));
                _columnsQuiz.put("questions", new f_2.a_2("questions", "TEXT", false, 0, null, 1));
                _columnsQuiz.put("resultout", new f_2.a_2("resultout", "INTEGER", true, 0, null, 1));
                _columnsQuiz.put("updatetime", new f_2.a_2("updatetime", "INTEGER", true, 0, null, 1));
                HashSet<f_2.b_2> _foreignKeysQuiz = new HashSet<>(0);
                HashSet<f_2.d_2> _indicesQuiz = new HashSet<>(0);
                f_2 _infoQuiz = new f_2("quiz", _columnsQuiz, _foreignKeysQuiz, _indicesQuiz);
                f_2 _existingQuiz = f_2.a(_db, "quiz");
                if (!_infoQuiz.equals(_existingQuiz)) {
                    return new l.b_2(false, "quiz(com.bramerex.ananduarkaj.Data.QuizDb.Quiz).\n Expected:\n" + _infoQuiz + "\n Found:\n" + _existingQuiz);
                }
                return new l.b_2(true, null);
            }
        }, "8e7b4cd0e97a3b67f734dd96692aeb6f", "798b017bfe3eb888ff0dfab0fa5e6722");
        b.s.a.c_2.b_2.a_2 configBuilder = b.s.a.c_2.b_2.a(configuration.b);
        configBuilder.c(configuration.c);
        configBuilder.b(room_open_helper);
        b.s.a.c_2.b_2 _sqliteConfig = configBuilder.a();
        return configuration.a.a(_sqliteConfig);
    }
}
