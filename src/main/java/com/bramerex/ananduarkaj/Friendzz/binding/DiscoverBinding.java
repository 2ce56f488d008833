/*
 * Binds the discover layout by looking up seven required views in order and throwing a
 * NullPointerException that names the first missing id. Only the root and the two cards under ids
 * chatroom and randommeetquiz are stored. The relative layout under chatroo, three text views and
 * the custom-font title are checked for presence and then dropped.
 */
package com.bramerex.ananduarkaj.Friendzz.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bramerex.ananduarkaj.Friendzz.R;

import customfonts.MyTextView_SF_Pro_Display_Bold;

public final class DiscoverBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The card under id chatroom; the RelativeLayout found under chatroo is a separate view and is
   * not kept.
   */
  @NonNull
  public final CardView chatRoomCard;

  @NonNull
  public final CardView randomMeetQuizCard;

  /**
   * Receives all seven looked-up views but assigns only the root and the two cards.
   */
  private DiscoverBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout chatRoomLayout,
      @NonNull CardView chatRoomCard, @NonNull CardView randomMeetQuizCard,
      @NonNull TextView textViewSub1Title, @NonNull TextView subTitle1,
      @NonNull TextView textCommunity, @NonNull MyTextView_SF_Pro_Display_Bold title) {
    this.rootView = rootView;
    this.chatRoomCard = chatRoomCard;
    this.randomMeetQuizCard = randomMeetQuizCard;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true, parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.activity_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the id that was not found.
    missingId: {
      id = R.id.chatroo;
      RelativeLayout chatRoomLayout = rootView.findViewById(id);
      if (chatRoomLayout == null) {
        break missingId;
      }

      id = R.id.chatroom;
      CardView chatRoomCard = rootView.findViewById(id);
      if (chatRoomCard == null) {
        break missingId;
      }

      id = R.id.randommeetquiz;
      CardView randomMeetQuizCard = rootView.findViewById(id);
      if (randomMeetQuizCard == null) {
        break missingId;
      }

      id = R.id.textViewSub1Title;
      TextView textViewSub1Title = rootView.findViewById(id);
      if (textViewSub1Title == null) {
        break missingId;
      }

      id = R.id.textViewSub1Title1;
      TextView subTitle1 = rootView.findViewById(id);
      if (subTitle1 == null) {
        break missingId;
      }

      id = R.id.textcommunity;
      TextView textCommunity = rootView.findViewById(id);
      if (textCommunity == null) {
        break missingId;
      }

      id = R.id.title;
      // The view under id title is assigned to the custom-font type, so a view of another type
      // there fails with ClassCastException rather than the missing-view error.
      MyTextView_SF_Pro_Display_Bold title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new DiscoverBinding((RelativeLayout) rootView, chatRoomLayout, chatRoomCard,
          randomMeetQuizCard, textViewSub1Title, subTitle1, textCommunity, title);
    }
    // Resolves the saved id to its resource name; if, say, textcommunity is absent, the message
    // names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
