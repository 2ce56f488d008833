/*
 * Turns incoming Firebase Cloud Messaging pushes into alerts. onMessageReceived reads a title and
 * body from the notification payload or else the data map, drops messages whose data uid matches
 * the signed-in user, then calls showNotification. That method checks the background flag
 * AppLifecycleObserver keeps in AppConstant: in the foreground it shows the title as a toast,
 * otherwise it posts a grouped system notification whose tap opens Register with extras chosen
 * from the data keys. Titles containing "Live" show only when remote config allows and replace
 * each other.
 */
package com.bramerex.ananduarkaj.Friendzz.Services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.bramerex.ananduarkaj.Friendzz.App;
import com.bramerex.ananduarkaj.Friendzz.AppConstant;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Utils.ToastHelper;
import com.bramerex.ananduarkaj.Friendzz.View.Register.Register;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * Set in onMessageReceived before showNotification runs, which needs it for the remote config
     * lookup.
     */
    private App app;

    /**
     * Show notification.
     *
     * @param description      the description
     * @param title            the title
     * @param remoteMessage    the remote message
     */
    private void showNotification(String description, final String title,
                                  RemoteMessage remoteMessage) {

        // The toast is posted to the main looper because messages arrive on a background thread
        // and toasts need a Looper thread.
        if (!AppConstant.isInBackground()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastHelper toastHelper = new ToastHelper();
                    toastHelper.showToast(FirebaseMessagingService.this, title);

                }
            });
        } else {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

            String CHANNEL_ID = "Friendzz_Meet_Friends";

            Intent result = new Intent(this, Register.class);
            result.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            String user;

            // Only one extra is added, by precedence: a "question" key wins over "liked", which
            // wins over a title containing "Live"; data holding both question and liked yields
            // just the question extra.
            if (remoteMessage.getData().containsKey("question")) {
                result.putExtra("question", remoteMessage.getData().get("question"));
            } else {

                if (remoteMessage.getData().containsKey("liked")) {
                    user = remoteMessage.getData().get("liked");
                    result.putExtra("likeduser", user);
                } else {
                    if (title.contains("Live")) {
                        result.putExtra("id", String.valueOf(1));
                    }
                }
            }

            // A request code of its own gives each notification its own PendingIntent and extras.
            PendingIntent pending = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), result, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle(title);
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setCategory(Notification.CATEGORY_CALL);
            builder.setContentText(description);
            builder.setAutoCancel(true);
            // Notifications with the same title share a group, gathered under the summary built
            // below.
            builder.setGroup(title);
            builder.setContentIntent(pending);
            builder.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setVibrate(new long[0]);
            }
            // Summary notification for the group named by the title
            NotificationCompat.Builder summary = new NotificationCompat.Builder(this, CHANNEL_ID);
            summary.setContentTitle(title);
            summary.setSmallIcon(R.mipmap.ic_launcher);
            summary.setPriority(NotificationCompat.PRIORITY_MAX);
            summary.setCategory(Notification.CATEGORY_CALL);
            summary.setContentIntent(pending);
            summary.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
            summary.setAutoCancel(true);
            summary.setGroup(title);
            summary.setGroupSummary(true);
            // Millisecond time cast to int keeps the low 32 bits, so successive notifications get
            // different ids and do not overwrite each other.
            int id = (int) System.currentTimeMillis();

            Notification summaryNotification = summary.build();
            // The summary always uses id 0, so each new one replaces the last, and it is posted
            // even when a Live message is dropped below.
            notificationManager.notify(0,summaryNotification);

            // "Live" notifications share one fixed id so a new one replaces the previous
            if (title.contains("Live")) {
                // Live messages show only when the remote config value "shownoti" is "y";
                // otherwise the method returns before posting this message's own notification. Any
                // failure cancelling id 1 is ignored.
                if(app.getRemoteConfig().getString("shownoti").equals("y"))
                {
                try {

                    notificationManager.cancel(1);
                }
                catch (Exception e){}
                }
                else
                    return;

                id = 1;
            }

            notificationManager.notify(id, builder.build());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        try {
            app = (App) getApplicationContext();
            String title, description;
            // The notification payload takes precedence; data-only messages use the "title" and
            // "body" keys. A null title makes the later title.contains checks throw in the
            // background path, and the catch below drops the message silently.
            if (remoteMessage.getNotification() != null) {

                title = remoteMessage.getNotification().getTitle();
                description = remoteMessage.getNotification().getBody();

            } else {
                title = remoteMessage.getData().get("title");
                description = remoteMessage.getData().get("body");
            }

            // Messages carrying the receiver's own uid are skipped; with no signed-in user the
            // check is passed over and the message is shown.
            if (remoteMessage.getData().containsKey("uid") && app != null
                    && app.getCurrentUser() != null) {
                if (remoteMessage.getData().get("uid").equals(app.getCurrentUser().getUid())) {
                    return;
                }
            }
            showNotification(description, title, remoteMessage);
        }catch (Exception ignored){}

    }

    /**
     * Token refreshes are not handled; the new token is discarded.
     */
    @Override
    public void onNewToken(String token) {

    }
}
