/*
 * A ViewModel that wraps four repositories and forwards the screens' reads and writes to them.
 * Gift and friend lists are fetched once in the constructor, while the message and user lists are
 * null until loadMessages or loadUsers sets them. For a signed-in user it also asks the user
 * repository for the subscription state, which arrives later through a Callback.
 */
package com.bramerex.ananduarkaj.Friendzz;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bramerex.ananduarkaj.Data.FriendsDatabase.Friend;
import com.bramerex.ananduarkaj.Data.FriendsDatabase.FriendRepository;
import com.bramerex.ananduarkaj.Data.GiftDatabase.Gift2;
import com.bramerex.ananduarkaj.Data.GiftDatabase.GiftRepository;
import com.bramerex.ananduarkaj.Data.MessageDatabase.MessageRepository;
import com.bramerex.ananduarkaj.Data.UserData.UserDataRepository;
import com.bramerex.ananduarkaj.Data.UserData.UserRecord;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;

import java.util.List;

public class MainViewModel extends AndroidViewModel {

    private UserDataRepository userRepo;
    private MessageRepository messageRepo;
    private GiftRepository giftRepo;
    private FriendRepository friendsRepo;

    private boolean subscribed;

    private LiveData<List<Friend>> friendList;
    private LiveData<List<Gift2>> giftList;
    /**
     * Like userList, this is set only by its load method; replacing it does not move existing
     * observers to the new object.
     */
    private LiveData<List<quiz.data.QuizBundle>> messageList;
    private LiveData<List<UserRecord>> userList;
    private App app;

    public MainViewModel(Application application) {
        super(application);
        app = (App) application;
        messageRepo = new MessageRepository(application);
        userRepo = new UserDataRepository(application);
        giftRepo = new GiftRepository(application);
        friendsRepo = new FriendRepository(application);
        // The request is made only for a signed-in user. subscribed stays false until onStateChanged
        // reports otherwise.
        if (app.getCurrentUser() != null)
            userRepo.requestSubscription(app.getCurrentUser().getUid(), new Callback() {
                @Override
                public void onStateChanged(boolean value) {
                    subscribed = value;
                }

                @Override
                public void onReceived() {

                }

                @Override
                public void onValue(Object value) {

                }
            });
        // Built once per ViewModel, so these lists survive configuration changes and every
        // observer shares the same LiveData.
        giftList = giftRepo.getAllGifts();
        friendList = friendsRepo.getAllFriends();
    }

    public void deleteMessage(String id) {
        messageRepo.deleteMessage(id);
    }

    public void deleteFriend(String id) {
        friendsRepo.removeFriend(id);
    }

    public void markAppRatingDone(String userId) {
        userRepo.markAppRatingDone(userId);
    }

    public LiveData<List<quiz.data.QuizBundle>> getMessages() {
        // Null until loadMessages has run. After each loadMessages call, observers must subscribe
        // to the newly returned LiveData, since the previous one still tracks the old friend.
        return messageList;
    }

    public LiveData<List<Friend>> searchFriends(String friendId) {
        // Returns a fresh LiveData on each call rather than a cached one.
        return friendsRepo.searchFriends(friendId);
    }

    public LiveData<List<Friend>> getFriends() {
        return friendList;
    }

    public LiveData<List<Gift2>> getGifts() {
        return giftList;
    }

    public LiveData<List<UserRecord>> getUsers() {
        return userList;
    }

    public void loadMessages(String friendId) {
        messageList = messageRepo.getMessages(friendId);
    }

    public void markGiftShown(String giftId) {
        giftRepo.markShown(giftId);
    }

    public void loadUsers(String id) {
        userList = userRepo.getUserLiveData(id);
    }

    public void markReceivedUpTo(String id, long time) {
        if (messageRepo != null)
            messageRepo.markReceivedUpTo(id, time);
    }

    public void updateAppRating(int rating, String userId) {
        // The rating is passed as its decimal string, so 4 becomes "4".
        userRepo.updateAppRating(String.valueOf(rating), userId);
    }

    public void recordInteraction(String friendId, String message) {
        friendsRepo.recordInteraction(friendId, message, false);
    }

    public void updateNotification(String value, String userId) {
        // dispatchUpdate takes the field key as its first argument; this method, setSearchGender
        // and setSearchPlace differ only in the key they pass.
        userRepo.dispatchUpdate("updatenotification", value, userId);
    }

    public void updateSearchAge(String min, String max, String userId) {
        userRepo.updateSearchAge(min, max, userId);

    }

    public void setSearchGender(String gender, String userId) {
        userRepo.dispatchUpdate("search_gender", gender, userId);

    }

    public void setSearchPlace(String country, String userId) {
        userRepo.dispatchUpdate("search_place",country,userId);

    }

    public void saveUser(UserRecord userRecord) {
        userRepo.insertUser(userRecord);

    }
}
