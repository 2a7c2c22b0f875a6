// Stand-in for the app's quote server (the PHP service at Constants.TAG_HOST_URL): a loopback HTTP
// server answering the same requests from a data file (stubs/quotes.json). Not that service's code.
package com.example.quoteserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QuoteServer {

    private final HttpServer server;
    private final File images;
    private final JSONObject data;
    private final List<JSONObject> pictures = new ArrayList<>();
    private final Set<String> liked = new HashSet<>();

    private QuoteServer(int port, File file) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        images = new File(file.getAbsoluteFile().getParentFile(), "images");
        JSONArray cats = data.getJSONArray("categories");
        JSONArray pics = data.getJSONArray("pictures");
        // A picture's language_id and category_name come from its category.
        for (int i = 0; i < pics.length(); i++) {
            JSONObject p = pics.getJSONObject(i);
            for (int j = 0; j < cats.length(); j++) {
                JSONObject c = cats.getJSONObject(j);
                if (c.getString("cid").equals(p.getString("cat_id"))) {
                    p.put("language_id", c.getString("language_id"));
                    p.put("category_name", c.getString("category_name"));
                }
            }
            pictures.add(p);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/picture/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                QuoteServer.this.handle(ex);
            }
        });
        server.start();
    }

    public static QuoteServer start(int port) {
        try {
            return new QuoteServer(port, new File(System.getProperty("quoteserver.data", "stubs/quotes.json")));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).port());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath().substring("/picture/".length());
        if (path.startsWith("images/")) {
            File f = new File(images, path.substring("images/".length()));
            if (f.isFile()) send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
            else send(ex, 404, "text/plain", "not found".getBytes());
            return;
        }
        try {
            JSONObject body = answer(path, query(ex.getRequestURI().getRawQuery()));
            if (body == null) send(ex, 404, "text/plain", "not found".getBytes());
            else send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONObject answer(String path, Map<String, String> q) throws JSONException {
        JSONArray list = new JSONArray();
        if (path.isEmpty()) {
            return new JSONObject();
        } else if (path.equals("api_ads.php")) {
            return new JSONObject().put("product_price_app", new JSONArray().put(data.getJSONObject("ads")));
        } else if (path.equals("new.php")) {
            if (q.containsKey("home_banner")) {
                list = data.getJSONArray("apps");
            } else if (q.containsKey("language_id")) {
                JSONArray cats = data.getJSONArray("categories");
                for (int i = 0; i < cats.length(); i++) {
                    JSONObject c = cats.getJSONObject(i);
                    if (c.getString("language_id").equals(q.get("language_id")))
                        list.put(new JSONObject(c, new String[]{"cid", "category_name", "category_image"}));
                }
            } else if (q.containsKey("latest")) {
                List<JSONObject> all = sorted("Time", null);
                list = new JSONArray(all.subList(0, Math.min(Integer.parseInt(q.get("latest")), all.size())));
            } else if (q.containsKey("cat_id")) {
                list = new JSONArray(sorted("Time", q.get("cat_id")));
            } else if (q.containsKey("topshared_cat_id")) {
                list = new JSONArray(sorted("quotes_shares", q.get("topshared_cat_id")));
            } else if (q.containsKey("topliked_cat_id")) {
                list = new JSONArray(sorted("quotes_likes", q.get("topliked_cat_id")));
            } else {
                list = data.getJSONArray("languages");
            }
        } else if (path.equals("new_api_likes.php")) {
            list = new JSONArray(sorted("quotes_likes", null));
        } else if (path.equals("new_api_shares.php")) {
            list = new JSONArray(sorted("quotes_shares", null));
        } else if (path.equals("api_likes.php") || path.equals("api_shares.php")) {
            JSONObject p = null;
            for (JSONObject x : pictures) if (x.getString("id").equals(q.get("quotes_id"))) p = x;
            boolean share = path.equals("api_shares.php");
            // A like toggles: the same device's second call takes it back.
            boolean add = share || liked.add(q.get("device_id") + "\n" + q.get("quotes_id"));
            if (!add) liked.remove(q.get("device_id") + "\n" + q.get("quotes_id"));
            String key = share ? "quotes_shares" : "quotes_likes";
            p.put(key, String.valueOf(Long.parseLong(p.getString(key)) + (add ? 1 : -1)));
            list.put(new JSONObject().put("MSG", share ? "Shared" : add ? "Liked" : "Unliked").put("Success", add ? "1" : "0"));
        } else {
            return null;
        }
        return new JSONObject().put("Quotes", list);
    }

    // The pictures (of category cat, or all when null) by key, highest first.
    private List<JSONObject> sorted(final String key, String cat) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : pictures) if (cat == null || p.getString("cat_id").equals(cat)) list.add(p);
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                String x = a.optString(key), y = b.optString(key);
                return key.equals("Time") ? y.compareTo(x) : Long.compare(Long.parseLong(y), Long.parseLong(x));
            }
        });
        return list;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            String[] kv = part.split("=", 2);
            q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}
