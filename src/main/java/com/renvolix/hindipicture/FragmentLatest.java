/*
 * Shows the latest pictures in a two-column grid with a banner ad. The list starts from the cached
 * Constants.arrayList_LastestQoute and grows with entries fetched from the server. Reaching the
 * end of the list raises page by 10, and after two seconds LoadLatest requests the URL with page
 * appended, keeping only the entries past the current list length. Pull-to-refresh clears the list
 * and loads it again. Each finished load copies the list back into both shared Constants lists,
 * and onResume sets the Constants flags that mark this screen as the source for the detail views.
 */
package com.renvolix.hindipicture;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class FragmentLatest extends Fragment {

    LinearLayout adLayout;
    private boolean isRefreshing;
    AdapterImageByCat adapterImageByCat;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Static and public, so other classes can read it. It is replaced by a new list each time the
     * view is created.
     */
    public static ArrayList<QuotesItem> arrayList;
    Methods methods;
    QuotesItem quotesItem;
    RecyclerView recyclerView;
    GridLayoutManager lLayout;

    //Async Task Parameters
    JSONArray products = null;
    JSONParser jParser = new JSONParser();
    /**
     * Appended to the request URL. It starts at 20 and grows by 10 on each load-more, so after two
     * load-more calls it is 40.
     */
    int page = 20;
    /**
     * Once set, load-more stops until a refresh sets it back to false.
     */
    Boolean isOver = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_latest, container, false);

        swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipeContainer);

        isRefreshing = false;
        arrayList = new ArrayList<>();

        adLayout = (LinearLayout) v.findViewById(R.id.ll_adLayout_latest);
        lLayout = new GridLayoutManager(getActivity(), 2);
        lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows span all columns; every other row takes one column.
                return (adapterImageByCat.isHeader(position) ? lLayout.getSpanCount() : 1);
            }
        });
        methods = new Methods(getActivity());
        methods.showBannerAd(adLayout);

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView_latest);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(lLayout);

        // The first content comes from the cached list, so no request is made when the view is
        // created.
        arrayList.addAll(Constants.arrayList_LastestQoute);
        adapterImageByCat = new AdapterImageByCat(getActivity(), arrayList);
        recyclerView.setAdapter(adapterImageByCat);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first makes the load start at index 0 and rebuild the whole list.
                // page is not reset, so a refresh re-fetches the current page count.
                arrayList.clear();
                adapterImageByCat.notifyDataSetChanged();
                isOver = false;
                isRefreshing = true;
                new LoadLatest().execute();
            }
        });

        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
            @Override
            public void onLoadMore(int p, int totalItemsCount) {
                // page grows even when isOver is already true, so later refreshes request the
                // larger value.
                page = page + 10;
                // Adds a null placeholder and removes it straight away, so the list's contents end
                // up unchanged.
                arrayList.add(null);
                adapterImageByCat.notifyItemInserted(arrayList.size() - 1);
                arrayList.remove(arrayList.size() - 1);
                adapterImageByCat.notifyItemRemoved(arrayList.size());

                if (!isOver) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new LoadLatest().execute();
                        }
                    }, 2000);
                } else {
                    // Once the end is reached, the adapter's header is hidden and a toast is shown
                    // instead of starting a load.
                    adapterImageByCat.hideHeader();
                    Toast.makeText(getActivity(), "No more data", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Latest");
        MainActivity.navigationView.getMenu().getItem(2).setChecked(true);
        // Only isFromLatest is left true, and the shared QuoteByCategory list is reset to the
        // latest list.
        Constants.isFromTopShared = false;
        Constants.isFromTopLiked = false;
        Constants.isFromQuotesCat = false;
        Constants.isFromLatest = true;
        adapterImageByCat.notifyDataSetChanged();
        Constants.arrayList_QuoteByCategory.clear();
        Constants.arrayList_QuoteByCategory.addAll(Constants.arrayList_LastestQoute);
        super.onResume();
    }

    public class LoadLatest extends AsyncTask<String, String, String> {
        // The items are read on the worker thread and added to arrayList on the main thread, at
        // the size arrayList had when this task started.
        ArrayList<QuotesItem> loaded = new ArrayList<>();
        int start;

        @Override
        protected void onPreExecute() {
            // Records the list size on the main thread before the background work starts, so
            // doInBackground and onPostExecute use the same start index.
            start = arrayList.size();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Building Parameters
            ContentValues params = new ContentValues();

            // getting JSON string from URL
            JSONObject json = jParser.makeHttpRequest(Constants.TAG_LATEST_QUOTES + page, "POST", params);
            try {
                products = json.getJSONArray(Constants.TAG_ROOT);

                // Fewer than ten new entries means the end has been reached. For example, with
                // start 20 and 25 entries returned, isOver becomes true and entries 20 to 24 are
                // still added.
                if (products.length() < (start + 10)) {
                    isOver = true;
                }

                // Starting at start skips the entries already shown.
                for (int i = start; i < products.length(); i++) {
                    JSONObject c = products.getJSONObject(i);

                    String id = c.getString("id");
                    String l_id = c.getString("language_id");
                    String c_id = c.getString("cat_id");
                    String c_name = c.getString("category_name");
                    String quote = c.getString("quote");
                    String image = c.getString("quote_image");
                    String likes = c.getString("quotes_likes");
                    String dislikes = c.getString("quotes_unlikes");
                    String shares = c.getString("quotes_shares");

                    quotesItem = new QuotesItem(id, l_id, c_id, c_name, quote, image, likes, dislikes, shares);
                    quotesItem.setTime(c.getString("Time"));
                    Log.e("tag", quotesItem.getTime());
                    loaded.add(quotesItem);
                }
            } catch (JSONException e) {
                // On a parse error the loop stops at the bad entry. Entries read before it stay in
                // loaded and are still published.
                Log.e("Error", "", e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread. The loaded list is published to both shared lists so other
            // screens see the new items. A refresh since this task started has changed the list,
            // and then this task's items are dropped.
            if (arrayList.size() == start) arrayList.addAll(loaded);
            adapterImageByCat.notifyDataSetChanged();
            Constants.arrayList_QuoteByCategory.clear();
            Constants.arrayList_QuoteByCategory.addAll(arrayList);
            Constants.arrayList_LastestQoute.clear();
            Constants.arrayList_LastestQoute.addAll(arrayList);

            // The spinner is only stopped when a refresh has happened. A load-more alone leaves it
            // untouched.
            if (isRefreshing) {
                swipeContainer.setRefreshing(false);
            }
            super.onPostExecute(s);
        }
    }
}
