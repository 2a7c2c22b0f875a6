/*
 * Shows a splash image, then after one second checks in the background whether the server can be
 * reached. If it can, two tasks run one after the other. loadAppData fills
 * Constants.arrayList_appItem and then starts loadLang, which fills
 * Constants.arrayList_languageItem, opens MainActivity and finishes the splash. If the server
 * cannot be reached, a dialog offers Exit, which closes the splash, or Retry, which runs the check
 * again. The loaded data is left only in the static lists of Constants, and nothing is passed
 * through the intent.
 */
package com.renvolix.hindipicture;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.Item.AppItem;
import com.example.Item.LanguageItem;
import com.example.utils.Constants;
import com.example.utils.JSONParser;
import com.example.utils.Methods;
import com.example.utils.NetworkCheck;
import com.geniusforapp.fancydialog.FancyAlertDialog;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity {

    RoundedImageView imageView;

    /**
     * Shared by both loader tasks. They run one after the other, so each overwrites it in turn.
     */
    JSONArray products = null;
    JSONParser jParser = new JSONParser();
    AppItem appItem;
    LanguageItem languageItem;

    Methods methods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        imageView = (RoundedImageView) findViewById(R.id.splash);
        // Loads a bundled drawable, scaled to fill the view and cropped at the center.
        Picasso.with(Splash.this)
                .load(R.drawable.splashscreen)
                .fit()
                .centerCrop()
                .into(imageView);

        methods = new Methods(Splash.this);

        // The first network call is made one second after onCreate, so the splash image is on
        // screen before any request starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new AsyncServerOnlineCheck().execute();
            }
        }, 1000);

    }

    /**
     * Runs NetworkCheck.isReachable off the main thread and acts on the result in onPostExecute.
     * That runs on the main thread, where the dialog or the next task can be started.
     */
    public class AsyncServerOnlineCheck extends AsyncTask<Object, Void, Object> {

        boolean isReachable;

        @Override
        protected Object doInBackground(Object[] params) {
            // The result is kept in a field because doInBackground returns null and the value is
            // read in onPostExecute.
            isReachable = NetworkCheck.isReachable(Splash.this);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            if (isReachable) {
                new loadAppData().execute();
            } else {
                connectionerror();
            }
        }
    }

    /**
     * Builds and shows the error dialog. Retry dismisses it and starts a new
     * AsyncServerOnlineCheck, so a failed retry shows a new dialog. Exit dismisses it and finishes
     * this activity.
     */
    public void connectionerror() {
        new FancyAlertDialog.Builder(Splash.this)
                .setImageDrawable(getResources().getDrawable(R.drawable.error))
                .setTextTitle("OH NO")
                .setTextSubTitle("NETWORK ERROR")
                .setBodyColor(R.color.white)
                .setBackgroundColor(R.color.image_back)
                .setTitleColor(R.color.colorAccent)
                .setSubtitleColor(R.color.yello)
                .setBody("There Something wrong to connect server. Please connect internet or try later")
                .setNegativeColor(R.color.red)
                .setNegativeButtonText("Exit")
                .setOnNegativeClicked(new FancyAlertDialog.OnNegativeClicked() {

                    @Override
                    public void OnClick(View view, Dialog dialog) {

                        dialog.dismiss();
                        finish();
                    }
                })
                .setPositiveButtonText("Retry")
                .setPositiveColor(R.color.about_email)
                .setOnPositiveClicked(new FancyAlertDialog.OnPositiveClicked() {

                    @Override
                    public void OnClick(View view, Dialog dialog) {

                        dialog.dismiss();
                        new AsyncServerOnlineCheck().execute();
                    }
                })
                .build().show();
    }

    /**
     * Posts to the apps URL with no parameters and rebuilds Constants.arrayList_appItem from the
     * reply's root array.
     */
    public class loadAppData extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            ContentValues values = new ContentValues();
            String url = Constants.TAG_APPS_URL;
            JSONObject json;

            // getting JSON string from URL
            json = jParser.makeHttpRequest(url, "POST", values);
            // The list is cleared before parsing. On a bad reply it is left empty, or holding only
            // the entries read before the error.
            Constants.arrayList_appItem.clear();

            try {

                products = json.getJSONArray(Constants.TAG_ROOT);

                for (int i = 0; i < products.length(); i++) {

                    JSONObject c = products.getJSONObject(i);

                    String app_name = c.getString(Constants.TAG_APP_NAME);
                    String app_url = c.getString(Constants.TAG_APP_URL);
                    String app_image = c.getString(Constants.TAG_APP_IMAGE);

                    appItem = new AppItem(app_name, app_url, app_image);
                    Constants.arrayList_appItem.add(appItem);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Starting from onPostExecute means the language request begins only after the apps
            // request has finished.
            new loadLang().execute();

        }
    }

    /**
     * Follows the same pattern as loadAppData for languages, reading the id and language_name keys
     * of each entry into Constants.arrayList_languageItem.
     */
    public class loadLang extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            ContentValues values = new ContentValues();
            String url = Constants.TAG_LANGUAGE;
            JSONObject json;

            // getting JSON string from URL
            json = jParser.makeHttpRequest(url, "POST", values);
            // Cleared before parsing, so on a failed parse it holds only the entries read before
            // the error.
            Constants.arrayList_languageItem.clear();

            try {

                products = json.getJSONArray(Constants.TAG_ROOT);

                for (int i = 0; i < products.length(); i++) {

                    JSONObject c = products.getJSONObject(i);

                    String lang_id = c.getString("id");
                    String lang_name = c.getString("language_name");


                    languageItem = new LanguageItem(lang_id, lang_name);
                    Constants.arrayList_languageItem.add(languageItem);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // MainActivity opens whether or not the lists were filled. finish removes the splash
            // so Back does not return to it.
            Intent mainIntent = new Intent(Splash.this, MainActivity.class);

            startActivity(mainIntent);
            finish();
        }
    }

}
