/*
 * Turns a past timestamp into a relative label such as "5 minutes ago", or a shorter label when
 * chat is true.
 */
package com.bramerex.ananduarkaj.Friendzz.Utils;

import android.content.Context;

public class TimeFormat {
    private static final long MINUTE_MILLIS = 60000L;
    private static final long HOUR_MILLIS = 3600000L;
    private static final long DAY_MILLIS = 86400000L;

    public static String formatTimeAgo(long timestamp, Context context, boolean chat) {
        // Example: 1,600,000,000 becomes 1,600,000,000,000 ms.
        if (timestamp < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            timestamp *= 1000;
        }

        long now = System.currentTimeMillis();
        // Future or non-positive times give null, so callers must handle a null label.
        if (timestamp > now || timestamp <= 0) {
            return null;
        }

        final long diff = now - timestamp;
        if (diff < MINUTE_MILLIS) {
            return chat?"now":"just now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return chat?"now":"a minute ago";
        }
        else if (diff < 50 * MINUTE_MILLIS) {
            if(chat){
                long min = diff / MINUTE_MILLIS;
                // In chat mode, anything up to 5 minutes reads "now", and 6 to 49 minutes gives,
                // for example, "12m ago".
                return (min > 5)?min+"m ago":"now";
            }
            return diff / MINUTE_MILLIS + " minutes ago";
        }
        else if (diff < 90 * MINUTE_MILLIS) {
            return chat?"1 h ago":"an hour ago";
        }
        else if (diff < 24 * HOUR_MILLIS) {
            // Integer division rounds down, so 23.9 hours gives "23h ago".
            return chat?diff / HOUR_MILLIS + "h ago":diff / HOUR_MILLIS + " hours ago";
        }
        else if (diff < 48 * HOUR_MILLIS) {
            return "yesterday";
        }
        else {
            return chat?diff / DAY_MILLIS + "d ago":diff / DAY_MILLIS + " days ago";
        }
    }
}
