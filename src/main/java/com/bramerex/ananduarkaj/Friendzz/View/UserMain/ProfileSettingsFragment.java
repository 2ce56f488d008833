/*
 * Runs the signed-in user's profile settings screen: it shows the stored profile and sends edits
 * back. setUpViews wires the click handlers: text dialogs for name and status, a year picker, an
 * interests dialog, and links to the purchase activity, the about screen and the feed.
 * onActivityCreated asks MainViewModel to load the current user's records, and its observer fills
 * the header, coins, avatar and notification switch. Each edit goes through a UserActionTask whose
 * Callback closes the progress dialog and shows a toast on failure. A new profile picture is
 * picked (request 1), cropped, compressed to JPEG bytes and uploaded.
 */
package com.bramerex.ananduarkaj.Friendzz.View.UserMain;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.bramerex.ananduarkaj.Data.UserData.UserRecord;
import com.bramerex.ananduarkaj.Friendzz.App;
import com.bramerex.ananduarkaj.Friendzz.MainViewModel;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.View.AboutUs.Aboutus;
import com.bramerex.ananduarkaj.Friendzz.base.BaseFragment;
import com.bramerex.ananduarkaj.Friendzz.binding.NewSettingsBinding;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;
import com.bramerex.ananduarkaj.Friendzz.Utils.CountryCodes;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;
import com.bramerex.ananduarkaj.Purchase.BaseActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import id.zelory.compressor.Compressor;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import me.gujun.android.taggroup.TagGroup;

/**
 * Screen for the user's own settings: setUpViews and createView are overrides of BaseFragment, and
 * onActivityCreated supplies the data that fills the views.
 */
public class ProfileSettingsFragment extends BaseFragment {

    /**
     * Created in onActivityCreated; the notification switch listener also uses it to store the "0"
     * or "1" flag.
     */
    private MainViewModel userViewModel;

    /**
     * Set in createView; setUpViews and the record observer both reach every view through it.
     */
    private NewSettingsBinding binding;
    private App app;
    /**
     * Matches any character that is not an ASCII letter, digit or space, so one find() is enough
     * to reject a name.
     */
    private Pattern specialCharPattern = Pattern.compile("[^A-Za-z0-9 ]");
    /**
     * Starts true and is changed only by the record observer in onActivityCreated, never by the switch listener
     * itself.
     */
    private boolean isSubscribed=true;
    /**
     * Shared with the upload Callback, which dismisses it when the upload reports success or
     * failure.
     */
    private ProgressDialog uploadDialog;
    /**
     * Shared between the name and status saves; each Callback dismisses whichever instance the
     * field holds when it runs.
     */
    private ProgressDialog saveDialog;

    public ProfileSettingsFragment() {
    }

    /**
     * Package-level factory that builds the fragment with no arguments.
     */
    static ProfileSettingsFragment newInstance() {
        return (new ProfileSettingsFragment());
    }


