/*
 * Creates or wraps the activity_users layout: a RelativeLayout root with three RecyclerViews found
 * by FriendsList, gift and request, plus a search button, a floating action button, a
 * swipe-refresh container, a list item row and bold title text. Both inflate overloads end in
 * bind, which checks eleven IDs in a fixed order and throws a NullPointerException naming the
 * first one absent. The included toolbar is found by R.id.toolbar and bound through
 * ToolbarBinding.bind before the constructor runs.
 */
package com.bramerex.ananduarkaj.Friendzz.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bramerex.ananduarkaj.Friendzz.R;

import customfonts.MyTextView_SF_Pro_Display_Bold;

/**
 * A view binding for the "activity_users" layout resource file.
 */
public final class UsersBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Found by R.id.FriendsList, whose ID keeps the same capitalised spelling as the field.
   */
  @NonNull
  public final RecyclerView FriendsList;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RecyclerView gift;

  /**
   * SearchBinding also requires the list_item and list_item_text_view IDs, so each of the two
   * layouts must contain them for its bind to succeed.
   */
  @NonNull
  public final LinearLayout listItem;

  @NonNull
  public final RecyclerView request;

  @NonNull
  public final Button search;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MyTextView_SF_Pro_Display_Bold title;

  private UsersBinding(@NonNull RelativeLayout root, @NonNull RecyclerView FriendsList,
      @NonNull FloatingActionButton fab, @NonNull RecyclerView gift,
      @NonNull LinearLayout listItem, @NonNull TextView listItemTextView,
      @NonNull RecyclerView request, @NonNull MyTextView_SF_Pro_Display_Bold requestTitle,
      @NonNull Button search, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull MyTextView_SF_Pro_Display_Bold title, @NonNull ToolbarBinding toolbar) {
    this.root = root;
    this.FriendsList = FriendsList;
    this.fab = fab;
    this.gift = gift;
    this.listItem = listItem;
    this.request = request;
    this.search = search;
    this.swipeRefresh = swipeRefresh;
    this.title = title;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static UsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only for layout params. The root is attached with addView afterwards,
   * so bind always works on the layout's own root.
   */
  @NonNull
  public static UsersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsersBinding bind(@NonNull View rootView) {
    // Assigned before every lookup so that, after a break, it names the view not found. For
    // example, a layout missing only R.id.search would report search after the first seven lookups
    // succeed.
    int id;
    missingId: {
      id = R.id.FriendsList;
      RecyclerView FriendsList = rootView.findViewById(id);
      if (FriendsList == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.gift;
      RecyclerView gift = rootView.findViewById(id);
      if (gift == null) {
        break missingId;
      }

      id = R.id.list_item;
      LinearLayout listItem = rootView.findViewById(id);
      if (listItem == null) {
        break missingId;
      }

      id = R.id.list_item_text_view;
      TextView listItemTextView = rootView.findViewById(id);
      if (listItemTextView == null) {
        break missingId;
      }

      id = R.id.request;
      RecyclerView request = rootView.findViewById(id);
      if (request == null) {
        break missingId;
      }

      id = R.id.request_title;
      MyTextView_SF_Pro_Display_Bold requestTitle = rootView.findViewById(id);
      if (requestTitle == null) {
        break missingId;
      }

      id = R.id.search;
      Button search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.title;
      MyTextView_SF_Pro_Display_Bold title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Uses R.id.toolbar, whereas SearchBinding looks for R.id.toolbar1. The view found here is
      // bound with ToolbarBinding.bind.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      // No cast of the root happens before this point, so a root that is not a RelativeLayout
      // surfaces as ClassCastException only after all eleven lookups and the toolbar binding
      // succeed.
      return new UsersBinding((RelativeLayout) rootView, FriendsList, fab, gift, listItem,
          listItemTextView, request, requestTitle, search, swipeRefresh, title, toolbarBinding);
    }
    // Reached only through a break. getResourceName turns the failing id into package:type/entry
    // form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
