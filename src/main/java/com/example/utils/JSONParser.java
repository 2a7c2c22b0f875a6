/*
 * Sends one blocking HTTP request with OkHttp and returns a JSONObject parsed from the reply. POST
 * sends the parameters as a JSON body of string values; GET adds them as query parameters. Network
 * errors, unparseable replies and methods other than POST or GET all end as an empty object, so
 * callers never receive null.
 */
package com.example.utils;

import android.content.ContentValues;
import android.util.Log;

import java.io.InputStream;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    static InputStream is = null;
    static JSONObject jObj = null;
    static String json = "";

    public JSONObject makeHttpRequest(String url, String method,
                                      ContentValues params) {

        // A failed request leaves no text, so no earlier request's answer is read as this one's.
        json = "";
        try {
            // execute below blocks until the reply arrives, so this method must run off Android's
            // main thread, which rejects network calls.
            OkHttpClient mClient = new OkHttpClient();
            if (method.equals("POST")) {

                JSONObject obj = new JSONObject();
                for (Map.Entry<String, Object> map : params.valueSet()) {
                    // Each value is sent as its toString text, so numbers and booleans arrive as
                    // JSON strings.
                    obj.put(map.getKey(), map.getValue().toString());
                }
                RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
                Request mRequest = new Request.Builder().url(url).post(mRequestBody).build();
                Response mResponse = mClient.newCall(mRequest).execute();
                json = mResponse.body().string();

            } else if (method.equals("GET")) {

                // HttpUrl.parse yields null for a malformed address, and the catch below handles
                // the resulting NullPointerException like any other failure.
                HttpUrl.Builder mUrl = HttpUrl.parse(url).newBuilder();
                for (Map.Entry<String, Object> map : params.valueSet()) {
                    mUrl.addQueryParameter(map.getKey(), map.getValue().toString());
                }
                Request mRequest = new Request.Builder().url(mUrl.build()).build();
                Response mResponse = mClient.newCall(mRequest).execute();
                // The status code is not checked, so an error reply with a JSON body is parsed the
                // same way as a success.
                json = mResponse.body().string();
            }

        } catch (Exception e) {
            Log.e("ERROR", "", e);
        }

        try {
            jObj = new JSONObject(json);
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
            // An empty object: callers find no data in it and take their error path.
            jObj = new JSONObject();
        }

        return jObj;
    }
}
