/*
 * Builds or wraps the activity_profile_next layout, whose root must be a CoordinatorLayout. It
 * exposes the profile text views, five gift rows with their counters, a tag group, a grid and two
 * extended floating action buttons as final public fields. Either inflate overload creates the
 * tree and passes it to bind, and bind can also be called on a tree inflated elsewhere. bind looks
 * up twenty-seven views in a fixed order and stops at the first missing one, throwing a
 * NullPointerException that names its resource. The private constructor runs only after every
 * lookup succeeds, so each field of a returned instance refers to a view that was found.
 */
package com.bramerex.ananduarkaj.Friendzz.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.bramerex.ananduarkaj.Friendzz.R;

import customfonts.MyTextView_Montserrat_Regular;
import customfonts.MyTextView_SF_Pro_Display_Bold;
import customfonts.MyTextView_SF_Pro_Display_Semibold;
import customfonts.ScrollableGridView;

import me.gujun.android.taggroup.TagGroup;

/**
 * A view binding for the "activity_profile_next" layout resource file.
 */
public final class ProfileNextBinding {
  @NonNull
  private final CoordinatorLayout root;

  /**
   * Found by R.id.Gender, whose ID keeps the same capital letter as the field.
   */
  @NonNull
  public final MyTextView_SF_Pro_Display_Bold Gender;

  @NonNull
  public final TextView block;

  @NonNull
  public final ImageView country;

  @NonNull
  public final ExtendedFloatingActionButton dialogButtonOK;

  /**
   * First of five LinearLayout rows (diamond, glass, heart, kiss, rose). bind looks up each row
   * immediately before the semibold text view whose name adds a text suffix.
   */
  @NonNull
  public final LinearLayout diamond;

  @NonNull
  public final MyTextView_SF_Pro_Display_Semibold diamondtext;

  @NonNull
  public final ImageView genderpic;

  @NonNull
  public final LinearLayout glass;

  @NonNull
  public final MyTextView_SF_Pro_Display_Semibold glasstext;

  @NonNull
  public final ScrollableGridView gridView;

  @NonNull
  public final LinearLayout heart;

  @NonNull
  public final MyTextView_SF_Pro_Display_Semibold hearttext;

  @NonNull
  public final LinearLayout kiss;

  @NonNull
  public final MyTextView_SF_Pro_Display_Semibold kisstext;

  @NonNull
  public final TextView lastseen;

  /**
   * Looked up by the lowercase R.id.locationname, so the field name and the ID differ in case.
   * Name, Profilepic and Rating below follow the same pattern with R.id.name, R.id.profilepic and
   * R.id.rating.
   */
  @NonNull
  public final MyTextView_SF_Pro_Display_Bold Locationname;

  @NonNull
  public final MyTextView_SF_Pro_Display_Bold Name;

  @NonNull
  public final ImageView Profilepic;

  @NonNull
  public final MyTextView_SF_Pro_Display_Bold Rating;

  @NonNull
  public final LinearLayout rose;

  @NonNull
  public final MyTextView_SF_Pro_Display_Semibold rosetext;

  /**
   * Shares the R.id.sendgift resource with the ImageView in ChatInputBinding. Here the view found
   * under that ID must be an ExtendedFloatingActionButton, because each binding searches its own
   * layout tree.
   */
  @NonNull
  public final ExtendedFloatingActionButton sendgift;

  /**
   * Found by R.id.tag_group; the snake-case ID maps to the camel-case field.
   */
  @NonNull
  public final TagGroup tagGroup;

  @NonNull
  public final MyTextView_Montserrat_Regular text;

  @NonNull
  public final MyTextView_Montserrat_Regular textdetail;

