package com.bramerex.ananduarkaj.Data.UserData;

import androidx.room.g_2;
import androidx.room.j_2;
import androidx.room.l;
import androidx.room.t.f_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Schema version 7; the table built here must equal what the migrations in UserDataDatabase
 * produce, column for column.
 */
public final class UserDataDatabase_Impl extends UserDataDatabase {
  /**
   * Volatile so the unlocked read in getUserDataDao sees a fully built UserDataDaoImpl.
   */
  private volatile UserDataDao userDataDao;

  @Override
  protected b.s.a.c_2 f(androidx.room.a_2 config) {
    final l _openCallback = new l(config, new l.a_2(7) {
      @Override
      public void a(b.s.a.b_2 _db) {
        // No DEFAULT clauses here, so new databases hold NULL in search_min, search_max and
        // apprating unless a record supplies them.
        _db.C("CREATE TABLE IF NOT EXISTS `UserData` (`userid` TEXT NOT NULL, `request` INTEGER NOT NULL, `message` INTEGER NOT NULL, `subscribtion` INTEGER NOT NULL, `search_gender` TEXT, `search_place` TEXT, `gif` INTEGER NOT NULL, `name` TEXT, `status` TEXT, `gender` TEXT, `country` TEXT, `image` TEXT, `coins` INTEGER, `notification` INTEGER, `search_min` INTEGER, `search_max` INTEGER, `apprating` INTEGER, PRIMARY KEY(`userid`))");
        _db.C("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must stay identical to the first hash string passed after the callback below;
        // change both together.
        _db.C("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4ceb9807d743011138aeb19271d8f9dd')");
      }

      @Override
      public void b(b.s.a.b_2 _db) {
        _db.C("DROP TABLE IF EXISTS `UserData`");
        if (UserDataDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = UserDataDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((j_2.b_2) UserDataDatabase_Impl.this.h.get(_i)).b(_db);
          }
        }
      }

      @Override
      protected void c(b.s.a.b_2 _db) {
        if (UserDataDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = UserDataDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((j_2.b_2) UserDataDatabase_Impl.this.h.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void d(b.s.a.b_2 _db) {
        UserDataDatabase_Impl.this.a = _db;
        UserDataDatabase_Impl.this.o(_db);
        if (UserDataDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = UserDataDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((j_2.b_2) UserDataDatabase_Impl.this.h.get(_i)).c(_db);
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
        // Capacity 17 matches the seventeen columns in the CREATE TABLE statement.
        final HashMap<String, f_2.a_2> _columnsUserData = new HashMap<String, f_2.a_2>(17);
        // Only userid carries 1 in the fourth argument, matching its single-column PRIMARY KEY.
        _columnsUserData.put("userid", new f_2.a_2("userid", "TEXT", true, 1, null, 1));
        _columnsUserData.put("request", new f_2.a_2("request", "INTEGER", true, 0, null, 1));
        _columnsUserData.put("message", new f_2.a_2("message", "INTEGER", true, 0, null, 1));
        _columnsUserData.put("subscribtion", new f_2.a_2("subscribtion", "INTEGER", true, 0, null, 1));
        // Columns marked false are exactly those without NOT NULL in the create statement; the two
        // lists must agree or the check below fails.
        _columnsUserData.put("search_gender", new f_2.a_2("search_gender", "TEXT", false, 0, null, 1));
        _columnsUserData.put("search_place", new f_2.a_2("search_place", "TEXT", false, 0, null, 1));
        _columnsUserData.put("gif", new f_2.a_2("gif", "INTEGER", true, 0, null, 1));
        _columnsUserData.put("name", new f_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsUserData.put("status", new f_2.a_2("status", "TEXT", false, 0, null, 1));
        _columnsUserData.put("gender", new f_2.a_2("gender", "TEXT", false, 0, null, 1));
        _columnsUserData.put("country", new f_2.a_2("country", "TEXT", false, 0, null, 1));
        _columnsUserData.put("image", new f_2.a_2("image", "TEXT", false, 0, null, 1));
        _columnsUserData.put("coins", new f_2.a_2("coins", "INTEGER", false, 0, null, 1));
        _columnsUserData.put("notification", new f_2.a_2("notification", "INTEGER", false, 0, null, 1));
        _columnsUserData.put("search_min", new f_2.a_2("search_min", "INTEGER", false, 0, null, 1));
        _columnsUserData.put("search_max", new f_2.a_2("search_max", "INTEGER", false, 0, null, 1));
        _columnsUserData.put("apprating", new f_2.a_2("apprating", "INTEGER", false, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysUserData = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesUserData = new HashSet<f_2.d_2>(0);
        final f_2 _infoUserData = new f_2("UserData", _columnsUserData, _foreignKeysUserData, _indicesUserData);
        final f_2 _existingUserData = f_2.a(_db, "UserData");
        // A mismatch returns false with the expected and found table layouts, naming the UserData
        // entity class.
        if (!_infoUserData.equals(_existingUserData)) {
          return new l.b_2(false, "UserData(com.bramerex.ananduarkaj.Data.UserData.UserData).\n"
                  + " Expected:\n" + _infoUserData + "\n"
                  + " Found:\n" + _existingUserData);
        }
        return new l.b_2(true, null);
      }
    }, "4ceb9807d743011138aeb19271d8f9dd", "ff75a71cd4c199989102f418c0721205");
    final b.s.a.c_2.b_2.a_2 _sqliteConfig = b.s.a.c_2.b_2.a(config.b);
    _sqliteConfig.c(config.c);
    _sqliteConfig.b(_openCallback);
    return config.a.a(_sqliteConfig.a());
  }

  @Override
  protected g_2 e() {
    // No shadow tables or views; UserData is the only table listed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g_2(this, _shadowTablesMap, _viewTables, "UserData");
  }

  @Override
  public UserDataDao getUserDataDao() {
    // Created lazily under the database's own lock, so each database instance hands out a single
    // UserDataDaoImpl.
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
}
