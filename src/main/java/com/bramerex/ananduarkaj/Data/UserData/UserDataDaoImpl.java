/*
 * Stores and reads UserData rows through Room. The constructor builds one insertion adapter and
 * one reusable UPDATE statement per editable column, all bound to the given database. Each write
 * method binds its arguments, writing nulls as SQL NULL, runs the statement inside a transaction
 * and then releases the shared statement. The two read methods select rows by userid and map every
 * cursor row back into a UserRecord, turning integer columns into booleans or nullable Integers.
 * observeUserData wraps that same mapping in a LiveData that reruns the query whenever the
 * UserData table changes.
 */
package com.bramerex.ananduarkaj.Data.UserData;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each SharedSQLiteStatement field holds one compiled UPDATE. The update methods get it with
 * acquire() and hand it back with release() so later calls can reuse it.
 */
public final class UserDataDaoImpl implements UserDataDao {
  /**
   * Every statement, query and transaction in this class runs against this database.
   */
  private final RoomDatabase database;

  /**
   * Writes whole UserRecord rows. Because of INSERT OR REPLACE, a row that clashes with an
   * existing row on a unique or primary key replaces that row instead of failing.
   */
  private final androidx.room.EntityInsertionAdapter<UserRecord> insertionAdapter;

  private final SharedSQLiteStatement updateNameStatement;

  private final SharedSQLiteStatement updateImageStatement;

  private final SharedSQLiteStatement updateStatusStatement;

  private final SharedSQLiteStatement updateCoinsStatement;

  private final SharedSQLiteStatement updateSubscriptionStatement;

  private final SharedSQLiteStatement updateSearchGenderStatement;

  private final SharedSQLiteStatement updateSearchPlaceStatement;

  private final SharedSQLiteStatement updateNotificationStatement;

  private final SharedSQLiteStatement updateSearchAgeStatement;

  private final SharedSQLiteStatement updateAppRatingStatement;

