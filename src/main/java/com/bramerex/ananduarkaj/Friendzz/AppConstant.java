/*
 * Holds process-wide static state that screens share: flags, the id of the open chat, a friend
 * label, a usage-alert callback and two LiveData signals, plus a fixed map from gift type to
 * drawable. The static initializer loads the native library, whose methods return strings, among
 * them the Firebase project fields that App uses for its secondary app.
 */
package com.bramerex.ananduarkaj.Friendzz;

import androidx.lifecycle.MutableLiveData;

import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;

import java.util.HashMap;

public class AppConstant {

    static {
        // Runs on first use of the class, so the native methods are linked before any can be
        // called. If loading fails, class initialization fails, and every later use of AppConstant
        // fails as well, including the plain getters.
        System.loadLibrary("native-lib");
    }

    private static boolean registerOpen = false;
    private static boolean ticksEnabled = true;
    /**
     * Neither LiveData is given an initial value, so getValue() returns null and observers get
     * nothing until a value is set or posted.
     */
    private static MutableLiveData<Boolean> processingLive = new MutableLiveData<>();
    private static MutableLiveData<Boolean> claimsRefreshLive = new MutableLiveData<>();
    private static boolean inBackground = true;
    private static String openChatId = "";
    private static String friendLabel = "";

    private static Callback usageAlertCallback;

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

    public static String getFriendLabel() {
        // friendLabel starts empty, so this returns that empty string; the " friend" fallback
        // applies only after setFriendLabel(null).
        if (friendLabel != null)
            return friendLabel;
        else return " friend";
    }

    /**
     * Never returns null; a null id reads as an empty string.
     */
    public static String getOpenChatId() {
        return openChatId != null ? openChatId : "";
    }

    public static MutableLiveData<Boolean> getClaimsRefreshLive() {
        return claimsRefreshLive;
    }

    public static Callback getUsageAlertCallback() {
        return usageAlertCallback;
    }

    public static MutableLiveData<Boolean> getProcessingLive() {
        return processingLive;
    }

    private static final HashMap<Integer, Integer> giftResources = new HashMap<>();

    static {
        giftResources.put(1, R.drawable.rose);
        giftResources.put(2, R.drawable.sunglasses);
        giftResources.put(3, R.drawable.kiss);
        giftResources.put(4, R.drawable.heart);
        giftResources.put(5, R.drawable.diamond);
    }

    public static int getGiftResource(int type) {
        // Types 1 to 5 map to drawables; for example, 3 gives R.drawable.kiss. Any other type,
        // such as 6, returns 0, which is not a valid resource id, so callers must treat it as no
        // gift image.
        if (giftResources.containsKey(type))
            return giftResources.get(type);
        else return 0;
    }

    public static boolean isInBackground() {
        return inBackground;
    }

    public static boolean isRegisterOpen() {
        return registerOpen;
    }

    public static boolean isTicksEnabled() {
        return ticksEnabled;
    }

    public static void setInBackground(boolean inBackground) {
        AppConstant.inBackground = inBackground;
    }

    public static void setFriendLabel(String friendLabel) {
        AppConstant.friendLabel = friendLabel;
    }

    public static void setOpenChatId(String openChatId) {
        AppConstant.openChatId = openChatId;
    }

    public static void setUsageAlertCallback(Callback usageAlertCallback) {
        AppConstant.usageAlertCallback = usageAlertCallback;
    }

    public static void setRegisterOpen(boolean registerOpen) {
        AppConstant.registerOpen = registerOpen;
    }

    public static void setTicksEnabled(boolean ticksEnabled) {
        AppConstant.ticksEnabled = ticksEnabled;
    }
}
