/*
 * Provides one process-wide Room database stored under the name gift, built lazily on the first
 * getInstance call. The builder gets the application context, so the instance holds no reference
 * to the caller's Activity or other short-lived context.
 */
package com.bramerex.ananduarkaj.Data.GiftDatabase;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class GiftDatabase extends RoomDatabase {

    private static volatile GiftDatabase instance;


    public abstract GiftDao giftDao();

    /**
     * The open hook only calls the parent, so registering it adds no behaviour.
     */
    private static RoomDatabase.Callback callback = new RoomDatabase.Callback() {
        @Override
        public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase db) {
            super.onOpen(db);

        }
    };

    static GiftDatabase getInstance(Context context) {
        // The volatile field lets later calls skip the lock, and the second null check keeps two
        // threads that both saw null from building twice.
        if (instance == null) {
            synchronized (GiftDatabase.class) {
                if (instance == null) {
                    RoomDatabase.Builder<GiftDatabase> load = Room
                            .databaseBuilder(context.getApplicationContext()
                                            , GiftDatabase.class
                                            , "gift");
                    // A stored schema version with no migration path drops and recreates the
                    // tables, losing stored gifts instead of failing to open.
                    load.fallbackToDestructiveMigration();

                    load.addCallback(callback);
                    instance = load
                            .build();
                }
            }
        }
        return instance;
    }
}
