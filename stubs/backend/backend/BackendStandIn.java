/*
 * Stand-in for the app's backend, the server behind client/ApiInterface, which can't be had
 * here. It serves each app's configuration and each category's videos from its data (by default
 * stubs/backend/backend.json), counts the views, likes and shares posted for each video, and
 * answers 404 for anything it doesn't hold.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendStandIn {

    private final JsonObject apps;
    private final JsonObject categories;
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private final HttpServer server;

    /**
     * Starts serving data on the host and port of address, the app's apiClient string.
     */
    public BackendStandIn(String address, JsonObject data) throws IOException {
        apps = data.getAsJsonObject("apps");
        categories = data.getAsJsonObject("categories");
        URI uri = URI.create(address);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static JsonObject data() throws IOException {
        String json = new String(Files.readAllBytes(Paths.get("stubs", "backend", "backend.json")),
                StandardCharsets.UTF_8);
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /**
     * How often action (view, like, share) was posted for the video with this id.
     */
    public int count(String id, String action) {
        return counts.getOrDefault(id + "/" + action, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // "/apps/{app}" splits into "", "apps", app.
        String[] path = exchange.getRequestURI().getPath().split("/");
        String method = exchange.getRequestMethod();
        JsonElement body = null;
        if (method.equals("GET") && path.length == 3 && path[1].equals("apps")) {
            body = apps.get(path[2]);
        } else if (method.equals("GET") && path.length == 3 && path[1].equals("categories")) {
            body = categories.get(path[2]);
            String query = exchange.getRequestURI().getQuery();
            if (body != null && query != null && query.contains("sortby=random")) {
                JsonArray shuffled = body.getAsJsonArray().deepCopy();
                Collections.shuffle(shuffled.asList());
                body = shuffled;
            }
        } else if (method.equals("POST") && path.length == 4 && path[1].equals("items") && holds(path[2])) {
            counts.merge(path[2] + "/" + path[3], 1, Integer::sum);
            body = new JsonObject();
        }
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private boolean holds(String id) {
        for (String category : categories.keySet()) {
            for (JsonElement video : categories.getAsJsonArray(category)) {
                if (video.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }
}
