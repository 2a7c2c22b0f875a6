/*
 * Builds the home screen: a slider of app entries on top, then a two-column grid with two sections
 * under full-width headers, the latest pictures and the categories, each showing at most four
 * items. The data comes from static lists in Constants. onCreateView copies those lists into this
 * fragment's own lists in random order, then hands them to the sections. Tapping an item or a
 * header button opens another screen and raises the click counter in Constants, which is shared
 * across screens. When that counter reaches a multiple of the configured interval, an interstitial
 * ad is shown. The fragment also asks for write-storage permission whenever its view is created.
 */
package com.renvolix.hindipicture;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.example.Item.CategoryItem;
import com.example.Item.QuotesItem;
import com.example.utils.Constants;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FragmentHome extends Fragment {
    SliderLayout mDemoSlider;
    RecyclerView recyclerView;

    Bundle bundle;
    ArrayList<QuotesItem> arrayList_quoteItems;
    ArrayList<CategoryItem> arrayList_catItems;
    private SectionedRecyclerViewAdapter sectionAdapter;
    GridLayoutManager lLayout;
    /**
     * Stays null unless the interstitial setting is "Admob", which is why showAd checks it for
     * null before use.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Request code that onRequestPermissionsResult matches to find the answer to checkPer's
     * request.
     */
    final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 102;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);

        loadInterAd();
        mDemoSlider = (SliderLayout) v.findViewById(R.id.slider);

        // fillSlider attaches this bundle to the first slide and then makes a new bundle for each
        // later slide, so it must exist before fillSlider runs.
        bundle = new Bundle();
        arrayList_quoteItems = new ArrayList<QuotesItem>();
        arrayList_catItems = new ArrayList<CategoryItem>();
        fillSlider();
        lLayout = new GridLayoutManager(getActivity(), 2);

        // The lookup reads sectionAdapter, which is only assigned below. This works because
        // GridLayoutManager asks for span sizes during layout, after the adapter has been set.
        lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanCount = 1;

                // Headers fill both columns and items take one each, so a section of four items
                // lays out as a header row and two rows of two. For example, position 0 is the
                // "Latest Pictures" header with span 2, and positions 1 to 4 are its items.
                switch (sectionAdapter.getSectionItemViewType(position)) {
                    case SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER:
                        spanCount = 2; // Header takes the whole row
                        break;

                    default:
                        break;
                }

                return spanCount;
            }
        });
        sectionAdapter = new SectionedRecyclerViewAdapter();

        // The sections keep references to these two lists rather than copies, so the lists must be
        // filled before the sections are added.
        fillArrayRandomly();
        fillCatRandomly();
        sectionAdapter.addSection(new QuoteSection("Latest Pictures", arrayList_quoteItems));
        sectionAdapter.addSection(new CategorySection("Categories", arrayList_catItems));

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView_home);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(lLayout);
        recyclerView.setAdapter(sectionAdapter);

        // Runs on every view creation, so the permission prompt can come back each time until the
        // permission is granted.
        checkPer();
        return v;
    }

    /**
     * Constants.adItem must already be loaded; any ad setting other than "Admob" skips loading.
     */
    public void loadInterAd() {
        if (Constants.adItem.getInter_ads().equals("Admob")) {
            loadAdmobInter();
        }
    }

    public void loadAdmobInter() {
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(Constants.FullAds);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // After each close, the listener calls loadInterAd again, which builds and loads a fresh
        // InterstitialAd so a later showAd has one ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterAd();
            }
        });
    }

    /**
     * Does nothing when no ad is loaded, so a click that hits the interval can pass without
     * showing an ad.
     */
    private void showAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Each slide shows an app's name and image and stores the app's URL under the key "url" in its
     * bundle, where OnSliderClick reads it back. After each slide is added, a new slide view and a
     * new bundle are made for the next pass.
     */
    public void fillSlider() {
        TextSliderView textSliderView = new TextSliderView(getActivity());
        textSliderView.bundle(bundle);
        for (int i = 0; i < Constants.arrayList_appItem.size(); i++) {
            textSliderView.description(Constants.arrayList_appItem.get(i).getName());
            textSliderView.image(Constants.TAG_IMAGES + Constants.arrayList_appItem.get(i).getImage()).setScaleType(BaseSliderView.ScaleType.Fit);
            textSliderView.setOnSliderClickListener(OnSliderClick);
            textSliderView.getBundle().putString("url", Constants.arrayList_appItem.get(i).getURL());
            mDemoSlider.addSlider(textSliderView);
            textSliderView = new TextSliderView(getActivity());
            bundle = new Bundle();
            textSliderView.bundle(bundle);
        }
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
    }


    /**
     * A blank or empty URL does nothing, and if no installed app can open the URL, the
     * ActivityNotFoundException is caught and ignored.
     */
    BaseSliderView.OnSliderClickListener OnSliderClick = new BaseSliderView.OnSliderClickListener() {
        @Override
        public void onSliderClick(BaseSliderView slider) {
            String url = slider.getBundle().getString("url", "");
            Log.e("url", url);
            if (!url.trim().isEmpty()) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                }
            }
        }
    };

    /**
     * Relies on the host being MainActivity and on its static navigationView being set. Menu entry
     * 0 is the one checked for this screen.
     */
    @Override
    public void onResume() {
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Home");
        MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
        super.onResume();
    }

    /**
     * Checks the first menu entry again whenever the fragment is reported as visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Shuffles by rejection: it draws random indexes until it gets one not yet used, so each
     * source item appears exactly once, in random order. With 3 items, the draws 2, 2, 0, 1 give
     * the order [2, 0, 1], with the repeated 2 drawn again. An empty source leaves the list empty.
     */
    public void fillArrayRandomly() {
        List<Integer> generated = new ArrayList<>();
        Random rnd = new Random(System.currentTimeMillis());
        arrayList_quoteItems.clear();
        int i;
        for (i = 0; i < Constants.arrayList_LastestQoute.size(); i++) {
            Integer next = null;
            while (next == null || generated.contains(next)) {
                next = rnd.nextInt(Constants.arrayList_LastestQoute.size());
            }
            arrayList_quoteItems.add(Constants.arrayList_LastestQoute.get(next));
            generated.add(next);
        }
    }

    /**
     * Uses the same rejection shuffle as fillArrayRandomly, applied to the category list.
     */
    public void fillCatRandomly() {
        List<Integer> generated = new ArrayList<>();
        Random rnd = new Random(System.currentTimeMillis());
        arrayList_catItems.clear();
        int i;
        for (i = 0; i < Constants.arrayList_categoryItem.size(); i++) {
            Integer next = null;
            while (next == null || generated.contains(next)) {
                next = rnd.nextInt(Constants.arrayList_categoryItem.size());
            }
            arrayList_catItems.add(Constants.arrayList_categoryItem.get(next));
            generated.add(next);
        }
    }

    /**
     * requestPermissions is only called on API 23 and above, where runtime grants exist. On older
     * versions nothing is requested.
     */
    public void checkPer() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                // An empty grantResults array, as happens when the request is cancelled, counts as
                // a denial and shows the toast.
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(getActivity(), "Cannot use save feature without requested permission", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Section of the latest pictures, backed by the shuffled list built in fillArrayRandomly.
     */
    class QuoteSection extends StatelessSection {
        String title;
        ArrayList<QuotesItem> list;

        public QuoteSection(String title, ArrayList<QuotesItem> list) {
            super(R.layout.section_ex5_header, R.layout.section_ex5_item);

            this.title = title;
            this.list = list;
        }

        @Override
        public int getContentItemsTotal() {
            // Caps the preview at four items: a list of 10 shows 4, and a list of 2 shows 2.
            if (list.size() < 4) {
                return list.size();
            } else {
                return 4;
            }
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;

            // The top line shows the fixed text "Android" and the second line shows the item's
            // category name.
            String name = "Android", category = list.get(position).getCName();

            itemHolder.tvItem.setText(name);
            itemHolder.tvSubItem.setText(category);

            Picasso.with(getActivity())
                    .load(Constants.TAG_IMAGES + list.get(position).getImage()).fit().centerCrop()
                    .into(itemHolder.imgItem);

            itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ImageDetails.class);
                    // ImageDetails receives the tapped position within this shuffled list,
                    // together with the list itself. Before it starts, the shared QuoteByCategory
                    // list is reset to the full latest list.
                    Constants.arrayList_QuoteByCategory.clear();
                    Constants.arrayList_QuoteByCategory.addAll(Constants.arrayList_LastestQoute);
                    intent.putExtra("pos", position);
                    intent.putExtra("arr", list);
                    startActivity(intent);
                    // ad_count is shared by every click handler here. With an interval of "3",
                    // clicks 3, 6 and 9 each try to show an ad. The interval must parse as a
                    // non-zero integer.
                    Constants.ad_count++;
                    if (Constants.ad_count % Integer.parseInt(Constants.adItem.getInter_ads_click()) == 0) {
                        showAd();
                    }
                }
            });
        }

        /**
         * Returns the index of the first matching id in Constants.arrayList_LastestQoute. If
         * nothing matches, it returns 0, which looks the same as a match at index 0.
         */
        public int getPos(String id) {
            int p = 0;
            for (int i = 0; i < list.size(); i++) {
                if (id.equals(Constants.arrayList_LastestQoute.get(i).getID())) {
                    p = i;
                    break;
                }
            }
            return p;
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.tvTitle.setText(title);

            // Swaps FragmentLatest into frame_layout and adds the transaction to the back stack,
            // so Back returns to the home screen.
            headerHolder.btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentLatest f1 = new FragmentLatest();
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();

                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    ft.replace(R.id.frame_layout, f1, "home");
                    ft.addToBackStack("home");
                    ft.commit();

                    Constants.ad_count++;
                    if (Constants.ad_count % Integer.parseInt(Constants.adItem.getInter_ads_click()) == 0) {
                        showAd();
                    }
                }
            });
        }
    }

    /**
     * Section of categories, backed by the shuffled list built in fillCatRandomly.
     */
    class CategorySection extends StatelessSection {

        String title;
        ArrayList<CategoryItem> list;

        public CategorySection(String title, ArrayList<CategoryItem> list) {
            super(R.layout.section_ex5_header, R.layout.section_ex5_item);

            this.title = title;
            this.list = list;
        }

        @Override
        public int getContentItemsTotal() {
            if (list.size() < 4) {
                return list.size();
            } else {
                return 4;
            }
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;

            // The top line shows the fixed text "Android" and the second line shows the category
            // name.
            String name = "Android", category = list.get(position).getCategoryName();

            itemHolder.tvItem.setText(name);
            itemHolder.tvSubItem.setText(category);

            Picasso.with(getActivity())
                    .load(Constants.TAG_IMAGES + list.get(position).getCategoryImage()).fit().centerCrop()
                    .into(itemHolder.imgItem);

            itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // QuotesByCategory is given only the tapped category's id under the key "cid".
                    Intent intent = new Intent(getActivity(), QuotesByCategory.class);
                    intent.putExtra("cid", list.get(position).getCID());
                    startActivity(intent);
                    Constants.ad_count++;
                    if (Constants.ad_count % Integer.parseInt(Constants.adItem.getInter_ads_click()) == 0) {
                        showAd();
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            headerHolder.tvTitle.setText(title);
            // The total counts the full category list in Constants, not the four shown, and uses
            // the singular only when there is exactly one.
            if (Constants.arrayList_categoryItem.size() == 1) {
                headerHolder.textView_total.setText("1 Category");
            } else {
                headerHolder.textView_total.setText(Constants.arrayList_categoryItem.size() + " Categories");
            }

            headerHolder.btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), Category.class);
                    startActivity(intent);
                    Constants.ad_count++;
                    if (Constants.ad_count % Integer.parseInt(Constants.adItem.getInter_ads_click()) == 0) {
                        showAd();
                    }
                }
            });
        }
    }

    /**
     * Looks up the row's views once, when the row is inflated. Both sections use this holder for
     * their item rows.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView imgItem;
        private final TextView tvItem;
        private final TextView tvSubItem;

        public ItemViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            imgItem = (ImageView) itemView.findViewById(R.id.imgItem);
            tvItem = (TextView) itemView.findViewById(R.id.tvItem);
            tvSubItem = (TextView) itemView.findViewById(R.id.tvSubItem);
        }
    }

    /**
     * Both sections share this header layout, but only CategorySection fills textView_total.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle, textView_total;
        private final Button btnMore;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            textView_total = (TextView) itemView.findViewById(R.id.total_song_latest);
            btnMore = (Button) itemView.findViewById(R.id.btnMore);
        }
    }
}
