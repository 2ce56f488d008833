/*
 * Forwards every received broadcast to the single Callback set through setCallback, without
 * reading the intent.
 */
package com.bramerex.ananduarkaj.Friendzz.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CallbackReceiver extends BroadcastReceiver {
    Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        // setCallback must run before the first broadcast, since callback starts out null.
        this.callback.onReceived();
    }
}
