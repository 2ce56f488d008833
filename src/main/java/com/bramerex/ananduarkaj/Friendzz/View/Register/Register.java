/*
 * Runs the sign-up screen: it routes launches that carry notification extras or an existing
 * signed-in user to other screens, and otherwise collects name, gender and age before starting
 * Google sign-in. startGoogleSignIn validates the form and launches the Google account picker.
 * onActivityResult turns the chosen account into a Firebase credential in firebaseAuthWithGoogle.
 * On success saveNewUser writes the profile through UserActionTask and MainViewModel and opens
 * UserMainActivity. On failure the Base64 of the email is looked up in a blocked list to tell the
 * user how long to wait. progressDialog is shared across these steps and is dismissed or cancelled
 * at whichever point the flow ends.
 */
package com.bramerex.ananduarkaj.Friendzz.View.Register;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bramerex.ananduarkaj.Data.UserData.UserRecord;
import com.bramerex.ananduarkaj.Friendzz.AppConstant;
import com.bramerex.ananduarkaj.Friendzz.MainViewModel;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;
import com.bramerex.ananduarkaj.Friendzz.Utils.Dialog.AlertDialogHelper;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;
import com.bramerex.ananduarkaj.Friendzz.View.ChatRoom.ChatRoom;
import com.bramerex.ananduarkaj.Friendzz.View.Profile.ProfileActivity;
import com.bramerex.ananduarkaj.Friendzz.View.UserMain.UserMainActivity;
import com.bramerex.ananduarkaj.Friendzz.base.BaseActivity2;
import com.bramerex.ananduarkaj.Friendzz.binding.RegisterBinding;
import com.bramerex.ananduarkaj.Quiz.PlayActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Sign-up activity; the form fields are read from the view binding at the moment of validation and
 * again in saveNewUser, so the user must not be able to change them between the two in a way that
 * breaks validation.
 */
public class Register extends BaseActivity2 {
    /**
     * Request code passed to startActivityForResult in startGoogleSignIn and matched in
     * onActivityResult; both must use this same value.
     */
    static final private int GOOGLE_SIGN = 9001;
    private FirebaseAuth auth;
    private GoogleSignInClient googleSignInClient;
    private ProgressDialog progressDialog;
    private MainViewModel userViewModel;
    private AlertDialog infoDialog;
    /**
     * Set to false by the notification routes in onCreate so that onStart does not also launch
     * UserMainActivity on top of the screen those routes opened.
     */
    private boolean autoLoginEnabled = true;
    private String country;
    /**
     * Holds the parsed age once validateInput succeeds; saveNewUser later rounds it into a bucket.
     * The default of 10 is only used if no valid age was ever parsed.
     */
    private Integer age=10;
    private FirebaseAnalytics analytics;
    /**
     * Two-letter code written to the remote profile, overwritten by fetchCountryInfo when its
     * callback supplies a "countryCode" entry.
     */
    private String countryCode = "in";
    private RegisterBinding binding ;
    /**
     * Matches any single character that is not an ASCII letter, digit or space, so a name such as
     * "Ann-Marie" or "José" is rejected by validateInput.
     */
    private Pattern specialCharPattern = Pattern.compile("[^A-Za-z0-9 ]");

    private void setupViews() {

    }

