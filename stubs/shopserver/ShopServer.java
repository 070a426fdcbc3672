package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the shop's backend server, which can't be had here: a small HTTP server on loopback
 * over the JSON data file stubs/shop-data.json. GET /{list} gives a whole list, or a page of it as
 * {"count", "results"} when "limit" is asked (from "skip"); GET /{list}/{id} gives one entry, 404
 * when there is none. "keyword" keeps the entries whose title holds it; "latitude" and "longitude"
 * set each entry's "distance" (in metres from that point); "by" orders by "sales" or by "distance",
 * "sort" asc or desc.
 */
public class ShopServer {

    private final HttpServer server;
    private final JsonObject data;

    private ShopServer(int port, String dataFile) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Port 0 takes a free one.
     */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port, "stubs/shop-data.json");
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        JsonElement answer = answer(data.get(path[0]), path.length > 1 ? path[1] : null, query);
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(JsonElement entry, String id, Map<String, String> query) {
        if (entry == null || !entry.isJsonArray()) {
            return id == null ? entry : null;
        }
        List<JsonObject> list = new ArrayList<>();
        String keyword = query.get("keyword");
        for (JsonElement element : entry.getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            if (id != null && id.equals(item.get("id").getAsString())) {
                return item;
            }
            if (keyword == null || (item.has("title") && item.get("title").getAsString().contains(keyword))) {
                list.add(item);
            }
        }
        if (id != null) {
            return null;
        }
        String by = query.get("by");
        if (query.containsKey("latitude") && query.containsKey("longitude")) {
            double latitude = Double.parseDouble(query.get("latitude"));
            double longitude = Double.parseDouble(query.get("longitude"));
            for (JsonObject item : list) {
                item.addProperty("distance", distance(latitude, longitude,
                        item.get("latitude").getAsDouble(), item.get("longitude").getAsDouble()));
            }
        }
        if (by != null) {
            Comparator<JsonObject> order = Comparator.comparingDouble(item -> item.get(by).getAsDouble());
            list.sort("desc".equals(query.get("sort")) ? order.reversed() : order);
        }
        JsonArray results = new JsonArray();
        if (!query.containsKey("limit")) {
            list.forEach(results::add);
            return results;
        }
        int skip = Integer.parseInt(query.getOrDefault("skip", "0"));
        int end = Math.min(list.size(), skip + Integer.parseInt(query.get("limit")));
        for (int i = skip; i < end; i++) {
            results.add(list.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("count", list.size());
        page.add("results", results);
        return page;
    }

    /**
     * Metres between two points, on a sphere.
     */
    private static long distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(6371000 * 2 * Math.asin(Math.sqrt(a)));
    }

    /**
     * Runs the server on the port given (8080 when none) until the process ends.
     */
    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop server stand-in on " + server.getUrl());
    }
}
