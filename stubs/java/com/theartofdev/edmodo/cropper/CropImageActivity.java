// Stand-in for Android-Image-Cropper's CropImageActivity: shows the picture and its crop frame; Crop saves the cropped picture to a file.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Answers CROP_IMAGE_ACTIVITY_REQUEST_CODE: RESULT_OK with the cropped picture (a JPEG file in the cache
 * directory), CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE when the picture can't be read or written, RESULT_CANCELED
 * on Cancel or back. Without a source it first asks for a picture (PICK_IMAGE_CHOOSER_REQUEST_CODE).
 */
public class CropImageActivity extends Activity {
    private Uri source;
    private Bundle options;
    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        options = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        if (options == null) {
            options = new Bundle();
        }

        cropImageView = new CropImageView(this);
        cropImageView.setAspectRatio(options.getInt("aspectRatioX"), options.getInt("aspectRatioY"));
        if (options.getString("guidelines") != null) {
            cropImageView.setGuidelines(CropImageView.Guidelines.valueOf(options.getString("guidelines")));
        }
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(crop, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        if (source == null || Uri.EMPTY.equals(source)) {
            if (savedInstanceState == null) {
                // Only a content picker is offered, whereas the library's chooser can also take a
                // new photo with the camera.
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(pick, CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE);
            }
        } else {
            load();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            if (resultCode != RESULT_OK || data == null || data.getData() == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            source = data.getData();
            load();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void load() {
        Bitmap bitmap = null;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            // BitmapFactory decodes the whole picture as stored and ignores its EXIF orientation,
            // whereas the library samples large pictures down for display and turns them upright
            // from their EXIF data.
            bitmap = in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            finishWith(null, e);
            return;
        }
        if (bitmap == null) {
            finishWith(null, new IOException("Can't read a picture from " + source));
            return;
        }
        cropImageView.setImageBitmap(bitmap);
    }

    private void crop() {
        Bitmap cropped = cropImageView.getCroppedImage();
        if (cropped == null) {
            return;
        }
        int minWidth = options.getInt("minCropResultWidth");
        int minHeight = options.getInt("minCropResultHeight");
        if (cropped.getWidth() < minWidth || cropped.getHeight() < minHeight) {
            float scale = Math.max((float) minWidth / cropped.getWidth(), (float) minHeight / cropped.getHeight());
            cropped = Bitmap.createScaledBitmap(cropped, Math.round(cropped.getWidth() * scale),
                    Math.round(cropped.getHeight() * scale), true);
        }
        if (options.getInt("reqWidth") > 0) {
            // Scales to exactly reqWidth by reqHeight, stretching when the ratios differ, whereas
            // the library's default resize keeps the ratio and fits the result inside the
            // requested size.
            cropped = Bitmap.createScaledBitmap(cropped, options.getInt("reqWidth"), options.getInt("reqHeight"), true);
        }
        File file = new File(getCacheDir(), "cropped" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            finishWith(null, e);
            return;
        }
        finishWith(Uri.fromFile(file), null);
    }

    private void finishWith(Uri uri, Exception error) {
        Bundle result = new Bundle();
        result.putParcelable("originalUri", source);
        result.putParcelable("uri", uri);
        result.putSerializable("error", error);
        setResult(error == null ? RESULT_OK : CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result));
        finish();
    }
}
