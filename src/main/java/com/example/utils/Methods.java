/*
 * Helpers bound to one Context: status bar colour, a connectivity test, a banner ad, an empty-view
 * toggle and saving a bitmap. NetworkCheck builds one for its first, offline check. showBannerAd
 * reads Constants.adItem, so that field must be set before the call.
 */
package com.example.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.renvolix.hindipicture.R;

import java.io.File;
import java.io.FileOutputStream;

public class Methods {

    private Context context;

    public Methods(Context context) {
        this.context = context;
    }

    public void setStatusColor(Window window) {
        // setStatusBarColor exists only from API 21, so older devices keep the theme's bar. The
        // flag is needed for the window to draw the bar's colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(context.getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the result is null, which counts as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showBannerAd(LinearLayout linearLayout) {
        // A null adItem or a null banner flag or name throws here. Only the provider name "Admob"
        // adds an ad; any other name leaves the layout empty.
        if (Constants.adItem.getBanner_ads_on() && Constants.adItem.getBanner_ads().equals("Admob")) {
            AdView adView = new AdView(context);
            adView.setAdUnitId(Constants.BannerAds);
            // SMART_BANNER sizes the ad to the screen width.
            adView.setAdSize(AdSize.SMART_BANNER);
            linearLayout.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    public void showHideEmptyView(TextView textView, int count) {
        // Example: a count of 0 shows the message, and a count of 3 hides it with GONE, so it
        // takes no space.
        textView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    // Writes the bitmap as a new JPEG into the KaroShare folder
    public void saveImage(Bitmap bitmap) {
        File root = new File(Environment.getExternalStorageDirectory() + File.separator + "KaroShare");
        // Its false result when the folder already exists is ignored.
        root.mkdirs();
        // The name comes from the current time in milliseconds, so each save adds a new file.
        File file = new File(root, "Image-" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG quality 90 on the 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
