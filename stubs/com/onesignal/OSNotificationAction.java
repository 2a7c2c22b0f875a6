// Stand-in for the OneSignal 3.x SDK (com.onesignal); not OneSignal's code.
package com.onesignal;

public class OSNotificationAction {
    public enum ActionType { Opened, ActionTaken }

    public ActionType type;
}
