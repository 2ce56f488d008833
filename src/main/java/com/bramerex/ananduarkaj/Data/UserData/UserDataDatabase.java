package com.bramerex.ananduarkaj.Data.UserData;

import android.content.Context;

import androidx.room.i_2;
import androidx.room.j_2;

public abstract class UserDataDatabase extends j_2 {
    private static volatile UserDataDatabase instance;
    public abstract UserDataDao getUserDataDao();
    /**
     * Each step adds nullable columns only, so existing UserData rows keep their data and read
     * NULL in the new ones.
     */
    private static final androidx.room.s.a_2 MIGRATION_1_2 = new androidx.room.s.a_2(1, 2) {
        @Override
        public void a(b.s.a.b_2 database) {
            database.C("ALTER TABLE UserData ADD COLUMN search_gender TEXT ");
            database.C("ALTER TABLE UserData ADD COLUMN search_place TEXT ");
        }
    };
    private static final androidx.room.s.a_2 MIGRATION_2_3 = new androidx.room.s.a_2(2, 3) {
        @Override
        public void a(b.s.a.b_2 database) {
            database.C("ALTER TABLE UserData ADD COLUMN name TEXT ");
            database.C("ALTER TABLE UserData ADD COLUMN status TEXT ");
            database.C("ALTER TABLE UserData ADD COLUMN gender TEXT ");
            database.C("ALTER TABLE UserData ADD COLUMN country TEXT ");
            database.C("ALTER TABLE UserData ADD COLUMN image TEXT ");
        }
    };
    private static final androidx.room.s.a_2 MIGRATION_3_4 = new androidx.room.s.a_2(3, 4) {
        @Override
        public void a(b.s.a.b_2 database) {
            database.C("ALTER TABLE UserData ADD COLUMN coins INTEGER ");
        }
    };
    private static final androidx.room.s.a_2 MIGRATION_4_5 = new androidx.room.s.a_2(4, 5) {
        @Override
        public void a(b.s.a.b_2 database) {
            database.C("ALTER TABLE UserData ADD COLUMN notification INTEGER ");
        }
    };
    private static final androidx.room.s.a_2 MIGRATION_5_6 = new androidx.room.s.a_2(5, 6) {
        @Override
        public void a(b.s.a.b_2 database) {
            // These DEFAULTs fill only rows that existed before version 6; the create statement in
            // UserDataDatabase_Impl sets none.
            database.C("ALTER TABLE UserData ADD COLUMN search_min INTEGER DEFAULT 10");
            database.C("ALTER TABLE UserData ADD COLUMN search_max INTEGER DEFAULT 100");
        }
    };
    private static final androidx.room.s.a_2 MIGRATION_6_7 = new androidx.room.s.a_2(6, 7) {
        @Override
        public void a(b.s.a.b_2 database) {
            database.C("ALTER TABLE UserData ADD COLUMN apprating INTEGER DEFAULT 0");
        }
    };
    /**
     * The volatile field lets callers skip the lock once it is set; the inner check stops two
     * threads building two databases.
     */
    static UserDataDatabase getInstance(final Context context){
        if (instance == null){
            synchronized (UserDataDatabase.class){
                if (instance == null){
                    j_2.a_2 builder = i_2.a(context.getApplicationContext(), UserDataDatabase.class, "userdata_database");
                    // Steps 1→2 through 6→7 are listed without gaps; a new schema version needs a
                    // step here and a matching table in UserDataDatabase_Impl.
                    builder.b(MIGRATION_1_2);
                    builder.b(MIGRATION_2_3);
                    builder.b(MIGRATION_3_4);
                    builder.b(MIGRATION_4_5);
                    builder.b(MIGRATION_5_6);
                    builder.b(MIGRATION_6_7);
                    builder.e();
                    // Static initialisers run before getInstance can be called, so roomCallback is
                    // already set though declared below.
                    builder.a(roomCallback);
                    instance = (UserDataDatabase) builder.d();
                }
            }
        }
        return instance;
    }
    private static j_2.b_2 roomCallback = new j_2.b_2(){
        @Override
        public void c(b.s.a.b_2 db) {
            super.c(db);
        }
    };

}
