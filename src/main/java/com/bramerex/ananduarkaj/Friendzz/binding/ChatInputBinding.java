/*
 * Wraps an already-inflated chat input layout by finding its add button, message field, send
 * button and gift image by ID and keeping them as final public fields. bind is the only way to get
 * an instance. It checks the views in a fixed order and throws a NullPointerException naming the
 * first one it cannot find. The root itself must be a LinearLayout.
 */
package com.bramerex.ananduarkaj.Friendzz.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bramerex.ananduarkaj.Friendzz.R;

/**
 * A view binding for the chat message input layout.
 */
public final class ChatInputBinding {
  @NonNull
  public final ImageButton addButton;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText messageEditText;

  @NonNull
  public final ImageButton sendButton;

  @NonNull
  public final ImageView sendgift;

  /**
   * Receives the root twice, as rootView and rootView_. bind passes the same cast object for both,
   * and the public rootView field is set from rootView_.
   */
  private ChatInputBinding(@NonNull LinearLayout rootView, @NonNull ImageButton addButton,
      @NonNull LinearLayout rootView_, @NonNull EditText messageEditText,
      @NonNull ImageButton sendButton, @NonNull ImageView sendgift) {
    this.addButton = addButton;
    this.rootView = rootView_;
    this.messageEditText = messageEditText;
    this.sendButton = sendButton;
    this.sendgift = sendgift;
  }

  @NonNull
  public static ChatInputBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break out of the labelled block it still holds the
    // ID that failed.
    int id;
    missingId: {
      id = R.id.chat_add_btn;
      ImageButton addButton = rootView.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

      // This cast runs only after the add button check. A root that is not a LinearLayout and also
      // lacks chat_add_btn therefore gets the missing-view exception, not ClassCastException.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.messageedittext;
      EditText messageEditText = rootView.findViewById(id);
      if (messageEditText == null) {
        break missingId;
      }

      id = R.id.sendButton;
      ImageButton sendButton = rootView.findViewById(id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.sendgift;
      ImageView sendgift = rootView.findViewById(id);
      if (sendgift == null) {
        break missingId;
      }

      return new ChatInputBinding((LinearLayout) rootView, addButton, rootView_, messageEditText,
          sendButton, sendgift);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
