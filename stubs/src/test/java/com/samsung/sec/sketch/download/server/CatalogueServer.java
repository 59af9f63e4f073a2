/*
 * Stand-in for the online clip-art catalogue server that download.SketchDownloader and WebServiceClient
 * call (util/AppUtil.baseUrl holds a placeholder address). It serves list-category, list-item?cid=,
 * download-item?id=, sync-list?synctoken=&count= and the image files under files/, each answer computed
 * from the catalogue in stubs/catalogue (catalogue.json and the PNGs in files/). Every tag and item carries
 * the sync tokens of its changes ("added", "updated", "deleted"); deleted ones are left out of the lists,
 * and sync-list pages through the records changed after the asked token, oldest first, at most
 * min(count, "pagesize") per page. Image URLs carry a "?" after the file name (the client cuts the name
 * between the last '/' and the last '?'). It listens on 127.0.0.1; the system property
 * sketch.catalogue.server, read by AppUtil, points the app at getAddress().
 * Package com.samsung.sec.sketch.download.server is the stand-in's own.
 */
package com.samsung.sec.sketch.download.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatalogueServer implements AutoCloseable {

    public static final String PROPERTY = "sketch.catalogue.server";
    private static final String ROOT = "/ideav/";
    private static CatalogueServer sShared;

    private final HttpServer mServer;
    private final File mFolder;
    private final JSONObject mCatalogue;

    /** Serves the catalogue in folder on 127.0.0.1 at port (0: a free one). */
    public CatalogueServer(final File folder, final int port) throws IOException, JSONException {
        mFolder = folder;
        mCatalogue = new JSONObject(new String(Files.readAllBytes(new File(folder, "catalogue.json").toPath()),
                StandardCharsets.UTF_8));
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext(ROOT, this::handle);
        mServer.start();
    }

    /**
     * Serves stubs/catalogue once for the whole JVM at the address the property names (the tests' one is
     * set by the build on a reserved port), or on a free port, which the property then names. Robolectric
     * loads this class again in each of its sandboxes: there the port is taken already, by the server that
     * an earlier sandbox started.
     */
    public static synchronized String startShared() throws IOException, JSONException {
        if (sShared == null) {
            try {
                sShared = new CatalogueServer(new File("stubs/catalogue"),
                        Math.max(0, URI.create(System.getProperty(PROPERTY, "http://127.0.0.1")).getPort()));
                System.setProperty(PROPERTY, sShared.getAddress());
            } catch (BindException e) {
                // served by the server of another sandbox
            }
        }
        return System.getProperty(PROPERTY);
    }

    public String getAddress() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + ROOT;
    }

    @Override
    public void close() {
        mServer.stop(0);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(ROOT.length());
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] field = pair.split("=", 2);
            query.put(field[0], field.length > 1 ? field[1] : "");
        }
        byte[] body = null;
        try {
            JSONObject answer = switch (name) {
                case "list-category" -> listCategories();
                case "list-item" -> listItems(Integer.parseInt(query.get("cid")));
                case "download-item" -> downloadItem(Integer.parseInt(query.get("id")));
                case "sync-list" -> syncList(Long.parseLong(query.get("synctoken")), Integer.parseInt(query.get("count")));
                default -> null;
            };
            if (answer != null) {
                body = ascii(answer.toString()).getBytes(StandardCharsets.US_ASCII);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            } else if (name.startsWith("files/") && !name.contains("..") && new File(mFolder, name).isFile()) {
                body = Files.readAllBytes(new File(mFolder, name).toPath());
                exchange.getResponseHeaders().set("Content-Type", "image/png");
            }
        } catch (JSONException | RuntimeException e) {
            exchange.sendResponseHeaders(400, -1);
            return;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject listCategories() throws JSONException {
        JSONArray categories = new JSONArray();
        for (JSONObject category : records("categories")) {
            categories.put(new JSONObject().put("id", category.getInt("id")).put("titlelist", titles(category)));
        }
        return new JSONObject().put("count", categories.length()).put("ideavcategory", categories);
    }

    private JSONObject listItems(final int categoryId) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject item : records("items")) {
            if (item.getInt("category") == categoryId && !item.has("deleted")) {
                items.put(describe(item));
            }
        }
        return new JSONObject().put("count", items.length()).put("ideavitem", items);
    }

    private JSONObject downloadItem(final int id) throws JSONException {
        JSONObject item = find("items", id);
        if (item == null || item.has("deleted")) {
            return null;
        }
        JSONArray tags = new JSONArray();
        JSONArray tagIds = item.getJSONArray("tags");
        for (int i = 0; i < tagIds.length(); i++) {
            JSONObject tag = find("tags", tagIds.getInt(i));
            if (tag != null && !tag.has("deleted")) {
                tags.put(new JSONObject().put("id", tag.getInt("id")).put("titlelist", titles(tag)));
            }
        }
        return new JSONObject().put("ideavitem", new JSONObject().put("id", id)
                .put("imageurl", fileUrl(item, item.getString("file") + ".png"))
                .put("taglist", new JSONObject().put("tag", tags)));
    }

    /** syncmode 1 add, 2 update, 3 delete, as the client reads them. */
    private JSONObject syncList(final long token, final int count) throws JSONException {
        List<JSONObject> changed = new ArrayList<>();
        for (JSONObject record : records("tags")) {
            if (lastChange(record) > token) changed.add(record);
        }
        for (JSONObject record : records("items")) {
            if (lastChange(record) > token) changed.add(record);
        }
        changed.sort(Comparator.comparingLong(CatalogueServer::lastChange));
        int size = Math.min(Math.min(count, mCatalogue.getInt("pagesize")), changed.size());
        JSONArray tags = new JSONArray();
        JSONArray items = new JSONArray();
        for (JSONObject record : changed.subList(0, size)) {
            int mode = record.has("deleted") ? 3 : record.getLong("added") > token ? 1 : 2;
            boolean item = record.has("category");
            JSONObject answer = mode == 3 ? new JSONObject().put("id", record.getInt("id"))
                    : item ? describe(record) : new JSONObject().put("id", record.getInt("id")).put("titlelist", titles(record));
            answer.put("syncmode", mode);
            if (item && mode != 3) {
                JSONArray tagIds = record.getJSONArray("tags");
                JSONArray tagList = new JSONArray();
                for (int i = 0; i < tagIds.length(); i++) {
                    tagList.put(new JSONObject().put("id", tagIds.getInt(i)));
                }
                answer.put("categoryid", record.getInt("category")).put("taglist", new JSONObject().put("tag", tagList));
            }
            (item ? items : tags).put(answer);
        }
        return new JSONObject().put("hasmore", size < changed.size())
                .put("synctoken", size == 0 ? token : lastChange(changed.get(size - 1)))
                .put("taglist", new JSONObject().put("count", tags.length()).put("ideavtag", tags))
                .put("itemlist", new JSONObject().put("count", items.length()).put("ideavitem", items));
    }

    /** An item as the lists show it: id, thumbnail URL, size of its image and titles. */
    private JSONObject describe(final JSONObject item) throws JSONException {
        return new JSONObject().put("id", item.getInt("id"))
                .put("thumbnailurl", fileUrl(item, item.getString("file") + "_th.png"))
                .put("filesize", new File(mFolder, "files/" + item.getString("file") + ".png").length())
                .put("titlelist", titles(item));
    }

    private String fileUrl(final JSONObject record, final String file) {
        return getAddress() + "files/" + file + "?v=" + lastChange(record);
    }

    private static JSONObject titles(final JSONObject record) throws JSONException {
        JSONObject title = record.getJSONObject("title");
        JSONArray langs = title.names();
        JSONArray list = new JSONArray();
        for (int i = 0; i < langs.length(); i++) {
            list.put(new JSONObject().put("lang", langs.getString(i)).put("value", title.getString(langs.getString(i))));
        }
        return new JSONObject().put("title", list);
    }

    private static long lastChange(final JSONObject record) {
        return Math.max(record.optLong("added"), Math.max(record.optLong("updated"), record.optLong("deleted")));
    }

    private List<JSONObject> records(final String list) throws JSONException {
        JSONArray array = mCatalogue.getJSONArray(list);
        List<JSONObject> records = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            records.add(array.getJSONObject(i));
        }
        return records;
    }

    private JSONObject find(final String list, final int id) throws JSONException {
        for (JSONObject record : records(list)) {
            if (record.getInt("id") == id) return record;
        }
        return null;
    }

    /** Non-ASCII text as JSON \\u escapes, so that the client reads it whatever its default charset. */
    private static String ascii(final String json) {
        StringBuilder out = new StringBuilder();
        for (char c : json.toCharArray()) {
            out.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return out.toString();
    }
}
