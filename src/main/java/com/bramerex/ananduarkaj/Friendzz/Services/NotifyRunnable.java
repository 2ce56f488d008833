/*
 * Shows the generic "Friend sent a message" toast, using the service held by MessageSendCallback
 * as the context; MessageSendCallback posts it to the main looper.
 */
package com.bramerex.ananduarkaj.Friendzz.Services;

import com.bramerex.ananduarkaj.Friendzz.Utils.ToastHelper;

class NotifyRunnable implements Runnable {
    final MessageSendCallback sendCallback;

    NotifyRunnable(MessageSendCallback sendCallback) {
        this.sendCallback = sendCallback;
    }

    @Override
    public void run() {
        new ToastHelper().showToast(sendCallback.services, "Friend sent a message");
    }
}
