/*
 * Gives callers stored gifts and runs gift writes off their thread. The LiveData of all gifts is
 * created once in the constructor and shared, while insertGift and markShown each start a one-shot
 * AsyncTask that performs the DAO write in the background. Room's transactions reject main-thread
 * use unless main-thread queries are allowed, which GiftDatabase's builder does not enable.
 */
package com.bramerex.ananduarkaj.Data.GiftDatabase;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

public class GiftRepository {

    private GiftDao giftDao;
    private LiveData<List<Gift2>> allGifts;

    public GiftRepository(Application application) {
        GiftDatabase db = GiftDatabase.getInstance(application);
        giftDao = db.giftDao();
        allGifts = giftDao.loadGifts();
    }

    public LiveData<List<Gift2>> getAllGifts() {
        return allGifts;
    }

    public void insertGift(Gift2 gift) {
        new InsertGiftTask(giftDao).execute(gift);
    }
    /**
     * execute queues on AsyncTask's serial executor, so a markShown issued after insertGift for
     * the same id runs after that insert.
     */
    public void markShown(String id) {
        new MarkShownTask(giftDao).execute(id);
    }



    private static class MarkShownTask extends AsyncTask<String, Void, Void> {

        private GiftDao dao;
        MarkShownTask(GiftDao giftDao) {
            dao = giftDao;
        }

        @Override
        protected Void doInBackground(String... ids) {
            dao.markShown(ids[0]);
            return null;
        }
    }



    private static class InsertGiftTask extends AsyncTask<Gift2, Void, Void> {

        private GiftDao dao;

        InsertGiftTask(GiftDao giftDao) {
            dao = giftDao;

        }


        @Override
        protected Void doInBackground(Gift2... gifts) {
            this.dao.insert(gifts[0]);
            return null;
        }
    }

}