  public UserDataDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new androidx.room.EntityInsertionAdapter<UserRecord>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes below: userid is 1 and apprating is 17.
        // Adding or reordering a column means renumbering every bind call to match.
        return "INSERT OR REPLACE INTO `UserData` (`userid`,`request`,`message`,`subscribtion`,`search_gender`,`search_place`,`gif`,`name`,`status`,`gender`,`country`,`image`,`coins`,`notification`,`search_min`,`search_max`,`apprating`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserRecord value) {
        // Each nullable String is bound as SQL NULL on its own null branch rather than being
        // passed to bindString.
        if (value.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getUserId());
        }
        // request, message and gif are bound straight from their getters with no null branch.
        statement.bindLong(2, value.getRequest());
        statement.bindLong(3, value.getMessage());
        // The boolean is stored as 1 or 0. The readers turn any nonzero value back into true.
        final int _tmp = value.isSubscription() ? 1 : 0;
        statement.bindLong(4, _tmp);
        if (value.getSearchGender() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getSearchGender());
        }
        if (value.getSearchPlace() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getSearchPlace());
        }
        statement.bindLong(7, value.getGif());
        if (value.getName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getName());
        }
        if (value.getStatus() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getStatus());
        }
        if (value.getGender() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getGender());
        }
        if (value.getCountry() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getCountry());
        }
        if (value.getImage() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getImage());
        }
        // coins is a nullable Integer, so null stays NULL in the row and the readers map it back
        // to null rather than 0.
        if (value.getCoins() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, value.getCoins());
        }
        // notification has three states. null is stored as NULL, true as 1 and false as 0, which
        // the readers reverse.
        final Integer _tmpNotificationValue;
        if (value.getNotification() == null) {
          _tmpNotificationValue = null;
        } else {
          _tmpNotificationValue = value.getNotification() ? 1 : 0;
        }
        if (_tmpNotificationValue == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmpNotificationValue);
        }
        if (value.getSearchMin() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, value.getSearchMin());
        }
        if (value.getSearchMax() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, value.getSearchMax());
        }
        if (value.getAppRating() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, value.getAppRating());
        }
      }
    };
    // The update adapter is built but never stored or used.
    new androidx.room.EntityDeletionOrUpdateAdapter<UserRecord>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `UserData` SET `userid` = ?,`request` = ?,`message` = ?,`subscribtion` = ?,`search_gender` = ?,`search_place` = ?,`gif` = ?,`name` = ?,`status` = ?,`gender` = ?,`country` = ?,`image` = ?,`coins` = ?,`notification` = ?,`search_min` = ?,`search_max` = ?,`apprating` = ? WHERE `userid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserRecord value) {
        if (value.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getUserId());
        }
        statement.bindLong(2, value.getRequest());
        statement.bindLong(3, value.getMessage());
        final int _tmp = value.isSubscription() ? 1 : 0;
        statement.bindLong(4, _tmp);
        if (value.getSearchGender() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getSearchGender());
        }
        if (value.getSearchPlace() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getSearchPlace());
        }
        statement.bindLong(7, value.getGif());
        if (value.getName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getName());
        }
        if (value.getStatus() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getStatus());
        }
        if (value.getGender() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getGender());
        }
        if (value.getCountry() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getCountry());
        }
        if (value.getImage() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getImage());
        }
        if (value.getCoins() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, value.getCoins());
        }
        final Integer _tmpNotificationValue;
        if (value.getNotification() == null) {
          _tmpNotificationValue = null;
        } else {
          _tmpNotificationValue = value.getNotification() ? 1 : 0;
        }
        if (_tmpNotificationValue == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmpNotificationValue);
        }
        if (value.getSearchMin() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, value.getSearchMin());
        }
        if (value.getSearchMax() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, value.getSearchMax());
        }
        if (value.getAppRating() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, value.getAppRating());
        }
        // userid is bound twice: index 1 sets the column and index 18 fills the WHERE clause that
        // picks the row.
        if (value.getUserId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.getUserId());
        }
      }
    };
    // From here on, each statement changes one column of the row whose userid matches the last
    // bound argument.
    this.updateNameStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite matches table names without regard to case, so Userdata names the same table as
        // UserData.
        final String _query = "UPDATE Userdata SET name = ? WHERE userid = ?";
        return _query;
      }
    };
    this.updateImageStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Userdata SET image = ? WHERE userid = ?";
        return _query;
      }
    };
    this.updateStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Userdata SET status = ? WHERE userid = ?";
        return _query;
      }
    };
    this.updateCoinsStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Userdata SET coins = ? WHERE userid = ?";
        return _query;
      }
    };
    this.updateSubscriptionStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Userdata SET subscribtion = ? WHERE userid = ?";
        return _query;
      }
    };
    this.updateSearchGenderStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Userdata SET search_gender = ? WHERE userid = ?";
        return _query;
      }
    };
    this.updateSearchPlaceStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Userdata SET search_place = ? WHERE userid = ?";
        return _query;
      }
    };
    this.updateNotificationStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Userdata SET notification = ? WHERE userid = ?";
        return _query;
      }
    };
    this.updateSearchAgeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both age bounds are set in one statement, so they change together. The bind order is
        // min, then max, then userid, and nothing checks that min is at most max.
        final String _query = "UPDATE Userdata SET search_min = ? , search_max =  ? WHERE userid = ?";
        return _query;
      }
    };
    this.updateAppRatingStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Userdata SET apprating = ? WHERE userid = ?";
        return _query;
      }
    };
  }

  /**
   * The insert runs inside its own transaction. setTransactionSuccessful is reached only when the
   * insert returns normally, and endTransaction in finally then commits, or rolls back if it did
   * not.
   */
  @Override
  public void insertUserData(UserRecord userData) {
    // Checks that this blocking call is not made from inside a suspending Room transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(userData);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Sets status for one userid. A null status clears the column to NULL. A null userid binds NULL,
   * and since "userid = NULL" is never true in SQL, no row changes.
   */
  @Override
  public void updateStatus(String status, String userid) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateStatusStatement.acquire();
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    if (userid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userid);
    }
    // The arguments are bound before the transaction starts. The finally block both ends the
    // transaction and releases the shared statement, so the statement is freed even if
    // executeUpdateDelete throws.
    database.beginTransaction();
    try {
      // The count of rows changed is not returned. A userid with no row simply updates nothing.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateStatusStatement.release(_stmt);
    }
  }

  /**
   * coins is a primitive int, so this path can never store NULL in the coins column, although an
   * insert can.
   */
  @Override
  public void updateCoins(int coins, String userid) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateCoinsStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, coins);
    _argIndex = 2;
    if (userid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userid);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateCoinsStatement.release(_stmt);
    }
  }

  /**
   * subs is stored exactly as given. Because the readers treat any nonzero value as true, passing
   * 2 later reads back as a true subscription.
   */
  @Override
  public void updateSubscription(int subs, String userid) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateSubscriptionStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, subs);
    _argIndex = 2;
    if (userid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userid);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateSubscriptionStatement.release(_stmt);
    }
  }

  /**
   * The int is written as is, so 0 reads back as false and any other value as true. NULL can only
   * come from an insert, never from this method.
   */
  @Override
  public void updateNotification(int notification, String userid) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateNotificationStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, notification);
    _argIndex = 2;
    if (userid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userid);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateNotificationStatement.release(_stmt);
    }
  }

  /**
   * Same pattern as updateStatus, applied to the name column. A null name clears it to NULL.
   */
  @Override
  public void updateName(String name, String userid) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateNameStatement.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (userid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userid);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateNameStatement.release(_stmt);
    }
  }

  /**
   * The rating is written without any range check, so negative values are kept as well. The
   * repository writes -1 through this method.
   */
  @Override
  public void updateAppRating(int apprating, String userid) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateAppRatingStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, apprating);
    _argIndex = 2;
    if (userid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userid);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateAppRatingStatement.release(_stmt);
    }
  }

  /**
   * Same pattern as updateStatus, applied to the image column. A null image clears it to NULL.
   */
  @Override
  public void updateImage(String image, String userid) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateImageStatement.acquire();
    int _argIndex = 1;
    if (image == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, image);
    }
    _argIndex = 2;
    if (userid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userid);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateImageStatement.release(_stmt);
    }
  }

  /**
   * Writes the search_gender column, not gender. A null value clears it to NULL.
   */
  @Override
  public void updateSearchGender(String gender, String userid) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateSearchGenderStatement.acquire();
    int _argIndex = 1;
    if (gender == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, gender);
    }
    _argIndex = 2;
    if (userid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userid);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateSearchGenderStatement.release(_stmt);
    }
  }

  /**
   * Writes search_place for one userid. A null place clears it to NULL.
   */
  @Override
  public void updateSearchPlace(String place, String userid) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateSearchPlaceStatement.acquire();
    int _argIndex = 1;
    if (place == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, place);
    }
    _argIndex = 2;
    if (userid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userid);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateSearchPlaceStatement.release(_stmt);
    }
  }

  /**
   * Binds searchMin at index 1, searchMax at index 2 and userid at index 3, matching the shared
   * two-column statement.
   */
  @Override
  public void updateSearchRange(int searchMin, int searchMax, String userid) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateSearchAgeStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, searchMin);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, searchMax);
    _argIndex = 3;
    if (userid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userid);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateSearchAgeStatement.release(_stmt);
    }
  }

  /**
   * Runs the select once on the calling thread and returns a new list, which is empty when no row
   * matches. Finding more than one match depends on how userid is constrained in the table.
   */
  @Override
  public List<UserRecord> getUserDataList(String userid) {
    final String _sql = "SELECT * from UserData WHERE userid = ?";
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userid);
    }
    // Here the check runs after binding but before the query executes, the reverse of the order
    // used in the update methods.
    database.assertNotSuspendingTransaction();
    // The cursor is opened with no cancellation signal. The finally block below closes it and
    // returns the pooled query through release().
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up once per query, not once per row. getColumnIndexOrThrow
      // throws if a named column is missing from the result.
      final int _cursorIndexOfUserid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfRequest = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "request");
      final int _cursorIndexOfMessage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfSubscribtion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subscribtion");
      final int _cursorIndexOfSearchGender = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "search_gender");
      final int _cursorIndexOfSearchPlace = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "search_place");
      final int _cursorIndexOfGif = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "gif");
      final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfGender = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfCountry = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfCoins = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "coins");
      final int _cursorIndexOfNotification = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notification");
      final int _cursorIndexOfSearchMin = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "search_min");
      final int _cursorIndexOfSearchMax = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "search_max");
      final int _cursorIndexOfAppRating = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "apprating");
      // The list is sized up front to the cursor's row count.
      final List<UserRecord> _result = new ArrayList<UserRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserRecord _item;
        final String _tmpUserid;
        _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
        _item = new UserRecord();
        _item.setUserId(_tmpUserid);
        final int _tmpRequest;
        _tmpRequest = _cursor.getInt(_cursorIndexOfRequest);
        _item.setRequest(_tmpRequest);
        final int _tmpMessage;
        _tmpMessage = _cursor.getInt(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final boolean _tmpSubscribtion;
        final int _tmp;
        // Subscription is read as an int and converted: 0 becomes false, and any other value, for
        // example 3, becomes true.
        _tmp = _cursor.getInt(_cursorIndexOfSubscribtion);
        _tmpSubscribtion = _tmp != 0;
        _item.setSubscription(_tmpSubscribtion);
        final String _tmpSearch_gender;
        _tmpSearch_gender = _cursor.getString(_cursorIndexOfSearchGender);
        _item.setSearchGender(_tmpSearch_gender);
        final String _tmpSearch_place;
        _tmpSearch_place = _cursor.getString(_cursorIndexOfSearchPlace);
        _item.setSearchPlace(_tmpSearch_place);
        final int _tmpGif;
        _tmpGif = _cursor.getInt(_cursorIndexOfGif);
        _item.setGif(_tmpGif);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        _item.setGender(_tmpGender);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _item.setCountry(_tmpCountry);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final Integer _tmpCoins;
        // Nullable columns are tested with isNull before getInt, so a NULL stays null instead of
        // being read as a number.
        if (_cursor.isNull(_cursorIndexOfCoins)) {
          _tmpCoins = null;
        } else {
          _tmpCoins = _cursor.getInt(_cursorIndexOfCoins);
        }
        _item.setCoins(_tmpCoins);
        final Boolean _tmpNotification;
        final Integer _tmpNotificationValue;
        // First NULL is kept apart from a number, then the number becomes a Boolean: NULL gives
        // null, 0 gives false and 5 gives true.
        if (_cursor.isNull(_cursorIndexOfNotification)) {
          _tmpNotificationValue = null;
        } else {
          _tmpNotificationValue = _cursor.getInt(_cursorIndexOfNotification);
        }
        if (_tmpNotificationValue == null) {
          _tmpNotification = null;
        } else {
          _tmpNotification = _tmpNotificationValue != 0;
        }
        _item.setNotification(_tmpNotification);
        final Integer _tmpSearch_min;
        if (_cursor.isNull(_cursorIndexOfSearchMin)) {
          _tmpSearch_min = null;
        } else {
          _tmpSearch_min = _cursor.getInt(_cursorIndexOfSearchMin);
        }
        _item.setSearchMin(_tmpSearch_min);
        final Integer _tmpSearch_max;
        if (_cursor.isNull(_cursorIndexOfSearchMax)) {
          _tmpSearch_max = null;
        } else {
          _tmpSearch_max = _cursor.getInt(_cursorIndexOfSearchMax);
        }
        _item.setSearchMax(_tmpSearch_max);
        final Integer _tmpApp_rating;
        if (_cursor.isNull(_cursorIndexOfAppRating)) {
          _tmpApp_rating = null;
        } else {
          _tmpApp_rating = _cursor.getInt(_cursorIndexOfAppRating);
        }
        _item.setAppRating(_tmpApp_rating);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The userid is bound once, here, and the same bound query is reused every time the LiveData
   * recomputes. The query only runs once the LiveData is observed, not during this call.
   */
  @Override
  public LiveData<List<UserRecord>> observeUserData(String userid) {
    final String _sql = "SELECT * from UserData WHERE userid = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userid);
    }
    // Watches only the UserData table. The false means the recompute does not wrap the query in a
    // transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"UserData"}, false, new Callable<List<UserRecord>>() {
      @Override
      public List<UserRecord> call() throws Exception {
        // This mapping matches getUserDataList line for line. A change to one of them should be
        // mirrored in the other.
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfUserid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
          final int _cursorIndexOfRequest = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "request");
          final int _cursorIndexOfMessage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfSubscribtion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subscribtion");
          final int _cursorIndexOfSearchGender = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "search_gender");
          final int _cursorIndexOfSearchPlace = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "search_place");
          final int _cursorIndexOfGif = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "gif");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfGender = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfCountry = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfCoins = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "coins");
          final int _cursorIndexOfNotification = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notification");
          final int _cursorIndexOfSearchMin = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "search_min");
          final int _cursorIndexOfSearchMax = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "search_max");
          final int _cursorIndexOfAppRating = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "apprating");
          final List<UserRecord> _result = new ArrayList<UserRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UserRecord _item;
            final String _tmpUserid;
            _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
            _item = new UserRecord();
            _item.setUserId(_tmpUserid);
            final int _tmpRequest;
            _tmpRequest = _cursor.getInt(_cursorIndexOfRequest);
            _item.setRequest(_tmpRequest);
            final int _tmpMessage;
            _tmpMessage = _cursor.getInt(_cursorIndexOfMessage);
            _item.setMessage(_tmpMessage);
            final boolean _tmpSubscribtion;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSubscribtion);
            _tmpSubscribtion = _tmp != 0;
            _item.setSubscription(_tmpSubscribtion);
            final String _tmpSearch_gender;
            _tmpSearch_gender = _cursor.getString(_cursorIndexOfSearchGender);
            _item.setSearchGender(_tmpSearch_gender);
            final String _tmpSearch_place;
            _tmpSearch_place = _cursor.getString(_cursorIndexOfSearchPlace);
            _item.setSearchPlace(_tmpSearch_place);
            final int _tmpGif;
            _tmpGif = _cursor.getInt(_cursorIndexOfGif);
            _item.setGif(_tmpGif);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            _item.setGender(_tmpGender);
            final String _tmpCountry;
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            _item.setCountry(_tmpCountry);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            _item.setImage(_tmpImage);
            final Integer _tmpCoins;
            if (_cursor.isNull(_cursorIndexOfCoins)) {
              _tmpCoins = null;
            } else {
              _tmpCoins = _cursor.getInt(_cursorIndexOfCoins);
            }
            _item.setCoins(_tmpCoins);
            final Boolean _tmpNotification;
            final Integer _tmpNotificationValue;
            if (_cursor.isNull(_cursorIndexOfNotification)) {
              _tmpNotificationValue = null;
            } else {
              _tmpNotificationValue = _cursor.getInt(_cursorIndexOfNotification);
            }
            if (_tmpNotificationValue == null) {
              _tmpNotification = null;
            } else {
              _tmpNotification = _tmpNotificationValue != 0;
            }
            _item.setNotification(_tmpNotification);
            final Integer _tmpSearch_min;
            if (_cursor.isNull(_cursorIndexOfSearchMin)) {
              _tmpSearch_min = null;
            } else {
              _tmpSearch_min = _cursor.getInt(_cursorIndexOfSearchMin);
            }
            _item.setSearchMin(_tmpSearch_min);
            final Integer _tmpSearch_max;
            if (_cursor.isNull(_cursorIndexOfSearchMax)) {
              _tmpSearch_max = null;
            } else {
              _tmpSearch_max = _cursor.getInt(_cursorIndexOfSearchMax);
            }
            _item.setSearchMax(_tmpSearch_max);
            final Integer _tmpApp_rating;
            if (_cursor.isNull(_cursorIndexOfAppRating)) {
              _tmpApp_rating = null;
            } else {
              _tmpApp_rating = _cursor.getInt(_cursorIndexOfAppRating);
            }
            _item.setAppRating(_tmpApp_rating);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The bound query has to survive for later
          // recomputes.
          _cursor.close();
        }
      }

      // The pooled query is returned only when this Callable is garbage-collected, that is, once
      // the LiveData holding it is no longer reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
