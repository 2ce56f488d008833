/*
 * Creates or wraps the activity_usermain layout: a RelativeLayout root holding an AdView, a
 * FrameLayout and a BottomNavigationView. The inflate overloads produce the tree and pass it to
 * bind. bind looks up the three views in order and throws a NullPointerException naming the first
 * ID it cannot find. The root is exposed twice, through getRoot() and the public main field, and
 * both refer to the same object.
 */
package com.bramerex.ananduarkaj.Friendzz.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.bramerex.ananduarkaj.Friendzz.R;

/**
 * A view binding for the "activity_usermain" layout resource file.
 */
public final class UserMainBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final AdView adView;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Not found by ID. bind casts the root view itself, so main and root hold the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final BottomNavigationView navigation;

  private UserMainBinding(@NonNull RelativeLayout root, @NonNull AdView adView,
      @NonNull FrameLayout frameLayout, @NonNull RelativeLayout main,
      @NonNull BottomNavigationView navigation) {
    this.root = root;
    this.adView = adView;
    this.frameLayout = frameLayout;
    this.main = main;
    this.navigation = navigation;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static UserMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated without attaching and only added to parent afterwards, so bind receives
   * the layout's own root rather than parent.
   */
  @NonNull
  public static UserMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_usermain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserMainBinding bind(@NonNull View rootView) {
    // Set before each lookup so the code after the labelled block can report which of the three
    // IDs was missing.
    int id;
    missingId: {
      id = R.id.adView;
      AdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      // A wrong root type fails here with ClassCastException only after adView and frame_layout
      // were found. If either of those is absent, the missing-view exception comes first.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.navigation;
      BottomNavigationView navigation = rootView.findViewById(id);
      if (navigation == null) {
        break missingId;
      }

      return new UserMainBinding((RelativeLayout) rootView, adView, frameLayout, main, navigation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
