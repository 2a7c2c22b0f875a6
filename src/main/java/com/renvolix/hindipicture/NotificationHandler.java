/*
 * Handles taps on OneSignal notifications. When the payload's additional data has a "pos" value,
 * it starts Splash in a new task with that value as the "pos" extra; otherwise it does nothing.
 */
package com.renvolix.hindipicture;

import android.content.Intent;
import android.util.Log;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class NotificationHandler implements OneSignal.NotificationOpenedHandler {

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;

        if (data != null) {
            // The null fallback means a payload without "pos" skips the launch.
            String customKey = data.optString("pos", null);
            if (customKey != null) {

                Intent loginIntent = new Intent(MyApplication.getInstance().getApplicationContext(), Splash.class);
                // NEW_TASK is needed because the start comes from the application context, not an
                // activity.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                loginIntent.putExtra("pos",customKey);
                MyApplication.getInstance().getApplicationContext().startActivity(loginIntent);

                Log.e("Key",customKey);
            }
        }
    }
}
