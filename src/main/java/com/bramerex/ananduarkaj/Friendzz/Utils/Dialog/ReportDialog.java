package com.bramerex.ananduarkaj.Friendzz.Utils.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;

/**
 * Confirmation dialog for a report. The id of the reported user, given at construction, is sent
 * unchanged when the user confirms.
 */
public class ReportDialog extends Dialog {

    private String userId;
    private Activity activity;

    public ReportDialog(Activity activity, String userId) {
        super(activity);
        this.userId = userId;
        this.activity = activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportdialog);
        Button cancel = (Button) findViewById(R.id.close);
        Button done = (Button) findViewById(R.id.OK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs action code 25 with the activity, a no-op callback, 0f and the user id. The
                // dialog is dismissed right away, without waiting for the task's result.
                new UserActionTask().execute(25, activity, new Callback() {
                    @Override
                    public void onStateChanged(boolean state) {

                    }

                    @Override
                    public void onValue(Object value) {

                    }

                    @Override
                    public void onReceived() {

                    }
                }, 0f, userId);
                dismiss();
            }
        });
    }
}
