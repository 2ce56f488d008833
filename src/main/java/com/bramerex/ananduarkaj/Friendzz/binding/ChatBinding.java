/*
 * Binds the chat screen layout by looking up twelve required views in a fixed order and failing
 * with a NullPointerException that names the first missing id. Three lookups are included layouts:
 * the message area, the toolbar and the second toolbar. Each of those is turned into its own
 * binding object through that class's bind method. The relative layout under id layout and a
 * second reference to the root are checked and passed to the constructor but not kept. The
 * remaining views become public final fields for the activity to use directly.
 */
package com.bramerex.ananduarkaj.Friendzz.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bramerex.ananduarkaj.Friendzz.R;

public final class ChatBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout cameraLayout;

  @NonNull
  public final LinearLayout emojiOpenLayout;

  @NonNull
  public final LinearLayout bottomSheetLayout;

  /**
   * Nested binding for the included layout under id message_area, built by ChatInputBinding.bind.
   */
  @NonNull
  public final ChatInputBinding messageArea;

  @NonNull
  public final RecyclerView scrollView;

  @NonNull
  public final Button showcaseButton;

  @NonNull
  public final RecyclerView suggestMessageList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Nested binding made by CustomBarBinding.bind from the view with id toolbar.
   */
  @NonNull
  public final CustomBarBinding toolbar;

  /**
   * Nested binding made by ToolbarBinding.bind from the view with id toolbar1.
   */
  @NonNull
  public final ToolbarBinding secondToolbar;

  @NonNull
  public final LinearLayout translateLayout;

  /**
   * Takes the relative layout and rootView2 along with the rest, but keeps neither of them.
   */
  private ChatBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout cameraLayout,
      @NonNull LinearLayout emojiOpenLayout,
      @NonNull RelativeLayout recyclerLayout, @NonNull LinearLayout bottomSheetLayout,
      @NonNull CoordinatorLayout rootView2, @NonNull ChatInputBinding messageArea,
      @NonNull RecyclerView scrollView, @NonNull Button showcaseButton,
      @NonNull RecyclerView suggestMessageList, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull CustomBarBinding toolbar, @NonNull ToolbarBinding secondToolbar,
      @NonNull LinearLayout translateLayout) {
    this.rootView = rootView;
    this.cameraLayout = cameraLayout;
    this.emojiOpenLayout = emojiOpenLayout;
    this.bottomSheetLayout = bottomSheetLayout;
    this.messageArea = messageArea;
    this.scrollView = scrollView;
    this.showcaseButton = showcaseButton;
    this.suggestMessageList = suggestMessageList;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.secondToolbar = secondToolbar;
    this.translateLayout = translateLayout;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so the binding covers only this layout; attaching, when asked, is
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id first, so a break from this block leaves the missing view's id in
    // place for the message below.
    missingId: {
      id = R.id.camera;
      LinearLayout cameraLayout = rootView.findViewById(id);
      if (cameraLayout == null) {
        break missingId;
      }

      id = R.id.emoji_open;
      LinearLayout emojiOpenLayout = rootView.findViewById(id);
      if (emojiOpenLayout == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout recyclerLayout = rootView.findViewById(id);
      if (recyclerLayout == null) {
        break missingId;
      }

      id = R.id.linear_layout_bottom_sheet;
      LinearLayout bottomSheetLayout = rootView.findViewById(id);
      if (bottomSheetLayout == null) {
        break missingId;
      }

      // This is the same object as rootView, cast once here; a root that is not a
      // CoordinatorLayout throws ClassCastException before the later ids are checked.
      CoordinatorLayout rootView2 = (CoordinatorLayout) rootView;

      id = R.id.message_area;
      View messageArea = rootView.findViewById(id);
      if (messageArea == null) {
        break missingId;
      }
      // The nested bind runs right after its root is found, so any failure inside
      // ChatInputBinding.bind surfaces before the remaining ids are checked.
      ChatInputBinding binding_messageArea = ChatInputBinding.bind(messageArea);

      id = R.id.scrollView;
      RecyclerView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.showcase_button;
      Button showcaseButton = rootView.findViewById(id);
      if (showcaseButton == null) {
        break missingId;
      }

      id = R.id.suggestmessage;
      RecyclerView suggestMessageList = rootView.findViewById(id);
      if (suggestMessageList == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar's nested binding is built as soon as its view is found, ahead of the toolbar1
      // and translate lookups.
      CustomBarBinding binding_toolbar = CustomBarBinding.bind(toolbar);

      id = R.id.toolbar1;
      View secondToolbar = rootView.findViewById(id);
      if (secondToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_secondToolbar = ToolbarBinding.bind(secondToolbar);

      id = R.id.translate;
      LinearLayout translateLayout = rootView.findViewById(id);
      if (translateLayout == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view.
      return new ChatBinding((CoordinatorLayout) rootView, cameraLayout, emojiOpenLayout,
          recyclerLayout, bottomSheetLayout, rootView2, binding_messageArea, scrollView,
          showcaseButton, suggestMessageList, swipeRefreshLayout, binding_toolbar,
          binding_secondToolbar, translateLayout);
    }
    // Turns the saved id into its resource name. For example, if the view under suggestmessage is
    // absent, id still holds R.id.suggestmessage and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
