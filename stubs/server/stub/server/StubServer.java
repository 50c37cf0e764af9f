package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for every outside server the app talks to: the REST backends (the hosts written in the
 * code and the LIVE_URL host its Remote Config hands out), Firebase Remote Config and Realtime
 * Database, Cloudinary uploads. It keeps its data in memory, seeded from stubs/server/seed.json.
 * The JVM's http.proxyHost/http.proxyPort point every plain-http request of the app at it, so
 * requests arrive with absolute URLs and are served by host and path.
 */
public class StubServer {

    /** Host and path of the config-mapped endpoints: LIVE_URL is http://live.stub/api/. */
    static final String LIVE = "/api/";

    /** Answers one request. */
    interface Handler {
        void handle(Request request) throws Exception;
    }

    final JSONObject seed;
    final UserRoutes users;
    public final CatalogRoutes catalog;
    public final TestRoutes tests;
    public final OfflineRoutes offline;
    public final SupportRoutes support;
    public final LearningRoutes learning;
    public final PaymentRoutes payments;
    public final DownloadRoutes download;
    private final LaunchRoutes launch;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<Integer> logoutPending = new HashSet<>();
    private final Map<String, Map.Entry<Integer, String>> nextAnswers = new HashMap<>();
    /** Paid purchases as "userId:courseId": the payment routes record them, the content routes read them. */
    final Set<String> paid = new HashSet<>();
    private final HttpServer http;
    private final ExecutorService executor;

    private StubServer() throws IOException, JSONException {
        seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        launch = new LaunchRoutes(this);
        new FileRoutes(this);
        users = new UserRoutes(this);
        support = new SupportRoutes(this);
        catalog = new CatalogRoutes(this);
        tests = new TestRoutes(this);
        offline = new OfflineRoutes(this);
        learning = new LearningRoutes(this);
        payments = new PaymentRoutes(this);
        download = new DownloadRoutes(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::serve);
    }

    public static StubServer start() throws IOException {
        StubServer server;
        try {
            server = new StubServer();
        } catch (JSONException e) {
            throw new IOException("stubs/server/seed.json: " + e.getMessage(), e);
        }
        server.http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last OTP the app asked to send to this mobile number, or null. */
    public synchronized String lastOtp(String mobile) {
        return users.lastOtp(mobile);
    }

    /** The push token the app registered for this user, or null. */
    public synchronized String pushToken(int userId) {
        return users.pushToken(userId);
    }

    /** Replaces one Remote Config value (e.g. chandra_app_update, chandra_welcome_message). */
    public synchronized void setConfigValue(String key, String value) {
        launch.setConfigValue(key, value);
    }

    /** Stores JSON text at a Realtime Database path, e.g. "course_notice/course/111". */
    public synchronized void setDatabaseValue(String path, String json) throws JSONException {
        launch.setDatabaseValue(path, json);
    }

    /** The user's next JSON reply carries "logout_user": true, as after a login on another device. */
    public synchronized void forceLogout(int userId) {
        logoutPending.add(userId);
    }

    /** Ends the user's sessions: a request that still carries one of their auth tokens gets HTTP 401. */
    public synchronized void endSessions(int userId) {
        users.endSessions(userId);
    }

    /** The next request to this path or one below it (e.g. "/api/getAllComments") gets this status and body instead, as from a failing backend. */
    public synchronized void answerNext(String path, int status, String body) {
        nextAnswers.put(path, Map.entry(status, body));
    }

    synchronized boolean takeLogout(int userId) {
        return logoutPending.remove(userId);
    }

    /** Serves path and every path below it, on host only (or on every host when host is null). */
    void route(String host, String path, Handler handler) {
        routes.put((host == null ? "" : host) + path, handler);
    }

    private void serve(HttpExchange exchange) {
        Request request = new Request(this, exchange);
        try {
            Handler handler = find(request);
            if (handler == null) {
                request.notFound();
            } else {
                synchronized (this) {
                    Map.Entry<Integer, String> answer = nextAnswers.keySet().stream().filter(request.path()::startsWith).findFirst().map(nextAnswers::remove).orElse(null);
                    if (users.sessionEnded(request)) request.send(401, "text/plain", "Session expired".getBytes(StandardCharsets.UTF_8));
                    else if (answer != null) request.send(answer.getKey(), "application/json", answer.getValue().getBytes(StandardCharsets.UTF_8));
                    else handler.handle(request);
                }
            }
        } catch (Exception e) {
            request.send(500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
        request.finish();
    }

    /** The route of the longest registered path that the request path equals or lies under (after a '/' or ';'). */
    private Handler find(Request request) {
        String path = request.path();
        for (String p = path; !p.isEmpty(); p = p.substring(0, Math.max(p.lastIndexOf('/'), p.lastIndexOf(';')))) {
            Handler handler = routes.get(request.host() + p);
            if (handler == null) handler = routes.get(p);
            if (handler != null) {
                request.rest = path.length() > p.length() ? path.substring(p.length() + 1) : "";
                return handler;
            }
        }
        return null;
    }
}
