package com.renvolix.hindipicture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import com.example.quoteserver.QuoteServer;
import com.example.utils.Constants;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestBase {

    /** Job 1: no server gives the network-error dialog; Exit closes Splash; Retry once the server is back opens MainActivity with the apps and languages. */
    @Test
    public void start() throws Exception {
        server.stop();
        Splash s = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(tap(error().getWindow().getDecorView(), "Exit"));
        assertTrue(s.isFinishing());
        Splash t = Robolectric.buildActivity(Splash.class).setup().get();
        Dialog d = error();
        server = QuoteServer.start(0);
        pointAt(server);
        assertTrue(tap(d.getWindow().getDecorView(), "Retry"));
        assertFalse(d.isShowing());
        waitFor(() -> shadowOf(t).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
        assertTrue(t.isFinishing());
        assertEquals("Status Saver", Constants.arrayList_appItem.get(1).getName());
        assertEquals(2, Constants.arrayList_appItem.size());
        assertEquals("Hindi", Constants.arrayList_languageItem.get(1).getLanguageName());
        assertEquals(2, Constants.arrayList_languageItem.size());
    }

    /** Job 1: MainActivity closed while its loads still run takes its dialog with it, and their ends do no harm. */
    @Test
    public void closedWhileLoading() throws Exception {
        Intent next = fromSplash();
        long done = pool().getCompletedTaskCount();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, next).create();
        assertTrue(c.get().progressDialog.isShowing());
        c.destroy();
        assertFalse(c.get().progressDialog.isShowing());
        // Its three loads, of categories, pictures and ads, end after it.
        waitFor(() -> pool().getCompletedTaskCount() >= done + 3);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog error() throws Exception {
        ShadowDialog.reset();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(texts(d.getWindow().getDecorView()).containsAll(List.of("OH NO", "NETWORK ERROR")));
        return d;
    }
}
