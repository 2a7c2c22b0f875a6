/*
 * Hosts the app's main screen: a toolbar, a navigation drawer whose items either swap fragments
 * into R.id.frame_layout or start other activities, and a startup load chain. onCreate starts
 * LoadCategory for the first language in Constants.arrayList_languageItem. LoadCategory shows a
 * progress dialog and fills Constants.arrayList_categoryItem, then either refreshes a visible
 * "cat" fragment or starts LoadLatest. LoadLatest fills Constants.arrayList_LastestQoute, starts
 * LoadAds and shows FragmentHome. LoadAds stores the ad settings in Constants.adItem, runs the
 * rate prompt and closes the dialog. The three tasks share jParser, products and progressDialog,
 * and they hand results to fragments through the static lists in Constants.
 */
package com.renvolix.hindipicture;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.Item.AdItem;
import com.example.Item.CategoryItem;
import com.example.Item.QuotesItem;
import com.example.utils.Constants;
import com.example.utils.JSONParser;
import com.example.utils.Methods;
import com.geniusforapp.fancydialog.FancyAlertDialog;
import com.kila.apprater_dialog.lars.AppRater;
import com.muddzdev.styleabletoastlibrary.StyleableToast;
import com.onesignal.OneSignal;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the drawer listener routes every drawer item tap to onNavigationItemSelected below.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    View view;
    /**
     * Held in a static field, and read by loadFrag and onBackPressed, which rely on menu items 0
     * to 4 being Home, Category, Latest, Top Liked and Top Shared in that order.
     */
    public static NavigationView navigationView;
    FragmentManager fm;

    Methods methods;
    CategoryItem categoryItem;
    QuotesItem quotesItem;
    /**
     * Scratch array that each load task overwrites on its background thread with the array it is
     * currently parsing.
     */
    JSONArray products = null;
    JSONParser jParser = new JSONParser();
    /**
     * Created in LoadCategory.onPreExecute, so it stays null if that task never starts.
     */
    ProgressDialog progressDialog;
    /**
     * Language names in the same order as Constants.arrayList_languageItem, so index i names the
     * language with the ID at index i.
     */
    ArrayList<String> language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        fm = getSupportFragmentManager();

        // Default ad settings. LoadAds replaces them only if its response parses, so a
        // JSONException there leaves these values in Constants.adItem.
        Constants.adItem = new AdItem(true, "Admob", true, "Admob", "1");

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle listens to drawer open and close events. syncState sets the toolbar icon to
        // match the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        setStatusColor();
        methods = new Methods(this);

        // If the language list is empty, get(0) throws and the exception is caught here, so no
        // task starts, no dialog appears and the static lists are not refilled.
        try {
            new LoadCategory().execute(Constants.arrayList_languageItem.get(0).getID());
        } catch (Exception e) {
            e.printStackTrace();
        }

        language = new ArrayList<>();
        for (int i = 0; i < Constants.arrayList_languageItem.size(); i++){
            language.add(Constants.arrayList_languageItem.get(i).getLanguageName());
        }
    }

    @Override
    protected void onDestroy() {
        // A screen closed before the load chain ends takes its dialog with it; LoadAds then finds
        // it no longer showing.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Pops the top back-stack entry, then puts a new FragmentHome under tag "home". loadFrag
        // never adds "home" to the back stack, so it acts as the root screen.
        if (id == R.id.nav_home) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStack();
            FragmentHome f1 = new FragmentHome();
            loadFrag(f1,"home");

        } else if (id == R.id.nav_category) {

            Intent intt=new Intent(this,Category.class);
            startActivity(intt);

        } else if (id == R.id.nav_latest) {
            FragmentLatest f1 = new FragmentLatest();
            loadFrag(f1,"latest");

        } else if (id == R.id.nav_topLiked) {
            TopLiked topLiked = new TopLiked();
            loadFrag(topLiked,"topliked");

        } else if (id == R.id.nav_topshared) {
            TopShared topShared = new TopShared();
            loadFrag(topShared, "topshared");

        } else if (id == R.id.nav_myCollection) {
            Intent intent = new Intent(this, MyCollection.class);
            startActivity(intent);

        } else if (id == R.id.nav_notification) {
            // The activity's own preferences file. The "isEnabled" flag reads as true until one of
            // the dialog buttons first writes it.
            final SharedPreferences pref = getPreferences(MODE_PRIVATE);
            boolean isEnabled = pref.getBoolean("isEnabled", true);
            String notification;
            if (isEnabled)
                notification = "Notification is on";
            else
                notification = "Notification is off";
            // Subtitle shows the stored state. OFF and ON each save the flag and send the
            // OneSignal tag "key" with the matching value; the saved flag here only chooses the
            // subtitle text.
            new FancyAlertDialog.Builder(this)
                    .setImageDrawable(getResources().getDrawable(R.drawable.not))
                    .setBackgroundColor(R.color.image_back)
                    .setTitleColor(R.color.colorAccent)
                    .setTextTitle("NOTIFICATION")
                    .setTextSubTitle(notification)
                    .setSubtitleColor(R.color.yello)
                    .setBody("You can change notification preference here")
                    .setBodyColor(R.color.white)
                    .setNegativeColor(R.color.red)
                    .setNegativeButtonText("OFF")
                    .setOnNegativeClicked(new FancyAlertDialog.OnNegativeClicked() {
                        @Override
                        public void OnClick(View view, Dialog dialog) {
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("isEnabled", false);
                            OneSignal.sendTag("key","OFF");
                            editor.apply();
                            dialog.dismiss();
                            Toast.makeText(MainActivity.this,
                                    "You will not receive Notification",
                                    Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setPositiveButtonText("ON")
                    .setPositiveColor(R.color.about_email)
                    .setOnPositiveClicked(new FancyAlertDialog.OnPositiveClicked() {
                        @Override
                        public void OnClick(View view, Dialog dialog) {
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("isEnabled", true);
                            OneSignal.sendTag("key","ON");
                            editor.apply();
                            dialog.dismiss();
                            Toast.makeText(MainActivity.this,
                                    "You will receive Notification",
                                    Toast.LENGTH_SHORT).show();
                        }
                    })
                    .build()
                    .show();
        } else if (id == R.id.nav_shareapp) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // Share text is Constants.shareapp followed by a store web link built from this app's
            // package name.
            share.putExtra(Intent.EXTRA_TEXT, Constants.shareapp + " http://play.google.com/store/apps/details?id=" + getPackageName());

            startActivity(share);

        } else if (id == R.id.nav_rate) {
            String package_name = getPackageName();
            Log.e("package:", package_name);

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
            } catch (ActivityNotFoundException e) {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + package_name)));
            }

        } else if (id == R.id.nav_about) {

            // Builds a feedback email whose body holds a placeholder line, a divider and device
            // details: OS version, API level, device, model and product.
            String msg = "Write your issue here";
            String appName = getString(R.string.app_name);
            String device = "Device Info:";
            device += "\n OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";
            device += "\n OS API Level: " + android.os.Build.VERSION.SDK_INT;
            device += "\n Device: " + android.os.Build.DEVICE;

            device += "\n Model (and Product): " + android.os.Build.MODEL + " (" + android.os.Build.PRODUCT + ")";

            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "feedback@mail.example", null));
            i.putExtra(Intent.EXTRA_SUBJECT, appName + "-"
                    + "Feedback");
            i.putExtra(
                    Intent.EXTRA_TEXT,
                    msg
                            + "\n\n\n\n_______________________________________"
                            + device
            );
            // The chooser lets the user pick which mail app receives the ACTION_SENDTO intent.
            startActivity(Intent.createChooser(i, "Send email..."));

        }else if (id==R.id.nav_more){
            MoreApp();
        }

        // Runs after every branch, including those that start another activity, so the drawer is
        // closed on return.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Configures the AppRater star prompt: at least 4 stars are needed, no wait in days, and 2
     * launches are counted. appLaunched hands this launch to the library, which decides whether to
     * show the prompt. Each finished LoadAds calls it.
     */
    public void ratemyapp() {
        String packageName = Constants.packageName;
        new AppRater.StarBuilder(MainActivity.this, packageName)
                .showDefault() // we are going to use Default rate app style
                .minimumNumberOfStars(4)
                .email("feedback@mail.example")
                .daysToWait(0)
                .timesToLaunch(2)
                .title("Rate Hindi Pictures")
                .message("If You enjoy using this app, Please take one moment to rate the app.Thanks")
                .appLaunched();
    }

    /**
     * Opens Constants.devURL as a VIEW intent in a separate, history-less task. If nothing handles
     * that intent, it retries with a plain VIEW intent without the flags.
     */
    public void MoreApp() {

        String devURL = Constants.devURL;
        Uri uri = Uri.parse(devURL);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(Constants.devURL)));
        }
    }

    /**
     * setStatusBarColor exists only from API 21. Below that the status bar keeps its theme color.
     */
    public void setStatusColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    /**
     * Relies on onCreate having set the toolbar as the support action bar; otherwise
     * getSupportActionBar returns null.
     */
    public void setTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * "home" is never put on the back stack. For "cat", "latest", "topliked" and "topshared", the
     * drawer item at index 1 to 4 is checked. While the listener runs, the checked item is still
     * the previous selection. Example: Latest is checked and Latest is tapped again. The old
     * "latest" entry is popped and a new one is pushed, so repeats don't pile up. If another item
     * was checked, the new entry goes on top. Any other name replaces the fragment with no
     * back-stack entry.
     */
    public void loadFrag(Fragment f1, String name) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        if (!name.equals("home")) {
            if (name.equals("cat")) {
                if (!navigationView.getMenu().getItem(1).isChecked()) {
                    ft.addToBackStack(name);
                } else {
                    // The pop runs at once, before this transaction is committed, so the old entry
                    // is gone before the new one is added.
                    fm.popBackStackImmediate();
                    ft.addToBackStack(name);
                }
            } else if (name.equals("latest")) {
                if (!navigationView.getMenu().getItem(2).isChecked()) {
                    ft.addToBackStack(name);
                } else {
                    fm.popBackStackImmediate();
                    ft.addToBackStack(name);
                }
            } else if (name.equals("topliked")) {
                if (!navigationView.getMenu().getItem(3).isChecked()) {
                    ft.addToBackStack(name);
                } else {
                    fm.popBackStackImmediate();
                    ft.addToBackStack(name);
                }
            } else if (name.equals("topshared")) {
                if (!navigationView.getMenu().getItem(4).isChecked()) {
                    ft.addToBackStack(name);
                } else {
                    fm.popBackStackImmediate();
                    ft.addToBackStack(name);
                }
            }
        }

        // The tag is the name passed in, which lets LoadCategory find the category fragment by
        // "cat".
        ft.replace(R.id.frame_layout, f1, name);
        // The load chain may end after the screen has stopped or closed.
        ft.commitAllowingStateLoss();
    }

    /**
     * True for one second after the first back press on the home screen. mExitRunnable clears it
     * when that second ends.
     */
    Boolean mRecentlyBackPressed=false;
    Handler mExitHandler=new Handler();
    Runnable mExitRunnable=new Runnable() {
        @Override
        public void run() {
            mRecentlyBackPressed=false;
        }
    };
    /**
     * Handles three cases in turn. An open drawer is closed. Off the home item, Home is checked
     * and the default back pops the fragment stack. On home, a first press shows a toast and arms
     * the one-second window, and a second press inside it cancels the reset and finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else if (!navigationView.getMenu().getItem(0).isChecked()) {
            navigationView.getMenu().getItem(0).setChecked(true);
            super.onBackPressed();
        }else{
            if(mRecentlyBackPressed){
                mExitHandler.removeCallbacks(mExitRunnable);
                mExitHandler=null;
                finish();
            }
            else{
                mRecentlyBackPressed=true;
                StyleableToast st = new StyleableToast(MainActivity.this, "Press Back to Exit", Toast.LENGTH_SHORT);
                st.setBackgroundColor(Color.parseColor("#E91E63"));
                st.setTextColor(Color.parseColor("#ffffff"));
                st.setCornerRadius(8);
                st.setBoldText();
                st.setIcon(R.mipmap.back);
                st.show();
                mExitHandler.postDelayed(mExitRunnable,1000);
            }
        }
    }

    /**
     * Last step of the chain. It POSTs empty params to Constants.TAG_ADS and reads the ad switches
     * and types from the response.
     */
    public class LoadAds extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            ContentValues params = new ContentValues();
            JSONObject json = jParser
                    .makeHttpRequest(Constants.TAG_ADS,
                            "POST", params);
            try {
                products = json.getJSONArray("product_price_app");

                // Only the first object of "product_price_app" is read; any others are ignored.
                JSONObject c = products.getJSONObject(0);

                Boolean banner_ad_status = c.getBoolean("banner_ads_on_off");
                String banner_ad = c.getString("banner_ads_type");

                Boolean inter_ad_status = c.getBoolean("interstitial_ads_on_off");
                String inter_ad = c.getString("interstitial_ads_type");

                String inter_ad_click = c.getString("interstitial_ads_num_click");

                // Built only when every field above parsed. On a JSONException the earlier
                // Constants.adItem stays.
                Constants.adItem = new AdItem(banner_ad_status, banner_ad, inter_ad_status, inter_ad, inter_ad_click);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs when the chain ends, so each completed startup load counts one launch for the
            // rate prompt.
            ratemyapp();

            // The dialog was created in LoadCategory.onPreExecute; it is dismissed here, or in
            // onDestroy when the screen closes first.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            super.onPostExecute(s);
        }
    }

    /**
     * Middle step of the chain. It clears the latest-quotes list on the main thread, then refills
     * it in the background from Constants.TAG_LATEST_QUOTES with "20" appended.
     */
    public class LoadLatest extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            Constants.arrayList_LastestQoute.clear();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            ContentValues params = new ContentValues();
            JSONObject json = jParser
                    .makeHttpRequest(Constants.TAG_LATEST_QUOTES + "20",
                            "POST", params);
            try {
                products = json.getJSONArray(Constants.TAG_ROOT);
                // looping through all quotes
                for (int i = 0; i < products.length(); i++) {
                    JSONObject c = products.getJSONObject(i);

                    // Storing each json item in variable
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
                    // Time is not a constructor argument, so it is set on each item after it is
                    // built.
                    quotesItem.setTime(c.getString("Time"));

                    // Items keep response order. If a JSONException hits partway through, the
                    // items parsed before it stay in the list.
                    Constants.arrayList_LastestQoute.add(quotesItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // LoadAds starts before FragmentHome is shown, and the progress dialog stays up until
            // LoadAds finishes.
            new LoadAds().execute();
            FragmentHome f1 = new FragmentHome();
            loadFrag(f1, "home");
        }
    }

    /**
     * First step of the chain. strings[0] is a language ID that is appended to
     * Constants.TAG_CATEGORY_BY_LANGUAGE.
     */
    public class LoadCategory extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the user waits until LoadAds or onDestroy dismisses it.
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            Constants.arrayList_categoryItem.clear();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            ContentValues params = new ContentValues();
            String cid = strings[0];
            JSONObject json = jParser
                    .makeHttpRequest(Constants.TAG_CATEGORY_BY_LANGUAGE + cid,
                            "POST", params);
            // Cleared again on the background thread right before refilling, so the list holds
            // only this response's categories.
            Constants.arrayList_categoryItem.clear();
            try {
                products = json.getJSONArray(Constants.TAG_ROOT);
                // looping through all categories
                for (int i = 0; i < products.length(); i++) {
                    JSONObject c = products.getJSONObject(i);

                    String id = c.getString("cid");
                    String name = c.getString("category_name");
                    String image = c.getString("category_image");

                    categoryItem = new CategoryItem(id, name, image);
                    Constants.arrayList_categoryItem.add(categoryItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // If the category fragment is on screen, detaching and reattaching it rebuilds its
            // view from the new list, and the chain stops here. Otherwise the chain goes on to
            // LoadLatest.
            if (fm.findFragmentByTag("cat") != null
                    && fm.findFragmentByTag("cat").isVisible()) {

                fm.beginTransaction()
                        .detach(fm.findFragmentByTag("cat")).commit();
                fm.beginTransaction()
                        .attach(fm.findFragmentByTag("cat")).commit();
            } else {
                new LoadLatest().execute();
            }


        }
    }

}
