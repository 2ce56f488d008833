/*
 * Wraps the UserData DAO so that every write and lookup runs in an AsyncTask rather than on the
 * caller's thread, while observation returns the DAO's LiveData directly. Field updates are routed
 * by a string key through UserDataUpdateTask, which parses numeric values and calls the matching
 * DAO method. Subscription lookups report their result through a Callback.
 */
package com.bramerex.ananduarkaj.Data.UserData;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;

import java.util.List;

public class UserDataRepository {
    private UserDataDao dao;

    public UserDataRepository(Application application) {
        UserDataDatabase db = UserDataDatabase.getInstance(application);
        dao = db.getUserDataDao();
    }

    public LiveData<List<UserRecord>> getUserLiveData(String userid) {
        return dao.observeUserData(userid);
    }

    public void insertUser(UserRecord record) {
        // Returns at once. The row is written later in the background.
        new InsertUserTask(dao).execute(record);

    }
    
    /**
     * The task stores this value modulo 3, so "7" is stored as 1. A non-numeric value throws
     * NumberFormatException on the background thread.
     */
    public void updateAppRating(String updateValue,String userId) {
        new UserDataUpdateTask(dao).execute("updateapprating",updateValue,userId);
    }


    /**
     * key must match one of the cases in UserDataUpdateTask. Any other key is ignored without
     * error.
     */
    public void dispatchUpdate(String key,String updateValue,String userId){
        new UserDataUpdateTask(dao).execute(key,updateValue,userId);

    }

    /**
     * Always returns true right away, before the lookup has run. The callback fires later, and
     * only if a row exists for userId.
     */
    public boolean requestSubscription(String userId, Callback callback) {
        new SubscriptionLookupTask(dao).execute(userId, callback);
        return true;
    }

    public void markAppRatingDone(String userId) {
        new UserDataUpdateTask(dao).execute("appratingdone", "-1", userId);
    }

    public void updateSearchAge(String min,String max,String userId) {
        // max goes in as the fourth argument, after userId, because the task reads it from
        // objects[3].
        new UserDataUpdateTask(dao).execute("updatesearchage",min,userId,max);
    }
    private static class InsertUserTask extends AsyncTask<UserRecord,Void,Void> {

        private UserDataDao dao;
        InsertUserTask(UserDataDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(UserRecord... records) {
            dao.insertUserData(records[0]);
            return null;
        }
    }

    private static class UserDataUpdateTask extends  AsyncTask<Object, Void, Void> {

        private UserDataDao dao;

        UserDataUpdateTask(UserDataDao dao) {
            this.dao = dao;
        }

        // Arguments: key, value, userId and, for "updatesearchage", the maximum age.
        @Override
        protected Void doInBackground(Object... objects) {
            // The casts expect Strings. Passing any other type throws ClassCastException in the
            // background.
            String key = (String) objects[0];
            String updateValue = (String) objects[1];
            String userId = (String) objects[2];
            switch (key) {
                case "search_gender":
                    dao.updateSearchGender(updateValue, userId);
                    break;
                case "search_place":
                    dao.updateSearchPlace(updateValue, userId);
                    break;
                case "image":
                    dao.updateImage(updateValue, userId);
                    break;
                case "status":
                    dao.updateStatus(updateValue, userId);
                    break;
                case "name":
                    dao.updateName(updateValue, userId);
                    break;
                case "coins":
                    // Numeric keys parse updateValue first, so "abc" throws NumberFormatException
                    // and nothing is written.
                    dao.updateCoins(Integer.parseInt(updateValue), userId);
                    break;
                case "subs":
                    dao.updateSubscription(Integer.parseInt(updateValue), userId);
                    break;
                case "updatenotification":
                    dao.updateNotification(Integer.parseInt(updateValue), userId);
                    break;
                case "updateapprating":
                    // Java's % keeps the sign of the left operand: "5" stores 2, but "-4" stores
                    // -1.
                    dao.updateAppRating((Integer.parseInt(updateValue) % 3), userId);
                    break;
                case "appratingdone":
                    dao.updateAppRating(-1, userId);
                    break;
                case "updatesearchage":
                    dao.updateSearchRange(Integer.parseInt(updateValue),Integer.parseInt((String) objects[3]),userId);
                    break;
                default:
                    break;
            }

            return null;
        }
    }

    private static class SubscriptionLookupTask  extends  AsyncTask<Object,Void,Void>{

        private UserDataDao dao;

        SubscriptionLookupTask(UserDataDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(Object... objects) {
            // When no row matches, the callback is never invoked. Otherwise it gets the first
            // row's subscription flag.
            if(dao.getUserDataList((String) objects[0]).size()>0){
               ((Callback)objects[1]).onStateChanged(dao.getUserDataList((String) objects[0]).get(0).isSubscription());
            }

            return null;
        }
    }

}
