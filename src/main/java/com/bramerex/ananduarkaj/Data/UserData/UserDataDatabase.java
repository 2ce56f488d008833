/*
 * Holds the single app-wide Room database for user records and upgrades older copies of it on
 * disk. getInstance builds the database once, under a class lock. It registers six migrations that
 * add columns to the UserData table from schema version 1 up to 7, plus a destructive fallback and
 * an open callback. Callers then reach the table through getUserDataDao.
 */
package com.bramerex.ananduarkaj.Data.UserData;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class UserDataDatabase extends RoomDatabase {
    /**
     * Shared by every caller; volatile so a thread that skips the lock in getInstance still sees a
     * fully built database.
     */
    private static volatile UserDataDatabase instance;
    public abstract UserDataDao getUserDataDao();
    private static final androidx.room.migration.Migration MIGRATION_1_2 = new androidx.room.migration.Migration(1, 2) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE UserData ADD COLUMN search_gender TEXT ");
            database.execSQL("ALTER TABLE UserData ADD COLUMN search_place TEXT ");
        }
    };
    private static final androidx.room.migration.Migration MIGRATION_2_3 = new androidx.room.migration.Migration(2, 3) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE UserData ADD COLUMN name TEXT ");
            database.execSQL("ALTER TABLE UserData ADD COLUMN status TEXT ");
            database.execSQL("ALTER TABLE UserData ADD COLUMN gender TEXT ");
            database.execSQL("ALTER TABLE UserData ADD COLUMN country TEXT ");
            database.execSQL("ALTER TABLE UserData ADD COLUMN image TEXT ");
        }
    };
    private static final androidx.room.migration.Migration MIGRATION_3_4 = new androidx.room.migration.Migration(3, 4) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE UserData ADD COLUMN coins INTEGER ");
        }
    };
    private static final androidx.room.migration.Migration MIGRATION_4_5 = new androidx.room.migration.Migration(4, 5) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE UserData ADD COLUMN notification INTEGER ");
        }
    };
    private static final androidx.room.migration.Migration MIGRATION_5_6 = new androidx.room.migration.Migration(5, 6) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Rows that exist when upgrading from version 5 get 10 and 100 here. Columns added by
            // earlier steps without a DEFAULT start out NULL in old rows, e.g. coins in rows older
            // than version 4.
            database.execSQL("ALTER TABLE UserData ADD COLUMN search_min INTEGER DEFAULT 10");
            database.execSQL("ALTER TABLE UserData ADD COLUMN search_max INTEGER DEFAULT 100");
        }
    };
    private static final androidx.room.migration.Migration MIGRATION_6_7 = new androidx.room.migration.Migration(6, 7) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE UserData ADD COLUMN apprating INTEGER DEFAULT 0");
        }
    };
    /**
     * The outer null test avoids locking once the database exists. The inner test stops two
     * threads that both saw null from building two databases.
     */
    static UserDataDatabase getInstance(final Context context){
        if (instance == null){
            synchronized (UserDataDatabase.class){
                if (instance == null){
                    // Passes the application context so the database does not keep the caller's
                    // Activity alive.
                    RoomDatabase.Builder builder = Room.databaseBuilder(context.getApplicationContext(), UserDataDatabase.class, "userdata_database");
                    // Room chains these steps, so a version 3 file runs 3 to 4, 4 to 5, 5 to 6 and
                    // 6 to 7 in that order on first open.
                    builder.addMigrations(MIGRATION_1_2);
                    builder.addMigrations(MIGRATION_2_3);
                    builder.addMigrations(MIGRATION_3_4);
                    builder.addMigrations(MIGRATION_4_5);
                    builder.addMigrations(MIGRATION_5_6);
                    builder.addMigrations(MIGRATION_6_7);
                    // When no chain of migrations reaches the current version, e.g. on a
                    // downgrade, Room drops and recreates the table instead of failing, and the
                    // stored rows are lost.
                    builder.fallbackToDestructiveMigration();
                    builder.addCallback(roomCallback);
                    instance = (UserDataDatabase) builder.build();
                }
            }
        }
        return instance;
    }
    /**
     * Static fields are set during class initialization, before getInstance can run, so this is
     * non-null when registered. Its onOpen only defers to the base class.
     */
    private static RoomDatabase.Callback roomCallback = new RoomDatabase.Callback(){
        @Override
        public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase db) {
            super.onOpen(db);
        }
    };

}
