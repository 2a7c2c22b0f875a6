/*
 * Shows the quotes of one category in a two-column grid, paged from a server feed in one of three
 * sort orders. onCreate reads the category id and name from the intent extras, sets up the grid
 * and an endless-scroll listener, and starts the first LoadQuotes task. Each later scroll to the
 * end posts another task after two seconds, until isOver is set. The filter menu empties the list,
 * stores the chosen order in sortOrder and starts a fresh load. Each task fetches the feed array
 * and takes a slice starting at the current list size, so the list length acts as the paging
 * cursor.
 */
package com.renvolix.hindipicture;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.Item.QuotesItem;
import com.example.adapter.AdapterImageByCat;
import com.example.utils.Constants;
import com.example.utils.EndlessRecyclerViewScrollListener;
import com.example.utils.JSONParser;
import com.example.utils.Methods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuotesByCategory extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Static, and replaced with a new empty list in each onCreate. The adapter is handed this same
     * instance, and notifyDataSetChanged redraws the grid from it.
     */
    public static ArrayList<QuotesItem> arrayList;
    AdapterImageByCat adapterImageByCat;
    RecyclerView recyclerView;
    GridLayoutManager lLayout;
    ProgressBar progressBar;
    Methods methods;
    String cat_id, cat_name;
    /**
     * Holds the last feed array read by any LoadQuotes task of this activity.
     */
    JSONArray products = null;
    JSONParser jParser = new JSONParser();
    LinearLayout adLayout;
    QuotesItem quotesItem;
    /**
     * Set when the feed has fewer than 10 items past the current start, or when parsing fails.
     * While true, scrolling to the end hides the adapter's header and shows a toast instead of
     * loading. Each sort choice resets it to false.
     */
    Boolean isOver = false;

    //top shared latest
    private final int LATEST = 0, TOP_SHARED = 1, TOP_LIKED = 2;
    /**
     * LoadQuotes copies this value in onPreExecute. Changing it later therefore does not change
     * the URL of a task that is already running.
     */
    private int sortOrder = LATEST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_by_category);

        // The intent must carry extras, or getExtras() returns null and this line throws. The
        // cname extra may be absent.
        cat_id = getIntent().getExtras().getString("cid");
        cat_name = getIntent().getExtras().getString("cname");

        // When no name was passed, it is looked up by id in the cached category list. If there is
        // no match, the toolbar title is empty.
        if (cat_name == null) cat_name=getCatNameByID(cat_id);

        toolbar = (Toolbar) findViewById(R.id.toolbar_quotes_by_cat);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(cat_name);

        arrayList = new ArrayList<>();

        adLayout = (LinearLayout) findViewById(R.id.ll_adLayout_quotes);
        methods = new Methods(QuotesByCategory.this);

        methods.setStatusColor(getWindow());
        methods.showBannerAd(adLayout);

        progressBar = (ProgressBar) findViewById(R.id.progressBar_quotes_by_cat);

        lLayout = new GridLayoutManager(QuotesByCategory.this, 2);
        // Rows the adapter reports as headers span both columns, and every other item takes one
        // column. The lookup uses adapterImageByCat, which is assigned further down. It only runs
        // during layout, after the adapter has been attached in onPostExecute.
        lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapterImageByCat.isHeader(position) ? lLayout.getSpanCount() : 1;
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_image_by_cat);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(lLayout);

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // While more data is expected, the next page is requested after a 2000 ms delay.
                if (!isOver) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            new LoadQuotes().execute();
                        }
                    }, 2000);


                } else {
                    // Once the feed is used up, the adapter's header row is hidden and a toast
                    // says there is no more.
                    adapterImageByCat.hideHeader();
                    Toast.makeText(QuotesByCategory.this, "No more data", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Created here, but attached to the RecyclerView only in LoadQuotes.onPostExecute.
        adapterImageByCat = new AdapterImageByCat(QuotesByCategory.this, arrayList);

        // Without a connection no task starts, and the grid stays without an adapter until a sort
        // option triggers a load.
        if (methods.isConnectingToInternet()) {

            new LoadQuotes().execute();
        } else {
            Toast.makeText(QuotesByCategory.this, "Internet on connected", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each of the three sort entries resets the same state in the same order before starting a
        // new task.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.latest:
                // Emptying arrayList makes the next LoadQuotes start at index 0 and fetch a first
                // page of 20 in the new order, and load-more works again.
                arrayList.clear();
                Constants.arrayList_QuoteByCategory.clear();
                adapterImageByCat.notifyDataSetChanged();
                item.setChecked(true);
                // sortOrder selects which URL the task builds; it must be set before execute().
                sortOrder = LATEST;
                isOver = false;
                new LoadQuotes().execute();
                break;
            case R.id.topshared:
                arrayList.clear();
                Constants.arrayList_QuoteByCategory.clear();
                adapterImageByCat.notifyDataSetChanged();
                item.setChecked(true);
                sortOrder = TOP_SHARED;
                isOver = false;
                new LoadQuotes().execute();
                break;

            case R.id.topliked:
                arrayList.clear();
                Constants.arrayList_QuoteByCategory.clear();
                adapterImageByCat.notifyDataSetChanged();
                item.setChecked(true);
                sortOrder = TOP_LIKED;
                isOver = false;
                new LoadQuotes().execute();
                break;

        }
        // The event is always passed on to the superclass, and its result is what this method
        // returns.
        return super.onOptionsItemSelected(item);

    }

    /**
     * Loads one page. It captures the list size and sort order on the main thread, reads a slice
     * of the feed in the background, and then appends the slice on the main thread.
     */
    public class LoadQuotes extends AsyncTask<String, String, String> {
        // The items are read on the worker thread and added to arrayList on the main thread, at
        // the size arrayList had when this task started, in the order it asked for.
        ArrayList<QuotesItem> loaded = new ArrayList<>();
        int start, order;

        @Override
        protected void onPreExecute() {
            // start is both the first feed index to read and the value onPostExecute checks
            // against. For example, with 20 items shown, this task reads indices 20..29.
            start = arrayList.size();
            order = sortOrder;
            progressBar.setVisibility(View.VISIBLE);
            // Cleared before every page and filled in doInBackground with this page's items only,
            // so it holds the last page loaded, not the whole list.
            Constants.arrayList_QuoteByCategory.clear();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            ContentValues values = new ContentValues();
            JSONObject json;

            String url;

            // Each order maps to its own endpoint constant, with the category id appended.
            if (order == LATEST) {
                url = Constants.TAG_QUOTES_BY_CATEGORY + cat_id;
            } else if (order == TOP_SHARED) {
                url = Constants.TAG_QUOTES_BY_CATEGORY_SHARED + cat_id;
            } else {
                url = Constants.TAG_QUOTES_BY_CATEGORY_LIKED + cat_id;
            }

            // getting JSON string from URL
            json = jParser.makeHttpRequest(url, "GET", values);

            try {

                // Getting JSON Array from URL
                products = json.getJSONArray(Constants.TAG_ROOT);

                // This is the end-of-feed test. With start 20 and a feed of 25 items, 25 < 30 sets
                // isOver, yet this run still reads indices 20..24.
                if (products.length()<start+10){
                    isOver = true;
                }

                int length;
                // The first page holds 20 items and later pages hold 10, so start moves 0, 20, 30,
                // 40 and so on.
                if (start==0){ length = 20;}
                else {length = 10;}

                // The loop reads a fixed count without checking the feed length. On a shorter
                // feed, getJSONObject throws JSONException at the first missing index. That ends
                // the loop, and the items already added stay in loaded.
                for (int i = start; i < start+length; i++) {

                    JSONObject c = products.getJSONObject(i);

                    String id = c.getString("id");
                    String lang_id = c.getString("language_id");
                    String cid = c.getString("cat_id");
                    String category_name = c.getString("category_name");
                    String quote = c.getString("quote");
                    String image = c.getString("quote_image");
                    String likes = c.getString("quotes_likes");
                    String dislikes = c.getString("quotes_unlikes");
                    String shares = c.getString("quotes_shares");


                    quotesItem = new QuotesItem(id, lang_id, cid, category_name, quote, image, likes, dislikes, shares);

                    // A missing Time key also throws. In that case this item is built but never
                    // added.
                    quotesItem.setTime(c.getString("Time"));
                    loaded.add(quotesItem);
                    Constants.arrayList_QuoteByCategory.add(quotesItem);

                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Any JSON error, including running past the end of the feed, stops paging for the
                // current order.
                isOver = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            // Another order picked since this task started has changed the list, and then this
            // task's items are dropped.
            if (arrayList.size() == start && order == sortOrder) arrayList.addAll(loaded);

            // The adapter is attached only while the list holds at most 20 items, i.e. after the
            // first page; later pages are shown through notifyDataSetChanged below.
            if (arrayList.size()<21) {
                recyclerView.setAdapter(adapterImageByCat);
            }
            adapterImageByCat.notifyDataSetChanged();

        }
    }

    /**
     * Searches Constants.arrayList_categoryItem in order and returns the first matching name. It
     * returns an empty string when nothing matches or the list is empty. id must be non-null,
     * because equals is called on it.
     */
    public String getCatNameByID(String id){
        String name="";
        for (int i=0;i<Constants.arrayList_categoryItem.size();i++){
            if (id.equals(Constants.arrayList_categoryItem.get(i).getCID())){
                name = Constants.arrayList_categoryItem.get(i).getCategoryName();
                break;
            }
        }

        return name;
    }

    @Override
    protected void onResume() {
        // Exactly one of these four shared flags is set true, marking the category screen as the
        // current source.
        Constants.isFromTopShared = false;
        Constants.isFromTopLiked = false;
        Constants.isFromQuotesCat = true;
        Constants.isFromLatest = false;

        // Redraws the grid from arrayList each time the activity comes back to the foreground.
        adapterImageByCat.notifyDataSetChanged();
        super.onResume();
    }
}
