/*
 * Shows a gift image chosen by the "id" extra and lets the viewer open the sending user's profile
 * from the play button. Without both extras, giftId stays 0 and no image loads.
 */
package com.bramerex.ananduarkaj.Friendzz.View.GiftShow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.bramerex.ananduarkaj.Friendzz.AppConstant;
import com.bramerex.ananduarkaj.Friendzz.View.Profile.ProfileActivity;
import com.bramerex.ananduarkaj.Friendzz.binding.GiftShowBinding;

public class GiftShow extends AppCompatActivity {
    private GiftShowBinding binding;
    private String userId;
    private int giftId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GiftShowBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Both extras must be present. If either is missing, userId stays null and giftId keeps
        // its default of 0.
        if (getIntent().getSerializableExtra("id") != null &&
                getIntent().getSerializableExtra("user") != null){
            userId = (String)getIntent().getSerializableExtra("user");
            giftId = (int)getIntent().getSerializableExtra("id");
        }
        // Zero is the unset default, so it means there is no gift to show.
        if (giftId != 0){
            Picasso.get().load(AppConstant.getGiftResource(giftId)).into(binding.image);}
        binding.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GiftShow.this, ProfileActivity.class);
                // userId is null here when the launching intent lacked either extra.
                i.putExtra("userid", userId);
                startActivity(i);
            }
        });
    }

}
