// Stand-in for the OneSignal 3.x SDK (com.onesignal); not OneSignal's code.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}
