// Stand-in for Android-Image-Cropper's CropImage: starts CropImageActivity and reads its result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public final class CropImage {
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    private CropImage() {
    }

    /** Without a source the crop screen first asks for a picture (ACTION_GET_CONTENT, image/*). */
    public static ActivityBuilder activity() {
        return new ActivityBuilder(null);
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result in the crop screen's answer, or null when there is none (for example when it was cancelled). */
    public static ActivityResult getActivityResult(Intent data) {
        Bundle b = data == null ? null : data.getBundleExtra(CROP_IMAGE_EXTRA_RESULT);
        if (b == null) {
            return null;
        }
        return new ActivityResult((Uri) b.getParcelable("originalUri"), (Uri) b.getParcelable("uri"),
                (Exception) b.getSerializable("error"));
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private final Bundle options = new Bundle();

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public Intent getIntent(Context context) {
            // No option is checked here, whereas the library's builder validates its options when
            // it builds the intent and throws IllegalArgumentException for ones it refuses, such
            // as an aspect ratio of 0 or less.
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
            intent.putExtra(CROP_IMAGE_EXTRA_OPTIONS, options);
            return intent;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(getIntent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            options.putString("guidelines", guidelines.name());
            return this;
        }

        /** Fixes the crop to this width:height ratio. */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            options.putInt("aspectRatioX", aspectRatioX);
            options.putInt("aspectRatioY", aspectRatioY);
            return this;
        }

        /** The cropped picture is resized to this size. */
        public ActivityBuilder setRequestedSize(int reqWidth, int reqHeight) {
            options.putInt("reqWidth", reqWidth);
            options.putInt("reqHeight", reqHeight);
            return this;
        }

        /** A smaller cropped picture is scaled up to at least this size. */
        public ActivityBuilder setMinCropResultSize(int minCropResultWidth, int minCropResultHeight) {
            // Here the result is scaled up after cropping; in the library this size instead limits
            // how small the user can drag the crop window.
            options.putInt("minCropResultWidth", minCropResultWidth);
            options.putInt("minCropResultHeight", minCropResultHeight);
            return this;
        }
    }

    public static final class ActivityResult extends CropImageView.CropResult {
        ActivityResult(Uri originalUri, Uri uri, Exception error) {
            super(originalUri, uri, error);
        }
    }
}
