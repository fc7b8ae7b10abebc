/*
 * Stand-in for the game operator's server, which can't be had here: not the real server, a plain
 * replacement that answers the app's two calls. See README.md. Requests reach it as an HTTP proxy
 * (the JVM's http.proxyHost/http.proxyPort), so it routes on the URL's path:
 *   /Api/game/platinfo                  form pingtai, package -> {"data":{...}} from the data file,
 *                                       no "data" for an unknown pair;
 *   /WebServer/honghu_sdk/verify.php    form user_id, token -> {"code":"0"} when both are given.
 */
package operator;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class OperatorServer {
    public static final String PLATINFO_PATH = "/Api/game/platinfo";
    public static final String VERIFY_PATH = "/WebServer/honghu_sdk/verify.php";

    private final Map<String, JsonObject> platforms = new HashMap<>();
    private final HttpServer server;

    /** Starts on a free loopback port with the entries of the given data file. */
    public OperatorServer(Path dataFile) throws IOException {
        JsonArray entries = new Gson().fromJson(Files.readString(dataFile), JsonArray.class);
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            platforms.put(key(entry.get("pingtai").getAsString(), entry.get("package").getAsString()),
                    entry.getAsJsonObject("data"));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String key(String pingtai, String packageName) {
        return pingtai + " " + packageName;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String path = exchange.getRequestURI().getPath();
        JsonObject answer = new JsonObject();
        if (PLATINFO_PATH.equals(path)) {
            JsonObject data = platforms.get(key(form.get("pingtai"), form.get("package")));
            if (data != null) {
                answer.add("data", data);
            } else {
                answer.addProperty("msg", "unknown pingtai or package");
            }
        } else if (VERIFY_PATH.equals(path)) {
            boolean given = !form.getOrDefault("user_id", "").isEmpty() && !form.getOrDefault("token", "").isEmpty();
            answer.addProperty("code", given ? "0" : "1");
        } else {
            send(exchange, 404, "{\"msg\":\"not found\"}");
            return;
        }
        send(exchange, 200, answer.toString());
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
