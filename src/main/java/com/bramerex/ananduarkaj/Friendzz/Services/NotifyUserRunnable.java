/*
 * Shows the "Friend sent a message" toast for the UserFetchCallback path, reaching the service
 * context through its MessageSendCallback; it is posted to the main looper.
 */
package com.bramerex.ananduarkaj.Friendzz.Services;

import com.bramerex.ananduarkaj.Friendzz.Utils.ToastHelper;

class NotifyUserRunnable implements Runnable {
    final UserFetchCallback userFetchCallback;

    NotifyUserRunnable(UserFetchCallback userFetchCallback) {
        this.userFetchCallback = userFetchCallback;
    }

    @Override
    public void run() {
        new ToastHelper().showToast(userFetchCallback.sendCallback.services, "Friend sent a message");
    }
}
