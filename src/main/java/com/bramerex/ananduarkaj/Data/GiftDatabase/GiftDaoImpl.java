/*
 * Implements GiftDao on a RoomDatabase with plain SQL against the Gift table. Inserts go through
 * an EntityInsertionAdapter that binds the five Gift2 fields by position, markShown reuses one
 * shared UPDATE statement, and loadGifts returns LiveData whose query reruns whenever Room's
 * invalidation tracker sees Gift change. Both writes wrap their statement in a transaction and
 * first assert they are not inside a suspending transaction.
 */
package com.bramerex.ananduarkaj.Data.GiftDatabase;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GiftDaoImpl implements GiftDao {
  private final RoomDatabase database;

  private final androidx.room.EntityInsertionAdapter<Gift2> insertionAdapter;

  private final SharedSQLiteStatement markShownStatement;

  public GiftDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new androidx.room.EntityInsertionAdapter<Gift2>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means inserting an id that already exists leaves the stored row, including its
        // shown flag, unchanged and raises no error.
        return "INSERT OR IGNORE INTO `Gift` (`id`,`giftid`,`update`,`fromuserid`,`shown`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Gift2 value) {
        // Parameter positions 1 to 5 follow the column list in createQuery; a null id or sender is
        // bound as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getGiftId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getGiftId());
        }
        stmt.bindLong(3, value.getUpdate());
        if (value.getFromUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFromUserId());
        }
        final int _tmp;
        // SQLite has no boolean type, so shown is stored as 1 or 0; loadGifts maps any nonzero
        // value back to true.
        _tmp = value.isShown() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.markShownStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the flag on the single row whose id matches; an unknown id updates nothing and
        // raises no error.
        final String _query = "UPDATE Gift SET shown = 1 WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Gift2 gift) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(gift);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void markShown(String id) {
    database.assertNotSuspendingTransaction();
    // acquire lends out the shared compiled statement; it goes back through release in the finally
    // block so later calls can reuse it.
    final SupportSQLiteStatement _stmt = markShownStatement.acquire();
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      markShownStatement.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Gift2>> loadGifts() {
    // Newest first by the update time; update is quoted because UPDATE is an SQL keyword.
    final String _sql = "SELECT * from Gift ORDER BY `update` DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker reruns call() while the LiveData is observed and Gift changes; false means the
    // query runs outside a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"Gift"}, false, new Callable<List<Gift2>>() {
      @Override
      public List<Gift2> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
          // Columns are found by name, so the order SELECT * returns does not matter; a missing
          // column throws IllegalArgumentException.
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGiftId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "giftid");
          final int _cursorIndexOfUpdate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "update");
          final int _cursorIndexOfFromUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fromuserid");
          final int _cursorIndexOfShown = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shown");
          final List<Gift2> _result = new ArrayList<Gift2>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Gift2 _item;
            _item = new Gift2();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Integer _tmpGiftId;
            // giftid may be NULL, and getInt alone would read that as 0; the check keeps it null.
            if (_cursor.isNull(_cursorIndexOfGiftId)) {
              _tmpGiftId = null;
            } else {
              _tmpGiftId = _cursor.getInt(_cursorIndexOfGiftId);
            }
            _item.setGiftId(_tmpGiftId);
            final long _tmpUpdate;
            _tmpUpdate = _cursor.getLong(_cursorIndexOfUpdate);
            _item.setUpdate(_tmpUpdate);
            final String _tmpFromUserId;
            _tmpFromUserId = _cursor.getString(_cursorIndexOfFromUserId);
            _item.setFromUserId(_tmpFromUserId);
            final boolean _tmpShown;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShown);
            _tmpShown = _tmp != 0;
            _item.setShown(_tmpShown);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or read throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is reused by every rerun, so it goes back to Room's pool only when this
        // callable is finalized.
        _statement.release();
      }
    });
  }
}
