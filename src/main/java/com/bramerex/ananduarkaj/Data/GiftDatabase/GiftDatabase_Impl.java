package com.bramerex.ananduarkaj.Data.GiftDatabase;

import androidx.room.g_2;
import androidx.room.l;
import androidx.room.t.f_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GiftDatabase_Impl extends GiftDatabase {
  private volatile GiftDao giftDaoInstance;

  @Override
  protected b.s.a.c_2 f(androidx.room.a_2 config) {
    final l _openHelper = new l(config, new l.a_2(1) {
      @Override
      public void a(b.s.a.b_2 _db) {
        // `update` is backtick-quoted because UPDATE is an SQL keyword. id is the only NOT NULL
        // text column and the primary key.
        _db.C("CREATE TABLE IF NOT EXISTS `Gift` (`id` TEXT NOT NULL, `giftid` INTEGER, `update` INTEGER NOT NULL, `fromuserid` TEXT, `shown` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.C("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash string given when the helper is built below; keep
        // both in step when the schema changes.
        _db.C("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '703411bdac64c42efdfcbdbd43bc815f')");
      }

      @Override
      public void b(b.s.a.b_2 _db) {
        // Only the Gift table is dropped; stored gifts are lost.
        _db.C("DROP TABLE IF EXISTS `Gift`");
        if (h != null) {
          final int _size = h.size();
          for (int _i = 0; _i < _size; _i ++) {
            h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(b.s.a.b_2 _db) {
        if (h != null) {
          final int _size = h.size();
          for (int _i = 0; _i < _size; _i ++) {
            h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(b.s.a.b_2 _db) {
        GiftDatabase_Impl.this.a = _db;
        o(_db);
        if (h != null) {
          final int _size = h.size();
          for (int _i = 0; _i < _size; _i ++) {
            h.get(_i).c(_db);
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
        // Each entry must mirror the same column in the CREATE TABLE above, or the comparison
        // below fails.
        final HashMap<String, f_2.a_2> _columnsGift = new HashMap<String, f_2.a_2>(5);
        _columnsGift.put("id", new f_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsGift.put("giftid", new f_2.a_2("giftid", "INTEGER", false, 0, null, 1));
        _columnsGift.put("update", new f_2.a_2("update", "INTEGER", true, 0, null, 1));
        _columnsGift.put("fromuserid", new f_2.a_2("fromuserid", "TEXT", false, 0, null, 1));
        _columnsGift.put("shown", new f_2.a_2("shown", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysGift = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesGift = new HashSet<f_2.d_2>(0);
        final f_2 _infoGift = new f_2("Gift", _columnsGift, _foreignKeysGift, _indicesGift);
        final f_2 _existingGift = f_2.a(_db, "Gift");
        // A mismatch returns false with both the expected and the found table description in the
        // message.
        if (! _infoGift.equals(_existingGift)) {
          return new l.b_2(false, "Gift(com.bramerex.ananduarkaj.Data.GiftDatabase.Giftlist).\n"
                  + " Expected:\n" + _infoGift + "\n"
                  + " Found:\n" + _existingGift);
        }
        return new l.b_2(true, null);
      }
    }, "703411bdac64c42efdfcbdbd43bc815f", "dad9e310aabd4ea6af63453a1096f486");
    final b.s.a.c_2.b_2.a_2 _sqliteConfigBuilder = b.s.a.c_2.b_2.a(config.b);
    _sqliteConfigBuilder.c(config.c);
    _sqliteConfigBuilder.b(_openHelper);
    final b.s.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    final b.s.a.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected g_2 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Gift is the only table listed; there are no shadow tables or views.
    return new g_2(this, _shadowTablesMap, _viewTables, "Gift");
  }

  @Override
  public GiftDao giftDao() {
    // Double-checked: one GiftDaoImpl per database, created on first use; volatile makes the
    // unlocked read see a complete instance.
    if (giftDaoInstance != null) {
      return giftDaoInstance;
    } else {
      synchronized(this) {
        if(giftDaoInstance == null) {
          giftDaoInstance = new GiftDaoImpl(this);
        }
        return giftDaoInstance;
      }
    }
  }
}
