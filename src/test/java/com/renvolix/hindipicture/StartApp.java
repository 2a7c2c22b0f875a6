package com.renvolix.hindipicture;

import com.daimajia.slider.library.SliderLayout;
import com.example.utils.Constants;

import org.junit.Test;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The start (README), not a test: Robolectric hosts the app as Android would, the quote server
 * stand-in answers, and what Home then shows is printed.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity main = startApp();
        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        SliderLayout slider = (SliderLayout) main.findViewById(R.id.slider);
        for (int i = 0; i < Constants.arrayList_appItem.size(); i++) {
            slider.setCurrentPosition(i, false);
            System.out.println("Slide: " + slider.getCurrentSlider().getDescription());
        }
        for (View row : rows((RecyclerView) main.findViewById(R.id.recyclerView_home))) {
            System.out.println("  " + String.join(" | ", texts(row)));
        }
    }
}
