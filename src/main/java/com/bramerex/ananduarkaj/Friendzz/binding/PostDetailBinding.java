/*
 * Resolves the post-detail screen from the activity_post_detail layout, whose root must be a
 * NestedScrollView. inflate loads the layout and passes its root to bind. bind looks up eleven ids
 * in a fixed order and throws for the first one that is absent. When all are found, the root and
 * every found view are stored in public final fields: the delete action button, the comment field
 * and its add button, two user images, the date/name and description texts, the post image, the
 * title, the comment RecyclerView and a plain view. getRoot returns the scroll view for placing
 * the whole tree on screen.
 */
package com.bramerex.ananduarkaj.Friendzz.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.bramerex.ananduarkaj.Friendzz.R;

public final class PostDetailBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ExtendedFloatingActionButton delete;

  @NonNull
  public final Button postDetailAddCommentBtn;

  @NonNull
  public final EditText postDetailComment;

  @NonNull
  public final ImageView postDetailCurrentuserImg;

  @NonNull
  public final TextView postDetailDateName;

  @NonNull
  public final TextView postDetailDesc;

  @NonNull
  public final ImageView postDetailImg;

  @NonNull
  public final TextView postDetailTitle;

  @NonNull
  public final ImageView postDetailUserImg;

  @NonNull
  public final RecyclerView rvComment;

  /**
   * Declared only as View, so any widget type under R.id.view satisfies bind; callers must cast to
   * use anything more specific.
   */
  @NonNull
  public final View view;

  /**
   * Private, so instances come only from bind, after every reference passed here has been checked
   * for null.
   */
  private PostDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull ExtendedFloatingActionButton delete,
      @NonNull Button postDetailAddCommentBtn, @NonNull EditText postDetailComment,
      @NonNull ImageView postDetailCurrentuserImg, @NonNull TextView postDetailDateName,
      @NonNull TextView postDetailDesc, @NonNull ImageView postDetailImg,
      @NonNull TextView postDetailTitle, @NonNull ImageView postDetailUserImg,
      @NonNull RecyclerView rvComment, @NonNull View view) {
    this.rootView = rootView;
    this.delete = delete;
    this.postDetailAddCommentBtn = postDetailAddCommentBtn;
    this.postDetailComment = postDetailComment;
    this.postDetailCurrentuserImg = postDetailCurrentuserImg;
    this.postDetailDateName = postDetailDateName;
    this.postDetailDesc = postDetailDesc;
    this.postDetailImg = postDetailImg;
    this.postDetailTitle = postDetailTitle;
    this.postDetailUserImg = postDetailUserImg;
    this.rvComment = rvComment;
    this.view = view;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PostDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the root then carries no parent-made layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root and not the parent, which
    // bind needs; attaching, if asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.activity_post_detail, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Labeled block: lookups run in order, and the first null breaks to the throw with id still
    // holding that lookup's id. If post_detail_title is absent, delete through post_detail_img
    // have already been found and id equals R.id.post_detail_title.
    missingId: {
      id = R.id.delete;
      // findViewById's result is cast to the declared type at this assignment, so a view of
      // another class under this id throws ClassCastException instead of the missing-view error.
      ExtendedFloatingActionButton delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.post_detail_add_comment_btn;
      Button postDetailAddCommentBtn = rootView.findViewById(id);
      if (postDetailAddCommentBtn == null) {
        break missingId;
      }

      id = R.id.post_detail_comment;
      EditText postDetailComment = rootView.findViewById(id);
      if (postDetailComment == null) {
        break missingId;
      }

      id = R.id.post_detail_currentuser_img;
      ImageView postDetailCurrentuserImg = rootView.findViewById(id);
      if (postDetailCurrentuserImg == null) {
        break missingId;
      }

      id = R.id.post_detail_date_name;
      TextView postDetailDateName = rootView.findViewById(id);
      if (postDetailDateName == null) {
        break missingId;
      }

      id = R.id.post_detail_desc;
      TextView postDetailDesc = rootView.findViewById(id);
      if (postDetailDesc == null) {
        break missingId;
      }

      id = R.id.post_detail_img;
      ImageView postDetailImg = rootView.findViewById(id);
      if (postDetailImg == null) {
        break missingId;
      }

      id = R.id.post_detail_title;
      TextView postDetailTitle = rootView.findViewById(id);
      if (postDetailTitle == null) {
        break missingId;
      }

      id = R.id.post_detail_user_img;
      ImageView postDetailUserImg = rootView.findViewById(id);
      if (postDetailUserImg == null) {
        break missingId;
      }

      id = R.id.rv_comment;
      RecyclerView rvComment = rootView.findViewById(id);
      if (rvComment == null) {
        break missingId;
      }

      id = R.id.view;
      // findViewById also tests the root itself, so a root carrying R.id.view would be returned
      // here.
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The root must be a NestedScrollView; another root type fails with ClassCastException at
      // this cast.
      return new PostDetailBinding((NestedScrollView) rootView, delete, postDetailAddCommentBtn,
          postDetailComment, postDetailCurrentuserImg, postDetailDateName, postDetailDesc,
          postDetailImg, postDetailTitle, postDetailUserImg, rvComment, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
