/*
 * Caches a list of users in a one-table SQLite database so it can be shown again in the same
 * order. Each user is stored as Gson JSON in the user column, keyed by its id. getAllUsers reads
 * the rows back in rowid order, which is insertion order. insert replaces any row with the same
 * id, and deleteAll empties the table, so a caller can clear the table and insert a fresh page to
 * keep only the latest list.
 */
package com.bramerex.ananduarkaj.Data.SearchUserCache;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bramerex.ananduarkaj.Friendzz.Model.UserModal;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the browse screen showed last, kept in their order so the screen can open with them
 * before the server answers. The browse screen reads and writes on the main thread, so the calls
 * are synchronous.
 */
public class UserRepository {

    private static final String TABLE = "users";
    private final SQLiteOpenHelper helper;
    private final Gson gson = new Gson();

    public UserRepository(Application application) {
        // The database file is opened lazily on the first getReadableDatabase or
        // getWritableDatabase call, and onCreate makes the table then; the schema version is 1.
        helper = new SQLiteOpenHelper(application, "search_user_cache", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, user TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void deleteAll() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }

    public List<UserModal> getAllUsers() {
        List<UserModal> users = new ArrayList<>();
        // Sorting by rowid returns users in the order they were inserted. A user inserted again
        // under the same id is deleted and re-added with a new rowid by CONFLICT_REPLACE, so it
        // moves to the end of the list.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"user"}, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                users.add(gson.fromJson(cursor.getString(0), UserModal.class));
            }
        }
        return users;
    }

    public void insert(UserModal user) {
        ContentValues values = new ContentValues();
        // The id column is the primary key, so ids decide replacement; the whole object, id
        // included, goes into user as JSON.
        values.put("id", user.getid());
        values.put("user", gson.toJson(user));
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
