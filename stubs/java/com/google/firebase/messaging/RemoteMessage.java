// Stands in for Firebase (Cloud Messaging's RemoteMessage).
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String to;
    private final Map<String, String> data;
    private final Notification notification;

    private RemoteMessage(String to, Map<String, String> data, Notification notification) {
        this.to = to;
        this.data = data;
        this.notification = notification;
    }

    /**
     * Returns the address given to the Builder; the real class keeps that as the recipient and
     * reads the sender separately.
     */
    public String getFrom() {
        return to;
    }


    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null for a data message. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title, body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    public static class Builder {
        private final String to;
        private final Map<String, String> data = new HashMap<>();
        private Notification notification;

        public Builder(String to) {
            this.to = to;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        /** Not in the real API: gives the message a notification part. */
        public Builder setNotification(String title, String body) {
            notification = new Notification(title, body);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(to, new HashMap<>(data), notification);
        }
    }
}
