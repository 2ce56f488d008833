/*
 * Runs translation requests against a remote JSON translation API off the main thread and reports
 * to a TranslationCallback. Mode 1 detects the text's source language, maps the target language
 * name to a code and translates; mode 2 loads the list of language names. Each request sends the
 * string from stringFromJNI as the key parameter, and replies are cut apart by fixed character
 * offsets instead of being parsed as JSON. doInBackground stores results in fields and
 * onPostExecute delivers them; a failed translation gives no callback, while a failed language
 * load delivers the initial empty list.
 */
package com.bramerex.ananduarkaj.Friendzz.Services;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TranslatorApi extends AsyncTask<String, Void, String> {
    public interface TranslationCallback {
        void onTranslated(String text);

        void onLanguagesLoaded(ArrayList<String> languages);
    }

    private TranslationCallback listener = null;

    static {
        // Runs when the class is initialized, so the native library is loaded before stringFromJNI
        // can be called.
        System.loadLibrary("native-lib");
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public static native String stringFromJNI();

    private ArrayList<String> languages = new ArrayList<>();
    /**
     * 1 translates, 2 loads the language list; any other value makes both background and post
     * steps do nothing.
     */
    private int mode;

    private String text, targetLang;
    private String translatedText;

    public TranslatorApi(int mode, String text, String target, TranslationCallback callback) {
        this.mode = mode;
        this.text = text;
        this.listener = callback;
        this.targetLang = target;
    }

    /**
     * Calls the detect endpoint and slices the code out of the reply: start is 7 characters past
     * "lang", skipping the quote, colon and opening quote, and the last 2 characters are dropped.
     * For {"code":200,"lang":"en"} this leaves en.
     */
    private static String detectLanguage(String text) throws IOException {
        String response = httpGet(
                System.getProperty("translator.url", "https://translate.yandex.net/api/v1.5/tr.json/") + "detect?key=" + stringFromJNI() + "&text=" + URLEncoder.encode(text, "UTF-8"));
        int start = response.indexOf("lang") + 7;
        response = response.substring(start, response.length() - 2);
        return response;
    }

    /**
     * Reverse lookup from display name to code, ignoring case; returns null when no name matches,
     * and with repeated names the first in HashMap iteration order wins.
     */
    private static String findLanguageCode(Map<String, String> map, String name) {
        for (String code : map.keySet()) {
            if (map.get(code).equalsIgnoreCase(name)) {
                return code;
            }
        }
        return null;
    }

    /**
     * Requests languages with English display names and splits the langs object by hand: the text
     * from 7 characters past "langs", minus its final character, is split on commas, each piece on
     * a colon, and one character is trimmed from both ends of each side. A middle entry such as
     * "en":"English" becomes en mapped to English. Assumes no name contains a comma or colon.
     */
    private static Map<String, String> loadLanguageMap() throws IOException {
        String response = httpGet(
                System.getProperty("translator.url", "https://translate.yandex.net/api/v1.5/tr.json/") + "getLangs" + "?key=" + stringFromJNI() + "&ui=en");
        int start = response.indexOf("langs") + 7;
        response = response.substring(start);
        response = response.substring(0, response.length() - 1);
        String[] langs = response.split(",");
        Map<String, String> map = new HashMap<>();
        for (String lang : langs) {
            String[] pair = lang.split(":");
            map.put(pair[0].substring(1, pair[0].length() - 1), pair[1].substring(1, pair[1].length() - 1));
        }
        return map;
    }

    /**
     * Same request and slicing as loadLanguageMap but keeps only the display names in reply order,
     * e.g. English from "en":"English".
     */
    private static ArrayList<String> loadLanguageList() throws IOException {
        String response = httpGet(
                System.getProperty("translator.url", "https://translate.yandex.net/api/v1.5/tr.json/") + "getLangs" + "?key=" + stringFromJNI() + "&ui=en");
        int start = response.indexOf("langs") + 7;
        response = response.substring(start);
        response = response.substring(0, response.length() - 1);
        String[] langs = response.split(",");
        ArrayList<String> list = new ArrayList<>();
        for (String lang : langs) {
            String[] pair = lang.split(":");
            list.add(pair[1].substring(1, pair[1].length() - 1));
        }
        return list;
    }

    /**
     * Returns only the first line of the body, so the slicing in the callers assumes the whole
     * reply sits on that line; the stream is closed even when reading fails.
     */
    private static String httpGet(String urlStr) throws IOException {
        URL url = new URL(urlStr);
        URLConnection conn = url.openConnection();
        conn.addRequestProperty("User-Agent", "Mozilla");
        InputStream in = conn.getInputStream();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            return reader.readLine();
        } finally {
            in.close();
        }
    }

    /**
     * Sends the text with a source-target pair such as en-fr and cuts out the result: 8 characters
     * past "text" skips the quote, colon, bracket and opening quote, and the last 3 characters are
     * dropped. For {"code":200,"lang":"en-fr","text":["Bonjour"]} this leaves Bonjour.
     */
    private static String translate(String text, String source, String target)
            throws IOException {
        String response = httpGet(
                System.getProperty("translator.url", "https://translate.yandex.net/api/v1.5/tr.json/") + "translate" + "?key=" + stringFromJNI() + "&text=" + URLEncoder.encode(text, "UTF-8")
                        + "&lang=" + source + "-" + target);
        int start = response.indexOf("text") + 8;
        response = response.substring(start, response.length() - 3);
        return response;
    }

    /**
     * The return value is always "Executed"; results travel through the translatedText and
     * languages fields. Mode 1 with null text does nothing, and with a null target only detects
     * the language, leaving translatedText null so no callback fires. IO failures are logged and
     * leave the fields as they were.
     */
    @Override
    protected String doInBackground(String... params) {
        switch (mode) {
            case 1:
                if (text == null)
                    return "Executed";
                try {
                    String sourceLang = detectLanguage(text);
                    if (targetLang != null) {
                        Map<String, String> languageMap = loadLanguageMap();
                        String targetCode = findLanguageCode(languageMap, targetLang);
                        translatedText = translate(text, sourceLang, targetCode);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;
            case 2:
                try {
                    languages = loadLanguageList();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }

        return "Executed";
    }

    /**
     * Runs on the main thread, so the callback may touch the UI.
     */
    @Override
    protected void onPostExecute(String result) {
        switch (mode) {
            case 1:
                if (translatedText != null) {
                    listener.onTranslated(translatedText);
                }
                break;
            case 2:
                if (languages != null) {
                    listener.onLanguagesLoaded(languages);
                }
                break;
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
