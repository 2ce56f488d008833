/*
 * Wraps the new-post screen's view tree. inflate loads the activity_newpost layout and hands its
 * root to bind, which looks up each required child by id. bind then either builds a binding
 * holding the root, the description field, image, progress bar and post button, or throws naming
 * the first id it could not find. Callers read the public final fields directly and use getRoot to
 * install the tree, so each view is resolved once per binding.
 */
package com.bramerex.ananduarkaj.Friendzz.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bramerex.ananduarkaj.Friendzz.R;

public final class NewPostBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText newPostDesc;

  @NonNull
  public final ImageView newPostImage;

  @NonNull
  public final ProgressBar newPostProgress;

  @NonNull
  public final Button postBtn;

  private NewPostBinding(@NonNull ConstraintLayout rootView, @NonNull Spinner community,
      @NonNull LinearLayout country, @NonNull EditText newPostDesc, @NonNull ImageView newPostImage,
      @NonNull ProgressBar newPostProgress, @NonNull Button postBtn) {
    this.rootView = rootView;
    this.newPostDesc = newPostDesc;
    this.newPostImage = newPostImage;
    this.newPostProgress = newPostProgress;
    this.postBtn = postBtn;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is never attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root itself rather than the
    // parent. A given parent still supplies layout params for the root, and attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.activity_newpost, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewPostBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Labeled block: a failed lookup breaks past the return to the throw, leaving id set to the id
    // that failed; a missing post_btn, for example, leaves id equal to R.id.post_btn.
    missingId: {
      id = R.id.community;
      Spinner community = rootView.findViewById(id);
      if (community == null) {
        break missingId;
      }

      id = R.id.country;
      LinearLayout country = rootView.findViewById(id);
      if (country == null) {
        break missingId;
      }

      id = R.id.new_post_desc;
      EditText newPostDesc = rootView.findViewById(id);
      if (newPostDesc == null) {
        break missingId;
      }

      id = R.id.new_post_image;
      ImageView newPostImage = rootView.findViewById(id);
      if (newPostImage == null) {
        break missingId;
      }

      id = R.id.new_post_progress;
      ProgressBar newPostProgress = rootView.findViewById(id);
      if (newPostProgress == null) {
        break missingId;
      }

      id = R.id.post_btn;
      Button postBtn = rootView.findViewById(id);
      if (postBtn == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here even after every lookup has succeeded.
      return new NewPostBinding((ConstraintLayout) rootView, community, country, newPostDesc,
          newPostImage, newPostProgress, postBtn);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
