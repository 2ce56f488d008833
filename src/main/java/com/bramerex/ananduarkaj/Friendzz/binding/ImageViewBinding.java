/*
 * Creates or wraps the imageview layout, a LinearLayout root holding one ImageView found by
 * R.id.widget45. Both inflate overloads build the view tree and pass it to bind, so every path
 * ends in the same lookup and cast.
 */
package com.bramerex.ananduarkaj.Friendzz.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bramerex.ananduarkaj.Friendzz.R;

/**
 * A view binding for the "imageview" layout resource file.
 */
public final class ImageViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView image;

  private ImageViewBinding(@NonNull LinearLayout root, @NonNull ImageView image) {
    this.root = root;
    this.image = image;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false so the inflater still builds layout params from parent but
   * returns the layout's own root rather than parent. The root is then added to parent by hand
   * when requested.
   */
  @NonNull
  public static ImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.imageview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.widget45;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      return new ImageViewBinding((LinearLayout) rootView, image);
    }
    // Only reached through the break, when R.id.widget45 was not found under the given root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
