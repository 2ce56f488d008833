/*
 * Binds the registration screen from the activity_newregister layout, under a RelativeLayout root.
 * inflate loads the layout and calls bind. bind casts the root first, then checks ten ids in
 * order: the age and name fields, the gender radio group and its three radio buttons, an image,
 * the input layout, the Google sign-in button and the terms text. The first id that is not found
 * is named in a thrown NullPointerException. A successful binding keeps the root, both text
 * fields, the radio group, the sign-in button and the terms view in public final fields.
 */
package com.bramerex.ananduarkaj.Friendzz.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.SignInButton;
import com.bramerex.ananduarkaj.Friendzz.R;

import customfonts.MyTextView_Roboto_Light;

public final class RegisterBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText age;

  @NonNull
  public final RadioGroup genderradiogroup;

  @NonNull
  public final SignInButton login_with_google;

  @NonNull
  public final EditText name;

  @NonNull
  public final MyTextView_Roboto_Light terms;

  /**
   * Private, reached only from bind, so every argument has already passed its null check.
   */
  private RegisterBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rootView2,
      @NonNull EditText age, @NonNull RadioGroup genderradiogroup,
      @NonNull ImageView imageVIew, @NonNull LinearLayout layoutInput,
      @NonNull SignInButton login_with_google, @NonNull EditText name,
      @NonNull RadioButton radioButton1, @NonNull RadioButton radioButton2,
      @NonNull RadioButton radioButton3, @NonNull MyTextView_Roboto_Light terms) {
    this.rootView = rootView;
    this.age = age;
    this.genderradiogroup = genderradiogroup;
    this.login_with_google = login_with_google;
    this.name = name;
    this.terms = terms;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself, which bind needs; a
    // non-null parent still shapes its layout params.
    View root = inflater.inflate(R.layout.activity_newregister, parent, false);
    // addView is called on parent unguarded, so a true attachToParent requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Labeled block: each lookup stores its id first, and a null result breaks out with that id
    // kept for the message.
    missingId: {
      // Casting before any lookup means a root that is not a RelativeLayout throws
      // ClassCastException before any id is checked, not the missing-view exception.
      RelativeLayout rootView2 = (RelativeLayout) rootView;
      id = R.id.age;
      EditText age = rootView.findViewById(id);
      if (age == null) {
        break missingId;
      }

      id = R.id.genderradiogroup;
      RadioGroup genderradiogroup = rootView.findViewById(id);
      if (genderradiogroup == null) {
        break missingId;
      }

      id = R.id.imageVIew;
      ImageView imageVIew = rootView.findViewById(id);
      if (imageVIew == null) {
        break missingId;
      }

      id = R.id.layoutInput;
      LinearLayout layoutInput = rootView.findViewById(id);
      if (layoutInput == null) {
        break missingId;
      }

      id = R.id.login_with_google;
      // The cast to SignInButton happens at this assignment, so a different view class under this
      // id throws ClassCastException rather than taking the null branch.
      SignInButton login_with_google = rootView.findViewById(id);
      if (login_with_google == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // Each radio button is required on its own, even though the group was found; removing one
      // from the layout makes bind throw naming that button.
      id = R.id.radioButton1;
      RadioButton radioButton1 = rootView.findViewById(id);
      if (radioButton1 == null) {
        break missingId;
      }

      id = R.id.radioButton2;
      RadioButton radioButton2 = rootView.findViewById(id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.radioButton3;
      RadioButton radioButton3 = rootView.findViewById(id);
      if (radioButton3 == null) {
        break missingId;
      }

      id = R.id.terms;
      MyTextView_Roboto_Light terms = rootView.findViewById(id);
      if (terms == null) {
        break missingId;
      }

      // The same root object is cast again here and also passed as rootView2.
      return new RegisterBinding((RelativeLayout) rootView, rootView2, age, genderradiogroup,
          imageVIew, layoutInput, login_with_google, name, radioButton1, radioButton2, radioButton3,
          terms);
    }
    // getResourceName gives the package:type/entry form, e.g. a missing terms view yields a name
    // ending in id/terms.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
