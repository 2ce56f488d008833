/*
 * Declares the Room database that stores friends and gives out one shared instance through
 * getInstance; callers reach the rows via friendDao. The instance is built once under a class
 * lock, with an open callback and the registered migrations. An upgrade that no registered
 * migration covers drops and recreates the tables through the destructive fallback, losing the
 * stored friends.
 */
package com.bramerex.ananduarkaj.Data.FriendsDatabase;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class FriendsDatabase extends RoomDatabase {
    public abstract FriendDao friendDao();
    /**
     * volatile lets the unlocked first check in getInstance see a fully built database.
     */
    private static volatile FriendsDatabase INSTANCE;
    private static Callback callback = new Callback() {
        @Override
        public void onOpen(@NonNull SupportSQLiteDatabase db) {
            super.onOpen(db);

        }
    };

    static FriendsDatabase getInstance(final Context context) {
        if (INSTANCE == null) {
            synchronized (FriendsDatabase.class) {
                if (INSTANCE == null) {
                    // The application context keeps the long-lived instance from holding a
                    // shorter-lived one such as an Activity.
                    RoomDatabase.Builder<FriendsDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), FriendsDatabase.class, "word_database");
                    builder.fallbackToDestructiveMigration();
                    builder.addCallback(callback);
                    builder.addMigrations(MIGRATION_1_2_ID);
                    builder.addMigrations(MIGRATION_1_2_TIME);
                    builder.addMigrations(MIGRATION_3_4);
                    INSTANCE =  builder.build();
                }
            }
        }
        return INSTANCE;
    }

    private static final Migration MIGRATION_1_2_ID = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE friends ADD COLUMN lastsendmessageid TEXT ");
        }
    };

    private static final Migration MIGRATION_1_2_TIME = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE friends ADD COLUMN lastsendmessagetime INTEGER ");
        }
    };

    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // DEFAULT 0 fills existing rows, which NOT NULL needs when a column is added to a
            // table that already holds data.
            database.execSQL("ALTER TABLE friends ADD COLUMN blocked INTEGER DEFAULT 0 NOT NULL ");
        }
    };

}
