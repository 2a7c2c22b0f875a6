/*
 * Shows Constants.arrayList_categoryItem, which must already be filled, in a two-column grid. The
 * adapter reads that static list on every bind and count and keeps no copy. onCreate sets up the
 * toolbar with Up, the status colour and the banner before the grid. A tap starts QuotesByCategory
 * with the category's id and name as the extras "cid" and "cname", the keys that activity must
 * read.
 */
package com.renvolix.hindipicture;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.Item.CategoryItem;
import com.example.utils.Constants;
import com.example.utils.Methods;
import com.squareup.picasso.Picasso;

/**
 * All categories of the current language in a two-column grid; a tap opens QuotesByCategory.
 */
public class Category extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;
    Methods methods;
    LinearLayout adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        toolbar = (Toolbar) findViewById(R.id.toolbar_category);
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar only after setSupportActionBar, so this order is
        // required.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Categories");

        methods = new Methods(this);
        methods.setStatusColor(getWindow());
        adLayout = (LinearLayout) findViewById(R.id.ll_adLayout_category);
        // The banner goes into ll_adLayout_category only when Constants.adItem enables Admob
        // banners.
        methods.showBannerAd(adLayout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_category);
        // Tells the grid that its own size does not depend on the adapter's content, so item
        // changes skip a full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(Category.this, 2));
        recyclerView.setAdapter(new CategoryAdapter());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's Up arrow acts as Back and returns to the previous screen.
                onBackPressed();
                break;
        }
        // super still runs for every item, home included.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inner rather than static, so the adapter and its listeners can reach Category.this for
     * Picasso and intents.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        CategoryViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageView_category);
            textView = (TextView) view.findViewById(R.id.textView_category);
        }
    }

    /**
     * Each cell has a name and an image, loaded from TAG_IMAGES joined with the category's image
     * name.
     */
    class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_category_item, parent, false);
            return new CategoryViewHolder(v);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            // final so the click listener can capture it; each bind replaces the listener that the
            // recycled holder had for its previous position.
            final CategoryItem item = Constants.arrayList_categoryItem.get(position);
            holder.textView.setText(item.getCategoryName());
            Picasso.with(Category.this).load(Constants.TAG_IMAGES + item.getCategoryImage()).fit().centerCrop()
                    .into(holder.imageView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Category.this, QuotesByCategory.class);
                    intent.putExtra("cid", item.getCID());
                    intent.putExtra("cname", item.getCategoryName());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Read on each call, so a list changed elsewhere shows only after the adapter is
            // notified.
            return Constants.arrayList_categoryItem.size();
        }
    }
}
