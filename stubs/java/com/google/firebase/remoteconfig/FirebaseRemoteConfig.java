// Stands in for Firebase (Remote Config): defaults from an XML resource, fetched values from the backend.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.gson.JsonElement;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.firebase.Backend;
import stubs.firebase.FirestoreStore;

/** Fetched values are the backend's section "remoteconfig" {key: value}; activated ones win over defaults. */
public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private final Map<String, String> active = new ConcurrentHashMap<>();
    private final Map<String, String> fetched = new ConcurrentHashMap<>();
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return FirestoreStore.done(null);
    }

    /** Reads &lt;defaultsMap&gt;&lt;entry&gt;&lt;key/&gt;&lt;value/&gt;&lt;/entry&gt;... from res/xml. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Context c = Backend.context();
        Map<String, String> m = new HashMap<>();
        try (XmlResourceParser p = c.getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG) tag = p.getName();
                else if (e == XmlPullParser.TEXT && "key".equals(tag)) key = p.getText().trim();
                else if (e == XmlPullParser.TEXT && "value".equals(tag)) value = p.getText();
                else if (e == XmlPullParser.END_TAG) {
                    if ("entry".equals(p.getName()) && key != null) m.put(key, value == null ? "" : value);
                    if ("entry".equals(p.getName())) key = value = null;
                    tag = null;
                }
            }
        } catch (Exception e) {
            return com.google.android.gms.tasks.Tasks.forException(e);
        }
        defaults.putAll(m);
        return FirestoreStore.done(null);
    }


    /**
     * The backend is read on every call, and the minimum fetch interval from the stored settings
     * is never applied. The real fetch serves cached values within that interval.
     */
    public Task<Void> fetch() {
        fetched.clear();
        synchronized (Backend.class) {
            for (Map.Entry<String, JsonElement> e : Backend.section("remoteconfig").entrySet())
                fetched.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        return FirestoreStore.done(null);
    }

    public Task<Boolean> activate() {
        boolean changed = !active.equals(fetched);
        active.clear();
        active.putAll(fetched);
        return FirestoreStore.done(changed);
    }

    public Task<Boolean> fetchAndActivate() {
        fetch();
        return activate();
    }

    public String getString(String key) {
        String v = active.get(key);
        if (v == null) v = defaults.get(key);
        return v == null ? DEFAULT_VALUE_FOR_STRING : v;
    }


}
