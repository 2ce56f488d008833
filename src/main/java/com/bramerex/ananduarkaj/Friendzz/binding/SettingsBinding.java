/*
 * Binds the settings screen from a view the caller has already inflated, since bind is the only
 * public way to get an instance. bind checks seventeen ids in a fixed order under a ScrollView
 * root and throws for the first one missing. On success the binding keeps six RelativeLayout rows
 * and the notification Switch as public final fields for callers to attach listeners to or read.
 */
package com.bramerex.ananduarkaj.Friendzz.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.NonNull;

import com.bramerex.ananduarkaj.Friendzz.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class SettingsBinding {
  @NonNull
  public final RelativeLayout MyInterest;

  @NonNull
  public final RelativeLayout MyPost;

  @NonNull
  public final RelativeLayout aboutus;

  @NonNull
  public final RelativeLayout changebirth;

  @NonNull
  public final RelativeLayout changename;

  @NonNull
  public final RelativeLayout changestatus;

  @NonNull
  public final Switch notificationswitch;

  /**
   * Private, so only bind creates instances, and only after all seventeen lookups have returned
   * non-null views.
   */
  private SettingsBinding(@NonNull ScrollView rootView, @NonNull RelativeLayout MyInterest,
      @NonNull RelativeLayout MyPost, @NonNull RelativeLayout aboutus,
      @NonNull RelativeLayout changebirth, @NonNull RelativeLayout changename,
      @NonNull RelativeLayout changestatus, @NonNull ImageView dateImageView,
      @NonNull ImageView dobImageView, @NonNull ImageView emailImageView,
      @NonNull ImageView mobileImageView, @NonNull RelativeLayout mode,
      @NonNull CircleImageView nameImageView, @NonNull RelativeLayout notification,
      @NonNull ImageView notificationimage, @NonNull Switch notificationswitch,
      @NonNull ImageView post, @NonNull ImageView settings) {
    this.MyInterest = MyInterest;
    this.MyPost = MyPost;
    this.aboutus = aboutus;
    this.changebirth = changebirth;
    this.changename = changename;
    this.changestatus = changestatus;
    this.notificationswitch = notificationswitch;
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Labeled block: a null lookup breaks straight to the throw with id still holding the failing
    // id; the return below runs only if all seventeen lookups succeed.
    missingId: {
      id = R.id.MyInterest;
      // findViewById searches the root and its descendants, and its result is cast to
      // RelativeLayout at this assignment; a view of another class here throws ClassCastException.
      RelativeLayout MyInterest = rootView.findViewById(id);
      if (MyInterest == null) {
        break missingId;
      }

      id = R.id.MyPost;
      RelativeLayout MyPost = rootView.findViewById(id);
      if (MyPost == null) {
        break missingId;
      }

      id = R.id.aboutus;
      RelativeLayout aboutus = rootView.findViewById(id);
      if (aboutus == null) {
        break missingId;
      }

      id = R.id.changebirth;
      RelativeLayout changebirth = rootView.findViewById(id);
      if (changebirth == null) {
        break missingId;
      }

      id = R.id.changename;
      RelativeLayout changename = rootView.findViewById(id);
      if (changename == null) {
        break missingId;
      }

      id = R.id.changestatus;
      RelativeLayout changestatus = rootView.findViewById(id);
      if (changestatus == null) {
        break missingId;
      }

      id = R.id.dateImageView;
      ImageView dateImageView = rootView.findViewById(id);
      if (dateImageView == null) {
        break missingId;
      }

      id = R.id.dobImageView;
      ImageView dobImageView = rootView.findViewById(id);
      if (dobImageView == null) {
        break missingId;
      }

      id = R.id.emailImageView;
      ImageView emailImageView = rootView.findViewById(id);
      if (emailImageView == null) {
        break missingId;
      }

      id = R.id.mobileImageView;
      ImageView mobileImageView = rootView.findViewById(id);
      if (mobileImageView == null) {
        break missingId;
      }

      id = R.id.mode;
      RelativeLayout mode = rootView.findViewById(id);
      if (mode == null) {
        break missingId;
      }

      id = R.id.nameImageView;
      // nameImageView must be a CircleImageView; a plain ImageView under this id fails the cast at
      // this assignment instead of reaching the null check.
      CircleImageView nameImageView = rootView.findViewById(id);
      if (nameImageView == null) {
        break missingId;
      }

      id = R.id.notification;
      RelativeLayout notification = rootView.findViewById(id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.notificationimage;
      ImageView notificationimage = rootView.findViewById(id);
      if (notificationimage == null) {
        break missingId;
      }

      id = R.id.notificationswitch;
      // notificationswitch is the only kept widget that is not a layout row; its checked state is
      // read and changed through the Switch it refers to.
      Switch notificationswitch = rootView.findViewById(id);
      if (notificationswitch == null) {
        break missingId;
      }

      id = R.id.post;
      ImageView post = rootView.findViewById(id);
      if (post == null) {
        break missingId;
      }

      id = R.id.settings;
      // settings is the last lookup, so a layout lacking only this id has passed the sixteen
      // earlier checks before the break.
      ImageView settings = rootView.findViewById(id);
      if (settings == null) {
        break missingId;
      }

      // The root must be a ScrollView; a different root type throws ClassCastException here after
      // all lookups succeed.
      return new SettingsBinding((ScrollView) rootView, MyInterest, MyPost, aboutus, changebirth,
          changename, changestatus, dateImageView, dobImageView, emailImageView, mobileImageView,
          mode, nameImageView, notification, notificationimage, notificationswitch, post, settings);
    }
    // If settings is absent, for example, the message ends with the resource name for id/settings,
    // identifying the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
