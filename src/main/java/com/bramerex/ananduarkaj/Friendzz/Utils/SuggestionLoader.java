/*
 * Hands out six random suggestion strings from a JSON array read from the asset suggest.json,
 * caching the parsed array in a static field. Each pick removes its entry from the cached array,
 * so later calls draw other strings. Once fewer than seven remain, the asset is parsed again and
 * the pool refills.
 */
package com.bramerex.ananduarkaj.Friendzz.Utils;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SuggestionLoader {
    private static JSONArray suggestions;

    public static ArrayList<String> getRandomSuggestions(AssetManager assets) {
        ArrayList<String> randomSuggestions = new ArrayList<>();
        // Seven is the smallest pool that still has an entry left after six removals.
        if (suggestions == null || suggestions.length() < 7)
            try {
                suggestions = new JSONArray(readSuggestionsJson(assets));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        if (suggestions != null) {
            for (int i = 0; i < 6; i++) {
                randomSuggestions.add(pickRandom(suggestions));
            }
        }
        return randomSuggestions;
    }

    public static String pickRandom(JSONArray suggestions) {
        // Math.random() is below 1.0, so the index lies in [0, length); for example, a length of
        // 10 gives 0 to 9.
        int index = (int) (Math.random() * suggestions.length());
        try {
            String picked = (String) suggestions.get(index);
            suggestions.remove(index);
            return picked;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when the get fails, for example on an empty array where index 0 does not exist.
        return "";
    }

    private static String readSuggestionsJson(AssetManager assets) {
        String json;
        try {
            InputStream is = assets.open("suggest.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
