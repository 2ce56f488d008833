/*
 * Binds a custom bar layout whose root is a CardView, finding a back button, two circular images,
 * a plain TextView and a semibold title by ID. There is no inflate method here, so callers must
 * pass an already-inflated root to bind. bind checks the views in the order back, image, seen,
 * title, rate and throws a NullPointerException naming the first one not found. A root that is not
 * a CardView passes every lookup and then fails the cast with ClassCastException.
 */
package com.bramerex.ananduarkaj.Friendzz.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bramerex.ananduarkaj.Friendzz.R;

import customfonts.MyTextView_SF_Pro_Display_Semibold;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A view binding for the custom bar layout.
 */
public final class CustomBarBinding {
  @NonNull
  private final CardView root;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final CircleImageView customBarImage;

  @NonNull
  public final TextView customBarSeen;

  @NonNull
  public final MyTextView_SF_Pro_Display_Semibold customBarTitle;

  @NonNull
  public final CircleImageView rate;

  private CustomBarBinding(@NonNull CardView root, @NonNull ImageButton back,
      @NonNull CircleImageView customBarImage, @NonNull TextView customBarSeen,
      @NonNull MyTextView_SF_Pro_Display_Semibold customBarTitle, @NonNull CircleImageView rate,
      @NonNull CardView linearLayout) {
    this.root = root;
    this.back = back;
    this.customBarImage = customBarImage;
    this.customBarSeen = customBarSeen;
    this.customBarTitle = customBarTitle;
    this.rate = rate;
  }

  /**
   * Returns the same CardView that was handed to bind, not a copy or a newly inflated view.
   */
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static CustomBarBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so that, after a break, it holds the failing ID.
    // getResourceName then renders it in package:type/entry form for the exception message.
    int id;
    missingId: {
      id = R.id.back;
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.custom_bar_image;
      CircleImageView customBarImage = rootView.findViewById(id);
      if (customBarImage == null) {
        break missingId;
      }

      id = R.id.custom_bar_seen;
      TextView customBarSeen = rootView.findViewById(id);
      if (customBarSeen == null) {
        break missingId;
      }

      id = R.id.custom_bar_title;
      MyTextView_SF_Pro_Display_Semibold customBarTitle = rootView.findViewById(id);
      if (customBarTitle == null) {
        break missingId;
      }

      id = R.id.rate;
      CircleImageView rate = rootView.findViewById(id);
      if (rate == null) {
        break missingId;
      }

      CardView linearLayout = (CardView) rootView;

      // Reached only when all five lookups returned non-null, so every stored field refers to a
      // view that was found.
      return new CustomBarBinding((CardView) rootView, back, customBarImage, customBarSeen,
          customBarTitle, rate, linearLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
