/*
 * Fragment showing the top-liked quotes in a two-column grid, paged from one server feed.
 * onCreateView shows a progress dialog, sets up the grid, starts the first LoadTopLiked task when
 * online, and adds endless scrolling and pull-to-refresh. Each task fetches the feed array and
 * takes a slice starting at the current list size. Each page is also written to
 * Constants.arrayList_TopLiked, which is cleared at the start of every task, and then copied into
 * Constants.arrayList_QuoteByCategory; onResume repeats that copy. The host must be MainActivity,
 * because onResume casts to it and uses its static navigationView.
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

public class TopLiked extends Fragment {

    /**
     * Static, and replaced with a new empty list in each onCreateView. The adapter is built on
     * this same instance.
     */
    public static ArrayList<QuotesItem> arrayList;
    AdapterImageByCat adapterImageByCat;
    RecyclerView recyclerView;
    GridLayoutManager lLayout;
    JSONArray products = null;
    JSONParser jParser = new JSONParser();
    QuotesItem quotesItem;
    LinearLayout adLayout;
    Methods methods;
    /**
     * Set when the feed has fewer than 10 items past the current start. It stops loads on scroll
     * until a swipe refresh resets it.
     */
    Boolean isOver = false;
    ProgressDialog progressDialog;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Set true by a swipe refresh and reset only when the view is created again. While true, every
     * finished task turns the refresh indicator off.
     */
    private boolean isRefreshing;
    ProgressBar progressBar;

    public TopLiked() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_latest, container, false);

        swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipeContainer);
        isRefreshing = false;

        // The user can cancel the dialog. Otherwise it is dismissed by the first task to finish,
        // or at once when offline.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);
        progressDialog.show();

        adLayout = (LinearLayout) v.findViewById(R.id.ll_adLayout_latest);

        arrayList = new ArrayList<>();

        lLayout = new GridLayoutManager(getActivity(), 2);

        methods= new Methods(getActivity());
        methods.showBannerAd(adLayout);


        // Rows the adapter reports as headers span both columns, and all others take one column.
        // adapterImageByCat is assigned below, before any layout runs.
        lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapterImageByCat.isHeader(position) ? lLayout.getSpanCount() : 1;
            }
        });

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView_latest);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(lLayout);

        adapterImageByCat = new AdapterImageByCat(getActivity(), arrayList);
        // When offline, no task starts and the grid stays without an adapter until a refresh loads
        // data.
        if (methods.isConnectingToInternet()) {
            new LoadTopLiked().execute();
        } else {
            progressDialog.dismiss();
        }

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                // A null placeholder is appended and removed straight away, with matching insert
                // and remove notifications, so the list ends up the same size.
                arrayList.add(null);
                adapterImageByCat.notifyItemInserted(arrayList.size() - 1);

                arrayList.remove(arrayList.size() - 1);
                adapterImageByCat.notifyItemRemoved(arrayList.size());

                // While more data is expected, the next page is requested after 2000 ms. Otherwise
                // the header row is hidden and a toast says there is no more.
                if (!isOver) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            new LoadTopLiked().execute();
                        }
                    }, 2000);


                } else {
                    adapterImageByCat.hideHeader();
                    Toast.makeText(getActivity(), "No more data", Toast.LENGTH_SHORT).show();
                }

            }
        });

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the list makes the next load start at index 0 and fetch 20 items, and
                // load-more works again.
                arrayList.clear();
                adapterImageByCat.notifyDataSetChanged();
                isOver = false;
                // Tells onPostExecute that it must stop the swipe indicator.
                isRefreshing = true;
                new LoadTopLiked().execute();
            }
        });

        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        return v;
    }

    @Override
    public void onResume() {
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Top Liked");
        // getItem(3) is the fourth entry of the drawer menu, marked as selected for this screen.
        MainActivity.navigationView.getMenu().getItem(3).setChecked(true);

        Constants.isFromTopShared = false;
        // Exactly one of the four shared flags is set true, marking top-liked as the current
        // source.
        Constants.isFromTopLiked = true;
        Constants.isFromQuotesCat = false;
        Constants.isFromLatest = false;

        adapterImageByCat.notifyDataSetChanged();
        // The shared list is rebuilt from whatever the last LoadTopLiked task wrote to
        // arrayList_TopLiked.
        Constants.arrayList_QuoteByCategory.clear();
        Constants.arrayList_QuoteByCategory.addAll(Constants.arrayList_TopLiked);
        super.onResume();
    }

    public class LoadTopLiked extends AsyncTask<String, String, String> {
        // The items are read on the worker thread and added to arrayList on the main thread, at
        // the size arrayList had when this task started.
        ArrayList<QuotesItem> loaded = new ArrayList<>();
        int start;

        @Override
        protected void onPreExecute() {
            // Cleared here on the main thread and filled in doInBackground, so it holds only this
            // task's page.
            Constants.arrayList_TopLiked.clear();
            start = arrayList.size();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            ContentValues values = new ContentValues();
            // There is one fixed endpoint, requested by POST with no parameters, and the whole
            // array comes back each time.
            String url = Constants.TAG_TOP_LIKED_QUOTES;
            JSONObject json;

            // getting JSON string from URL
            json = jParser.makeHttpRequest(url, "POST", values);

            try {

                // Getting JSON Array from URL
                products = json.getJSONArray(Constants.TAG_ROOT);

                // The end is reached when fewer than 10 more items remain. For example, with 30
                // loaded and 35 on the server, 35 < 40 sets isOver, and indices 30..34 are still
                // read this run.
                if (products.length()<start+10){
                    isOver = true;
                }

                int length;
                // The first page holds 20 items and each later page holds 10, so start moves 0,
                // 20, 30 and so on.
                if (start==0){ length = 20;}
                else {length = 10;}

                // The feed length is not checked here. Past the end, getJSONObject throws and the
                // catch ends the page, while items read so far stay in loaded. That path does not
                // set isOver; only the length test above does.
                for (int i = start; i < start+length; i++) {

                    JSONObject c = products.getJSONObject(i);

                    String id = c.getString("id");
                    String lang_id = c.getString("language_id");
                    String cid = c.getString("cat_id");

                    // This feed's entries are not read for a category name, so it is left empty.
                    String category_name = "";

                    String quote = c.getString("quote");
                    String image = c.getString("quote_image");
                    String likes = c.getString("quotes_likes");
                    String dislikes = c.getString("quotes_unlikes");
                    String shares = c.getString("quotes_shares");


                    quotesItem = new QuotesItem(id, lang_id, cid, category_name, quote, image, likes, dislikes, shares);

                    quotesItem.setTime(c.getString("Time"));
                    Constants.arrayList_TopLiked.add(quotesItem);

                    loaded.add(quotesItem);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // A refresh since this task started has changed the list, and then this task's items
            // are dropped.
            if (arrayList.size() == start) arrayList.addAll(loaded);

            // After each page, the shared list is replaced by this page's items only.
            Constants.arrayList_QuoteByCategory.clear();
            Constants.arrayList_QuoteByCategory.addAll(Constants.arrayList_TopLiked);


            // The adapter is attached again while the list holds at most 20 items, which covers
            // the first page and each refresh. Later pages only notify.
            if (arrayList.size()<21) {
                recyclerView.setAdapter(adapterImageByCat);
            }
            adapterImageByCat.notifyDataSetChanged();
            if (isRefreshing) {
                swipeContainer.setRefreshing(false);
            }

        }
    }

}
