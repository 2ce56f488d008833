/*
 * Shows a long toast at the top of the screen using the custom toast layout, with msg placed in
 * its text view. Tapping the toast view tries to open UserMainActivity, and any failure to start
 * it is swallowed.
 */
package com.bramerex.ananduarkaj.Friendzz.Utils;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.View.UserMain.UserMainActivity;

public class ToastHelper {
    public void showToast(final Context context, final String msg) {
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.toast, null);
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(context,
                            UserMainActivity.class));
                } catch (Exception ignored) {
                }
            }
        });
        TextView text = (TextView) layout.findViewById(R.id.text);

        text.setText(msg);

        // The toast is built on the application context, while the click handler keeps the
        // caller's context.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
