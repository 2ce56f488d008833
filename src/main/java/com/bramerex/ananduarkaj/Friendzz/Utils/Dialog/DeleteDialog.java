/*
 * Confirmation dialog for deleting a user. It reuses the customdialog layout and hides everything
 * except the OK button, which is relabelled with the delete string. A tap runs action code 26 for
 * the id given at construction. The tap does not dismiss the dialog.
 */
package com.bramerex.ananduarkaj.Friendzz.Utils.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;

import de.hdodenhof.circleimageview.CircleImageView;

public class DeleteDialog extends Dialog {

    /**
     * May be null; in that case the button does nothing when tapped.
     */
    private String userId;
    private Activity activity;

    public DeleteDialog(Activity activity , String userId) {
        super(activity);
        this.userId = userId;
        this.activity = activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customdialog);
        TextView tv = (TextView)findViewById(R.id.text);
        TextView country = (TextView)findViewById(R.id.country);
        TextView state = (TextView)findViewById(R.id.status);
        TextView gender = (TextView)findViewById(R.id.Gender);
        RatingBar ratingBar =(RatingBar) findViewById(R.id.ratingBar);
        CircleImageView img = (CircleImageView) findViewById(R.id.image);
        Button dialogButton = (Button) findViewById(R.id.dialogButtonOK);
        Button watchad = (Button) findViewById(R.id.watchad);
        // The shared layout also carries an ad button, text fields, a rating bar and an image,
        // which are all hidden here so only the delete button stays visible.
        watchad.setVisibility(View.GONE);
        dialogButton.setVisibility(View.VISIBLE);
        tv.setVisibility(View.GONE);
        country.setVisibility(View.GONE);
        state.setVisibility(View.GONE);
        gender.setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);
        img.setVisibility(View.GONE);
        dialogButton.setText(activity.getResources().getString(R.string.delete));
        dialogButton.setTextColor(Color.WHITE);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null id skips the task entirely, so the tap has no visible effect.
                if (userId != null) {
                    // Passes action code 26, the activity, a callback whose three methods are
                    // empty, and the user id. The result is never reported back to this dialog.
                    new UserActionTask().execute(26, activity, new Callback() {
                        @Override
                        public void onStateChanged(boolean state) {

                        }

                        @Override
                        public void onValue(Object value) {

                        }

                        @Override
                        public void onReceived() {

                        }
                    }, userId);
                }
            }
        });
    }
}
