package com.renvolix.hindipicture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import com.example.Item.QuotesItem;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryTest extends AppTestBase {

    /** Jobs 6 and 7: the drawer's Category lists the language's categories; a tap opens that category's pictures, 20 then 3, reordered by the menu. */
    @Test
    public void category() throws Exception {
        MainActivity m = startApp();
        nav(m, R.id.nav_category);
        Category c = Robolectric.buildActivity(Category.class, shadowOf(m).getNextStartedActivity()).setup().get();
        RecyclerView rv = c.findViewById(R.id.recyclerView_category);
        rows(rv).get(0).performClick();
        assertEquals(List.of("Love", "Life", "Friendship", "Motivation", "Funny"), texts(rv));
        QuotesByCategory q = Robolectric.buildActivity(QuotesByCategory.class, shadowOf(c).getNextStartedActivity()).setup().get();
        assertEquals("Love", q.getSupportActionBar().getTitle());
        order(q, 0, p -> Long.parseLong(p.getTime().replaceAll("\\D", "")));
        assertEquals(List.of("23", "No more data"), scroll(q.recyclerView, () -> QuotesByCategory.arrayList));
        // An order picked while another still loads takes its place.
        shadowOf(q).clickMenuItem(R.id.topliked);
        order(q, R.id.topshared, p -> Long.parseLong(p.shares));
        order(q, R.id.topliked, p -> Long.parseLong(p.likes));
        assertEquals(List.of("23", "No more data"), scroll(q.recyclerView, () -> QuotesByCategory.arrayList));
        assertEquals(23, QuotesByCategory.arrayList.stream().filter(p -> p.getCID().equals("1")).map(QuotesItem::getID).distinct().count());
    }

    /** Picks the menu item (0: none) and checks the first page is in that order. */
    private static void order(QuotesByCategory q, int item, Function<QuotesItem, Long> key) throws Exception {
        if (item != 0) shadowOf(q).clickMenuItem(item);
        settle(() -> QuotesByCategory.arrayList.size() == 20);
        List<Long> k = QuotesByCategory.arrayList.stream().map(key).toList(), s = new ArrayList<>(k);
        s.sort(Comparator.reverseOrder());
        assertEquals(s, k);
    }
}
