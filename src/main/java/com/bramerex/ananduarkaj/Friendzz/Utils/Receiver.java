package com.bramerex.ananduarkaj.Friendzz.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bramerex.ananduarkaj.Friendzz.AppConstant;
import com.bramerex.ananduarkaj.Friendzz.View.Register.Register;

/**
 * Sends the user to registration when a broadcast arrives while registration is not open and
 * the app is in the foreground.
 */
public class Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppConstant.isRegisterOpen()) {
            if (!AppConstant.isInBackground()) {
                try {
                    // The new-task flag is needed because a receiver's context is not an activity.
                    // Launch failures are ignored.
                    context.startActivity(new Intent(context, Register.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } catch (Exception ignored) {
                }
            }
        }
    }
}
