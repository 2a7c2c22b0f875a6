/*
 * Shows image files from a folder on external storage in a two-column grid under a banner ad.
 * onCreate wraps arrayList in the adapter and starts LoadQuote. LoadQuote's onPostExecute refills
 * that same list through getImages, sets the adapter and shows the empty-view text when nothing
 * was found. onResume clears the grid and reloads it whenever the screen returns.
 */
package com.renvolix.hindipicture;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.AdapterMyCollection;
import com.example.utils.Methods;

import java.io.File;
import java.util.ArrayList;

public class MyCollection extends AppCompatActivity {

    RecyclerView recyclerView;
    GridLayoutManager lLayout;
    Methods methods;
    LinearLayout adLayout;
    /**
     * The adapter holds this same list instance, so getImages changes it in place rather than
     * replacing it.
     */
    ArrayList<String> arrayList;
    AdapterMyCollection adapterMyCollection;
    TextView textView_myColl_emptyView;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);

        toolbar = (Toolbar) findViewById(R.id.toolbar_myCollection);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Favourite");
        adLayout = (LinearLayout) findViewById(R.id.ll_adLayout_latest);
        arrayList = new ArrayList<>();
        methods = new Methods(this);
        methods.setStatusColor(getWindow());
        textView_myColl_emptyView = (TextView) findViewById(R.id.textView_myColl_emptyView);
        // Two items per row.
        lLayout = new GridLayoutManager(MyCollection.this, 2);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_myCollection);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(lLayout);
        adapterMyCollection = new AdapterMyCollection(MyCollection.this, arrayList);
        methods.showBannerAd(adLayout);
        new LoadQuote().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lists the "KaroShare/" folder at the external storage root and keeps files ending in .png,
     * .jpg or .jpeg. The match is case-sensitive, so "a.PNG" is skipped. listFiles returns null
     * when the folder is missing or unreadable, and the list is then left empty.
     */
    public void getImages() {
        File root = new File(Environment.getExternalStorageDirectory() + File.separator + "KaroShare/");

        File[] images = root.listFiles();
        arrayList.clear();
        if (images != null)
            for (int i = 0; i < images.length; i++) {
                if (images[i].getName().endsWith(".png") || images[i].getName().endsWith(".jpg") || images[i].getName().endsWith(".jpeg")) {
                    String path = images[i].getAbsolutePath();
                    arrayList.add(path);
                }
            }
    }

    public class LoadQuote extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // No work runs in the background; the file scan happens in onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The list the adapter holds is filled on the main thread, and the adapter is then
            // attached again.
            getImages();
            recyclerView.setAdapter(adapterMyCollection);
            methods.showHideEmptyView(textView_myColl_emptyView, adapterMyCollection.getItemCount());
            super.onPostExecute(s);
        }
    }

    @Override
    protected void onResume() {
        // onResume also follows onCreate, when the adapter already exists, so on first start
        // LoadQuote is run from both places. Clearing first empties the grid until the reload
        // finishes.
        if (adapterMyCollection != null) {
            arrayList.clear();
            adapterMyCollection.notifyDataSetChanged();
            new LoadQuote().execute();
        }
        super.onResume();
    }
}
