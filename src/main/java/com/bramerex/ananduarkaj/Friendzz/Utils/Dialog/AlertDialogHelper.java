package com.bramerex.ananduarkaj.Friendzz.Utils.Dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;

public class AlertDialogHelper {


    /**
     * Shows a non-cancelable alert. "Okay" reports true and "Contact Us" reports false through
     * onStateChanged. The callback must be non-null by the time a button is pressed.
     */
    public void showAlert(Context ct,String msg,Callback callback)
    {
        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(ct);
        builder.g(msg);
        builder.l("Alert");
        builder.d(false);
        builder.j("Okay", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callback.onStateChanged(true);
            }
        });
        builder.h("Contact Us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callback.onStateChanged(false);
            }
        });
        androidx.appcompat.app.b_2 alert = builder.a();
        alert.show();
    }
}
