/*
 * Shows quotes from the top-shared endpoint in a two-column grid. It loads a first page when the
 * view is created, further pages as the user scrolls, and a new list on pull-to-refresh. Each load
 * runs LoadTopShared, which posts to the server, takes a slice of the returned array starting at
 * the current list size, and appends those items on the main thread. The items are also copied
 * into the shared lists in Constants, and onResume refreshes those lists and sets the top-shared
 * source flags. Once isOver is set, no further pages load until a refresh resets it.
 */
package com.renvolix.hindipicture;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class TopShared extends Fragment {

    RecyclerView recyclerView;
    /**
     * Static and handed to the adapter, which shows its contents; each onCreateView replaces it
     * with a new empty list.
     */
    public static ArrayList<QuotesItem> arrayList;
    GridLayoutManager lLayout;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    LinearLayout adLayout;
    Methods methods;
    private SwipeRefreshLayout swipeContainer;
    private boolean isRefreshing;
    JSONArray products = null;
    JSONParser jParser = new JSONParser();
    /**
     * Set to true by the load task when the server array cannot fill another 10-item page. Only a
     * refresh sets it back to false.
     */
    Boolean isOver = false;
    AdapterImageByCat adapterImageByCat;
    QuotesItem quotesItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_latest, container, false);
        swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipeContainer);
        isRefreshing = false;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);
        // The dialog is closed in onPostExecute, or right away below when there is no connection.
        progressDialog.show();
        adLayout = (LinearLayout) v.findViewById(R.id.ll_adLayout_latest);

        arrayList = new ArrayList<QuotesItem>();

        lLayout = new GridLayoutManager(getActivity(), 2);
        methods = new Methods(getActivity());
        methods.showBannerAd(adLayout);
        lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Header positions take the full row width (both columns), and every other
                // position takes one column.
                return adapterImageByCat.isHeader(position) ? lLayout.getSpanCount() : 1;
            }
        });

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView_latest);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(lLayout);

        adapterImageByCat = new AdapterImageByCat(getActivity(), arrayList);


        // With no connection no task runs, so the list stays empty until a refresh.
        if (methods.isConnectingToInternet())
            new LoadTopShared().execute();
        else
            progressDialog.dismiss();


        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // A null entry is added and then removed, with the adapter told of each change, so
                // arrayList ends up with the same contents it started with.
                arrayList.add(null);
                adapterImageByCat.notifyItemInserted(arrayList.size() - 1);
                arrayList.remove(arrayList.size() - 1);
                adapterImageByCat.notifyItemRemoved(arrayList.size());
                if (!isOver) {
                    Handler handler = new Handler();
                    // The next page is requested 2000 ms after the scroll listener asks for more.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new LoadTopShared().execute();
                        }
                    }, 2000);
                } else {
                    // When there is no more data, the adapter's header is hidden and the user sees
                    // a short toast.
                    adapterImageByCat.hideHeader();
                    Toast.makeText(getActivity(), "No more data", Toast.LENGTH_SHORT).show();
                }

            }
        });

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied first, so the load below takes the 20-item first-page
                // branch, and load-more works again.
                arrayList.clear();
                adapterImageByCat.notifyDataSetChanged();
                isOver = false;
                isRefreshing = true;
                new LoadTopShared().execute();
            }
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        return v;
    }

    @Override
    public void onResume() {

        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Top Shared");
        // Checks the drawer menu item at index 4 so the drawer marks this screen.
        MainActivity.navigationView.getMenu().getItem(4).setChecked(true);

        // Exactly one source flag is true, and here it names the top-shared list as the current
        // one.
        Constants.isFromTopShared = true;
        Constants.isFromTopLiked = false;
        Constants.isFromQuotesCat = false;
        Constants.isFromLatest = false;

        adapterImageByCat.notifyDataSetChanged();
        // Refills the by-category list from the top-shared copy, so it matches the page loaded
        // last.
        Constants.arrayList_QuoteByCategory.clear();
        Constants.arrayList_QuoteByCategory.addAll(Constants.arrayList_TopShared);

        super.onResume();
    }

    public class LoadTopShared extends AsyncTask<String, String, String> {
        // The items are read on the worker thread and added to arrayList on the main thread, at
        // the size arrayList had when this task started.
        ArrayList<QuotesItem> loaded = new ArrayList<>();
        /**
         * The offset into the server array, and the size arrayList must still have for the loaded
         * items to be appended.
         */
        int start;

        @Override
        protected void onPreExecute() {
            // Cleared on the main thread before the fetch, so this list ends up holding only the
            // page this task loads.
            Constants.arrayList_TopShared.clear();
            start = arrayList.size();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            ContentValues contentValues = new ContentValues();
            // Sends an empty POST body; the endpoint returns the whole list every time.
            JSONObject json = jParser.makeHttpRequest(Constants.TAG_TOP_SHARED_QUOTES, "POST", contentValues);
            try {
                products = json.getJSONArray(Constants.TAG_ROOT);
                // The whole list is fetched on every load and sliced by offset. With 30 items
                // shown and 35 returned, 35 < 40, so this page is the last one.
                if (products.length() < start + 10)
                    isOver = true;

                // First load takes 20 items, each further page 10
                int end = 0;
                // Example: with start 0 the loop reads indices 0 to 19, and with start 20 it reads
                // 20 to 29.
                if (start == 0) {
                    end = start + 20;
                } else {
                    end = start + 10;
                }

                // If the array ends before end, getJSONObject throws. The catch below then stops
                // the loop, and the items read so far stay in loaded.
                for (int i = start; i < end; i++) {
                    JSONObject c = products.getJSONObject(i);
                    String id = c.getString("id");
                    String l_id = c.getString("language_id");
                    String c_id = c.getString("cat_id");
                    // The category name is left empty because the response fields read here
                    // include no name.
                    String c_name = "";
                    String quote = c.getString("quote");
                    String image = c.getString("quote_image");
                    String likes = c.getString("quotes_likes");
                    String dislikes = c.getString("quotes_unlikes");
                    String shares = c.getString("quotes_shares");
                    quotesItem = new QuotesItem(id, l_id, c_id, c_name, quote, image, likes, dislikes, shares);
                    quotesItem.setTime(c.getString("Time"));
                    Constants.arrayList_TopShared.add(quotesItem);
                    loaded.add(quotesItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The result is unused, since onPostExecute never reads s.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // A refresh since this task started has changed the list, and then this task's items
            // are dropped.
            if (arrayList.size() == start) arrayList.addAll(loaded);
            Constants.arrayList_QuoteByCategory.clear();
            Constants.arrayList_QuoteByCategory.addAll(Constants.arrayList_TopShared);

            // The adapter is attached only while the list holds 20 items or fewer, which is the
            // first page. For example, after the second page the list holds 30 items, and only
            // notifyDataSetChanged updates the grid.
            if (arrayList.size() < 21)
                recyclerView.setAdapter(adapterImageByCat);

            adapterImageByCat.notifyDataSetChanged();
            // Stops the pull-to-refresh spinner once any refresh has happened, because
            // isRefreshing is never set back to false.
            if (isRefreshing)
                swipeContainer.setRefreshing(false);
        }
    }

}
