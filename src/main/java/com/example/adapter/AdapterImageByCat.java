/*
 * Binds a list of quote items to image cards that show the formatted like and share counts, plus
 * one extra progress row after the last item. getItemViewType marks position list.size() as the
 * progress row, and onCreateViewHolder and onBindViewHolder use that to choose between the two row
 * kinds. Tapping an image opens the detail screen with the current list and the tapped item's
 * index, which getPos finds by id. A lazily built filter replaces list with the items whose quote
 * contains the search text and then refreshes the view, while filteredArrayList keeps the full
 * list that each search starts from.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.Item.QuotesItem;
import com.example.utils.Constants;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.renvolix.hindipicture.ImageDetails;
import com.renvolix.hindipicture.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterImageByCat extends RecyclerView.Adapter{
	                                    

	private final int VIEW_ITEM =1;
	private final int VIEW_PROG = 0;
	/**
	 * Holds the items currently shown; the filter replaces this reference with a new list rather
	 * than modifying it.
	 */
	private ArrayList<QuotesItem> list;
	public Context context;
	
	private NameFilter filter;
	/**
	 * Holds the list given to the constructor. Every search filters this one, so a narrower query
	 * does not build on an earlier result.
	 */
	ArrayList<QuotesItem> filteredArrayList;

	public AdapterImageByCat(Context context, ArrayList<QuotesItem> list) {
		this.list = list;
        this.context=context;
        this.filteredArrayList = list;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public RoundedImageView  imageView;
		public ProgressBar progressBar;
		public TextView textView,textView1;
		public LinearLayout linearLayout;
		public MyViewHolder(View view) {
			super(view);
			imageView = (RoundedImageView) view.findViewById(R.id.imageView_by_cat);
			textView  = (TextView) view.findViewById(R.id.textView_imgbycat_likes);
			textView1 = (TextView) view.findViewById(R.id.textView_imgbycat_shares);
			linearLayout = (LinearLayout) view.findViewById(R.id.ll_imagebycat);
			progressBar = (ProgressBar) view.findViewById(R.id.progressBar_image_by_cat);
		}
	}
	
	public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        /**
         * Static, so all footer holders share this one field, which holds the bar from the most
         * recently created footer; it is null until the first footer holder is created.
         */
        public static ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);

        }
    }
   
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		if (viewType == VIEW_ITEM) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_imagebycat,parent, false);
			holder = new MyViewHolder(itemView);
		} else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
            holder = new ProgressViewHolder(v);
        }

		return holder;
	}
	
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof MyViewHolder) {

			((MyViewHolder) holder).textView.setText(list.get(position).getLikes());
			((MyViewHolder) holder).textView1.setText(list.get(position).getShares());

			((MyViewHolder) holder).imageView
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					Intent intent = new Intent(context, ImageDetails.class);

					String id = list.get(position).getID();
					int reali = getPos(id);

					// The whole current list goes with the Intent, which works because ArrayList
					// and QuotesItem are Serializable; pos tells the detail screen which entry to
					// show.
					intent.putExtra("pos", reali);

					intent.putExtra("arr", list);

					context.startActivity(intent);
				}
			});

			((MyViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
			// Builds the address by appending the image name to the images base path. Both
			// callbacks hide the spinner shown just above, so a failed load does not leave it
			// visible.
			Picasso.with(context).load(Constants.TAG_IMAGES + list.get(position).getImage()).fit().centerCrop()
			.placeholder(R.drawable.placeholder).into((((MyViewHolder) holder).imageView),new Callback() {
				@Override
				public void onSuccess() {
					((MyViewHolder) holder).progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onError() {
					((MyViewHolder) holder).progressBar.setVisibility(View.GONE);
				}
			});

		}
			else if(getItemCount() == 1) {
	            ((ProgressViewHolder)holder).progressBar.setIndeterminate(true);
	            ((ProgressViewHolder)holder).progressBar.setVisibility(View.GONE);
	        }
		}
	
	public void hideHeader() {
		// Throws NullPointerException if no footer holder has been created yet, because the static
		// field is still null.
		ProgressViewHolder.progressBar.setVisibility(View.GONE);
   }

	// Index of the item with the given id in the current list, or 0 if absent
	public int getPos(String id ) {
        // Both ids are parsed as ints, so a non-numeric id throws. When ids repeat, the first
        // match wins: with ids 7, 3, 7 and id 7, the result is 0.
        int count = 0 , rid;
		
		rid = Integer.parseInt(id);
		
		for(int i=0 ; i<list.size() ; i++)
        {
			if(rid == Integer.parseInt(list.get(i).getID())){
				count = i;
				break;
			}	
        }
		
		return count;
	}
	
	
	
	public boolean isHeader(int position) {
      // The progress row sits one past the last item: with 5 items, positions 0 to 4 are cards and
      // position 5 is the footer.
      return position == list.size();
  }
	
	@Override
    public int getItemViewType(int position) {
		return isHeader(position) ? VIEW_PROG : VIEW_ITEM;
    }

	@Override
	public int getItemCount() {
		// The count is one more than the number of items to make room for the footer, so an empty
		// list still shows one row.
		return list.size()+1;
	}
	
    public Filter getFilter() {
		if (filter == null) {
			filter = new NameFilter();
		}
        return filter;
    }
	
	private class NameFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Lowercasing the search text matches the lowercased quote below, so matching ignores
			// case.
			constraint = constraint.toString().toLowerCase();
			FilterResults result = new Filter.FilterResults();
			if(constraint != null && constraint.toString().length() > 0)
			{
				
				ArrayList<QuotesItem> filteredItems = new ArrayList<QuotesItem>();
				
				// Matches keep their original order; for example, a quote of "Good Day" matches
				// the search "od d".
				for(int i = 0, l = filteredArrayList.size(); i < l; i++)
				{
					String quote = filteredArrayList.get(i).getQuote();
					if(quote.toLowerCase().contains(constraint))
						filteredItems.add(filteredArrayList.get(i));
				}
				result.count = filteredItems.size();
				result.values = filteredItems;
			}
			else
			{
				// An empty search returns the original list itself, not a copy, which restores the
				// unfiltered view.
				synchronized(this)
				{
					result.values = filteredArrayList;
					result.count = filteredArrayList.size();
				}
			}
			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the UI thread after performFiltering. Replacing list and then calling
			// notifyDataSetChanged redraws every row, the footer included.
			list = (ArrayList<QuotesItem>) results.values;
			notifyDataSetChanged();
	}

	
	}
	
	
	
}
