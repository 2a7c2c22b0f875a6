/*
 * Tests two pieces of logic without any server: the adapter's quote filter and the short form of
 * counts.
 */
package com.renvolix.hindipicture;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.example.Item.QuotesItem;
import com.example.adapter.AdapterImageByCat;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

public class RulesTest extends AppTestBase {

    /** Job 16: the filter keeps the pictures whose quote holds the text in any case; empty text gives all back. */
    @Test
    public void filter() throws Exception {
        ArrayList<QuotesItem> l = new ArrayList<>();
        for (String q : new String[]{"Love is patient.", "Hearts speak softly.", "LOVE needs no words."})
            l.add(new QuotesItem("" + (l.size() + 1), "1", "1", "Love", q, "red.png", "" + (l.size() + 1), "0", "" + (l.size() + 1)));
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        AdapterImageByCat ad = new AdapterImageByCat(a, l);
        rv.setAdapter(ad);
        // Each row shows two texts, both equal to its count, so keeping pictures 1 and 3 gives 1,
        // 1, 3, 3.
        assertEquals(List.of("1", "1", "3", "3"), shown(rv, ad, "lOvE"));
        assertEquals(List.of("1", "1", "2", "2", "3", "3"), shown(rv, ad, ""));
    }

    private static List<String> shown(RecyclerView rv, AdapterImageByCat ad, String text) throws Exception {
        // A one-element array lets the listener lambda set the flag, since captured locals must be
        // effectively final.
        boolean[] done = {false};
        // Android's Filter filters off the calling thread and calls the listener once results are
        // published, so the flag must be polled.
        ad.getFilter().filter(text, n -> done[0] = true);
        waitFor(() -> done[0]);
        rows(rv);
        return texts(rv);
    }

    /** The counts' short form the grids show, for likes and shares alike. */
    @Test
    public void countForm() {
        // Pairs of stored count and expected form: 999 stays, 1500 becomes 1.5K, and 2000000
        // becomes 2M with no ".0".
        String[][] c = {{"999", "999"}, {"1000", "1K"}, {"1500", "1.5K"}, {"1500000", "1.5M"}, {"2000000", "2M"}};
        for (String[] x : c) {
            QuotesItem q = new QuotesItem("1", "1", "1", "", "", "", x[0], "0", x[0]);
            assertEquals(x[1], q.getLikes());
            assertEquals(x[1], q.getShares());
        }
    }
}
