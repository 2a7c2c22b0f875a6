/*
 * Drives the Home screen after startup and checks what it shows and where each tap leads. It reads
 * the slider's descriptions and the ten Home rows as text. It then taps a category, the categories
 * More button, a latest picture and the pictures More button, taking each started intent from the
 * activity's shadow in turn.
 */
package com.renvolix.hindipicture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.daimajia.slider.library.SliderLayout;
import com.example.Item.QuotesItem;
import com.example.utils.Constants;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class HomeTest extends AppTestBase {

    /** Job 2: Home's slider, its 4 latest pictures and 4 categories, their taps and both More buttons. */
    @Test
    public void home() throws Exception {
        MainActivity m = startApp();
        assertEquals("Home", m.getSupportActionBar().getTitle());
        SliderLayout slider = m.findViewById(R.id.slider);
        List<String> slides = new ArrayList<>();
        slider.setCurrentPosition(0, false);
        // The for's update step moves the slider after each read, so positions 0, 1 and 2 are
        // read; the third read equalling the first shows the slider wraps around.
        for (int i = 0; i < 3; i++, slider.moveNextPosition(false)) slides.add(slider.getCurrentSlider().getDescription());
        assertEquals(List.of("Quote Maker", "Status Saver", "Quote Maker"), slides);
        List<View> rows = rows((RecyclerView) m.findViewById(R.id.recyclerView_home));
        // Row 0 heads the latest pictures in rows 1 to 4, and row 5 heads the categories in rows 6
        // to 9.
        assertEquals(10, rows.size());
        assertEquals(List.of("Latest Pictures", "", "More"), texts(rows.get(0)));
        assertEquals(List.of("Categories", "5 Categories", "More"), texts(rows.get(5)));
        List<String> cats = List.of("Love", "Life", "Friendship", "Motivation", "Funny"), seen = new ArrayList<>();
        for (int i = 6; i < 10; i++) seen.add(texts(rows.get(i)).get(1));
        // Four distinct names out of the five: no category shows twice, but which four is left
        // open.
        assertTrue(cats.containsAll(seen) && seen.stream().distinct().count() == 4);

        rows.get(6).performClick();
        Intent in = shadowOf(m).getNextStartedActivity();
        assertEquals(QuotesByCategory.class.getName(), in.getComponent().getClassName());
        // The cid must be the tapped name's place in cats plus one; the addition runs before the
        // string join, so "Life" at index 1 gives "2", not "11".
        assertEquals(cats.indexOf(seen.get(0)) + 1 + "", in.getStringExtra("cid"));
        rows.get(5).findViewById(R.id.btnMore).performClick();
        assertEquals(Category.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

        rows.get(2).performClick();
        in = shadowOf(m).getNextStartedActivity();
        assertEquals(ImageDetails.class.getName(), in.getComponent().getClassName());
        List<QuotesItem> arr = (List<QuotesItem>) in.getSerializableExtra("arr");
        assertEquals(20, arr.size());
        assertTrue(arr.stream().map(QuotesItem::getID).toList().containsAll(Constants.arrayList_LastestQoute.stream().map(QuotesItem::getID).toList()));
        // The pos extra must point at the tapped picture, whose category name is row 2's second
        // text; the -1 default would make get throw if pos were missing.
        assertEquals(texts(rows.get(2)).get(1), arr.get(in.getIntExtra("pos", -1)).getCName());
        rows.get(0).findViewById(R.id.btnMore).performClick();
        // Passes once FragmentLatest fills the main frame.
        waitFor(() -> m.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof FragmentLatest);
    }
}
