/*
 * Feeds OneSignal three opened notifications and checks which of them starts an activity on the
 * application.
 */
package com.renvolix.hindipicture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

public class NotificationOpenedTest extends AppTestBase {

    /** Job 11: an opened notification with "pos" starts Splash in a new task; without it nothing starts. */
    @Test
    public void openedNotification() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Neither a null payload nor one lacking pos may start anything.
        OneSignal.openNotification(null);
        OneSignal.openNotification(new JSONObject().put("id", "3"));
        assertNull(app.getNextStartedActivity());
        OneSignal.openNotification(new JSONObject().put("pos", "3"));
        Intent i = app.getNextStartedActivity();
        assertEquals(Splash.class.getName(), i.getComponent().getClassName());
        assertEquals("3", i.getStringExtra("pos"));
        // Tests the new-task flag by masking, so other flags may be set too.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
