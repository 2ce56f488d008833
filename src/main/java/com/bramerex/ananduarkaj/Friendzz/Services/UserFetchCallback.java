/*
 * Completes a message save on the branch of the friend check that fetches the sender's profile.
 * From the delivered UserModal it builds a Friend with the sender id, name and picture, a preview
 * text chosen by message type and a count of 1, inserts it, and then saves the pending Message
 * held by its MessageSendCallback. The same toast rule as in MessageSendCallback then applies,
 * posted to the main looper.
 */
package com.bramerex.ananduarkaj.Friendzz.Services;

import android.os.Handler;
import android.os.Looper;

import com.bramerex.ananduarkaj.Data.FriendsDatabase.Friend;
import com.bramerex.ananduarkaj.Friendzz.AppConstant;
import com.bramerex.ananduarkaj.Friendzz.Model.UserModal;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;

class UserFetchCallback implements Callback {
    final MessageSendCallback sendCallback;


    UserFetchCallback(MessageSendCallback sendCallback) {
        this.sendCallback = sendCallback;
    }

    @Override
    public void onStateChanged(boolean change) {

    }

    @Override
    public void onValue(Object value) {
        UserModal modal = (UserModal) value;
        Friend friend = new Friend(sendCallback.senderid);
        friend.setName(modal.getname());
        friend.setPicture(modal.getimage());
        // Preview is "GIF" for type 1, the message text for type 2 and "Picture Recieved" for type
        // 3; other types leave it unset. These texts differ from the interaction texts
        // MessageSendCallback records.
        switch (sendCallback.type) {
            case 1:
                friend.setMessage("GIF");
                break;
            case 2:
                friend.setMessage(sendCallback.message);
                break;
            case 3:
                friend.setMessage("Picture Recieved");
                break;
        }

        friend.setCount(1);
        // The friend is inserted before the message is saved, as in the quiz path.
        sendCallback.services.friendsDatabase.insertFriend(friend);
        sendCallback.services.messageDatabase.saveReceivedMessage(sendCallback.msg);
        // Toasts only when notify is set, the sender's chat is not the current one, and
        // the app is not in the background.
        if (sendCallback.notify && !sendCallback.senderid.equals(AppConstant.getOpenChatId()) && !AppConstant.isInBackground()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new NotifyUserRunnable(this));
        }

    }

    @Override
    public void onReceived() {

    }
}
