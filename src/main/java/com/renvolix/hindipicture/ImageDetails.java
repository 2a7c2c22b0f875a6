/*
 * Shows a swipeable pager of quote images handed over through the launching intent, starting at a
 * given index, with like, share and time labels for the page in view. The shared field pos follows
 * the selected page and is read by every button: save writes the shown bitmap to a public folder,
 * share offers the image or the quote text, copy puts the quote on the clipboard, and like sends a
 * request to the server. The like and share tasks each capture pos when created and write the new
 * count back to this list and to the list of whichever screen opened this one. Most button clicks
 * also advance a global counter that shows an interstitial ad every N clicks.
 */
package com.renvolix.hindipicture;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.Item.QuotesItem;
import com.example.utils.Constants;
import com.example.utils.ExtendedViewPager;
import com.example.utils.JSONParser;
import com.example.utils.Methods;
import com.example.utils.TouchImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.muddzdev.styleabletoastlibrary.StyleableToast;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity whose buttons all act on arrayList.get(pos), so pos must always be a valid index into
 * arrayList.
 */
public class ImageDetails extends AppCompatActivity {

    ExtendedViewPager viewPager;

    RelativeLayout button_likeDislike, button_share_image, button_save, button_copy_text;

    CustomPagerAdapter customPagerAdapter;

    TextView timeLable, likeLable, shareLable;
    /**
     * List taken from the intent; the same reference is given to the pager adapter, so counts
     * written here show in both.
     */
    ArrayList<QuotesItem> arrayList;

    Methods methods;

    /**
     * Last file written by saveImage; the media scan after a save reads its path.
     */
    File file_share;

    Bitmap bitmap;

    /**
     * Index of the page in view, set from the intent and then by onPageSelected.
     */
    int pos;

    Bundle bundle;

    InterstitialAd mInterstitialAd;

    LinearLayout adLayout;
    Toolbar toolbar;
    /**
     * Mirrors the "regis" preference; the first online like or share sets both to true.
     */
    Boolean isRegistered = false;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * Assigned by the background work of both tasks; each task reads it straight after assigning
     * it.
     */
    JSONArray products = null;
    JSONParser jParser = new JSONParser();