  /**
   * Parameters follow bind's lookup order and are passed positionally from its single call site.
   * Any reordering here must be matched there, or views of the same type could be swapped without
   * a compile error.
   */
  private ProfileNextBinding(@NonNull CoordinatorLayout root,
      @NonNull MyTextView_SF_Pro_Display_Bold Gender, @NonNull TextView block,
      @NonNull ImageView country, @NonNull LinearLayout detail,
      @NonNull ExtendedFloatingActionButton dialogButtonOK, @NonNull LinearLayout diamond,
      @NonNull MyTextView_SF_Pro_Display_Semibold diamondtext, @NonNull ImageView genderpic,
      @NonNull LinearLayout glass, @NonNull MyTextView_SF_Pro_Display_Semibold glasstext,
      @NonNull ScrollableGridView gridView, @NonNull LinearLayout heart,
      @NonNull MyTextView_SF_Pro_Display_Semibold hearttext, @NonNull LinearLayout kiss,
      @NonNull MyTextView_SF_Pro_Display_Semibold kisstext, @NonNull TextView lastseen,
      @NonNull MyTextView_SF_Pro_Display_Bold Locationname, @NonNull CoordinatorLayout main,
      @NonNull MyTextView_SF_Pro_Display_Bold Name, @NonNull ImageView Profilepic,
      @NonNull MyTextView_SF_Pro_Display_Bold Rating,
      @NonNull MyTextView_SF_Pro_Display_Bold REQUEST_MESSAGE, @NonNull LinearLayout rose,
      @NonNull MyTextView_SF_Pro_Display_Semibold rosetext,
      @NonNull ExtendedFloatingActionButton sendgift, @NonNull TagGroup tagGroup,
      @NonNull MyTextView_Montserrat_Regular text,
      @NonNull MyTextView_Montserrat_Regular textdetail) {
    this.root = root;
    this.Gender = Gender;
    this.block = block;
    this.country = country;
    this.dialogButtonOK = dialogButtonOK;
    this.diamond = diamond;
    this.diamondtext = diamondtext;
    this.genderpic = genderpic;
    this.glass = glass;
    this.glasstext = glasstext;
    this.gridView = gridView;
    this.heart = heart;
    this.hearttext = hearttext;
    this.kiss = kiss;
    this.kisstext = kisstext;
    this.lastseen = lastseen;
    this.Locationname = Locationname;
    this.Name = Name;
    this.Profilepic = Profilepic;
    this.Rating = Rating;
    this.rose = rose;
    this.rosetext = rosetext;
    this.sendgift = sendgift;
    this.tagGroup = tagGroup;
    this.text = text;
    this.textdetail = textdetail;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * Returns a detached tree. The caller must attach getRoot() itself, for example by passing it to
   * setContentView.
   */
  @NonNull
  public static ProfileNextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater only so it can build layout params, and attachment is done
   * separately. The inflated root, not parent, is therefore what reaches bind.
   */
  @NonNull
  public static ProfileNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_profile_next, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileNextBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the code after the labelled block can name
    // whichever view was missing.
    int id;
    missingId: {
      // Lookups run in exactly this order. If the layout lacked both R.id.rose and R.id.text, only
      // rose would be reported, because the break leaves the block at the first null and text is
      // never searched.
      id = R.id.Gender;
      // findViewById is generic, so a view of the wrong class under a correct ID throws
      // ClassCastException at this assignment instead of returning null.
      MyTextView_SF_Pro_Display_Bold Gender = rootView.findViewById(id);
      if (Gender == null) {
        break missingId;
      }

      id = R.id.block;
      TextView block = rootView.findViewById(id);
      if (block == null) {
        break missingId;
      }

      id = R.id.country;
      ImageView country = rootView.findViewById(id);
      if (country == null) {
        break missingId;
      }

      id = R.id.detail;
      LinearLayout detail = rootView.findViewById(id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.dialogButtonOK;
      ExtendedFloatingActionButton dialogButtonOK = rootView.findViewById(id);
      if (dialogButtonOK == null) {
        break missingId;
      }

      id = R.id.diamond;
      LinearLayout diamond = rootView.findViewById(id);
      if (diamond == null) {
        break missingId;
      }

      id = R.id.diamondtext;
      MyTextView_SF_Pro_Display_Semibold diamondtext = rootView.findViewById(id);
      if (diamondtext == null) {
        break missingId;
      }

      id = R.id.genderpic;
      ImageView genderpic = rootView.findViewById(id);
      if (genderpic == null) {
        break missingId;
      }

      id = R.id.glass;
      LinearLayout glass = rootView.findViewById(id);
      if (glass == null) {
        break missingId;
      }

      id = R.id.glasstext;
      MyTextView_SF_Pro_Display_Semibold glasstext = rootView.findViewById(id);
      if (glasstext == null) {
        break missingId;
      }

      id = R.id.gridView;
      ScrollableGridView gridView = rootView.findViewById(id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.heart;
      LinearLayout heart = rootView.findViewById(id);
      if (heart == null) {
        break missingId;
      }

      id = R.id.hearttext;
      MyTextView_SF_Pro_Display_Semibold hearttext = rootView.findViewById(id);
      if (hearttext == null) {
        break missingId;
      }

      id = R.id.kiss;
      LinearLayout kiss = rootView.findViewById(id);
      if (kiss == null) {
        break missingId;
      }

      id = R.id.kisstext;
      MyTextView_SF_Pro_Display_Semibold kisstext = rootView.findViewById(id);
      if (kisstext == null) {
        break missingId;
      }

      id = R.id.lastseen;
      TextView lastseen = rootView.findViewById(id);
      if (lastseen == null) {
        break missingId;
      }

      id = R.id.locationname;
      MyTextView_SF_Pro_Display_Bold Locationname = rootView.findViewById(id);
      if (Locationname == null) {
        break missingId;
      }

      // This cast sits between the locationname and name lookups. A root of the wrong type
      // therefore surfaces as ClassCastException only after the first seventeen views have been
      // found.
      CoordinatorLayout main = (CoordinatorLayout) rootView;

      id = R.id.name;
      MyTextView_SF_Pro_Display_Bold Name = rootView.findViewById(id);
      if (Name == null) {
        break missingId;
      }

      id = R.id.profilepic;
      ImageView Profilepic = rootView.findViewById(id);
      if (Profilepic == null) {
        break missingId;
      }

      id = R.id.rating;
      MyTextView_SF_Pro_Display_Bold Rating = rootView.findViewById(id);
      if (Rating == null) {
        break missingId;
      }

      // request_message must exist and have the bold text type for bind to return, just like the
      // views stored in fields.
      id = R.id.request_message;
      MyTextView_SF_Pro_Display_Bold REQUEST_MESSAGE = rootView.findViewById(id);
      if (REQUEST_MESSAGE == null) {
        break missingId;
      }

      id = R.id.rose;
      LinearLayout rose = rootView.findViewById(id);
      if (rose == null) {
        break missingId;
      }

      id = R.id.rosetext;
      MyTextView_SF_Pro_Display_Semibold rosetext = rootView.findViewById(id);
      if (rosetext == null) {
        break missingId;
      }

      id = R.id.sendgift;
      ExtendedFloatingActionButton sendgift = rootView.findViewById(id);
      if (sendgift == null) {
        break missingId;
      }

      id = R.id.tag_group;
      TagGroup tagGroup = rootView.findViewById(id);
      if (tagGroup == null) {
        break missingId;
      }

      id = R.id.text;
      MyTextView_Montserrat_Regular text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.textdetail;
      MyTextView_Montserrat_Regular textdetail = rootView.findViewById(id);
      if (textdetail == null) {
        break missingId;
      }

      // rootView is cast again here and also passed as main, so both arguments refer to the same
      // CoordinatorLayout.
      return new ProfileNextBinding((CoordinatorLayout) rootView, Gender, block, country, detail,
          dialogButtonOK, diamond, diamondtext, genderpic, glass, glasstext, gridView, heart,
          hearttext, kiss, kisstext, lastseen, Locationname, main, Name, Profilepic, Rating,
          REQUEST_MESSAGE, rose, rosetext, sendgift, tagGroup, text, textdetail);
    }
    // Reached only by a break. id then holds the first missing view's resource, and
    // getResourceName renders it as package:type/entry in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
