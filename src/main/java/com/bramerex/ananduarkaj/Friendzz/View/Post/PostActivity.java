/*
 * Lets the user compose a community post from a square cropped image, a description and one of
 * nine fixed communities. Tapping the image opens the cropper, whose result returns through
 * onActivityResult and is kept in imageUri. The post button validates the input, shrinks the
 * image, Base64-encodes it and hands a map with "desc", "id" and "image" to UserActionTask. The
 * task's callbacks restore the button and close the screen once the server answers. The button is
 * made unclickable on each tap, and each branch of the handler makes it clickable again.
 */
package com.bramerex.ananduarkaj.Friendzz.View.Post;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;
import com.bramerex.ananduarkaj.Friendzz.base.BaseActivity2;
import com.bramerex.ananduarkaj.Friendzz.binding.NewPostBinding;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PostActivity extends BaseActivity2 {

    private NewPostBinding binding;
    /**
     * Set only by a successful crop. Null means no image has been chosen yet, which blocks
     * posting.
     */
    private Uri imageUri = null;
    /**
     * Holds the compressed image between the compressor step and the JPEG encoding step.
     */
    private Bitmap bitmap;
    @Override
    protected void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);
        // 203: crop activity request, 204: crop error result
        if (req == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // getActivityResult reads the crop outcome out of the returned intent.
            CropImageView.CropResult result = CropImage.getActivityResult(data);

            if (res == RESULT_OK) {

                imageUri = result.getUri();
                // The cropped image is previewed at once so the user sees what will be posted.
                binding.newPostImage.setImageURI(imageUri);

            } else if (res == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
                Toast.makeText(PostActivity.this, "Please Select The Image Again", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = NewPostBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Spinner communitySpinner = findViewById(R.id.community);
        // Order matters: each item's position maps to the community id sent to the server, as the
        // post button shows.
        ArrayList<String> communityName = new ArrayList<>();
        communityName.add("Films");
        communityName.add("Music");
        communityName.add("Photography");
        communityName.add("LifeStyle");
        communityName.add("Pets");
        communityName.add("Travel");
        communityName.add("Meetup");
        communityName.add("People");
        communityName.add("News");
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, communityName);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        communitySpinner.setAdapter(adapter);
        //Image

        binding.newPostImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The square aspect ratio and the 512x512 minimum mean every accepted crop is
                // square, with sides of at least 512 px.
                CropImage.ActivityBuilder b = CropImage.activity();
                b.setGuidelines(CropImageView.Guidelines.ON);
                b.setMinCropResultSize(512, 512);
                b.setAspectRatio(1, 1);
                b.start(PostActivity.this);

            }
        });


        binding.postBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so a second tap cannot send twice; every branch below
                // re-enables it.
                binding.postBtn.setClickable(false);
                final String desc = binding.newPostDesc.getText().toString();
                // An empty description or no selected community rejects the post with the
                // R.string.post message.
                if (!TextUtils.isEmpty(desc) && communitySpinner.getSelectedItem() != null) {
                    binding.newPostProgress.setVisibility(View.VISIBLE);
                    // ArrayAdapter item ids equal positions, so ids start at 2. For example, Films
                    // at position 0 sends 2, Music sends 3, and News at position 8 sends 10.
                    long communityId = communitySpinner.getSelectedItemId() + 2;
                    Map<String, String> map = new HashMap<>();
                    map.put("desc", desc);
                    map.put("id", String.valueOf(communityId));

                    if (imageUri != null) {
                        // The dialog ignores touches outside it during the upload and is dismissed
                        // in each task callback.
                        ProgressDialog progressDialog = new ProgressDialog(PostActivity.this);
                        progressDialog.setTitle("Uploading .. \n Post will be visible only after human verification :)");
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        //Image part
                        File actualImage = new File(imageUri.getPath());
                        id.zelory.compressor.Compressor compressor = new id.zelory.compressor.Compressor(PostActivity.this);
                        // The image is scaled to fit within 720x720 at quality 50, so a 1024x1024
                        // crop becomes 720x720.
                        compressor.setMaxHeight(720);
                        compressor.setMaxWidth(720);
                        compressor.setQuality(50);
                        try {
                            bitmap = compressor.compressToBitmap(actualImage);
                        } catch (IOException e) {
                            // On failure the dialog and progress bar are cleared and the button is
                            // re-enabled before returning, so the screen stays usable.
                            progressDialog.dismiss();
                            binding.postBtn.setClickable(true);
                            binding.newPostProgress.setVisibility(View.GONE);
                            Toast.makeText(PostActivity.this, "Please Select The Image Again", Toast.LENGTH_LONG).show();
                            return;
                        }
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The bitmap is encoded to JPEG again at quality 50 to get the bytes for
                        // the request.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                        byte[] fileInBytes = baos.toByteArray();
                        // Base64.DEFAULT wraps the output with line breaks; the string goes into
                        // the "image" field as it is.
                        String imageEncoded = Base64.encodeToString(
                                fileInBytes,
                                Base64.DEFAULT
                        );

                        map.put("image", imageEncoded);

                        UserActionTask userActionTask = new UserActionTask();

                        // onStateChanged and onValue only reset the UI and keep the screen open so
                        // the user can retry. onReceived also closes the screen.
                        userActionTask.execute(7, PostActivity.this, new Callback() {
                            @Override
                            public void onStateChanged(boolean state) {
                                binding.postBtn.setClickable(true);
                                binding.newPostProgress.setVisibility(View.GONE);
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onValue(Object o) {
                                binding.postBtn.setClickable(true);
                                binding.newPostProgress.setVisibility(View.GONE);
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onReceived() {
                                binding.postBtn.setClickable(true);
                                binding.newPostProgress.setVisibility(View.GONE);
                                finish();
                                progressDialog.dismiss();
                            }
                        }, map);
                    } else {
                        // A description without an image is refused here.
                        binding.postBtn.setClickable(true);
                        binding.newPostProgress.setVisibility(View.GONE);
                        Toast.makeText(PostActivity.this, "Please Select The Image Again", Toast.LENGTH_LONG).show();
                    }
                } else {
                    binding.postBtn.setClickable(true);
                    Toast.makeText(PostActivity.this, getString(R.string.post), Toast.LENGTH_LONG).show();
                }


            }
        });
    }


}