    /**
     * Request code that onRequestPermissionsResult matches on.
     */
    final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_details);

        toolbar = (Toolbar) findViewById(R.id.toolbar_imageDetails);

        toolbar.setTitle("Image Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Preference file "uid" holds the "regis" and "isPer" flags.
        sharedPreferences = getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        isRegistered = sharedPreferences.getBoolean("regis", false);

        // On API 23 and up this may show the storage permission prompt; on older versions no
        // request is made.
        checkPer();

        /*
        start & load interstitial ad
        */
        loadInterAd();

        bundle = new Bundle();

        // Both extras must be present and pos must index arrayList, or the get(pos) calls below
        // throw.
        pos = getIntent().getExtras().getInt("pos");
        arrayList = (ArrayList<QuotesItem>) getIntent().getSerializableExtra("arr");

        button_save = (RelativeLayout) findViewById(R.id.new_save);
        button_share_image = (RelativeLayout) findViewById(R.id.new_share);
        button_copy_text = (RelativeLayout) findViewById(R.id.new_copy);
        button_likeDislike = (RelativeLayout) findViewById(R.id.new_fav);

        timeLable = (TextView) findViewById(R.id.txt_view);
        likeLable = (TextView) findViewById(R.id.like_count);
        shareLable = (TextView) findViewById(R.id.share_count);

        // The page listener is only added after setCurrentItem, so it does not fire for the start
        // page and its labels are filled here.
        setLikeDislike(arrayList.get(pos).getLikes());
        setShareDisShare(arrayList.get(pos).getShares());
        setTime(arrayList.get(pos).getTime());

        methods = new Methods(this);

        viewPager = (ExtendedViewPager) findViewById(R.id.view_pager_extended);
        customPagerAdapter = new CustomPagerAdapter(this, arrayList);

        methods.setStatusColor(getWindow());

        adLayout = (LinearLayout) findViewById(R.id.ll_adLayout_latest);
        methods.showBannerAd(adLayout);

        viewPager.setAdapter(customPagerAdapter);
        viewPager.setCurrentItem(pos, true);
        viewPager.getAdapter().notifyDataSetChanged();
        // ViewPager raises limits below 1 to its default of 1, so the pages next to the current
        // one are still built.
        viewPager.setOffscreenPageLimit(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tasks started after this point use the new index; tasks already running keep the
                // one they captured.
                pos = position;

                setLikeDislike(arrayList.get(pos).getLikes());
                setShareDisShare(arrayList.get(pos).getShares());
                setTime(arrayList.get(pos).getTime());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("scroll", "PageScrollStateChanged");
            }
        });

        button_share_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The positive button shares the image file, the negative button shares the quote
                // as plain text.
                AlertDialog.Builder ai = new AlertDialog.Builder(ImageDetails.this)
                        .setTitle("Share")
                        .setMessage("What do you want to share")
                        .setPositiveButton("Image", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Writes the shown bitmap into the external cache dir under the
                                // item's image name; the URI below is built from the same dir and
                                // name, so it points at that file.
                                saveImage("share");
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                Uri phototUri = Uri.parse("file://" + getExternalCacheDir() + "/" + arrayList.get(pos).getImage());

                                shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                                shareIntent.setData(phototUri);
                                shareIntent.setType("image/*");

                                shareIntent.putExtra(Intent.EXTRA_STREAM, phototUri);
                                startActivity(Intent.createChooser(shareIntent, "Share Via"));
                            }
                        })
                        .setNegativeButton("Quote", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");

                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");

                                sharingIntent.putExtra(Intent.EXTRA_TEXT, arrayList.get(pos).getQuote());
                                startActivity(Intent.createChooser(sharingIntent, "Share Via"));
                            }
                        });
                ai.show();

                // Constants.ad_count is shared by all buttons. With an interval of 3 from
                // getInter_ads_click, clicks 3, 6, 9 try to show an ad, and showAd does nothing
                // unless one is loaded.
                Constants.ad_count++;
                if (Constants.ad_count % Integer.parseInt(Constants.adItem.getInter_ads_click()) == 0) {
                    showAd();
                }

                // The share count request goes out when the share button is tapped, before the
                // user picks anything in the dialog.
                if (methods.isConnectingToInternet()) {
                    // ANDROID_ID identifies the device to the server, together with the item ID.
                    String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    Log.e("device id:", deviceId);

                    // The preference is written only once; later clicks skip it.
                    if (!isRegistered) {
                        editor.putBoolean("regis", true);
                        editor.apply();
                        isRegistered = true;
                    }

                    new ShareDisShare().execute(deviceId, arrayList.get(pos).getID());
                } else {
                    Toast.makeText(ImageDetails.this, "Internet not connected", Toast.LENGTH_SHORT).show();
                }
            }
        });

        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Constants.ad_count++;
                if (Constants.ad_count % Integer.parseInt(Constants.adItem.getInter_ads_click()) == 0) {
                    showAd();
                }

                // "save" writes to the public KaroShare folder, shows a toast and scans the file.
                saveImage("save");

            }
        });

        button_copy_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Constants.ad_count++;
                if (Constants.ad_count % Integer.parseInt(Constants.adItem.getInter_ads_click()) == 0) {
                    showAd();
                }

                // The clip label is "quote"; the toast then shows the copied text itself.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("quote", arrayList.get(pos).getQuote());
                clipboard.setPrimaryClip(clip);

                StyleableToast st = new StyleableToast(ImageDetails.this, arrayList.get(pos).getQuote(), Toast.LENGTH_SHORT);
                st.setBackgroundColor(Color.parseColor("#E91E63"));
                st.setTextColor(Color.parseColor("#ffffff"));
                st.setCornerRadius(5);
                st.setBoldText();
                st.show();
            }
        });

        button_likeDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline clicks neither send a request nor advance the ad counter, unlike the
                // share button, which counts before its online check.
                if (methods.isConnectingToInternet()) {
                    String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    Log.e("device id:", deviceId);

                    if (!isRegistered) {
                        editor.putBoolean("regis", true);
                        editor.apply();
                        isRegistered = true;
                    }

                    Constants.ad_count++;
                    if (Constants.ad_count % Integer.parseInt(Constants.adItem.getInter_ads_click()) == 0) {
                        showAd();
                    }

                    // The task copies pos in its field initializer, which runs here on the UI
                    // thread, so a later swipe does not change which item it updates.
                    new LikeDisLike().execute(deviceId, arrayList.get(pos).getID());
                } else {
                    StyleableToast st = new StyleableToast(ImageDetails.this, "Internet not connected", Toast.LENGTH_SHORT);
                    st.setBackgroundColor(Color.parseColor("#E91E63"));
                    st.setTextColor(Color.parseColor("#ffffff"));
                    st.setCornerRadius(8);
                    st.setBoldText();
                    st.setIcon(R.mipmap.hate);
                    st.show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /*
    loadInterstitial method call
    */
    public void loadInterAd() {
        // For any other ad type mInterstitialAd stays null and showAd does nothing.
        if (Constants.adItem.getInter_ads().equals("Admob"))
            loadAdmobInter();
    }

    public void loadAdmobInter() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Constants.FullAds);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);

        // Each close loads a fresh ad, so the next click interval has one ready if loading
        // succeeds.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterAd();
            }
        });
    }

    /*
    showAd method call
    */
    private void showAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /*
    save image method call
    */
    public void saveImage(String from) {
        File root;

        // Any value other than "share" writes to the public folder; only "save" also gets the
        // toast and media scan.
        if (!from.equals("share")) {
            root = new File(Environment.getExternalStorageDirectory() + File.separator + "KaroShare" + File.separator);

        } else {
            root = new File(getExternalCacheDir() + "/");
        }

        OutputStream fOut = null;

        try {
            // The result of mkdirs is not checked; an existing folder is fine.
            root.mkdirs();
            // The file is named after the item's image name, so saving the same item again
            // overwrites the earlier file.
            File sdImageMainDirectory = new File(root, arrayList.get(pos).getImage());

            file_share = sdImageMainDirectory;

            fOut = new FileOutputStream(sdImageMainDirectory);

        } catch (Exception e) {
            Toast.makeText(this, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
        }
        try {
            // Finds the page by the Integer tag set in instantiateItem; findViewWithTag compares
            // with equals, so the boxed current index matches it. The bitmap is whatever the page
            // shows at this moment.
            TouchImageView img = (TouchImageView) viewPager.findViewWithTag(viewPager.getCurrentItem());
            BitmapDrawable btmpDr = (BitmapDrawable) img.getDrawable();
            bitmap = btmpDr.getBitmap();

            // JPEG at quality 90, written through the stream opened above.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
            fOut.close();

            if (from.equals("save")) {
                StyleableToast st = new StyleableToast(ImageDetails.this, "We have saved image", Toast.LENGTH_SHORT);
                st.setBackgroundColor(Color.parseColor("#E91E63"));
                st.setTextColor(Color.parseColor("#ffffff"));
                st.setCornerRadius(8);
                st.setBoldText();
                st.setIcon(R.mipmap.happy);
                st.show();

                // The scan makes the new file visible to gallery apps; the completion callback
                // does nothing.
                MediaScannerConnection.scanFile(ImageDetails.this, new String[]{file_share.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String s, Uri uri) {
                    }
                });
            }
        } catch (Exception e) {
            // Failures here are only printed; the user sees no message.
            e.printStackTrace();
        }
    }

    public void setLikeDislike(String number) {
        // Prefixing "" turns a null count into the text "null" instead of throwing.
        likeLable.setText("" + number);
    }

    public void setTime(String number) {
        // Shows the time with a leading space.
        timeLable.setText(" " + number);
    }

    public void setShareDisShare(String number) {
        shareLable.setText("" + number);
    }

    /**
     * Records "isPer" only when the permission is already held; a grant given later is recorded in
     * onRequestPermissionsResult.
     */
    public void checkPer() {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        } else {
            editor.putBoolean("isPer", true);
            // commit writes at once, while the "regis" writes use apply, which writes in the
            // background.
            editor.commit();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1, reads a bitmap from the "data" extra and passes it to
        // methods.saveImage; any failure, null data included, is only printed.
        if (requestCode == 1) {
            try {
                Bitmap thePic = data.getExtras().getParcelable("data");
                methods.saveImage(thePic);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                boolean canUseExternalStorage = false;
                // An empty result array, as when the prompt is dismissed, counts as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    canUseExternalStorage = true;
                }

                if (!canUseExternalStorage) {
                    Toast.makeText(this, "Cannot use save feature without requested permission", Toast.LENGTH_SHORT).show();
                } else {
                    editor.putBoolean("isPer", true);
                    editor.commit();
                }
                break;
            }
        }
    }


    /**
     * Builds each page from two views, a TouchImageView and an inflated layout, with the image
     * view as the page's key object.
     */
    class CustomPagerAdapter extends PagerAdapter {
        ArrayList<QuotesItem> arrayList;
        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context, ArrayList<QuotesItem> urls) {
            this.arrayList = urls;
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the image view itself, so this compares by
            // identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = mLayoutInflater.inflate(R.layout.layout_viewpager, container, false);
            // The image view is made in code; the inflated layout is added next to it, not around
            // it.
            TouchImageView img = new TouchImageView(container.getContext());

            // saveImage looks pages up by this tag, so it must stay the boxed position.
            img.setTag(Integer.valueOf(position));
            // The page's item view goes with its image, so destroyItem removes both.
            img.setTag(R.layout.layout_viewpager, itemView);
            // The URL is Constants.TAG_IMAGES plus the item's image name; the placeholder shows
            // until the load ends, and both callbacks do nothing.
            Picasso.with(ImageDetails.this)
                    .load(Constants.TAG_IMAGES + arrayList.get(position).getImage())
                    .placeholder(R.drawable.placeholder)
                    .into(
                            img, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {

                                }
                            }
                    );
            // Both views go into the container directly; the image fills it.
            container.addView(img, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            container.addView(itemView);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the image view, then the layout stored in its tag, so neither stays behind
            // in the container.
            container.removeView((View) object);
            container.removeView((View) ((View) object).getTag(R.layout.layout_viewpager));
        }
    }

    /**
     * Sends a like request for one item and applies +1 on success or -1 otherwise; takes the
     * device ID and the item ID as its two arguments.
     */
    public class LikeDisLike extends AsyncTask<String, String, String> {
        // The page the like was sent for; the user may swipe on before the answer comes.
        int pos = ImageDetails.this.pos;
        // This task's own answer. It stays null when the request or its answer fails.
        Boolean isSuccess;

        @Override
        protected String doInBackground(String... strings) {
            ContentValues params = new ContentValues();
            String device_id = strings[0];
            String qid = strings[1];

            // The params are empty; the device and item IDs travel only in the URL.
            JSONObject json = jParser.makeHttpRequest(Constants.TAG_LIKEDISLIKE_1 + device_id + Constants.TAG_LIKEDISLIKE_2 + qid, "POST", params);

            try {
                // A null response or a missing root array throws here, is caught, and leaves
                // isSuccess null.
                products = json.getJSONArray(Constants.TAG_ROOT);
                for (int i = 0; i < products.length(); i++) {
                    JSONObject c = products.getJSONObject(i);

                    // The "MSG" value is discarded, but reading it throws when it is missing,
                    // which ends the loop just as a missing "Success" does.
                    c.getString("MSG");
                    String success = c.getString("Success");

                    if (success.equals("1")) {
                        // Only the last element of the root array decides the result. If the
                        // response lacks "Success", the exception is caught and the flag stays
                        // null.
                        isSuccess = true;
                    } else {
                        isSuccess = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result travels in isSuccess, not in the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            String no;

            // A failed request changes nothing.
            if (isSuccess == null) {
                Toast.makeText(ImageDetails.this, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (isSuccess) {
                // The stored count, not getLikes(), which shortens counts past 999 ("4K").
                no = String.valueOf(Integer.parseInt(arrayList.get(pos).likes) + 1);

                StyleableToast st = new StyleableToast(ImageDetails.this, "Thanks For Like Me", Toast.LENGTH_SHORT);
                st.setBackgroundColor(Color.parseColor("#E91E63"));
                st.setTextColor(Color.parseColor("#ffffff"));
                st.setCornerRadius(8);
                st.setBoldText();
                st.setIcon(R.mipmap.happy);
                st.show();

            } else {
                // A response other than "1" means an unlike: with a stored count of "10" this
                // gives "9", where a success would give "11".
                no = String.valueOf(Integer.parseInt(arrayList.get(pos).likes) - 1);


                StyleableToast st = new StyleableToast(ImageDetails.this, "Oh No ! You have unliked me", Toast.LENGTH_SHORT);
                st.setBackgroundColor(Color.parseColor("#E91E63"));
                st.setTextColor(Color.parseColor("#ffffff"));
                st.setCornerRadius(8);
                st.setBoldText();
                st.setIcon(R.mipmap.hate);
                st.show();

            }

            // The label changes only while the liked page is still shown.
            if (pos == ImageDetails.this.pos) setLikeDislike(no);
            // The item is updated even when the user has moved to another page.
            arrayList.get(pos).setLikes(no);

            // The first true flag picks the opening screen's static list; when none is set, only
            // this list changes.
            if (Constants.isFromQuotesCat) {
                // Uses the same index, so the opening list must keep the order of the list passed
                // in.
                QuotesByCategory.arrayList.get(pos).setLikes(no);

            } else if (Constants.isFromLatest) {
                FragmentLatest.arrayList.get(pos).setLikes(no);

            } else if (Constants.isFromTopLiked) {
                TopLiked.arrayList.get(pos).setLikes(no);

            } else if (Constants.isFromTopShared) {
                TopShared.arrayList.get(pos).setLikes(no);

            }
            super.onPostExecute(s);
        }
    }

    /**
     * Sends a share request for one item; unlike LikeDisLike it only adds 1 and shows no message
     * on failure.
     */
    public class ShareDisShare extends AsyncTask<String, String, String> {
        // The page the share was sent for; the user may swipe on before the answer comes.
        int pos = ImageDetails.this.pos;
        // This task's own answer. It stays null when the request or its answer fails.
        Boolean isSuccess;

        @Override
        protected String doInBackground(String... strings) {
            ContentValues params = new ContentValues();
            String device_id = strings[0];
            String qid = strings[1];

            // As with likes, the IDs go in the URL and the params are empty.
            JSONObject json = jParser.makeHttpRequest(Constants.TAG_SHAREDISSHARE_1 + device_id + Constants.TAG_SHAREDISSHARE_2 + qid, "POST", params);

            try {
                // Any failure here is caught and leaves isSuccess null, so onPostExecute keeps the
                // old count.
                products = json.getJSONArray(Constants.TAG_ROOT);
                for (int i = 0; i < products.length(); i++) {
                    JSONObject c = products.getJSONObject(i);

                    c.getString("MSG");
                    String success = c.getString("Success");

                    if (success.equals("1")) {
                        isSuccess = true;
                    } else {
                        isSuccess = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Without a success the count stays as it was.
            String no = arrayList.get(pos).shares;

            // The null check comes first, so unboxing a failed result cannot throw; a stored count
            // of "7" becomes "8" only on success.
            if (isSuccess != null && isSuccess)
                no = String.valueOf(Integer.parseInt(arrayList.get(pos).shares) + 1);

            // Like the like label, this changes only if the shared page is still in view.
            if (pos == ImageDetails.this.pos) setShareDisShare(no);
            arrayList.get(pos).setShares(no);

            // Keeps the opening screen's list in step, picked by the same flags as for likes.
            if (Constants.isFromQuotesCat) {
                QuotesByCategory.arrayList.get(pos).setShares(no);
            } else if (Constants.isFromLatest) {
                FragmentLatest.arrayList.get(pos).setShares(no);
            } else if (Constants.isFromTopLiked) {
                TopLiked.arrayList.get(pos).setShares(no);
            } else if (Constants.isFromTopShared) {
                TopShared.arrayList.get(pos).setShares(no);
            }
            super.onPostExecute(s);
        }
    }
}
