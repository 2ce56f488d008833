/*
 * Finishes storing an incoming chat message once the friend check started in FirebaseServices
 * reports back. In the onStateChanged branch it records the interaction text and saves the
 * message; in the onReceived branch it fetches the sender's profile and hands over to
 * UserFetchCallback, which inserts the friend and saves the message. Either branch may post a
 * toast on the main thread.
 */
package com.bramerex.ananduarkaj.Friendzz.Services;

import android.os.Handler;
import android.os.Looper;

import com.bramerex.ananduarkaj.Data.MessageDatabase.Message;
import com.bramerex.ananduarkaj.Friendzz.AppConstant;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;

class MessageSendCallback implements Callback {
    final FirebaseServices services;
    final String senderid, message;
    final Integer type;
    /**
     * Gates the interaction record and the toast.
     */
    final boolean notify;
    final Message msg;

    MessageSendCallback(FirebaseServices services, String senderid, Integer type, String message, Message msg, boolean notify) {
        this.services = services;
        this.senderid = senderid;
        this.type = type;
        this.msg = msg;
        this.message = message;
        this.notify = notify;
    }

    @Override
    public void onStateChanged(boolean change) {

        // Only types 1 to 3 record an interaction; any other type leaves the friend's interaction
        // unchanged.
        if (notify) {
            switch (type) {
                case 1:
                    services.friendsDatabase.recordInteraction(senderid, "Gif received", true);
                    break;
                case 2:
                    services.friendsDatabase.recordInteraction(senderid, message, true);
                    break;
                case 3:
                    services.friendsDatabase.recordInteraction(senderid, "Picture received", true);
                    break;
            }
        }
        // The message is stored whether or not notify is set.
        services.messageDatabase.saveReceivedMessage(msg);

        // No toast while that sender's chat is open or the app is in the background; the runnable
        // goes to the main looper because toasts need a looper thread.
        if (notify && !senderid.equals(AppConstant.getOpenChatId()) && !AppConstant.isInBackground()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new NotifyRunnable(this));
        }
    }

    @Override
    public void onValue(Object value) {

    }

    @Override
    public void onReceived() {

        // Uses the same task call as the quiz path to fetch the sender's profile;
        // UserFetchCallback completes the save.
        new UserActionTask().execute(3, services, new UserFetchCallback(this), senderid);
    }
}
