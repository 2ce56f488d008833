/*
 * Declares the Room database that hands out MessageDao and QuizDao and builds a single
 * process-wide instance on first use. getInstance checks a volatile field, then rechecks it under
 * a class lock, so concurrent first callers still share one built database. The migrations take
 * version 1 to 2 by adding recv and 2 to 3 by creating the quiz table; upgrades with no migration
 * path are rebuilt empty.
 */
package com.bramerex.ananduarkaj.Data.MessageDatabase;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import quiz.data.QuizDao;

public abstract class MessageDatabase extends RoomDatabase {
    public abstract MessageDao getMessageDao();
    public abstract QuizDao getQuizDao();

    private static volatile MessageDatabase instance;

    static MessageDatabase getInstance(final Context context)
    {
        if(instance==null)
        {
            synchronized (MessageDatabase.class)
            {
                if (instance==null)
                {
                    // The application context keeps the long-lived instance from holding on to a
                    // shorter-lived context passed in.
                    RoomDatabase.Builder builder = Room.databaseBuilder(context.getApplicationContext(),MessageDatabase.class,"message_database");
                    // When no migration path exists between the stored and current versions, Room
                    // drops and recreates the tables, losing their rows.
                    builder.fallbackToDestructiveMigration();
                    builder.addCallback(CALLBACK);
                    builder.addMigrations(MIGRATION_1_2);
                    builder.addMigrations(MIGRATION_2_3);
                    instance = (MessageDatabase) builder.build();
                }
            }
        }
        return instance;
    }

    private static final androidx.room.migration.Migration MIGRATION_1_2 = new androidx.room.migration.Migration(1,2) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // DEFAULT 0 lets existing rows satisfy NOT NULL and leaves them with recv false.
            database.execSQL("ALTER TABLE Message ADD COLUMN recv INTEGER DEFAULT 0 NOT NULL " );
        }
    };

    private static final androidx.room.migration.Migration MIGRATION_2_3 = new androidx.room.migration.Migration(2,3) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Matches the quiz definition in createAllTables, so a migrated database has the same
            // table as a new install.
            database.execSQL("CREATE TABLE IF NOT EXISTS `quiz` (`id` TEXT NOT NULL, `companionid` TEXT NOT NULL, " +
                    "`myresult` TEXT, `companionresult` TEXT, `questions` TEXT, " +
                    "`resultout` INTEGER NOT NULL, `updatetime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }
    };

    /**
     * Only forwards onOpen to the base class.
     */
    private static RoomDatabase.Callback CALLBACK = new RoomDatabase.Callback() {
        @Override
        public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase db) {
            super.onOpen(db);
        }
    };
}
