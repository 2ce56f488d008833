package com.bramerex.ananduarkaj.Friendzz;

import androidx.lifecycle.MutableLiveData;

import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;

import java.util.HashMap;

/**
 * Process-wide static state plus native-backed strings. The static block loads native-lib on first
 * use of this class, and fails if the library is absent.
 */
public class AppConstant {

    static {
        System.loadLibrary("native-lib");
    }

    private static boolean loggedIn = false;
    private static boolean enabled = true;
    private static MutableLiveData<Boolean> toggleLive = new MutableLiveData<>();
    private static MutableLiveData<Boolean> blockedLive = new MutableLiveData<>();
    private static boolean notificationsEnabled = true;
    private static String statusText = "";
    private static String friendLabel = "";

    private static Callback searchCallback;

    /**
     * Resolved from native-lib. App builds the secondary FirebaseOptions from ProjectId,
     * ApplicationId, ApiKey and DatabaseUrl.
     */
    public static native String api();
    public static native String BlockedApi();
    public static native String api2();
    public static native String api3();
    public static native String api7();
    public static native String Videocall();
    public static native String api4();
    public static native String api5();
    public static native String api6();
    public static native String ProjectId();
    public static native String ApplicationId();
    public static native String ApiKey();
    public static native String DatabaseUrl();

    /**
     * friendLabel starts non-null, so the " friend" fallback only appears after
     * setFriendLabel(null).
     */
    public static String getFriendLabel() {
        if (friendLabel != null)
            return friendLabel;
        else return " friend";
    }

    /**
     * Never returns null; a null status reads as an empty string.
     */
    public static String getStatusText() {
        return statusText != null ? statusText : "";
    }

    public static MutableLiveData<Boolean> getBlockedLive() {
        return blockedLive;
    }

    public static Callback getSearchCallback() {
        return searchCallback;
    }

    public static MutableLiveData<Boolean> getToggleLive() {
        return toggleLive;
    }

    /**
     * Keys 1 to 5 map to drawables; nothing else is added.
     */
    private static final HashMap<Integer, Integer> avatarResources = new HashMap<>();

    static {
        avatarResources.put(1, R.drawable.rose);
        avatarResources.put(2, R.drawable.sunglasses);
        avatarResources.put(3, R.drawable.kiss);
        avatarResources.put(4, R.drawable.heart);
        avatarResources.put(5, R.drawable.diamond);
    }

    /**
     * An unknown type returns 0, which is not a resource id. The containsKey check avoids unboxing
     * a null.
     */
    public static int getAvatarResource(int type) {
        if (avatarResources.containsKey(type))
            return avatarResources.get(type);
        else return 0;
    }

    public static boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setNotificationsEnabled(boolean notificationsEnabled) {
        AppConstant.notificationsEnabled = notificationsEnabled;
    }

    public static void setFriendLabel(String friendLabel) {
        AppConstant.friendLabel = friendLabel;
    }

    public static void setStatusText(String statusText) {
        AppConstant.statusText = statusText;
    }

    public static void setSearchCallback(Callback searchCallback) {
        AppConstant.searchCallback = searchCallback;
    }

    public static void setLoggedIn(boolean loggedIn) {
        AppConstant.loggedIn = loggedIn;
    }

    public static void setEnabled(boolean enabled) {
        AppConstant.enabled = enabled;
    }
}
