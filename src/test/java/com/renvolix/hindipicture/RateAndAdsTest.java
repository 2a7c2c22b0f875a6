/*
 * Checks the rating prompt on the second launch, and that the server's ad settings drive the
 * banner and the click count. rateTitle reads the dialog on screen, and banner reads the ad slot
 * of the screen it opens.
 */
package com.renvolix.hindipicture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.example.Item.AdItem;
import com.example.utils.Constants;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class RateAndAdsTest extends AppTestBase {

    static String rateTitle() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog that exists but no longer shows counts as no prompt.
        return d != null && d.isShowing() ? String.valueOf(shadowOf(d).getTitle()) : null;
    }

    /** Job 14: every finished startup registers a launch; the second one asks for a rating. */
    @Test
    public void ratePromptOnSecondLaunch() throws Exception {
        startApp();
        assertNull(rateTitle());
        startApp();
        assertEquals("Rate Hindi Pictures", rateTitle());
    }

    static View banner(MainActivity main, String screen) throws Exception {
        // Opens the screen by its drawer title and waits until the action bar shows that title.
        drawer(screen);
        waitFor(() -> screen.equals(main.getSupportActionBar().getTitle()));
        ViewGroup ad = main.findViewById(R.id.ll_adLayout_latest);
        // Null when the ad layout has no child, otherwise its first child.
        return ad.getChildCount() == 0 ? null : ad.getChildAt(0);
    }

    /** Job 15: the server's ad settings are read; the banner follows them; counted clicks go on without an ad. */
    @Test
    public void adSettings() throws Exception {
        MainActivity main = startApp();
        AdItem ad = Constants.adItem;
        // The banner switch, banner network, interstitial network and click step, as the server
        // sent them.
        assertEquals(List.of(true, "Admob", "Admob", "3"),
                List.of(ad.getBanner_ads_on(), ad.getBanner_ads(), ad.getInter_ads(), ad.getInter_ads_click()));
        List<View> rows = rows(main.findViewById(R.id.recyclerView_home));
        // Three counted taps: a picture, a category and the categories More button; each must
        // still open its screen.
        View[] taps = {rows.get(1), rows.get(6), rows.get(5).findViewById(R.id.btnMore)};
        String[] opens = {"ImageDetails", "QuotesByCategory", "Category"};
        for (int i = 0; i < 3; i++) {
            taps[i].performClick();
            // Expected names join ImageDetails' package with each simple name.
            assertEquals(ImageDetails.class.getPackage().getName() + "." + opens[i],
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(3, Constants.ad_count);
        assertTrue(banner(main, "Latest") instanceof AdView);
        // Replaces the server's settings; the next screen opened, Top Liked, must then get no
        // banner.
        Constants.adItem = new AdItem(false, "Admob", true, "Admob", "3");
        assertNull(banner(main, "Top Liked"));
    }
}
