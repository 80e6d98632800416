// Stand-in for Firebase Messaging: a received push: extra "from" is the sender,
// "notification.body" the notification body, every other string extra a data field.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data = new HashMap<String, String>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        from = extras.getString("from");
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (!key.equals("from") && !key.startsWith("notification.") && value instanceof String) {
                data.put(key, (String) value);
            }
        }
        // The stub takes the body only from the extra notification.body, while Firebase builds the
        // notification from its gcm.notification keys.
        notification = extras.containsKey("notification.body")
                ? new Notification(extras.getString("notification.body")) : null;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
