/*
 * Stand-in for the maker's app store update check (GET /stub/stubUpdateCheck.as), which UpdateCheckManager
 * asks for the handwriting SDK's latest version. It holds one app at one version and answers each request
 * from it: resultCode 2 with the held version when it is above the asked versionCode, 1 with the held
 * version when not, 0 for another appId. It listens on 127.0.0.1; the system property hwr.update.server
 * points UpdateCheckManager at getAddress().
 */
package com.samsung.android.sdk.handwriting;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AppStoreServer implements AutoCloseable {

    private final HttpServer mServer;

    public AppStoreServer(final String appId, final int versionCode, final String versionName) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/stub/stubUpdateCheck.as", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] field = pair.split("=", 2);
                query.put(field[0], field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
            }
            boolean held = appId.equals(query.get("appId"));
            int asked = Integer.parseInt(query.getOrDefault("versionCode", "0"));
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><appInfo><appId>" + query.get("appId")
                    + "</appId><resultCode>" + (held ? versionCode > asked ? 2 : 1 : 0) + "</resultCode>"
                    + (held ? "<versionCode>" + versionCode + "</versionCode><versionName>" + versionName
                    + "</versionName>" : "") + "</appInfo></result>";
            byte[] body = xml.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
    }

    public String getAddress() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @Override
    public void close() {
        mServer.stop(0);
    }
}
