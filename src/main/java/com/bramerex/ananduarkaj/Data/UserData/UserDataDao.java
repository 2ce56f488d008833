/*
 * Declares the storage operations on locally kept user records. It inserts a whole UserRecord,
 * reads the records for one user id either once or as LiveData, and updates single profile and
 * search settings. Each update method takes the new value or values first and the user id last.
 */
package com.bramerex.ananduarkaj.Data.UserData;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface UserDataDao {
    void insertUserData(UserRecord userData);

    LiveData<List<UserRecord>> observeUserData(String id);
    List<UserRecord> getUserDataList(String userId);

    void updateSearchGender(String gender,String id);
    void updateSearchRange(int min, int max, String id);
    void updateSubscription(int subscribe, String id);

    void updateName(String name, String id);
    void updateStatus(String status, String id);
    void updateSearchPlace(String place, String id);
    void updateCoins(int coins, String id);
    void updateNotification(int notification, String id);
    void updateAppRating(int apprating, String id);
    void updateImage(String imageLink, String id);
}
