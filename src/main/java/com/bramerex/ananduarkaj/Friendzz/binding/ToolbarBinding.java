/*
 * Wraps a toolbar layout and its three child views, which are a notification switch, a
 * search-filter image and a bold title, in one object so callers can reach them without repeated
 * lookups. The static bind method finds each child by id in a fixed order and returns a binding
 * only when all three are present. If any lookup fails, it throws a NullPointerException naming
 * the resource of the first id that could not be found.
 */
package com.bramerex.ananduarkaj.Friendzz.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.bramerex.ananduarkaj.Friendzz.R;

import customfonts.MyTextView_SF_Pro_Display_Bold;

public final class ToolbarBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final SwitchCompat notificationSwitch;

  @NonNull
  public final ImageView searchFilter;

  @NonNull
  public final MyTextView_SF_Pro_Display_Bold title;

  private ToolbarBinding(@NonNull Toolbar rootView,
      @NonNull SwitchCompat notificationSwitch, @NonNull ImageView searchFilter,
      @NonNull MyTextView_SF_Pro_Display_Bold title) {
    this.rootView = rootView;
    this.notificationSwitch = notificationSwitch;
    this.searchFilter = searchFilter;
    this.title = title;
  }

  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, and id always
    // holds the id of the view being looked up at that moment, so the message names the exact view
    // that is missing.
    missingId: {
      id = R.id.notificationswitch;
      SwitchCompat notificationSwitch = rootView.findViewById(R.id.notificationswitch);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = R.id.searchfilter;
      ImageView searchFilter = rootView.findViewById(R.id.searchfilter);
      if (searchFilter == null) {
        break missingId;
      }

      id = R.id.title;
      MyTextView_SF_Pro_Display_Bold title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // The root is cast to Toolbar, so passing a root of any other view type throws
      // ClassCastException even when all three children exist.
      return new ToolbarBinding((Toolbar) rootView, notificationSwitch, searchFilter, title);
    }
    // getResourceName turns the numeric id into its full resource name (package, type and entry),
    // which makes the error readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
