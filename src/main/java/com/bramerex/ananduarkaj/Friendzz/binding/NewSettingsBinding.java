/*
 * Binds the new settings layout by looking up nine required views in order. If one is missing,
 * bind throws a NullPointerException naming the first missing id. The view under maincontent is an
 * included layout and is wrapped in its own SettingsBinding as soon as it is found. The root is
 * also passed in a second time under the name menu, but that reference is not stored. Every other
 * looked-up view becomes a public final field, including the custom-font coins text, the circular
 * image, the photo container and the floating settings button.
 */
package com.bramerex.ananduarkaj.Friendzz.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bramerex.ananduarkaj.Friendzz.R;

import customfonts.MyTextView_Roboto_Bold;

import de.hdodenhof.circleimageview.CircleImageView;

public final class NewSettingsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MyTextView_Roboto_Bold coins;

  @NonNull
  public final TextView dialogButtonOk;

  @NonNull
  public final CircleImageView image;

  /**
   * Nested binding built by SettingsBinding.bind from the view with id maincontent.
   */
  @NonNull
  public final SettingsBinding mainContent;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final ImageView newItemBadge;

  /**
   * Found under id photo.
   */
  @NonNull
  public final FrameLayout photoContainer;

  @NonNull
  public final FloatingActionButton settingsImageButton;

  @NonNull
  public final TextView text;

  /**
   * Receives menu and the root as the same object; only the root is stored.
   */
  private NewSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull MyTextView_Roboto_Bold coins, @NonNull TextView dialogButtonOk,
      @NonNull CircleImageView image, @NonNull RelativeLayout menu,
      @NonNull SettingsBinding mainContent, @NonNull TextView nameView,
      @NonNull ImageView newItemBadge, @NonNull FrameLayout photoContainer,
      @NonNull FloatingActionButton settingsImageButton, @NonNull TextView text) {
    this.rootView = rootView;
    this.coins = coins;
    this.dialogButtonOk = dialogButtonOk;
    this.image = image;
    this.mainContent = mainContent;
    this.nameView = nameView;
    this.newItemBadge = newItemBadge;
    this.photoContainer = photoContainer;
    this.settingsImageButton = settingsImageButton;
    this.text = text;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_new_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so a break out of this block leaves the id of the missing view.
    missingId: {
      id = R.id.coins;
      // The view under coins is assigned to the custom-font type, so a view of another type fails
      // with ClassCastException instead of the missing-view error.
      MyTextView_Roboto_Bold coins = rootView.findViewById(id);
      if (coins == null) {
        break missingId;
      }

      id = R.id.dialogButtonOK;
      TextView dialogButtonOk = rootView.findViewById(id);
      if (dialogButtonOk == null) {
        break missingId;
      }

      id = R.id.image;
      CircleImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // menu is the root itself, cast here; a root that is not a RelativeLayout throws before the
      // later ids are checked.
      RelativeLayout menu = (RelativeLayout) rootView;

      id = R.id.maincontent;
      View mainContent = rootView.findViewById(id);
      if (mainContent == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any failure inside
      // SettingsBinding.bind surfaces ahead of them.
      SettingsBinding binding_mainContent = SettingsBinding.bind(mainContent);

      id = R.id.nameTextView;
      TextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.newitem;
      ImageView newItemBadge = rootView.findViewById(id);
      if (newItemBadge == null) {
        break missingId;
      }

      id = R.id.photo;
      FrameLayout photoContainer = rootView.findViewById(id);
      if (photoContainer == null) {
        break missingId;
      }

      id = R.id.settings_image_btn;
      FloatingActionButton settingsImageButton = rootView.findViewById(id);
      if (settingsImageButton == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view.
      return new NewSettingsBinding((RelativeLayout) rootView, coins, dialogButtonOk, image, menu,
          binding_mainContent, nameView, newItemBadge, photoContainer, settingsImageButton, text);
    }
    // Converts the saved id to its resource name. For example, if settings_image_btn is absent,
    // the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
