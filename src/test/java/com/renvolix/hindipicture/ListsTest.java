/*
 * Checks the Latest, Top Liked and Top Shared lists reached from the drawer: first page, loading
 * more on scroll, order, and refresh. The result of scroll, from the shared base, is compared with
 * the sizes 30 and 35 and a closing "No more data". The private refresh fires the pull-to-refresh
 * callback directly.
 */
package com.renvolix.hindipicture;

import static org.junit.Assert.*;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.example.Item.QuotesItem;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import org.junit.Test;

public class ListsTest extends AppTestBase {

    /** Job 3: Latest from the drawer: 20 with their counts, 10 more a scroll, "No more data", refresh reloads. */
    @Test
    public void latest() throws Exception {
        FragmentLatest f = (FragmentLatest) nav(startApp(), R.id.nav_latest);
        Supplier<List<?>> l = () -> FragmentLatest.arrayList;
        List<View> r = rows(f.recyclerView);
        // 21 rows: the first 20 pictures plus one more row after them.
        assertEquals(21, r.size());
        assertEquals(List.of("699", "713"), texts(r.get(0)));
        assertEquals(List.of("30", "35", "No more data"), scroll(f.recyclerView, l));
        r = rows(f.recyclerView);
        assertEquals(List.of("4K", "963", "1.5M", "223"), List.of(texts(r.get(28)), texts(r.get(29))).stream().flatMap(List::stream).toList());
        // Likes picture 14 on the server directly, outside the app, so the refresh must bring the
        // new count: row 0's likes go from 699 to 700.
        new URL("http://quotes-host.example/picture/api_likes.php?like=1&device_id=t&quotes_id=14").openStream().close();
        refresh(f.getView());
        // Waits until the refreshed list is filled again before counting it.
        settle(() -> !l.get().isEmpty());
        assertEquals(35, l.get().size());
        assertEquals(List.of("700", "713"), texts(rows(f.recyclerView).get(0)));
    }

    /** Pulls the screen's list down, as the user does to refresh it. */
    private static void refresh(View v) throws Exception {
        // Reads SwipeRefreshLayout's private listener by reflection and calls onRefresh as a pull
        // would; getDeclaredField throws NoSuchFieldException if the field has another name.
        Field on = SwipeRefreshLayout.class.getDeclaredField("mListener");
        on.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) on.get(v.findViewById(R.id.swipeContainer))).onRefresh();
    }

    /** Jobs 4 and 5: Top Liked and Top Shared from the drawer, each in its order: 20, 10 a scroll to all 35, then "No more data"; again after a refresh. */
    @Test
    public void top() throws Exception {
        MainActivity m = startApp();
        // Both screens are checked one after the other in the same running MainActivity.
        top(m, R.id.nav_topLiked, () -> TopLiked.arrayList, q -> q.likes);
        top(m, R.id.nav_topshared, () -> TopShared.arrayList, q -> q.shares);
    }

    private static void top(MainActivity m, int id, Supplier<List<QuotesItem>> l, Function<QuotesItem, String> key) throws Exception {
        View v = nav(m, id).getView();
        RecyclerView rv = v.findViewById(R.id.recyclerView_latest);
        waitFor(() -> rv.getAdapter() != null);
        assertEquals(20, l.get().size());
        // A Supplier<List<QuotesItem>> is not a Supplier<List<?>>, so the method reference adapts
        // it for scroll.
        Supplier<List<?>> s = l::get;
        assertEquals(List.of("30", "35", "No more data"), scroll(rv, s));
        // 36 rows: all 35 pictures and one more row.
        assertEquals(36, rows(rv).size());
        List<Long> k = l.get().stream().map(q -> Long.parseLong(key.apply(q))).toList(), sorted = new ArrayList<>(k);
        sorted.sort(Comparator.reverseOrder());
        // The raw counts, not their short forms, must fall from highest to lowest: [9, 5] passes,
        // while [5, 9] fails.
        assertEquals(sorted, k);
        // 35 distinct IDs show that no loaded page repeated a picture.
        assertEquals(35, l.get().stream().map(QuotesItem::getID).distinct().count());
        refresh(v);
        // A refresh drops the list back to the first 20.
        settle(() -> l.get().size() == 20);
        assertEquals(List.of("30", "35", "No more data"), scroll(rv, s));
    }
}
