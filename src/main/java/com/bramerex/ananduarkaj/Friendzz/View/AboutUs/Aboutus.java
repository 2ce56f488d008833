/*
 * Shows an about screen with two buttons. The first opens an app chooser to send email to a fixed
 * support address. The second is made visible unless a remote config value is "n"; it opens a
 * dialog that collects text of up to 100 characters and passes it to UserActionTask. When that
 * task calls back onReceived, the session is cleared and the activity closes.
 */
package com.bramerex.ananduarkaj.Friendzz.View.AboutUs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;
import com.bramerex.ananduarkaj.Friendzz.base.BaseActivity2;
import com.bramerex.ananduarkaj.Friendzz.binding.AboutUsBinding;

public class Aboutus extends BaseActivity2 {

    /**
     * Created in onCreate and used by both click listeners to reach the two buttons.
     */
    private AboutUsBinding binding;
    private ProgressDialog progressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AboutUsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // the delete button is shown unless the setting is "n"
        if (!getApp().getRemoteConfig().getString("showdeletebutton").equals("n"))
            binding.secondButton.setVisibility(View.VISIBLE);

        binding.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setData(Uri.parse("email"));
                String[] to = {"support@app.example"};
                intent.putExtra(Intent.EXTRA_EMAIL, to);

                // The MIME type message/rfc822 limits the chooser to apps that handle email
                // messages.
                intent.setType("message/rfc822");
                // Wrapping the intent in a chooser shows the app picker each time instead of
                // opening a remembered default app.
                Intent emailIntent = Intent.createChooser(intent, "Launch Email");
                startActivity(emailIntent);
            }
        });

        binding.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(Aboutus.this);
                // Reuses the activity_request dialog layout, then changes its hint and button
                // label below to fit this request.
                dialog.setContentView(R.layout.activity_request);
                EditText suggestionInput = dialog.findViewById(R.id.changer);
                suggestionInput.setHint("You will only be able To Re-SignUp After 8 Hours. \n Enter valuable suggestions : ");
                final TextInputLayout textInputLayout = dialog.findViewById(R.id.status_input);
                Button deleteButton = dialog.findViewById(R.id.status_save_btn);
                deleteButton.setText(getString(R.string.DELETE));
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String suggestion = textInputLayout.getEditText().getText().toString();
                        // Only text of 100 characters or fewer starts the task, including empty
                        // text of length 0. For example, text of 150 characters skips the task and
                        // goes to the toast below.
                        if(suggestion.length()<=100){
                            // Kept in a field rather than a local so the callback's onReceived can
                            // dismiss it once the task reports back.
                            progressDialog = new ProgressDialog(Aboutus.this);
                            progressDialog.setTitle("Working Changes");
                            progressDialog.setMessage("Please wait while we process");
                            progressDialog.show();
                            UserActionTask userActionTask = new UserActionTask();
                            // Of the three callback methods, only onReceived acts; onValue and
                            // onStateChanged are left empty.
                            Callback cb = new Callback() {
                                @Override
                                public void onValue(Object o) {

                                }

                                @Override
                                public void onStateChanged(boolean state) {

                                }

                                @Override
                                public void onReceived() {
                                    // Both dialogs are dismissed before the session is cleared and
                                    // finish() ends the activity, so neither stays showing over a
                                    // closing activity.
                                    progressDialog.dismiss();
                                    dialog.dismiss();
                                    Toast.makeText(Aboutus.this, "Deleted ", Toast.LENGTH_LONG).show();
                                    getApp().getSession().clear();
                                    finish();
                                }
                            };
                            // action 13 deletes the account, sending the entered text along
                            userActionTask.execute(13, Aboutus.this, cb, suggestion);
                        }else {
                            // Reached only when the text exceeds 100 characters. The dialog stays
                            // open, so the text can be shortened and the button pressed again.
                            Toast.makeText(Aboutus.this, "No Network or Text Too Long", Toast.LENGTH_SHORT).show();
                        }


                    }
                });

                // Shown only after the hint, label and click listener are in place.
                dialog.show();
            }
        });
    }
}
