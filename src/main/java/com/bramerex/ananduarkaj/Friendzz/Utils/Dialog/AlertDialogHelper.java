/*
 * Shows a non-cancelable alert with the given message and reports the tap through the callback.
 * Okay calls onStateChanged(true) and Contact Us calls onStateChanged(false), so callers branch on
 * that one boolean.
 */
package com.bramerex.ananduarkaj.Friendzz.Utils.Dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;

public class AlertDialogHelper {


    public void showAlert(Context context,String msg,Callback callback)
    {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle("Alert");
        // With cancel off, back and outside taps do nothing, so the dialog closes only through a
        // button and the callback always fires.
        builder.setCancelable(false);
        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callback.onStateChanged(true);
            }
        });
        builder.setNegativeButton("Contact Us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callback.onStateChanged(false);
            }
        });
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }
}
