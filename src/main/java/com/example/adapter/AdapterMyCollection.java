/*
 * Fills a RecyclerView from a list of file paths: each cell inflates layout_my_collection_item,
 * and Picasso loads the file at the cell's position into its ImageView. The adapter stores the
 * caller's list itself rather than a copy, and getItemCount reads its size on every call. After
 * changing that list, the caller must notify the adapter.
 */
package com.example.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvolix.hindipicture.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

// Grid of saved picture files, one per cell
public class AdapterMyCollection extends RecyclerView.Adapter<AdapterMyCollection.MyViewHolder> {

    private Context context;
    /**
     * Absolute paths of image files, one per cell, in display order.
     */
    private ArrayList<String> list;

    public AdapterMyCollection(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageView_myCollection);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_collection_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // fit() waits until the ImageView has been measured and decodes to its size; centerCrop
        // fills the square and trims the overflow, and the placeholder shows until the file is
        // decoded.
        Picasso.with(context).load(new File(list.get(position))).fit().centerCrop()
                .placeholder(R.drawable.placeholder).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
