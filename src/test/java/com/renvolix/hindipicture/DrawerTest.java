/*
 * Robolectric tests of the navigation drawer. Each test starts the app against the quote server
 * through startApp, taps drawer rows by their text, and checks dialogs, stored preferences,
 * OneSignal tags, toasts and started intents. notificationDialog opens the dialog and asserts its
 * status line, so calling it again shows whether the last choice was stored. back covers closing
 * the drawer, returning to Home and the exit window for a second press.
 */
package com.renvolix.hindipicture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.example.utils.Constants;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class DrawerTest extends AppTestBase {

    /**
     * Fails unless the newest dialog is showing and one of its texts equals says.
     */
    static Dialog notificationDialog(String says) {
        drawer("Notification");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing() && texts(d.getWindow().getDecorView()).contains(says));
        return d;
    }

    /** Job 10: the notification dialog shows, stores and sends the user's choice. */
    @Test
    public void notification() throws Exception {
        MainActivity main = startApp();
        Dialog d = notificationDialog("Notification is on");
        // The tag is checked before the looper runs, so the tap must send it at once; the dismiss,
        // the stored preference and the toast show only after idling.
        tap(d.getWindow().getDecorView(), "OFF");
        assertEquals("OFF", OneSignal.getTags().get("key"));
        ShadowLooper.idleMainLooper();
        assertFalse(d.isShowing());
        // The activity's own preferences hold the choice under isEnabled; the default true makes a
        // missing key fail.
        assertFalse(main.getPreferences(0).getBoolean("isEnabled", true));
        assertEquals("You will not receive Notification", ShadowToast.getTextOfLatestToast());
        tap((d = notificationDialog("Notification is off")).getWindow().getDecorView(), "ON");
        assertEquals("ON", OneSignal.getTags().get("key"));
        ShadowLooper.idleMainLooper();
        assertEquals("You will receive Notification", ShadowToast.getTextOfLatestToast());
        notificationDialog("Notification is on");
    }

    /** Job 12: Share app, About, More apps and Rate (with its http fallback) start their intents. */
    @Test
    public void drawerIntents() throws Exception {
        MainActivity main = startApp();
        // The Play Store web link, expected both in the share text and as the Rate fallback.
        String store = "http://play.google.com/store/apps/details?id=" + main.getPackageName();
        drawer("Share App");
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals("text/plain", i.getType());
        assertEquals(Constants.shareapp + " " + store, i.getStringExtra(Intent.EXTRA_TEXT));
        drawer("About");
        // About starts a chooser, and the mail intent sits in its EXTRA_INTENT.
        i = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", i.getData().getScheme());
        assertEquals("Hindi Pictures-Feedback", i.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).contains("Device Info:\n OS Version: "));
        drawer("More Apps");
        assertEquals(Constants.devURL, shadowOf(main).getNextStartedActivity().getDataString());
        drawer("Rate");
        // Without activity checks, the market: intent counts as started even though no app handles
        // it.
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        // From here, an intent that no app resolves fails to start, so Rate must fall back to the
        // http link, which the fake browser entry makes resolvable.
        shadowOf(main.getApplication()).checkActivities(true);
        Intent http = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(store));
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new android.content.pm.ActivityInfo();
        ri.activityInfo.packageName = "browser";
        ri.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(http, ri);
        drawer("Rate");
        assertEquals(store, shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** Job 13: Back closes the drawer, returns to Home (also after reopening a screen), exits on a second press within 1 s. */
    @Test
    public void back() throws Exception {
        MainActivity main = startApp();
        DrawerLayout dl = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so it is open at once.
        dl.openDrawer(GravityCompat.START, false);
        assertTrue(dl.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        // Closing animates: idling 1 s and then computeScroll move the drawer to its end, so it
        // reads as closed.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dl.computeScroll();
        ShadowLooper.idleMainLooper();
        assertFalse(dl.isDrawerOpen(GravityCompat.START));
        for (String screen : new String[]{"Latest", "Top Liked", "Top Shared"}) {
            // Opening the same screen twice checks that Back still returns to Home after a screen
            // is reopened.
            for (int twice = 0; twice < 2; twice++) {
                drawer(screen);
                waitFor(() -> screen.equals(main.getSupportActionBar().getTitle()));
            }
            main.onBackPressed();
            ShadowLooper.idleMainLooper();
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof FragmentHome);
            assertEquals("Home", main.getSupportActionBar().getTitle());
        }
        int toasts = ShadowToast.shownToastCount();
        main.onBackPressed();
        // The first Back on Home only shows the exit toast; after 1.1 s the window has passed, so
        // the second Back shows the toast again instead of exiting.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(1100));
        main.onBackPressed();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("Press Back to Exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // This press comes within 1 s of the last toast, so it finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
