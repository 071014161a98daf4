// Stand-in for the update service (a server that can't be had here): answers
// GET /update?package=P&channel=C&versionCode=N with P's newest version from a versions file
// (P.versionCode, P.versionName, P.url, P.notes), as key=value lines; a package the file does not
// know gets versionCode=0. Run: java stubs/server/UpdateServer.java PORT FILE
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class UpdateServer {

    public static HttpServer start(int port, String file) throws IOException {
        final Properties versions = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            versions.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/update", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = new HashMap<>();
                String raw = exchange.getRequestURI().getRawQuery();
                for (String pair : raw == null ? new String[0] : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                String pkg = query.get("package");
                System.out.println("UpdateServer: " + pkg + " on channel " + query.get("channel")
                        + " at " + query.get("versionCode"));
                Properties latest = new Properties();
                latest.setProperty("versionCode", versions.getProperty(pkg + ".versionCode", "0"));
                for (String key : new String[]{"versionName", "url", "notes"}) {
                    String value = versions.getProperty(pkg + "." + key);
                    if (value != null) {
                        latest.setProperty(key, value);
                    }
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (Writer out = new OutputStreamWriter(body, StandardCharsets.UTF_8)) {
                    latest.store(out, null);
                }
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(200, body.size());
                try (OutputStream out = exchange.getResponseBody()) {
                    body.writeTo(out);
                }
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("UpdateServer: listening on 127.0.0.1:" + args[0] + ", versions from " + args[1]);
    }
}
