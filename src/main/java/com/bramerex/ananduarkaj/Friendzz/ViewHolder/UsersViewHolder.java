package com.bramerex.ananduarkaj.Friendzz.ViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Utils.CountryCodes;
import com.bramerex.ananduarkaj.Friendzz.Utils.TimeFormat;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Row in user lists showing photo, gender, country flag and last-seen time or an online dot.
 */
public class UsersViewHolder extends RecyclerView.ViewHolder {

    public View mView;

    private ImageView photo;
    private ImageView genderphoto;
    private TextView name;
    private TextView age;
    private ImageView country;
    private TextView countryname;
    private TextView timeview;
    public CircleImageView onlineIcon;

    /**
     * Instantiates a new users view holder.
     *
     * @param itemView the item view
     */
    public UsersViewHolder(View itemView) {
        super(itemView);
        mView = itemView;

        country = mView.findViewById(R.id.country);
        genderphoto = mView.findViewById(R.id.gender);
        photo = mView.findViewById(R.id.image);
        name = mView.findViewById(R.id.name);
        countryname = mView.findViewById(R.id.countryname);
        timeview = mView.findViewById(R.id.online);
        onlineIcon = mView.findViewById(R.id.circle_online);
    }

    private void setimage(String url, Context ctx, int id) {
    }

    /**
     * Gets the photo.
     *
     * @return the photo
     */
    public ImageView getPhoto() {
        return photo;
    }

    /**
     * Sets the display name.
     *
     * @param displayName the display name
     */
    public void setDisplayName(String displayName) {
        name.setText(displayName);
    }

    /**
     * Sets the gender.
     *
     * @param gender the gender
     */
    public void setGender(String gender) {
        genderphoto.setImageDrawable(null);
        try {
            // Only "Male" and "Female" show an icon. Other values show none, and a null gender
            // throws inside the try and is ignored.
            switch (gender) {
                case "Male":
                    genderphoto.setImageResource(R.drawable.male);
                    break;
                case "Female":
                    genderphoto.setImageResource(R.drawable.female);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets the user country.
     *
     * @param countryName the country name
     * @param ctx      the ctx
     */
    public void setUserCountry(String countryName, Context ctx) {
        try {

            String countryUrl;

            // The country value is mapped to a code first. When the mapping gives an empty string,
            // the raw value is put in the URL instead.
            if (!CountryCodes.getCountryCode(countryName).equals("")) {
                countryUrl = "https://www.countryflags.io/" + CountryCodes.getCountryCode(countryName) + "/flat/64.png";
            } else {
                countryUrl = "https://www.countryflags.io/" + countryName + "/flat/64.png";
            }

            RequestCreator request = Picasso.get().load(countryUrl.trim());
            request.into(country);

            // The name text is hidden whenever the flag load is reached without an exception.
            countryname.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }


    /**
     * Sets the user image.
     *
     * @param url the url
     * @param ctx the ctx
     */
    public void setUserImage(String url, Context ctx) {
        // A null url loads nothing, so the recycled row keeps its previous photo.
        if (url != null) {
            RequestCreator request;

            // "no" is the marker for having no photo, and it loads default_avatar. Both branches
            // pass 300, 300.
            if (url.equals("no")) {
                request = Picasso.get().load(R.drawable.default_avatar);
                request.resize(300, 300);
                request.centerCrop();
            } else {
                request = Picasso.get().load(url);
                request.resize(300, 300);
                request.centerCrop();
                request.placeholder(R.drawable.default_avatar);
            }

            request.into(photo);
        }
    }

    /**
     * Online state shows the dot and hides the time text.
     */
    public void setonlineicon() {
        onlineIcon.setVisibility(View.VISIBLE);
        timeview.setVisibility(View.GONE);
    }

    /**
     * Settime.
     *
     * @param time the time
     * @param ctx  the ctx
     */
    public void settime(Long time, Context ctx) {
        String date = TimeFormat.formatTimeAgo(time, ctx, true);
        // Only the exact formatted string "now" counts as online. Any other value is shown as
        // text.
        switch (date) {
            case "now":
                setonlineicon();
                break;
            default:
                onlineIcon.setVisibility(View.GONE);
                timeview.setVisibility(View.VISIBLE);
                timeview.setText(date);
                break;
        }
    }

    /**
     * Showorhide.
     *
     * @param currentUserId the current user id
     * @param userId        the row user id
     */
    public void showorhide(String currentUserId, String userId) {
        // The flag is made visible in both branches.
        country.setVisibility(View.VISIBLE);
        // The current user's own row is hidden, and zero-size params keep it from taking space in
        // the list.
        if (currentUserId.equals(userId)) {
            mView.setVisibility(View.GONE);
            mView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        } else {
            mView.setVisibility(View.VISIBLE);
            mView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }
    }
}
