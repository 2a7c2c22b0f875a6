// Stand-in for the OneSignal 3.x SDK (com.onesignal), a push service; not OneSignal's code.
// Keeps the opened-notification handler and the tags sent; openNotification plays the service's part.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static NotificationOpenedHandler openedHandler;
    private static final Map<String, String> tags = new HashMap<>();

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            openedHandler = handler;
        }
    }

    public static void sendTag(String key, String value) {
        tags.put(key, value);
    }

    /** The tags the app has sent. */
    public static Map<String, String> getTags() {
        return tags;
    }

    /** Opens a delivered notification carrying additionalData, as a user's tap on it does. */
    public static void openNotification(JSONObject additionalData) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = additionalData;
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        if (openedHandler != null) {
            openedHandler.notificationOpened(result);
        }
    }
}
