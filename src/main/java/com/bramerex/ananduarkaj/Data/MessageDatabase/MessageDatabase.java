package com.bramerex.ananduarkaj.Data.MessageDatabase;

import android.content.Context;

import androidx.room.i_2;
import androidx.room.j_2;

import quiz.data.QuizDao;

/**
 * Room database holding the Message and quiz tables. The schema is at version 3, reached through
 * MIGRATION_1_2 and MIGRATION_2_3.
 */
public abstract class MessageDatabase extends j_2 {
    public abstract MessageDao getMessageDao();
    public abstract QuizDao getQuizDao();

    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully assigned
     * instance.
     */
    private static volatile MessageDatabase instance;

    /**
     * One shared instance per process. It is built from the application context, so the static
     * field never keeps an activity context alive.
     */
    static MessageDatabase getInstance(final Context context)
    {
        if(instance==null)
        {
            synchronized (MessageDatabase.class)
            {
                if (instance==null)
                {
                    j_2.a_2 builder = i_2.a(context.getApplicationContext(),MessageDatabase.class,"message_database");
                    builder.e();
                    builder.a(CALLBACK);
                    builder.b(MIGRATION_1_2);
                    builder.b(MIGRATION_2_3);
                    instance = (MessageDatabase) builder.d();
                }
            }
        }
        return instance;
    }

    private static final androidx.room.s.a_2 MIGRATION_1_2 = new androidx.room.s.a_2(1,2) {
        @Override
        public void a(b.s.a.b_2 database) {
            // The DEFAULT 0 is required because the column is NOT NULL and rows that already exist
            // need a value.
            database.C("ALTER TABLE Message ADD COLUMN recv INTEGER DEFAULT 0 NOT NULL " );
        }
    };

    private static final androidx.room.s.a_2 MIGRATION_2_3 = new androidx.room.s.a_2(2,3) {
        @Override
        public void a(b.s.a.b_2 database) {
            // This DDL must match the quiz CREATE TABLE in MessageDatabase_Impl and its expected
            // column list. Otherwise an upgraded database reports a mismatch when it is checked.
            database.C("CREATE TABLE IF NOT EXISTS `quiz` (`id` TEXT NOT NULL, `companionid` TEXT NOT NULL, " +
                    "`myresult` TEXT, `companionresult` TEXT, `questions` TEXT, " +
                    "`resultout` INTEGER NOT NULL, `updatetime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }
    };

    private static j_2.b_2 CALLBACK = new j_2.b_2() {
        @Override
        public void c(b.s.a.b_2 db) {
            super.c(db);
        }
    };
}
