package com.renvolix.hindipicture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.quoteserver.QuoteServer;
import com.example.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Supplier;

/**
 * Runs the app as a user does, against the quote server stand-in: the JVM's proxy settings send
 * the app's requests for Constants.TAG_HOST_URL to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected QuoteServer server;

    @Before
    public void startServer() {
        server = QuoteServer.start(0);
        pointAt(server);
        // Granted as a user does at Home's request, which otherwise waits among the started activities.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Constants keeps the app's lists in statics, which outlive one test in the sandbox.
        Constants.arrayList_appItem.clear();
        Constants.arrayList_languageItem.clear();
        Constants.arrayList_categoryItem.clear();
        Constants.arrayList_LastestQoute.clear();
        Constants.arrayList_QuoteByCategory.clear();
        Constants.arrayList_TopLiked.clear();
        Constants.arrayList_TopShared.clear();
        Constants.ad_count = 0;
        Constants.isFromTopShared = Constants.isFromTopLiked = Constants.isFromLatest = Constants.isFromQuotesCat = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void pointAt(QuoteServer server) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Runs the main looper, letting the app's worker threads work, until done answers true. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** Splash and its chain: the intent it starts MainActivity with. */
    protected static Intent fromSplash() throws Exception {
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The launch: Splash and its chain, then MainActivity's chain until its progress dialog closes. */
    protected static MainActivity startApp() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, fromSplash()).setup().get();
        waitFor(() -> main.progressDialog != null && !main.progressDialog.isShowing());
        return main;
    }

    /** Lays a list out tall enough for all its rows, and gives back the rows. */
    protected static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The texts of a view's TextViews, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** Waits until no load task runs and done holds, then lets the main thread take the results. */
    protected static void settle(Callable<Boolean> done) throws Exception {
        waitFor(() -> pool().getActiveCount() == 0 && done.call());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The workers the app's load tasks run on. */
    protected static ThreadPoolExecutor pool() {
        return (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
    }

    /** Waits until more than done load tasks have run, without letting the main thread take their results. */
    protected static void workerDone(long done) throws Exception {
        ThreadPoolExecutor pool = pool();
        for (long end = System.currentTimeMillis() + 20000; pool.getCompletedTaskCount() <= done || pool.getActiveCount() > 0; Thread.sleep(5))
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
    }

    /**
     * Scrolls a grid to its end until a toast: the list's size after each load, then the toast.
     * A page changes the grid's list only on the main thread, and the grid is told of it.
     */
    protected static List<String> scroll(RecyclerView rv, Supplier<List<?>> l) throws Exception {
        List<String> out = new ArrayList<>();
        boolean[] told = {false};
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        for (int t = ShadowToast.shownToastCount(); ShadowToast.shownToastCount() == t && out.size() < 5; ) {
            int n = l.get().size();
            ThreadPoolExecutor pool = pool();
            long done = pool.getCompletedTaskCount(), all = pool.getTaskCount();
            rows(rv);
            if (ShadowToast.shownToastCount() == t) {
                // The page's load starts up to 2 s on. The main thread runs one message at a time until
                // it starts, so that the page's result, which the worker posts, waits for settle.
                for (int i = 0; i < 3000 && pool.getTaskCount() == all && pool.getCompletedTaskCount() == done; i++)
                    shadowOf(Looper.getMainLooper()).runOneTask();
                workerDone(done);
                assertEquals(n, l.get().size());
                told[0] = false;
            }
            settle(() -> l.get().size() > n || ShadowToast.shownToastCount() > t);
            assertTrue(l.get().size() == n || told[0]);
            out.add(ShadowToast.shownToastCount() > t ? ShadowToast.getTextOfLatestToast() : "" + l.get().size());
        }
        return out;
    }

    /** Picks a drawer item as the drawer's listener gets it; gives back the screen then shown. */
    protected static Fragment nav(MainActivity m, int id) {
        m.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
        return m.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** Taps the drawer's row with this text, as a user does. */
    protected static void drawer(String item) {
        rows((RecyclerView) MainActivity.navigationView.getChildAt(0));
        if (!tap(MainActivity.navigationView, item)) throw new AssertionError(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the first clickable view whose only text is t. */
    protected static boolean tap(View v, String t) {
        if (v.isClickable() && texts(v).equals(List.of(t))) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tap(((ViewGroup) v).getChildAt(i), t)) return true;
        return false;
    }
}
