/*
 * Tests reachability in two steps: the quick connectivity check from Methods, then one HTTP
 * request to Constants.TAG_HOST_URL with 3-second connect and read timeouts.
 */
package com.example.utils;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkCheck {

    // Blocking: call off the UI thread. True when connected and the quote server answers.
    public static boolean isReachable(Context context) {
        if (!new Methods(context).isConnectingToInternet()) {
            return false;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(Constants.TAG_HOST_URL).openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            int code = conn.getResponseCode();
            conn.disconnect();
            // Any HTTP status counts, 404 or 500 included. getResponseCode gives -1 for a reply
            // that is not valid HTTP, and that counts as unreachable.
            return code > 0;
        } catch (IOException e) {
            // Timeouts and refused connections arrive here as IOException.
            return false;
        }
    }
}
