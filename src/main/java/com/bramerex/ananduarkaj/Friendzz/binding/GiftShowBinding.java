/*
 * Binds the gift-show layout by looking up an animation view, a play button and an image. If any
 * is missing, it throws a NullPointerException naming the first missing id. The Lottie animation
 * view must exist, but only the button and the image are kept with the root.
 */
package com.bramerex.ananduarkaj.Friendzz.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bramerex.ananduarkaj.Friendzz.R;

public final class GiftShowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button playButton;

  @NonNull
  public final ImageView image;

  /**
   * The animation view is required by bind but not stored.
   */
  private GiftShowBinding(@NonNull LinearLayout rootView, @NonNull LottieAnimationView animation,
      @NonNull Button playButton, @NonNull ImageView image) {
    this.rootView = rootView;
    this.playButton = playButton;
    this.image = image;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_giftshow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftShowBinding bind(@NonNull View rootView) {
    int id;
    // Each id is recorded before its null check, so a break carries the missing id down to the
    // error below.
    missingId: {
      id = R.id.animation;
      LottieAnimationView animation = rootView.findViewById(id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.bt_playbutton;
      Button playButton = rootView.findViewById(id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new GiftShowBinding((LinearLayout) rootView, animation, playButton, image);
    }
    // Builds the error text from the id's resource name, so the exception shows which of the three
    // views was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
