/*
 * Implements QuizDao against a Room database using Room's usual DAO pattern. The constructor
 * prepares an insertion adapter and reusable update statements, all tied to the same database
 * object. Each write runs inside a database transaction that commits only if
 * setTransactionSuccessful was reached, and each shared statement is acquired, bound and released
 * within one call. The two observe methods return LiveData whose query reruns whenever the quiz
 * table changes, mapping every cursor row to a new QuizEntity column by column.
 */
package quiz.data;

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

public final class QuizDaoImpl implements QuizDao {
  /**
   * Database that every statement and transaction here goes through; the invalidation tracker
   * behind the LiveData queries also comes from it.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole QuizEntity rows using the INSERT text and bind method set up in the constructor.
   */
  private final EntityInsertionAdapter<QuizEntity> __insertionAdapterOfQuizEntity;


  /**
   * Each shared statement holds one compiled update; every acquire must be paired with a release,
   * as the update methods do in their finally blocks.
   */
  private final SharedSQLiteStatement updateMyResultQuery;
  private final SharedSQLiteStatement updateCompanionResultQuery;
  private final SharedSQLiteStatement markResultOutQuery;

  /**
   * The given database must contain a quiz table with the seven columns named in the SQL below.
   */
  public QuizDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuizEntity = new EntityInsertionAdapter<QuizEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row that would break a table constraint, such as a repeated key, is
        // skipped without error and the stored row stays unchanged instead of being replaced.
        return "INSERT OR IGNORE INTO `quiz` (`id`,`companionid`,`myresult`,`companionresult`,`questions`,`resultout`,`updatetime`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final QuizEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCompanionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCompanionId());
        }
        if (value.getMyResult() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMyResult());
        }
        if (value.getCompanionResult() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCompanionResult());
        }
        if (value.getQuestions() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getQuestions());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0; the observe methods read any nonzero value back as
        // true.
        _tmp = value.getResultOut() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // Bound as a plain long, so the stored value is whatever millisecond count the entity
        // carries.
        stmt.bindLong(7, value.getUpdateTime());
      }
    };
    new EntityDeletionOrUpdateAdapter<QuizEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR IGNORE `quiz` SET `id` = ?,`companionid` = ?,`myresult` = ?,`companionresult` = ?,`questions` = ?,`resultout` = ?,`updatetime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final QuizEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCompanionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCompanionId());
        }
        if (value.getMyResult() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMyResult());
        }
        if (value.getCompanionResult() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCompanionResult());
        }
        if (value.getQuestions() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getQuestions());
        }
        final int _tmp;
        _tmp = value.getResultOut() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getUpdateTime());
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getId());
        }
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM quiz";
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM quiz WHERE id = ?";
      }
    };
    this.updateMyResultQuery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE quiz SET  myresult = ? WHERE id = ?";
      }
    };
    this.updateCompanionResultQuery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE quiz SET  companionresult = ?  WHERE id = ?";
      }
    };
    this.markResultOutQuery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE quiz SET  resultout = 1 WHERE id = ?";
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE quiz SET  resultout = 1 WHERE resultout = 0";
      }
    };
  }

  /**
   * The insert runs through the adapter inside a transaction; if it throws,
   * setTransactionSuccessful is skipped and endTransaction in finally rolls the write back.
   */
  @Override
  public void insert(final QuizEntity quiz) {
    // Room check that throws if a suspending transaction is active on this thread, before any
    // blocking transaction starts.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfQuizEntity.insert(quiz);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }


  @Override
  public LiveData<List<QuizEntity>> observeQuiz(final String id) {
    final String _sql = "SELECT * from quiz where id =?";
    // One placeholder, so the pooled query is acquired with a bind-argument count of 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL, and because id = NULL is never true in SQL, the LiveData then
    // delivers an empty list.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The tracker reruns the Callable whenever the quiz table is written through this database and
    // posts the new list; the false argument keeps the query outside a transaction.
    return this.__db.getInvalidationTracker().createLiveData(new String[]{"quiz"}, false, new Callable<List<QuizEntity>>() {
      @Override
      public List<QuizEntity> call() throws Exception {
        // Runs the bound query without copying the cursor and without a cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run, so the column order of SELECT *
          // does not matter; a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanionId = CursorUtil.getColumnIndexOrThrow(_cursor, "companionid");
          final int _cursorIndexOfMyResult = CursorUtil.getColumnIndexOrThrow(_cursor, "myresult");
          final int _cursorIndexOfCompanionResult = CursorUtil.getColumnIndexOrThrow(_cursor, "companionresult");
          final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
          final int _cursorIndexOfResultOut = CursorUtil.getColumnIndexOrThrow(_cursor, "resultout");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatetime");
          // Sized from the row count so the list does not have to grow while reading.
          final List<QuizEntity> _result = new ArrayList<QuizEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final QuizEntity _item;
            _item = new QuizEntity();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCompanionId;
            _tmpCompanionId = _cursor.getString(_cursorIndexOfCompanionId);
            _item.setCompanionId(_tmpCompanionId);
            final String _tmpMyResult;
            _tmpMyResult = _cursor.getString(_cursorIndexOfMyResult);
            _item.setMyResult(_tmpMyResult);
            final String _tmpCompanionResult;
            _tmpCompanionResult = _cursor.getString(_cursorIndexOfCompanionResult);
            _item.setCompanionResult(_tmpCompanionResult);
            final String _tmpQuestions;
            _tmpQuestions = _cursor.getString(_cursorIndexOfQuestions);
            _item.setQuestions(_tmpQuestions);
            final boolean _tmpResultOut;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfResultOut);
            // Any nonzero integer maps to true, matching the 1 or 0 written by the insert bind.
            _tmpResultOut = _tmp != 0;
            _item.setResultOut(_tmpResultOut);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item.setUpdateTime(_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a mapping error does not leak the cursor.
          _cursor.close();
        }
      }

      // The pooled query is shared by every rerun of this Callable, so it is released only when
      // the Callable itself is garbage-collected, not after each call.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Sets myresult on the row matching id inside a transaction; a null myResult stores NULL, and a
   * null id updates nothing.
   */
  @Override
  public void updateMyResult(final String myResult, final String id) {
    this.__db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement, which is released in the finally block so the next
    // caller can reuse it even if the update throws.
    final SupportSQLiteStatement _stmt = this.updateMyResultQuery.acquire();
    int _argIndex = 1;
    if (myResult == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, myResult);
    }
    // Index 2 is the id in the WHERE clause, following the SQL placeholder order of new value
    // first, then id.
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    this.__db.beginTransaction();
    try {
      // The changed-row count is discarded, so an unknown id finishes quietly without touching any
      // row.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.updateMyResultQuery.release(_stmt);
    }
  }

  /**
   * Sets resultout to 1 for the given id; once this commits, the row drops out of the
   * observePendingQuizzes list, whose LiveData reruns after the write.
   */
  @Override
  public void markResultOut(final String id) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.markResultOutQuery.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.markResultOutQuery.release(_stmt);
    }
  }

  /**
   * Same steps as updateMyResult, writing companionresult instead; a null id matches no row.
   */
  @Override
  public void updateCompanionResult(final String companionResult, final String id) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.updateCompanionResultQuery.acquire();
    int _argIndex = 1;
    if (companionResult == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, companionResult);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.updateCompanionResultQuery.release(_stmt);
    }
  }

  @Override
  public LiveData<List<QuizEntity>> observePendingQuizzes() {
    // Pending means resultout is 0, and rows come newest first: updatetime values 100, 300 and 200
    // are returned as 300, 200, 100.
    final String _sql = "SELECT * from quiz where resultout = 0 ORDER BY updatetime DESC";
    // No placeholders, so the query is acquired with zero arguments and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return this.__db.getInvalidationTracker().createLiveData(new String[]{"quiz"}, false, new Callable<List<QuizEntity>>() {
      @Override
      public List<QuizEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanionId = CursorUtil.getColumnIndexOrThrow(_cursor, "companionid");
          final int _cursorIndexOfMyResult = CursorUtil.getColumnIndexOrThrow(_cursor, "myresult");
          final int _cursorIndexOfCompanionResult = CursorUtil.getColumnIndexOrThrow(_cursor, "companionresult");
          final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
          final int _cursorIndexOfResultOut = CursorUtil.getColumnIndexOrThrow(_cursor, "resultout");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatetime");
          final List<QuizEntity> _result = new ArrayList<QuizEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final QuizEntity _item;
            _item = new QuizEntity();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCompanionId;
            _tmpCompanionId = _cursor.getString(_cursorIndexOfCompanionId);
            _item.setCompanionId(_tmpCompanionId);
            final String _tmpMyResult;
            _tmpMyResult = _cursor.getString(_cursorIndexOfMyResult);
            _item.setMyResult(_tmpMyResult);
            final String _tmpCompanionResult;
            _tmpCompanionResult = _cursor.getString(_cursorIndexOfCompanionResult);
            _item.setCompanionResult(_tmpCompanionResult);
            final String _tmpQuestions;
            _tmpQuestions = _cursor.getString(_cursorIndexOfQuestions);
            _item.setQuestions(_tmpQuestions);
            final boolean _tmpResultOut;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfResultOut);
            _tmpResultOut = _tmp != 0;
            _item.setResultOut(_tmpResultOut);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item.setUpdateTime(_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released only on collection, because every rerun reuses this statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
