/*
 * Creates or wraps the activity_search layout: a RelativeLayout root with a floating action
 * button, a swipe-refresh container, a RecyclerView of users and an included toolbar exposed as
 * its own ToolbarBinding. Both inflate overloads build the tree and pass it to bind. bind checks
 * views in the order fab, list_item, list_item_text_view, swipe_refresh_layout, toolbar1,
 * users_list and throws a NullPointerException naming the first one it cannot find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bramerex.ananduarkaj.Friendzz.R;

/**
 * A view binding for the "activity_search" layout resource file.
 */
public final class SearchBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * A nested binding rather than a View. bind finds the included view by R.id.toolbar1 and hands
   * it to ToolbarBinding.bind.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final RecyclerView usersList;

  private SearchBinding(@NonNull RelativeLayout root, @NonNull FloatingActionButton fab,
      @NonNull LinearLayout listItem, @NonNull TextView listItemTextView,
      @NonNull RelativeLayout main, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull ToolbarBinding toolbar, @NonNull RecyclerView usersList) {
    this.root = root;
    this.fab = fab;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.usersList = usersList;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with false and adding by hand lets parent supply layout params while bind still
   * receives the layout's own root.
   */
  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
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

      // A root that is not a RelativeLayout fails here with ClassCastException once fab and both
      // list_item views were found, before the remaining lookups run.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar1;
      // Kept as a plain View because only ToolbarBinding needs its concrete type. Any exception
      // thrown inside ToolbarBinding.bind propagates out of this method unchanged.
      View toolbar1 = rootView.findViewById(id);
      if (toolbar1 == null) {
        break missingId;
      }
      ToolbarBinding toolbar = ToolbarBinding.bind(toolbar1);

      id = R.id.users_list;
      RecyclerView usersList = rootView.findViewById(id);
      if (usersList == null) {
        break missingId;
      }

      // The root is cast a second time and also passed as main, so both refer to the same
      // RelativeLayout.
      return new SearchBinding((RelativeLayout) rootView, fab, listItem, listItemTextView, main,
          swipeRefresh, toolbar, usersList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
