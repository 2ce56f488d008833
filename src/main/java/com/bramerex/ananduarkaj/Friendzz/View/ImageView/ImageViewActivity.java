/*
 * Full-screen viewer for one image URL passed as the "image" extra. The "time" extra picks the
 * mode: when it is absent the image stays until back is pressed, when it is "yes" the screen
 * closes itself after four seconds, and any other case shows only a toast. Both values go into
 * saved state, so a recreated activity keeps the same mode.
 */
package com.bramerex.ananduarkaj.Friendzz.View.ImageView;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.binding.ImageViewBinding;

public class ImageViewActivity extends AppCompatActivity {

    private ImageViewBinding binding;
    private String imageUrl = "";
    private String time = "";

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ImageViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A fresh start reads the launching intent, while a recreation reads the values stored by
        // onSaveInstanceState below.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                imageUrl = null;
                time = null;
            } else {
                imageUrl = extras.getString("image");
                time = extras.getString("time");
            }
        } else {
            imageUrl = (String) savedInstanceState.getSerializable("image");
            time = (String) savedInstanceState.getSerializable("time");
        }
        // For example, with the image set and time absent, the image is shown with the default
        // avatar as placeholder until it loads.
        if (imageUrl != null && time == null) {
            RequestCreator requestCreator = Picasso.get().load(imageUrl);
            requestCreator.placeholder(R.drawable.default_avatar);
            requestCreator.into(binding.image);
        } else if (time != null && time.equals("yes")) {
            RequestCreator requestCreator = Picasso.get().load(imageUrl);
            requestCreator.placeholder(R.drawable.default_avatar);
            requestCreator.into(binding.image);
            // The delay is posted again on every onCreate, so after a rotation the four seconds
            // start over for the new instance.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 4000);
        } else {
            // Reached when both values are null, or when time holds anything other than "yes".
            Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_LONG).show();
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("image", imageUrl);
        outState.putSerializable("time", time);
    }
}
