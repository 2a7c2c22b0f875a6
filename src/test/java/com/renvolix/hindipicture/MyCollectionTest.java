/*
 * Checks My Favourite before and after a picture is saved from ImageDetails. MyCollection is
 * paused while Save runs from the main activity and resumed afterwards, and it must then list the
 * saved file's path.
 */
package com.renvolix.hindipicture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

public class MyCollectionTest extends AppTestBase {

    /** Jobs 9 and 8's Save: My Favourite is empty, then lists the picture Save wrote into KaroShare. */
    @Test
    public void listsSavedPictures() throws Exception {
        MainActivity main = startApp();
        nav(main, R.id.nav_myCollection);
        // Builds MyCollection from the intent the drawer item started.
        ActivityController<MyCollection> c = Robolectric.buildActivity(MyCollection.class, shadowOf(main).getNextStartedActivity()).setup();
        MyCollection m = c.get();
        waitFor(() -> m.recyclerView.getAdapter() != null);
        assertEquals("My Favourite", m.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, m.textView_myColl_emptyView.getVisibility());
        // Paused before the save and resumed after it, so the new file has to appear through the
        // resume.
        c.pause();
        ImageDetails d = ImageDetailsTest.open(main, R.id.nav_latest, 0);
        ImageDetailsTest.press(d.button_save, "We have saved image");
        File f = new File(Environment.getExternalStorageDirectory(), "KaroShare/" + FragmentLatest.arrayList.get(0).getImage());
        settle(() -> true);
        // Notes the pool's finished-task count before resume, so workerDone can wait on the work
        // that follows.
        long done = pool().getCompletedTaskCount();
        c.resume();
        workerDone(done);
        // The finished worker alone is not enough: arrayList is still empty here and fills only
        // during the waits below.
        assertEquals(0, m.arrayList.size());
        waitFor(() -> m.textView_myColl_emptyView.getVisibility() == View.GONE);
        assertEquals(1, m.adapterMyCollection.getItemCount());
        assertEquals(f.getPath(), m.arrayList.get(0));
        assertTrue(f.length() > 0);
    }
}