    /**
     * Routing comes before super.onCreate. Calling finish() does not return from this method, so
     * even after a redirect the layout, listeners, permission request and sign-in client below are
     * still set up.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // This is paired with setRegisterOpen(false) in onDestroy, so the flag stays true only while
        // this activity exists. It is set before any of the routing below runs.
        AppConstant.setRegisterOpen(true);
        Log.d("here","register");
        // Extras are checked in a fixed order: "id" first, then "likeduser", then "question". If
        // an intent carried more than one of them, only the first match is used.
        if (getIntent() != null) {
            if (getIntent().hasExtra("id")) {
                Intent intent = new Intent(this, ChatRoom.class);
                intent.putExtra("id", String.valueOf(1));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Clearing autoLoginEnabled stops onStart from also starting UserMainActivity. The
                // same applies to the two branches below.
                autoLoginEnabled = false;
                finish();
            } else if (getIntent().hasExtra("likeduser")) {
                Intent profile = new Intent(this, ProfileActivity.class);
                profile.putExtra("userid", getIntent().getStringExtra("likeduser"));
                profile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(profile);
                Toast.makeText(this, "Liked your post", Toast.LENGTH_LONG).show();
                autoLoginEnabled = false;
                finish();

            } else if (getIntent().hasExtra("question")) {
                Intent play = new Intent(this, PlayActivity.class);
                play.putExtra("playnow", true);
                play.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(play);
                autoLoginEnabled = false;
                finish();
            } else if (getApp().getCurrentUser() != null) {
                Intent main = new Intent(this, UserMainActivity.class);
                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(main);
                finish();
            }
        } else if (getApp().getCurrentUser() != null) {
            Log.d("here","1e");
            Intent i = new Intent(this, UserMainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
        // Layout setup happens only after the redirect checks above.
        super.onCreate(savedInstanceState);
        binding= RegisterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The terms sentence and the policy text are kept as separate spans and then concatenated,
        // so each keeps its own clickable range.
        SpannableString termsText = new SpannableString("By clicking Sign Up , you agree to our Terms and that you have ");

        final SpannableString policyText = new SpannableString("Privacy Policy");
        final ClickableSpan policySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/privacy_policy.html"));
                startActivity(intent);
            }
        };
        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/privacy_policy.html"));
                startActivity(intent);
            }
        };
        // Offsets 39 to 44 cover the word "Terms" in termsText. Any change to that sentence moves the
        // clickable range.
        termsText.setSpan(termsSpan, 39, 44, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The policy span covers the whole of policyText, from 0 to its length, so it needs no
        // fixed offsets.
        policyText.setSpan(policySpan, 0, policyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.terms.setText(TextUtils.concat(termsText, policyText));
        // LinkMovementMethod is what makes the ClickableSpans react to taps; without it the text
        // would render but the links would not fire.
        binding.terms.setMovementMethod(LinkMovementMethod.getInstance());



        // Runs before any listener is attached, so the button already shows the app's own label
        // when the screen first draws.
        setSignInButtonText(binding.login_with_google);
        binding.genderradiogroup.clearCheck();
        analytics=FirebaseAnalytics.getInstance(this);
        // The result of this request arrives in onRequestPermissionsResult under code 200.
        requestStoragePermissions();
        // Builds googleSignInClient, which startGoogleSignIn uses when the button is pressed.
        configureGoogleSignIn();
        // Starts an asynchronous lookup. country and countryCode keep their defaults until its
        // callback runs, so a very fast sign-up can save the default "in".
        fetchCountryInfo();
        auth = getApp().getAuth();

        binding.login_with_google.setOnClickListener(view -> {
            onSignInClick(view);
        });
        // The ViewModel is scoped to this activity; saveNewUser uses it to store the local
        // UserRecord.
        userViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        FirebaseMessaging.getInstance().subscribeToTopic("new");
        setupViews();
         // Builds a confirmation dialog whose button validates the form and clears the local
         // Friendzz folder. It does not sign in or save a user.
         infoDialog = new AlertDialog.Builder(this).create();
        infoDialog.setTitle(getString(R.string.note));
        infoDialog.setMessage(getString(R.string.warnig));
        infoDialog.setIcon(R.drawable.ic_done_black_24dp);

        infoDialog.setButton(getString(R.string.understand), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                progressDialog = new ProgressDialog(Register.this);
                progressDialog.setTitle(getString(R.string.register));
                progressDialog.setMessage(getString(R.string.process));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                // findViewById with the checked id returns null when no gender is selected
                // (getCheckedRadioButtonId gives -1), and validateInput reports that case.
                RadioButton radioButton = binding.genderradiogroup.findViewById(binding.genderradiogroup.getCheckedRadioButtonId());
                if (validateInput(radioButton)) {
                    deleteLocalUserFiles();
                }
            }
        });

    }


    /**
     * Clears the app's folder on external storage. Deletion goes one level deep: File.delete
     * removes a directory only when it is empty, so anything nested deeper than the direct entries
     * is kept.
     */
    private void deleteLocalUserFiles() {

        File dir = new File(Environment.getExternalStorageDirectory(), "Friendzz/User");
        if (dir.exists()) {
            if (dir.isDirectory()) {
                // dir.list() can return null if the directory cannot be read, so the loop depends
                // on the storage permission requested in onCreate.
                String[] children = dir.list();
                for (String child : children) {
                    new File(dir, child).delete();
                }
            }
            // This second pass runs only when Friendzz/User existed. The now-emptied User
            // directory is one of the children of Friendzz, so this is where it gets removed.
            File from = new File(Environment.getExternalStorageDirectory(), "Friendzz");
            if (from.isDirectory()) {
                String[] children = from.list();
                for (String child : children) {
                    new File(from, child).delete();
                }
            }

        }
        // Runs whether or not the User folder existed. The final delete succeeds only if Friendzz
        // has already been emptied.
        File dir1 = new File(Environment.getExternalStorageDirectory(), "Friendzz");

        if (dir1.exists()) {

            dir1.delete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag after super.onDestroy pairs it with the set call at the top of
        // onCreate.
        AppConstant.setRegisterOpen(false);
    }

    /**
     * Code 200 matches the request made in requestStoragePermissions and in the re-request below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 200) {
            // Both the read and the write permissions must be granted to accept. Otherwise the
            // explanation dialog is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

            } else {

                // The dialog's only button requests the permissions again with code 200. A
                // repeated denial brings the user back here, so the prompt repeats until both are
                // granted.
                final AlertDialog accept_dialog = new AlertDialog.Builder(this).create();
                accept_dialog.setTitle(getString(R.string.accept));
                accept_dialog.setMessage(getString(R.string.accept1));
                accept_dialog.setIcon(R.drawable.ic_done_black_24dp);
                accept_dialog.setButton(getString(R.string.accept2), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        ActivityCompat.requestPermissions(Register.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                        accept_dialog.dismiss();
                    }
                });
                accept_dialog.show();

            }
        }
    }

    /**
     * Fires on every start, including a return from the sign-in picker. It opens UserMainActivity
     * without finishing this activity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (getApp().getCurrentUser() != null  && autoLoginEnabled) {
            Log.d("here","1e");
            startActivity(new Intent(this, UserMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    /**
     * Exchanges a Google account for a Firebase session. The ID token it needs is present only
     * because configureGoogleSignIn asked for it.
     */
    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct) {
        // The access token is passed as null; only the ID token is used to build the credential.
        final AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        auth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        // Starts empty and is filled with the account email only on the failure
                        // branch, where it becomes the blocked-list key.
                        String emailKey = "";


                        if (task.isSuccessful()) {
                            FirebaseUser user = task.getResult().getUser();

                            // saveNewUser closes the progress dialog and finishes this activity,
                            // so nothing below runs on success.
                            saveNewUser(user);
                        } else {
                            // The email is available because configureGoogleSignIn called
                            // requestEmail().
                            emailKey = acct.getEmail();

                            try {
                                // Base64.DEFAULT ends its output with a newline, which is why the
                                // key is trimmed before it is used as a database child name.
                                emailKey = Base64.encodeToString(emailKey.getBytes("UTF-8"), Base64.DEFAULT);
                                // Look up whether this account is currently blocked from signing up
                                getApp().getDatabase().getReference().child(AppConstant.BlockedApi()).child(emailKey.trim()).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onCancelled(DatabaseError error) {
                                        Log.d("5550100000", error.toString());
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onDataChange(DataSnapshot snapshot) {
                                        // The dialog is dismissed on every data answer, including
                                        // when no block entry exists, and when the read is cancelled.
                                        progressDialog.dismiss();
                                        // Both fields are needed before any message is shown. A
                                        // snapshot missing either one, including no entry at all,
                                        // only closes the progress dialog.
                                        if (snapshot.hasChild("status") && snapshot.hasChild("expires")) {
                                            long status = (long) snapshot.child("status").getValue();
                                            long expires = (long) snapshot.child("expires").getValue();
                                            if (status == 1) {

                                                // The remaining wait is derived from expires minus
                                                // the current time in milliseconds. For example,
                                                // 5,400,000 ms left gives 5,400,000 / 3,600,000 = 1
                                                // hour and (5,400,000 / 60,000) % 60 = 30 minutes,
                                                // shown as "1h 30m".
                                                new AlertDialogHelper().showAlert(Register.this, "Your Account was recently deleted . Wait " + String.valueOf((expires - System.currentTimeMillis()) / (60 * 60 * 1000)) + "h " + String.valueOf((expires - System.currentTimeMillis()) / (60 * 1000) % 60) + "m to Re-Sign Up", new Callback() {
                                                    @Override
                                                    public void onStateChanged(boolean state) {
                                                        // A true state finishes the activity. A false state
                                                        // opens an email chooser addressed to support
                                                        // instead.
                                                        if (state) {
                                                            finish();
                                                        } else {
                                                            // Any failure to start the chooser is swallowed, so
                                                            // the dialog simply closes.
                                                            try {
                                                                Intent i = new Intent(Intent.ACTION_SEND);
                                                                i.setData(Uri.parse("email"));
                                                                String[] to = {"support@mail.example"};
                                                                i.putExtra(Intent.EXTRA_EMAIL, to);
                                                                i.setType("message/rfc822");
                                                                Intent chooser = Intent.createChooser(i, "Launch Email");
                                                                startActivity(chooser);
                                                            } catch (Exception e) {

                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onValue(Object value) {

                                                    }

                                                    @Override
                                                    public void onReceived() {

                                                    }
                                                });
                                            } else {

                                                // Any status other than 1 uses the same hours and
                                                // minutes arithmetic. Its callback does nothing, so
                                                // the user stays on the sign-up screen.
                                                new AlertDialogHelper().showAlert(Register.this, "Sorry , As of many reports and violations your account has been deleted  . Wait " + String.valueOf((expires - System.currentTimeMillis()) / (60 * 60 * 1000)) + "h " + String.valueOf((expires - System.currentTimeMillis()) / (60 * 1000) % 60) + "m to Sign Up Again ", new Callback() {
                                                    @Override
                                                    public void onStateChanged(boolean state) {


                                                    }

                                                    @Override
                                                    public void onValue(Object value) {

                                                    }

                                                    @Override
                                                    public void onReceived() {

                                                    }
                                                });

                                            }
                                        }

                                    }
                                });
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }


                        }

                    }
                });

    }

    /**
     * Walks the button's children and relabels only the first TextView it finds, then returns. A
     * button with no TextView child is left unchanged.
     */
    protected void setSignInButtonText(SignInButton signInButton) {
        for (int i = 0; i < signInButton.getChildCount(); i++) {
            View v = signInButton.getChildAt(i);

            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setText(getString(R.string.signin));
                return;
            }
        }
    }

    /**
     * Gives new users a starting status line.
     */
    private String pickRandomStatus() {
        List<String> status = new ArrayList<>();
        status.add("How are you?");
        status.add("What's up");
        status.add("How's it going?");
        status.add("Hey, Lets Chat.");
        // The bound of 4 equals the list size, so nextInt yields indices 0 to 3. Adding or
        // removing a phrase means changing this bound to match.
        return status.get(new Random().nextInt(4));

    }

    /**
     * The default sign-in options are extended with an ID token, which Firebase needs, and with
     * the email, which the blocked-list lookup needs.
     */
    private void configureGoogleSignIn() {
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // The ID token is requested for this web client id. getIdToken() in firebaseAuthWithGoogle
        // depends on this call.
        gsoBuilder.requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com");
        gsoBuilder.requestEmail();
        googleSignInClient = GoogleSignIn.getClient(this, gsoBuilder.build());
    }

    /**
     * The click handler ignores the view and delegates to startGoogleSignIn.
     */
    private void onSignInClick(View view) {
        startGoogleSignIn();

    }

    /**
     * Requests both storage permissions only when neither one is granted. If one is already
     * granted, no request is made and onRequestPermissionsResult is not called.
     */
    private  void requestStoragePermissions()
    {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    200);
        }
    }

    /**
     * Fills country and countryCode from the map passed to onValue. Either key may be missing, in
     * which case that field keeps its current value.
     */
    private void  fetchCountryInfo()
    {
        // The first argument selects the task UserActionTask runs. The result comes back through
        // onValue, not as a return value.
        new UserActionTask().execute(24, this, new Callback() {
            @Override
            public void onStateChanged(boolean state) {

            }

            @Override
            public void onValue(Object value) {
                try {
                    // The unchecked cast and lookups sit inside a catch-all, so a value of the
                    // wrong type leaves both fields as they were.
                    HashMap<String, String> map = (HashMap<String, String>) value;
                    if (map.containsKey("country"))
                        country = map.get("country");
                    if(map.containsKey("countryCode"))
                        countryCode = map.get("countryCode") ;
                } catch (Exception e) { }
            }

            @Override
            public void onReceived() {

            }
        });
    }

    /**
     * Sends a "Register" analytics event with the country name and the user id. country may still
     * be null if fetchCountryInfo has not answered yet. Any exception here is swallowed so that
     * sign-up continues.
     */
    private  void logRegistrationEvent(String id)
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putString("country", country);
            bundle.putString("uid", id);
            analytics.logEvent("Register",bundle);
        }catch(Exception e) {}
    }

    /**
     * Validation gates the picker, so a user can reach Google sign-in only with a name, gender and
     * age that pass validateInput.
     */
    private void startGoogleSignIn() {

        // The same null-when-unchecked lookup as the info dialog uses. validateInput turns a null
        // result into the gender message.
        RadioButton radioButton = binding.genderradiogroup.findViewById(binding.genderradiogroup.getCheckedRadioButtonId());
        if(validateInput(radioButton)) {
            Intent signInIntent = googleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, GOOGLE_SIGN);
        }


    }

    /**
     * Returns true only if the network is up, the name is non-empty, a gender is chosen and the
     * age parses to 1 through 100, and then the name is at most 16 characters with no special
     * characters. Each failure shows one toast and returns false.
     */
    private boolean validateInput(RadioButton radioButton) {
        // The network check comes first, so an offline user sees only that message, whatever the
        // state of the form.
        if (!UserActionTask.isNetworkAvailable(this))
        {
            Toast.makeText(getApplicationContext(), R.string.Interenet_info, Toast.LENGTH_SHORT).show();
            return false;
        }
        String name = binding.name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getApplicationContext(), R.string.name_info, Toast.LENGTH_SHORT).show();
            return false;
        }

        // The age and name-format rules are checked only after a gender is chosen.
        if (radioButton != null) {

            if ((binding.age.getText()==null) || (binding.age.getText().toString().isEmpty())) {
                Toast.makeText(getApplicationContext(), R.string.age_info1, Toast.LENGTH_SHORT).show();
                return false;
            }
            try {
                 // age is assigned before the range check, so an out-of-range value such as 150 is
                 // still stored in the field even though validation fails.
                 age = Integer.parseInt(binding.age.getText().toString());
                // The name length and character checks run only inside a valid age range.
                // Out-of-range ages skip them and drop to the final age_info toast.
                if ((age > 0) && (age <= 100)) {
                    if(name.length()>16) {
                        Toast.makeText(getApplicationContext(), R.string.name_error, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    // find() succeeds on the first disallowed character anywhere in the name, not
                    // only on a whole-string match.
                    if(specialCharPattern.matcher(name).find()) {
                        Toast.makeText(getApplicationContext(), R.string.special_character, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    return true;
                }

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.age_info, Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.gender_info, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Reached only when the age parsed but fell outside 1 to 100. It shows the same message as
        // an age that cannot be parsed.
        Toast.makeText(getApplicationContext(), R.string.age_info, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Called only after a successful Firebase sign-in. It reads the form a second time, writes the
     * remote profile and the local record, closes progressDialog and moves to the main screen.
     */
    public void saveNewUser(FirebaseUser user) {

        // Relies on a gender still being checked, as validateInput required before sign-in
        // started.
        RadioButton radioButton = binding.genderradiogroup.findViewById(binding.genderradiogroup.getCheckedRadioButtonId());
        String name = binding.name.getText().toString().trim();
        String genderText = radioButton.getText().toString().trim();
        String statusText = pickRandomStatus();
        try {
            // A topic subscription named after the uid, with any failure ignored so that saving
            // continues.
            FirebaseMessaging.getInstance().subscribeToTopic("user_" + user.getUid());
        }
        catch (Exception e) { }
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("Gender", genderText);
        map.put("status", statusText);
        map.put("image", "no");
        map.put("online", FieldValue.serverTimestamp());
        // The remote profile stores the two-letter countryCode, while the local UserRecord below
        // stores the country name. Both fall back to "in".
        map.put("country", countryCode != null ? countryCode : "in");
        // Store the age as a bucket in steps of ten
        try {
            // age / 10 is integer division, so Math.ceil does not change the result. 23 gives (2 +
            // 1) * 10 = 30, and 30 stays 30 because 30 % 10 == 0. 0 would become 10, though
            // validateInput never lets 0 through.
            age = age % 10 != 0 || age == 0 ? (int) ((Math.ceil(age / 10) + 1) * 10) : age;
        } catch (Exception e) {
            age = 10;
        }
        map.put("birth", age);
        logRegistrationEvent(user.getUid());
        // The remote write is started asynchronously with the profile map. Its callbacks are
        // empty, so the code below runs without waiting for the write and does not learn whether
        // it failed.
        new UserActionTask().execute(16, this, new Callback() {
            @Override
            public void onStateChanged(boolean state) {

            }

            @Override
            public void onValue(Object value) {


            }

            @Override
            public void onReceived() {

            }
        }, map);
        // The local record carries no age or online time; those exist only in the remote map.
        UserRecord userRecord = new UserRecord();
        userRecord.setCountry((country != null ? country : "in"));
        userRecord.setGender(genderText);
        userRecord.setImage("no");
        userRecord.setName(name);
        userRecord.setStatus(statusText);
        userRecord.setUserId(user.getUid());

        userViewModel.saveUser(userRecord);
        // cancel rather than dismiss also fires any cancel listener. progressDialog was set by
        // onActivityResult before this path was reached.
        progressDialog.cancel();
        startActivity(new Intent(Register.this, UserMainActivity.class));
        finish();
    }

    /**
     * The progress dialog opened here stays up through the async Firebase calls that follow.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A progress dialog is shown for every result, whatever the request code. It is closed in
        // onDataChange, in saveNewUser, or when the sign-in fails.
        progressDialog = new ProgressDialog(Register.this);
        progressDialog.setTitle(getString(R.string.register1));
        progressDialog.setMessage(getString(R.string.register2));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Other request codes still show the dialog but never reach code that closes it.
        if (requestCode == GOOGLE_SIGN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                // getResult throws ApiException when the user backs out of the picker or sign-in
                // fails. An account returned here has the ID token and email that were requested.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Closing the dialog here leaves the form in place, so the user can try again.
                progressDialog.dismiss();

            }


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
