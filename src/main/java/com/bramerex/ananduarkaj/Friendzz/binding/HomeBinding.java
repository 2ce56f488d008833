/*
 * Binds the home screen layout by looking up eleven required views in order. If any is missing,
 * bind throws a NullPointerException naming the first missing id. Eight views are kept as public
 * fields: the app bar, the blog and community lists, the layout under id chatroom, the add-post
 * button, the no-post layout, the swipe-refresh layout and the community text. The custom-font
 * title, the Toolbar and the collapsing toolbar layout are only checked for presence. Unlike
 * ChatBinding, the view under id toolbar is taken here as a plain Toolbar, not as a nested
 * binding.
 */
package com.bramerex.ananduarkaj.Friendzz.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bramerex.ananduarkaj.Friendzz.R;

import customfonts.MyTextView_SF_Pro_Display_Bold;

public final class HomeBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerView blogList;

  /**
   * Here id chatroom is looked up as a RelativeLayout; each binding class reads ids within its own
   * layout.
   */
  @NonNull
  public final RelativeLayout chatRoomLayout;

  @NonNull
  public final RecyclerView communityList;

  /**
   * Found under id fab.
   */
  @NonNull
  public final FloatingActionButton addPostButton;

  /**
   * Found under id nopost.
   */
  @NonNull
  public final LinearLayout noPostLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView communityText;

  /**
   * Receives all eleven looked-up views; the title, toolbar and collapsing toolbar layout are
   * dropped after this call.
   */
  private HomeBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull RecyclerView blogList, @NonNull RelativeLayout chatRoomLayout,
      @NonNull RecyclerView communityList, @NonNull FloatingActionButton addPostButton,
      @NonNull LinearLayout noPostLayout, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView communityText, @NonNull MyTextView_SF_Pro_Display_Bold toolbarTitle,
      @NonNull Toolbar toolbar, @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.blogList = blogList;
    this.chatRoomLayout = chatRoomLayout;
    this.communityList = communityList;
    this.addPostButton = addPostButton;
    this.noPostLayout = noPostLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.communityText = communityText;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching; a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    int id;
    // id is written before every lookup, so a break from this block leaves the id of the view that
    // was not found.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.blog_list_view;
      RecyclerView blogList = rootView.findViewById(id);
      if (blogList == null) {
        break missingId;
      }

      id = R.id.chatroom;
      RelativeLayout chatRoomLayout = rootView.findViewById(id);
      if (chatRoomLayout == null) {
        break missingId;
      }

      id = R.id.community;
      RecyclerView communityList = rootView.findViewById(id);
      if (communityList == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton addPostButton = rootView.findViewById(id);
      if (addPostButton == null) {
        break missingId;
      }

      id = R.id.nopost;
      LinearLayout noPostLayout = rootView.findViewById(id);
      if (noPostLayout == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textcommunity;
      TextView communityText = rootView.findViewById(id);
      if (communityText == null) {
        break missingId;
      }

      id = R.id.title;
      // The view under title is assigned to the custom-font type, so a view of another type there
      // fails with ClassCastException instead of the missing-view error.
      MyTextView_SF_Pro_Display_Bold toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // A plain Toolbar is required under this id; it is checked but not kept.
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // The last of the eleven lookups; reaching the constructor means every view was found.
      CollapsingToolbarLayout toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout.
      return new HomeBinding((CoordinatorLayout) rootView, appBar, blogList, chatRoomLayout,
          communityList, addPostButton, noPostLayout, swipeRefreshLayout, communityText,
          toolbarTitle, toolbar, toolbarLayout);
    }
    // Resolves the saved id to its resource name. For example, a missing nopost view leaves id at
    // R.id.nopost, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
