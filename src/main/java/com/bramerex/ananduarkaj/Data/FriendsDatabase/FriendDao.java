/*
 * Declares the operations on stored friends: insert, update, delete and block by userid, updating
 * last-sent-message fields, and direct or LiveData reads.
 */
package com.bramerex.ananduarkaj.Data.FriendsDatabase;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface FriendDao {

    void insertFriend(Friend friend);

    LiveData<List<Friend>> getAllFriends();

    LiveData<List<Friend>> getFriendLiveData(String userid);

    List<Friend> getFriend(String userid);

    void deleteFriend(String userid);

    void blockFriend(String userid);

    void updateFriend(Friend friend);

    void updateLastSendMessage(String userid,String messageid,long time);

}
