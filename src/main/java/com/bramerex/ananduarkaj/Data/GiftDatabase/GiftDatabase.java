package com.bramerex.ananduarkaj.Data.GiftDatabase;

import android.content.Context;

import androidx.room.i_2;
import androidx.room.j_2;

public abstract class GiftDatabase extends j_2 {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile GiftDatabase instance;


    public abstract GiftDao giftDao();

    private static j_2.b_2 callback = new j_2.b_2() {
        // Only calls super; no extra setup runs.
        @Override
        public void c(b.s.a.b_2 db) {
            super.c(db);

        }
    };

    static GiftDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (GiftDatabase.class) {
                if (instance == null) {
                    // The application context is passed so the long-lived singleton never keeps an
                    // Activity alive.
                    j_2.a_2<GiftDatabase> load = i_2
                            .a(context.getApplicationContext()
                                            , GiftDatabase.class
                                            , "gift");
                    load.e();

                    load.a(callback);
                    instance = load
                            .d();
                }
            }
        }
        return instance;
    }
}
