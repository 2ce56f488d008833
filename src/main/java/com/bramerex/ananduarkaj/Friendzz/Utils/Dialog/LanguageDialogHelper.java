/*
 * Asks once for a translation language and saves the choice under "Lang" in the "MyPrefs"
 * preferences. ensureLanguageSet opens the dialog only while that key is missing. The spinner is
 * filled later, when TranslatorApi reports its language list. What the button does depends on
 * UserActionTask.isSubscribed(): subscribers save the choice, while others are sent to
 * BaseActivity.
 */
package com.bramerex.ananduarkaj.Friendzz.Utils.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Services.TranslatorApi;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;
import com.bramerex.ananduarkaj.Purchase.BaseActivity;

import java.util.ArrayList;

public class LanguageDialogHelper {
    /**
     * Reassigned on every ensureLanguageSet call.
     */
    private static SharedPreferences prefs;

    public static void ensureLanguageSet(Context context) {
        prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Once a language is saved the key exists, so later calls return without showing anything.
        if (!prefs.contains("Lang")) {
            showLanguageDialog(context, prefs.edit());
        }
    }

    private static void showLanguageDialog(Context context, SharedPreferences.Editor prefsEditor) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_translate);
        dialog.setTitle(context.getResources().getString(R.string.translate));
        final Spinner languageSpinner = (Spinner) dialog.findViewById(R.id.countrys);

        TranslatorApi api = new TranslatorApi(2, "no", "to", new TranslatorApi.TranslationCallback() {
            @Override
            public void onTranslated(String translatedText) {
                // No-op
            }

            @Override
            public void onLanguagesLoaded(ArrayList<String> languages) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, languages);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                languageSpinner.setAdapter(adapter);
            }
        });
        api.execute();
        Button close = (Button) dialog.findViewById(R.id.dialogButtonOK);

        // Checked once when the dialog is built, so a subscription bought while it is open does
        // not change the button.
        if (UserActionTask.isSubscribed()) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap before the languages load finds no selected item, so it only closes
                    // the dialog. "Lang" stays unset and the dialog appears again on the next
                    // check.
                    if (prefsEditor != null && languageSpinner.getSelectedItem() != null) {
                        String language = languageSpinner.getSelectedItem().toString();
                        prefsEditor.putString("Lang", language);
                        // commit writes synchronously, so the key is present before the dialog
                        // closes.
                        prefsEditor.commit();
                    }
                    dialog.dismiss();
                }
            });
        } else {
            close.setText(context.getResources().getString(R.string.subscribe_now));
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens BaseActivity without closing this dialog or saving a language.
                    Intent i = new Intent(context, BaseActivity.class);
                    context.startActivity(i);
                }
            });
        }

        dialog.show();
    }
}
