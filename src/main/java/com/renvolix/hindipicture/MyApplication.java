/*
 * Application class that keeps a static reference to itself and starts OneSignal, sending opened
 * notifications to NotificationHandler.
 */
package com.renvolix.hindipicture;

import android.app.Application;

import com.onesignal.OneSignal;

public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before OneSignal starts, so getInstance works from the earliest callbacks.
        instance = this;
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationHandler())
                .init();
    }

    /**
     * Null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }
}
