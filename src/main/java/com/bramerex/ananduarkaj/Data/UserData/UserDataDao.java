package com.bramerex.ananduarkaj.Data.UserData;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface UserDataDao {
    void insertUserData(UserRecord userData);

    LiveData<List<UserRecord>> observeUserData(String id);
    List<UserRecord> getUserDataList(String userId);

    void updateRequest(int request, String id);
    void updateSearchGender(String gender,String id);
    void updateSearchRange(int min, int max, String id);
    void updateMessage(int message, String id);
    /**
     * Takes an int because the subscribtion column is INTEGER NOT NULL, while UserRecord exposes
     * the value as a boolean.
     */
    void updateSubscription(int subscribe, String id);
    void updateGif(int gif, String id);

    void updateName(String name, String id);
    void updateStatus(String status, String id);
    void updateCountry(String country, String id);
    void updateImage(String imageLink, String id);
}
