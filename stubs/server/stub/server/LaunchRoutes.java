package stub.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * Part of the stub server (see StubServer): what the launch needs. Firebase Remote Config
 * (GET http://firebase.stub/remote-config, every value as a string), Firebase Realtime Database
 * (GET http://firebase.stub/database/PATH, the JSON at that path or null) and the web pages the
 * config points at (GET http://live.stub/pages/NAME).
 */
class LaunchRoutes {

    private static final String FIREBASE = "firebase.stub";

    private final JSONObject config = new JSONObject();
    private final JSONObject database;
    private final JSONObject pages;

    LaunchRoutes(StubServer server) throws JSONException {
        JSONObject seeded = server.seed.getJSONObject("remote_config");
        for (Iterator<String> keys = seeded.keys(); keys.hasNext(); ) {
            String key = keys.next();
            config.put(key, seeded.get(key).toString());
        }
        database = Request.copy(server.seed.getJSONObject("database"));
        pages = server.seed.getJSONObject("pages");
        server.route(FIREBASE, "/remote-config", request -> request.reply(Request.copy(config)));
        server.route(FIREBASE, "/database", this::database);
        server.route(null, "/pages", this::page);
    }

    void setConfigValue(String key, String value) {
        try {
            config.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    void setDatabaseValue(String path, String json) throws JSONException {
        String[] names = path.split("/");
        JSONObject node = database;
        for (int i = 0; i < names.length - 1; i++) {
            if (node.optJSONObject(names[i]) == null) node.put(names[i], new JSONObject());
            node = node.getJSONObject(names[i]);
        }
        // Setting a path to the JSON null stores JSONObject.NULL under the key in this stub, so a
        // read of the parent still lists that key with null, whereas Firebase Realtime Database
        // deletes a node that is set to null.
        node.put(names[names.length - 1], new JSONObject("{\"v\":" + json + "}").get("v"));
    }

    private void database(Request request) {
        Object node = database;
        for (String name : request.rest().split("/")) {
            if (name.isEmpty()) continue;
            node = node instanceof JSONObject ? ((JSONObject) node).opt(name) : null;
        }
        String json = node == null ? "null" : node instanceof String ? JSONObject.quote((String) node) : node.toString();
        request.send(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private void page(Request request) {
        String html = pages.optString(request.rest(), null);
        if (html == null) request.notFound();
        else request.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
