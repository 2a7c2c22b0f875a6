/*
 * Tests the picture detail screen: paging, Like, both kinds of Share, Copy, and behaviour offline
 * or with the server down. Each test reaches the screen through open, which taps a cell on a
 * drawer list and rebuilds the started intent from a Parcel before starting ImageDetails with it.
 * press clicks a button and waits for a given toast, and labels reads the three counters as one
 * string for comparison.
 */
package com.renvolix.hindipicture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.Item.QuotesItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class ImageDetailsTest extends AppTestBase {

    /** Opens a drawer grid and taps its cell; ImageDetails gets the extras parcelled, as on Android. */
    static ImageDetails open(MainActivity main, int nav, int cell) throws Exception {
        nav(main, nav);
        // Polls until the grid has more than cell + 1 entries, so three or more for cell 1, before
        // tapping.
        waitFor(() -> {
            RecyclerView r = main.findViewById(R.id.recyclerView_latest);
            // Top Liked sets its adapter once loaded; Latest at once, with the list Home loaded.
            return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() > cell + 1;
        });
        rows(main.findViewById(R.id.recyclerView_latest)).get(cell).findViewById(R.id.imageView_by_cat).performClick();
        Parcel p = Parcel.obtain();
        shadowOf(main).getNextStartedActivity().writeToParcel(p, 0);
        // Rewinds the parcel; without it createFromParcel would start reading past the written
        // intent.
        p.setDataPosition(0);
        // setup() takes the activity through create, start and resume, so the pager and labels are
        // ready on return.
        return Robolectric.buildActivity(ImageDetails.class, Intent.CREATOR.createFromParcel(p)).setup().get();
    }

    static void press(View b, String toast) throws Exception {
        // Clears earlier toasts first, so a toast with the same text from a previous press cannot
        // end the wait at once.
        ShadowToast.reset();
        b.performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String labels(ImageDetails d) {
        // The expected strings in the tests begin with a space because the time label's text does.
        return d.timeLable.getText() + "|" + d.likeLable.getText() + "|" + d.shareLable.getText();
    }

    /** Job 8: the pager starts at the tapped picture, labels follow the page; Like toggles (also past 999), for the page it was sent from. */
    @Test
    public void pagesAndLikeToggle() throws Exception {
        ImageDetails d = open(startApp(), R.id.nav_topLiked, 1);
        List<QuotesItem> l = TopLiked.arrayList;
        // Cell 1 was tapped, so the pager opens on item 1.
        assertEquals(1, d.viewPager.getCurrentItem());
        // Item 1 holds 4000 likes, shown in short form as 4K; time and shares come from the item's
        // own getters.
        assertEquals(" " + l.get(1).getTime() + "|4K|" + l.get(1).getShares(), labels(d));
        d.viewPager.setCurrentItem(0);
        assertEquals(" " + l.get(0).getTime() + "|1.5M|" + l.get(0).getShares(), labels(d));
        d.viewPager.setCurrentItem(1);
        press(d.button_likeDislike, "Thanks For Like Me");
        // After a like the label shows the full count, 4001, not the short form, and the item's
        // stored likes change with it.
        assertEquals("4001", d.likeLable.getText().toString());
        assertEquals("4001", l.get(1).likes);
        press(d.button_likeDislike, "Oh No ! You have unliked me");
        assertEquals("4000", d.likeLable.getText().toString());
        assertEquals("4000", l.get(1).likes);
        // Likes item 1, then swipes to page 0 before the reply: the like must still land on item 1
        // and leave item 0 alone, while the label follows the new page.
        String first = l.get(0).likes;
        ShadowToast.reset();
        d.button_likeDislike.performClick();
        d.viewPager.setCurrentItem(0);
        // Waits for the reply's toast, whichever text it has, before checking counts.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("4001", l.get(1).likes);
        assertEquals(first, l.get(0).likes);
        assertEquals("1.5M", d.likeLable.getText().toString());
        // Swiping on, each page's views go with it.
        for (int i = 1; i < 12; i++) d.viewPager.setCurrentItem(i);
        assertEquals(6, d.viewPager.getChildCount());
    }

    /** Job 8: Share as Image and as Quote each count a share; Copy puts the quote on the clipboard. */
    @Test
    public void shareAndCopy() throws Exception {
        ImageDetails d = open(startApp(), R.id.nav_latest, 0);
        QuotesItem q = FragmentLatest.arrayList.get(0);
        int shares = Integer.parseInt(q.shares);
        // Waits until page 0's image has loaded as a bitmap before sharing it as an image.
        waitFor(() -> ((ImageView) d.viewPager.findViewWithTag(0)).getDrawable() instanceof BitmapDrawable);
        // The dialog's positive button shares the picture as an image and the negative one as
        // quote text; each pass must count one share.
        for (int b : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            d.button_share_image.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(b).performClick();
            waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
            // The share intent is read from EXTRA_INTENT of the intent actually started.
            Intent sent = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            if (b == DialogInterface.BUTTON_POSITIVE) {
                assertEquals("image/*", sent.getType());
                File f = new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
                // The image goes out as a non-empty file in the activity's external cache
                // directory.
                assertTrue(f.length() > 0 && f.getParentFile().equals(d.getExternalCacheDir()));
            } else {
                assertEquals(q.getQuote(), sent.getStringExtra(Intent.EXTRA_TEXT));
            }
            // Pre-increments the expected count each pass: with 12 shares, the expected count is
            // 13 after the image and 14 after the quote, both in the label and in the item.
            String n = String.valueOf(++shares);
            waitFor(() -> n.equals(d.shareLable.getText().toString()));
            assertEquals(n, q.shares);
        }
        // Copy's toast is the quote itself.
        press(d.button_copy_text, q.getQuote());
        assertEquals(q.getQuote(), ((ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
    }

    /** Job 8: with no connection Like and Share only say so and send nothing; when the server fails them, the counts stay. */
    @Test
    public void offline() throws Exception {
        ImageDetails d = open(startApp(), R.id.nav_latest, 0);
        QuotesItem q = FragmentLatest.arrayList.get(0);
        // Worked out before any press: one more like and unchanged shares, so likes "5" expects
        // "|6|".
        String want = " " + q.getTime() + "|" + (Integer.parseInt(q.likes) + 1) + "|" + q.shares;
        ConnectivityManager cm = (ConnectivityManager) d.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // With no active network, both presses may only show the toast. want still holding after
        // the online like shows that neither offline press counted.
        shadowOf(cm).setActiveNetworkInfo(null);
        press(d.button_likeDislike, "Internet not connected");
        press(d.button_share_image, "Internet not connected");
        // Online again: the server takes this as the first like, and AsyncTasks run in order.
        shadowOf(cm).setActiveNetworkInfo(net);
        press(d.button_likeDislike, "Thanks For Like Me");
        assertEquals(want, labels(d));
        assertEquals(want, " " + q.getTime() + "|" + q.likes + "|" + q.shares);
        // With the server down, Share is clicked without waiting and then Like. As the tasks run
        // in order, Like's error toast means Share has failed too, and labels and item must both
        // still equal want.
        server.stop();
        d.button_share_image.performClick();
        press(d.button_likeDislike, "Error occured. Please try again later.");
        assertEquals(want, labels(d));
        assertEquals(want, " " + q.getTime() + "|" + q.likes + "|" + q.shares);
    }
}