    /**
     * Only attaches listeners and static text; the profile values themselves arrive later through
     * the observer set up in onActivityCreated.
     */
    @Override
    public void setUpViews() {

        binding.newItemBadge.setVisibility(View.INVISIBLE);
        binding.dialogButtonOk.setText(getActivity().getString(R.string.subscribe_now));
        binding.dialogButtonOk.setTextColor(Color.WHITE);
        updateToolbarTitle();
        app=((App) getActivity().getApplicationContext());


        // The listener also fires when the observer calls setChecked with a value that changes the
        // switch, so stored values can trigger the same topic calls as a user tap.
        binding.mainContent.notificationswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                // Acts only when the switch differs from the stored flag: off while subscribed
                // passes both topics "new" and "user_<uid>" to unsubscribeFromTopic and stores "0"; on while
                // unsubscribed passes them to subscribeToTopic and stores "1". Matching states do nothing.
                if(!isChecked&&isSubscribed) {

                    FirebaseMessaging.getInstance().unsubscribeFromTopic("new");
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("user_"+getApp().getCurrentUser().getUid());
                    userViewModel.updateNotification("0",app.getCurrentUser().getUid());
                }
                else if (isChecked&&!isSubscribed)
                {

                    FirebaseMessaging.getInstance().subscribeToTopic("new");
                    FirebaseMessaging.getInstance().subscribeToTopic("user_"+getApp().getCurrentUser().getUid());
                    userViewModel.updateNotification("1",app.getCurrentUser().getUid());

                }

            }

        });
        // Opens the purchase activity with extra "key" set to 2, whereas the subscribe button
        // opens it without any extra.
        binding.coins.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(),  BaseActivity.class);
                i.putExtra("key",2);
                getActivity().startActivity(i);
            }
        });
        // Labelled "subscribe now" above; it starts the purchase activity with no extras.
        binding.dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), BaseActivity.class);
                getActivity().startActivity(i);
            }
        });
        // Builds a new year-picker dialog on every tap, so no picker state carries over between
        // openings.
        binding.mainContent.changebirth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Dialog d = new Dialog(getActivity());
                d.setTitle("My Birth Year");
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                d.setContentView(R.layout.dialog_yearpicker);
                Button setButton = d.findViewById(R.id.button1);
                Button cancelButton = d.findViewById(R.id.button2);
                final NumberPicker np = d.findViewById(R.id.numberPicker1);

                // Covers the current year and the 100 years before it, 101 values in all, with the
                // current year preselected and no wrap from the oldest year back to the newest.
                np.setMaxValue(year);
                np.setMinValue(year - 100);
                np.setWrapSelectorWheel(false);

                np.setValue(year);
                // Blocks focus on the picker's inner text field, so the year can only be changed
                // by scrolling, not typed in.
                np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                setButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        // Uses the same action 6 as the name and status saves; the picked year is
                        // passed as a string with 5 as the final argument. Only a failed result
                        // shows a toast, and the dialog closes either way.
                        new UserActionTask().execute(6, getActivity().getApplicationContext(), new Callback() {
                            @Override
                            public void onStateChanged(boolean result) {
                                if (result == false)
                                    Toast.makeText(getContext(), "There was error in saving Changes.", Toast.LENGTH_LONG).show();
                                d.dismiss();
                            }

                            @Override
                            public void onReceived() {

                            }

                            @Override
                            public void onValue(Object value) {

                            }
                        },String.valueOf(np.getValue()), 5);

                    }

                });
                cancelButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                d.show();
            }
        });
        // Reuses the name/status request layout, hiding the text field and showing the tag area
        // instead.
        binding.mainContent.MyInterest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(getActivity());

                dialog.setContentView(R.layout.activity_request);


                EditText name=dialog.findViewById(R.id.changer);
                LinearLayout interestsLayout=dialog.findViewById(R.id.linear);
                interestsLayout.setVisibility(View.VISIBLE);
                name.setVisibility(View.GONE);
                 final TagGroup selectedGroup = dialog.findViewById(R.id.tag_group_selected);
                selectedGroup.setVisibility(View.VISIBLE);
                // The selected group starts with the full list of six tags, the same list offered
                // below.
                selectedGroup.setTags("Adventurous", "Science", "Stylish", "Modal","Runner","Fitness");
                final TagGroup tagGroup = dialog.findViewById(R.id.tag_group);
                tagGroup.setTags("Adventurous", "Science", "Stylish", "Modal","Runner","Fitness");
                tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
                    @Override
                    public void onTagClick(String tag) {
                        // Calling setTags with a single tag replaces the whole selected list, so
                        // after a tap only that one tag remains selected.
                        selectedGroup.setTags(tag);
                    }
                });
                tagGroup.setVisibility(View.VISIBLE);

                Button saveBtn = dialog.findViewById(R.id.status_save_btn);

                saveBtn.setText(getActivity().getString(R.string.save));
                dialog.show();
            }
        });
        // Swaps the feed fragment into frame_layout with a "message" argument; the transaction is
        // not added to the back stack.
        binding.mainContent.MyPost.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("message", "From Activity");
                Fragment feedFragment = new FeedFragment();
                feedFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_layout, feedFragment);
                fragmentTransaction.commit();
            }
        });
        binding.mainContent.aboutus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Aboutus.class));
            }
        });

        // Waits 500 ms before the first tutorial highlight appears.
        ShowcaseConfig config = new ShowcaseConfig ();
        config.setDelay(500);

        // The "settings" id identifies this tutorial sequence to the library, which tracks whether
        // it has already been shown under that id.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), "settings");
        sequence.setConfig(config);

        sequence.addSequenceItem(binding.dialogButtonOk, getActivity().getString(R.string.edit), getActivity().getString(R.string.got_it));
        sequence.start();

        // Opens a fresh text dialog on every tap; the hint is set on the EditText, while the value
        // is read back through the surrounding TextInputLayout.
        binding.mainContent.changename.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());

                dialog.setContentView(R.layout.activity_request);

                EditText name = dialog.findViewById(R.id.changer);
                name.setHint(getActivity().getString(R.string.change_name));
                final TextInputLayout nameInput = dialog.findViewById(R.id.status_input);
                Button saveBtn = dialog.findViewById(R.id.status_save_btn);
                saveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reads through the TextInputLayout instead of the EditText above; both
                        // come from the same dialog layout.
                        Editable nameText = nameInput.getEditText().getText();

                        // A null Editable gets the name_info toast and the dialog stays open.
                        if (nameText == null) {
                            Toast.makeText(getActivity(), R.string.name_info, Toast.LENGTH_SHORT).show();
                        } else {
                            final String change = nameText.toString();
                            // Length is checked before characters: 16 characters pass, 17 are
                            // rejected with name_error and nothing is saved.
                            if (change.length() > 16) {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.name_error), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // For example "Ana Lee 2" passes, while "Ana-Lee" is rejected because
                            // the hyphen matches the pattern.
                            Matcher matcher = specialCharPattern.matcher(change);
                            if (matcher.find()) {
                                Toast.makeText(getActivity(), R.string.special_character, Toast.LENGTH_SHORT).show();
                            } else {
                                // A new saveDialog replaces the field on each save. The callback
                                // dismisses it and the edit dialog either way.
                                saveDialog=new ProgressDialog(getActivity());
                                saveDialog.setTitle(getActivity().getString(R.string.saving));
                                saveDialog.setMessage(getActivity().getString(R.string.saving1));
                                saveDialog.show();
                                // Action 6 with the new name and field argument 1; the status save
                                // differs only in passing 2.
                                new UserActionTask().execute(6, getActivity().getApplicationContext(), new Callback() {
                                    @Override
                                    public void onStateChanged(boolean result) {
                                        saveDialog.dismiss();
                                        if (result == false)
                                            Toast.makeText(getContext(), "There was error in saving Changes.", Toast.LENGTH_LONG).show();

                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onReceived() {

                                    }

                                    @Override
                                    public void onValue(Object value) {

                                    }
                                }, change, 1);
                            }
                        }
                    }
                });

                dialog.show();

            }
        });

        // Same dialog layout as the name change, but its only check is length, with no character
        // filter.
        binding.mainContent.changestatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.activity_request);
                final TextInputLayout statusInput = dialog.findViewById(R.id.status_input);

                Button saveBtn = dialog.findViewById(R.id.status_save_btn);
                saveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String status = statusInput.getEditText().getText().toString();
                        // A status of 20 characters is saved; at 21 the toast is shown and the
                        // dialog stays open for editing.
                        if (status.length() > 20) {
                            Toast.makeText(getContext(), "Too long Or No network", Toast.LENGTH_SHORT).show();
                        } else {

                            saveDialog=new ProgressDialog(getActivity());
                            saveDialog.setTitle(getActivity().getString(R.string.saving));
                            saveDialog.setMessage(getActivity().getString(R.string.saving1));
                            saveDialog.show();
                            new UserActionTask().execute(6, getActivity().getApplicationContext(), new Callback() {
                                @Override
                                public void onStateChanged(boolean result) {
                                    saveDialog.dismiss();
                                    if (result == false)
                                        Toast.makeText(getContext(), "There was error in saving Changes.", Toast.LENGTH_LONG).show();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onReceived() {

                                }

                                @Override
                                public void onValue(Object value) {

                                }
                            },status,2);
                        }

                    }
                });
                dialog.show();

            }
        });
        // Any image type is accepted; request code 1 ties the chooser result to the first branch
        // of onActivityResult.
        binding.settingsImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);

                startActivityForResult(Intent.createChooser(intent,"SELECT IMAGE"),1);


            }
        });


    }
    /**
     * Handles two results in turn: the image chosen from the chooser, and then the crop screen's
     * result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick fails the RESULT_OK check and leaves the screen as it was.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Sends the picked Uri to the crop screen locked to a square and asks for 500x500
            // output. That screen returns to this fragment under CropImage's own request code.
            CropImage.ActivityBuilder cropImage = CropImage.activity(data.getData());
            cropImage.setAspectRatio(1,1);
            cropImage.setRequestedSize(500,500);
            cropImage.start(getContext(), this);
        }

        // 203: result of the crop screen
        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Read before the result code is checked; it is used only in the success and error
            // branches.
            CropImageView.CropResult result = CropImage.getActivityResult(data);

            // A cancelled crop is neither OK nor the error code, so it falls through silently.
            if (resultCode == Activity.RESULT_OK) {


                // The dialog cannot be closed by tapping outside; the upload callback dismisses it.
                uploadDialog=new ProgressDialog(getActivity());
                uploadDialog.setTitle(getActivity().getString(R.string.image_upload));
                uploadDialog.setMessage(getActivity().getString(R.string.processing));
                uploadDialog.setCanceledOnTouchOutside(false);
                uploadDialog.show();
                Uri resultUri = result.getUri();
                // The cropped image's Uri is turned into a File through its path so the compressor
                // can read it.
                File newImage = new File(resultUri.getPath());
                Compressor compressor = new Compressor(getActivity());
                // Shrinks the cropped image to fit within 200x200 at quality 50; a 500x500 crop,
                // for example, ends up at most 200 pixels on each side.
                compressor.setMaxWidth(200);
                compressor.setMaxHeight(200);
                compressor.setQuality(50);
                Bitmap compressedImageBitmap;
                try {
                    compressedImageBitmap = compressor.compressToBitmap(newImage);
                } catch (IOException e) {
                    uploadDialog.dismiss();
                    Toast.makeText(getContext(), "Error", Toast.LENGTH_LONG).show();
                    return;
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Re-encodes the already reduced bitmap as JPEG at quality 100; this byte array is
                // what gets uploaded.
                compressedImageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                // Action 5 takes the raw bytes as its only extra argument; success and failure
                // both close uploadDialog, and only the toast text differs.
                new UserActionTask().execute(5, getActivity().getApplicationContext(), new Callback() {
                    @Override
                    public void onStateChanged(boolean result) {
                        if (result == true){
                            uploadDialog.dismiss();
                            Toast.makeText(getActivity(), "Success Uploading.", Toast.LENGTH_LONG).show();
                        }
                        else {
                            uploadDialog.dismiss();
                            Toast.makeText(getContext(), "Error", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onReceived() {

                    }

                    @Override
                    public void onValue(Object value) {
                        // A failed upload ends as a failed save does.
                        onStateChanged(false);
                    }
                },byteArray);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // The error is fetched but not used; the user only sees a generic toast.
                result.getError();
                Toast.makeText(getContext(), "Error", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Inflates the generated binding; setUpViews and the observer read views through it, so they
     * depend on this having run.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = NewSettingsBinding.inflate(inflater);
        return binding.getRoot();

    }


    /**
     * Casts the host to AppCompatActivity and sets the title only when both the activity and its
     * support action bar exist.
     */
    private void updateToolbarTitle() {
        if (getActivity() != null && (((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar() != null)) {
            ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.title));
        }
    }

    /**
     * Gets the ViewModel scoped to this fragment and starts loading the current user's data before
     * attaching the observer.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        // Reads app, which is assigned only in setUpViews. If onActivityCreated runs first, app is null and
        // this line throws NullPointerException.
        userViewModel.loadUsers(app.getCurrentUser().getUid());
        // The observer is tied to this fragment's lifecycle, so updates arrive only while the
        // fragment is active.
        userViewModel.getUsers().observe(this, new Observer<List<UserRecord>>() {
            @Override
            public void onChanged(List<UserRecord> userRecords) {
                // Fills the views only when exactly one record comes back; a null, empty or
                // multi-record list leaves them unchanged.
                if (userRecords != null && userRecords.size() == 1) {
                    UserRecord userRecord = userRecords.get(0);
                    String imageUrl = null;
                    // The record's country is looked up in CountryCodes; both the country and its
                    // code must be non-null before the flag address is built.
                    if (userRecord.getCountry() != null && CountryCodes.getCountryCode(userRecord.getCountry()) != null)
                        imageUrl = "https://www.countryflags.io/" + CountryCodes.getCountryCode(userRecord.getCountry()) + "/flat/64.png";
                    if (userRecord.getNotification() != null)
                    {
                        // setChecked runs before isSubscribed is updated, so a listener call
                        // triggered here compares the new switch state with the previous flag.
                        binding.mainContent.notificationswitch.setChecked(userRecord.getNotification());
                        isSubscribed=userRecord.getNotification();
                    }
                    // Without an image the current avatar stays as it is; with one, default_avatar
                    // is shown until Picasso finishes loading.
                    if (userRecord.getImage() != null) {
                        RequestCreator requestCreator = Picasso.get().load(userRecord.getImage());
                        requestCreator.placeholder(R.drawable.default_avatar);
                        requestCreator.into(binding.image);
                    }
                    binding.nameView.setText(userRecord.getName());
                    binding.text.setText(userRecord.getStatus());

                    // Appends the label to the stored count, so a record holding 120 shows "120
                    // Coins".
                    binding.coins.setText(userRecord.getCoins()+" Coins");
                }
            }
        });
    }
}
