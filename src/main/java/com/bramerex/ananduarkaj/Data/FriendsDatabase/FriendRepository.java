/*
 * Wraps FriendDao for callers that read and change stored friends. Reads are LiveData from the
 * DAO: the full list is fetched once in the constructor and reused, while each search builds a
 * fresh query. Each write, and the existence check, runs in a one-shot AsyncTask that holds only
 * the DAO and runs in doInBackground, off the calling thread. Arguments travel positionally
 * through the task's varargs, so each public method and its task must agree on argument order and
 * types.
 */
package com.bramerex.ananduarkaj.Data.FriendsDatabase;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;

import java.util.List;

public class FriendRepository {

    private FriendDao friendDao;
    private LiveData<List<Friend>> allFriends;
    private LiveData<List<Friend>> searchResults;

    public FriendRepository(Application application) {
        FriendsDatabase db = FriendsDatabase.getInstance(application);
        friendDao = db.friendDao();
        // Created once here, so every caller of getAllFriends observes the same LiveData.
        allFriends = friendDao.getAllFriends();
    }

    public void removeFriend(String id) {
        new RemoveFriendTask(friendDao).execute(id);
    }

    /**
     * Starts the lookup and returns true at once, whether or not the friend exists; the real
     * answer arrives only through callback, on the task's background thread.
     */
    public boolean checkFriend(String id, Callback callback) {
        new CheckFriendTask(friendDao).execute(id, callback);
        return true;
    }

    public LiveData<List<Friend>> getAllFriends() {
        return allFriends;
    }

    public void insertFriend(Friend friend) {
        new InsertFriendTask(friendDao).execute(friend);
    }

    /**
     * Each call builds a new LiveData and replaces searchResults; observers of an earlier result
     * keep following the earlier id.
     */
    public LiveData<List<Friend>> searchFriends(String id) {
        searchResults = friendDao.getFriendLiveData(id);
        return searchResults;
    }
    public void deleteFriend(String id) {
        new DeleteFriendTask(friendDao).execute(id);
    }

    /**
     * incoming is unboxed as a boolean in the task and message must be non-null because the task
     * calls equals on it; an empty message keeps the stored text.
     */
    public void recordInteraction(String id, String message, boolean incoming) {
        new UpdateFriendTask(friendDao).execute(id, message, incoming);
    }

    public void updateLastSendMessage(String id, String messageId, long time) {
        new UpdateLastSendMessageTask(friendDao).execute(id, messageId, time);
    }

    /**
     * removeFriend goes through this task to dao.blockFriend, while deleteFriend goes through
     * DeleteFriendTask to dao.deleteFriend.
     */
    private static class RemoveFriendTask extends AsyncTask<String, Void, Void> {

        private FriendDao dao;

        RemoveFriendTask(FriendDao friendDao) {
            dao = friendDao;
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                // Any exception from blockFriend is caught and the task ends without telling the
                // caller.
                dao.blockFriend(strings[0]);
            } catch (Exception e) {

            }
            return null;
        }
    }

    private static class CheckFriendTask extends AsyncTask<Object, Void, Void> {

        private FriendDao dao;

        CheckFriendTask(FriendDao friendDao) {
            dao = friendDao;

        }


        @Override
        protected Void doInBackground(Object... objects) {
            // getFriend runs twice when a row exists: once here to test for emptiness and again
            // below to fetch the first row for onValue.
            boolean result = dao.getFriend((String)objects[0]).size() > 0;
            Callback call = (Callback) objects[1];
            // No row: only onReceived runs. A row: onStateChanged(true), then onValue with the
            // first matching Friend; an exception while fetching or inside onValue is caught after
            // onStateChanged has already been delivered.
            if (!result)
                call.onReceived();
            else {
                call.onStateChanged(true);
                try {
                    call.onValue(dao.getFriend((String) objects[0]).get(0));
                } catch (Exception e) {
                }
            }

            return null;
        }
    }


    private static class InsertFriendTask extends AsyncTask<Friend, Void, Void> {

        private FriendDao dao;

        InsertFriendTask(FriendDao friendDao) {
            dao = friendDao;

        }


        @Override
        protected Void doInBackground(Friend... friends) {
            this.dao.insertFriend(friends[0]);
            return null;
        }
    }
    private static class UpdateFriendTask extends AsyncTask<Object, Void, Void> {

        private FriendDao dao;
        UpdateFriendTask(FriendDao friendDao) {
            dao = friendDao;
        }

        @Override
        protected Void doInBackground(Object... objects) {
            // Arguments are id, message, incoming; a missing row leaves everything unchanged.
            List<Friend> list = dao.getFriend((String)objects[0]);

            if (list.size() > 0) {
                Friend friend = list.get(0);
                // Every recorded interaction refreshes the timestamp, whichever way the message
                // went.
                friend.setTimestamp(System.currentTimeMillis());

                // Increment the counter, or reset it when the flag is false
                if (((boolean)objects[2])) {
                    // Example: stored count 3 with incoming true gives 4; incoming false gives 0
                    // whatever was stored.
                    friend.setCount(list.get(0).getCount() + 1);
                } else {
                    friend.setCount(0);
                }

                // An empty message is not stored, so the previous text stays while timestamp and
                // count still change.
                if (!((String)objects[1]).equals("")) {

                    friend.setMessage((String)objects[1]);
                }

                // Writes the same object back, so fields not changed here keep their stored
                // values.
                dao.updateFriend(friend);
            }
            return null;
        }
    }
    private static class UpdateLastSendMessageTask extends AsyncTask<Object, Void, Void> {

        private FriendDao dao;
        UpdateLastSendMessageTask(FriendDao friendDao) {
            dao = friendDao;
        }

        @Override
        protected Void doInBackground(Object... objects) {
            // Order is id, messageId, time, as passed by updateLastSendMessage.
            dao.updateLastSendMessage((String) objects[0], (String) objects[1], (long) objects[2]);
            return null;
        }
    }

    /**
     * Typed on Object although deleteFriend passes only a String id, which doInBackground casts
     * back.
     */
    private static class DeleteFriendTask extends AsyncTask<Object, Void, Void> {

        private FriendDao dao;

        DeleteFriendTask(FriendDao friendDao) {
            dao = friendDao;

        }

        @Override
        protected Void doInBackground(Object... objects) {
            dao.deleteFriend((String)objects[0]);
            return null;
        }
    }

}
