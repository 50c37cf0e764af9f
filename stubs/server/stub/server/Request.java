package stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stub server (see StubServer): one request as the route handlers see it (host, path,
 * query, JSON body, caller) and the reply they give, written once the handler is done.
 */
class Request {

    private final StubServer server;
    private final HttpExchange exchange;
    /** The part of the path below the matched route, without the leading slash. */
    String rest = "";
    private byte[] body;
    private int status = 404;
    private String type = "text/plain";
    private byte[] reply = "Not found".getBytes(StandardCharsets.UTF_8);
    private final Map<String, String> replyHeaders = new LinkedHashMap<>();
    /** Milliseconds to wait after each KB of the reply body (a slow network); 0 sends it at once. */
    long pace;

    Request(StubServer server, HttpExchange exchange) {
        this.server = server;
        this.exchange = exchange;
    }

    String method() {
        return exchange.getRequestMethod();
    }

    /** A proxy request carries the absolute URL; a direct one names its host in the Host header. */
    String host() {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        return host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
    }

    String path() {
        String path = exchange.getRequestURI().getPath();
        return path == null ? "" : path;
    }

    String rest() {
        return rest;
    }

    /** A query parameter, decoded; "" when absent. */
    String query(String name) {
        String query = exchange.getRequestURI().getRawQuery();
        return query == null ? "" : field(query, name);
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    byte[] bytes() throws IOException {
        if (body == null) body = exchange.getRequestBody().readAllBytes();
        return body;
    }

    /** The body as JSON whatever the Content-Type says; a form body is read as its fields. */
    JSONObject body() throws IOException {
        String text = new String(bytes(), StandardCharsets.UTF_8).trim();
        try {
            if (text.startsWith("{")) return new JSONObject(text);
            JSONObject form = new JSONObject();
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) form.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
            return form;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The signed-in user: by the auth token the app sends, else by its User header; 0 if none. */
    int userId() {
        String token = header("Authorization");
        if (token != null && token.startsWith("Bearer ")) token = token.substring(7);
        else token = header("Token");
        int id = server.users.idForToken(token);
        if (id == 0 && header("User") != null) {
            try {
                id = Integer.parseInt(header("User").trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return id;
    }

    void send(int status, String type, byte[] data) {
        this.status = status;
        this.type = type;
        this.reply = data;
    }

    /** Sets a header of the reply, e.g. Content-Range. */
    void replyHeader(String name, String value) {
        replyHeaders.put(name, value);
    }

    void notFound() {
        send(404, "text/plain", ("No route for " + method() + " " + host() + path()).getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON reply; carries "logout_user": true when a logout is pending for the caller. */
    void reply(JSONObject json) throws JSONException {
        int user = userId();
        if (user != 0 && server.takeLogout(user)) json.put("logout_user", true);
        send(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** {"error": false, ...more}. */
    void ok(JSONObject more) throws JSONException {
        reply(more.put("error", false));
    }

    /** {"error": false, "response": [items]}. */
    void list(JSONArray items) throws JSONException {
        ok(new JSONObject().put("response", items));
    }

    /** {"error": true, "msg": msg}. */
    void fail(String msg) throws JSONException {
        reply(new JSONObject().put("error", true).put("msg", msg));
    }

    void finish() {
        try {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.getResponseHeaders().set("Cache-Control", "no-store");
            replyHeaders.forEach(exchange.getResponseHeaders()::set);
            boolean head = method().equalsIgnoreCase("HEAD");
            exchange.sendResponseHeaders(status, head ? -1 : reply.length == 0 ? -1 : reply.length);
            if (!head && reply.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    for (int i = 0; i < reply.length; i += 1024) {
                        out.write(reply, i, pace > 0 ? Math.min(1024, reply.length - i) : reply.length - i);
                        if (pace <= 0) break;
                        out.flush();
                        Thread.sleep(pace);
                    }
                }
            }
        } catch (IOException | InterruptedException ignored) {
        } finally {
            exchange.close();
        }
    }

    /** Builds a JSON object from key, value pairs. */
    static JSONObject json(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) json.put((String) keyValues[i], keyValues[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /** A copy of seed data that the handler may change without changing the store. */
    static JSONObject copy(JSONObject json) {
        try {
            return new JSONObject(json.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String field(String query, String name) {
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (key.equals(name)) return eq < 0 ? "" : decode(pair.substring(eq + 1));
        }
        return "";
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
