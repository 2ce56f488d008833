/*
 * Gives screens one static call for the subscription check and forwards it to UserActionTask.
 */
package com.bramerex.ananduarkaj.Friendzz.Utils;

/**
 * App-wide checks for the main screens.
 */
public class AppUtils {

    /**
     * The same subscription flag that UserActionTask.loadSubscriptionStatus fills.
     */
    public static boolean isSubscribed() {
        return UserActionTask.isSubscribed();
    }
}
