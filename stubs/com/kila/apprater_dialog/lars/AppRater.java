// Stand-in for the AppRater dialog library (com.kila.apprater_dialog.lars), written from this app's
// calls; not that library's code. Counts launches and, when due, asks for a star rating.
package com.kila.apprater_dialog.lars;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;

/**
 * StarBuilder stores its settings; appLaunched counts launches in private preferences and, once
 * the launch count and the wait in days are both reached, shows a five-star AlertDialog whose Rate
 * button opens the store page or an email depending on minimumStars.
 */
public class AppRater {

    public static class StarBuilder {
        private final Context context;
        private final String packageName;
        private int minimumStars, daysToWait, timesToLaunch;
        private String email, title, message;

        public StarBuilder(Context context, String packageName) {
            this.context = context;
            this.packageName = packageName;
        }

        public StarBuilder showDefault() { return this; }
        public StarBuilder minimumNumberOfStars(int stars) { minimumStars = stars; return this; }
        public StarBuilder email(String email) { this.email = email; return this; }
        public StarBuilder daysToWait(int days) { daysToWait = days; return this; }
        public StarBuilder timesToLaunch(int times) { timesToLaunch = times; return this; }
        public StarBuilder title(String title) { this.title = title; return this; }
        public StarBuilder message(String message) { this.message = message; return this; }

        public void appLaunched() {
            final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
            if (prefs.getBoolean("dont_show", false)) {
                return;
            }
            long launches = prefs.getLong("launch_count", 0) + 1;
            long firstLaunch = prefs.getLong("first_launch", 0);
            if (firstLaunch == 0) {
                firstLaunch = System.currentTimeMillis();
            }
            prefs.edit().putLong("launch_count", launches).putLong("first_launch", firstLaunch).apply();
            if (launches >= timesToLaunch
                    && System.currentTimeMillis() >= firstLaunch + daysToWait * 24L * 60 * 60 * 1000) {
                showDialog(prefs);
            }
        }

        private void showDialog(final SharedPreferences prefs) {
            final RatingBar stars = new RatingBar(context);
            stars.setNumStars(5);
            stars.setStepSize(1);
            FrameLayout frame = new FrameLayout(context);
            frame.addView(stars, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setView(frame)
                    .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            prefs.edit().putBoolean("dont_show", true).apply();
                            if (stars.getRating() >= minimumStars) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + packageName)));
                            } else {
                                context.startActivity(new Intent(Intent.ACTION_SENDTO,
                                        Uri.fromParts("mailto", email, null)));
                            }
                        }
                    })
                    .setNeutralButton("Later", null)
                    .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            prefs.edit().putBoolean("dont_show", true).apply();
                        }
                    })
                    .show();
        }
    }
}
