package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the stub server (see StubServer): users and sign-in. Mobile check, password and OTP
 * login (each login issues an auth token), register, forgot password, the SMS gateway that sends
 * OTPs (it keeps the last one per mobile), the push-token update, and sessions the server ends
 * (a request with such a session's token is answered HTTP 401).
 */
class UserRoutes {

    private static final String USER = "/client/v1/user/";
    private static final String MOBILE = "\\d{10,13}";

    private final List<JSONObject> users = new ArrayList<>();
    /** The last OTP sent to each mobile, and those not yet used to sign in. */
    private final Map<String, String> sent = new HashMap<>(), otps = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    /** Auth tokens of sessions the server has ended. */
    private final Set<String> ended = new HashSet<>();
    private int nextId;

    UserRoutes(StubServer server) throws JSONException {
        JSONArray seeded = server.seed.getJSONArray("users");
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject user = Request.copy(seeded.getJSONObject(i));
            users.add(user);
            nextId = Math.max(nextId, user.getInt("id"));
        }
        nextId++;
        server.route(null, USER + "mobile/exist", this::mobileExist);
        server.route(null, USER + "login", this::login);
        server.route(null, USER + "send/otp", this::sendOtp);
        server.route(null, StubServer.LIVE + "sendOtp", this::sendOtp);
        server.route(null, USER + "login-with-otp", this::loginWithOtp);
        server.route(null, USER + "register", this::register);
        server.route(null, USER + "forgot/password", this::forgotPassword);
        server.route(null, StubServer.LIVE + "checkExistingUser", this::checkExistingUser);
        server.route(null, USER + "udate/token", this::updateToken);
    }

    JSONObject byId(int id) {
        for (JSONObject user : users) {
            if (user.optInt("id") == id) return user;
        }
        return null;
    }

    JSONObject byMobile(String mobile) {
        for (JSONObject user : users) {
            if (!mobile.isEmpty() && user.optString("mobile").equals(mobile)) return user;
        }
        return null;
    }

    int idForToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? 0 : id;
    }

    void endSessions(int userId) {
        for (Iterator<Map.Entry<String, Integer>> it = tokens.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Integer> entry = it.next();
            if (entry.getValue() == userId) {
                ended.add(entry.getKey());
                it.remove();
            }
        }
    }

    /** True when the request carries the auth token of an ended session. */
    boolean sessionEnded(Request request) {
        String token = request.header("Authorization");
        token = token != null && token.startsWith("Bearer ") ? token.substring(7) : request.header("Token");
        return token != null && ended.contains(token);
    }

    String lastOtp(String mobile) {
        return sent.get(mobile);
    }

    String pushToken(int userId) {
        JSONObject user = byId(userId);
        return user == null ? null : user.optString("fcm_token", null);
    }

    private void mobileExist(Request request) throws JSONException {
        String mobile = request.query("mobile").trim();
        if (mobile.isEmpty()) request.fail("Mobile number is required");
        else request.ok(Request.json("exist", byMobile(mobile) != null));
    }

    /** GET or POST, the credentials in the query (or the body). */
    private void login(Request request) throws Exception {
        JSONObject body = request.body();
        String mobile = request.query("mobile").isEmpty() ? body.optString("mobile") : request.query("mobile");
        String password = request.query("password").isEmpty() ? body.optString("password") : request.query("password");
        JSONObject user = byMobile(mobile.trim());
        if (user == null || password.isEmpty() || !password.equals(user.optString("password"))) {
            request.fail("Username or password wrong");
        } else {
            signIn(request, user);
        }
    }

    private void loginWithOtp(Request request) throws Exception {
        JSONObject body = request.body();
        String mobile = body.optString("mobile").trim();
        String otp = body.optString("otp");
        JSONObject user = byMobile(mobile);
        if (user == null) {
            request.fail("Mobile number is not registered");
        } else if (otp.isEmpty() || !otp.equals(otps.get(mobile))) {
            request.fail("Invalid OTP");
        } else {
            otps.remove(mobile);
            signIn(request, user);
        }
    }

    private void signIn(Request request, JSONObject user) throws JSONException {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.getInt("id"));
        request.ok(Request.json("msg", "Login successful", "response", Request.json(
                "id", user.getInt("id"),
                "name", user.optString("name"),
                "email", user.optString("email"),
                "mobile", user.optString("mobile"),
                "profile_image", user.optString("profile_image"),
                "user_type", user.optString("user_type"),
                "auth_token", token,
                "referral_code", user.optString("referral_code"))));
    }

    /** The SMS gateway: {"ErrorCode": "000"} once the OTP is on its way. */
    private void sendOtp(Request request) throws Exception {
        JSONObject body = request.body();
        String mobile = body.optString("mobile").trim();
        String otp = body.optString("otp");
        if (!mobile.matches(MOBILE)) {
            request.reply(Request.json("ErrorCode", "13", "ErrorMessage", "Invalid mobile number"));
        } else if (!otp.matches("\\d{4,6}")) {
            request.reply(Request.json("ErrorCode", "14", "ErrorMessage", "Invalid message text"));
        } else {
            sent.put(mobile, otp);
            otps.put(mobile, otp);
            request.reply(Request.json("ErrorCode", "000", "ErrorMessage", "Done",
                    "JobId", UUID.randomUUID().toString(), "MessageData", new JSONArray().put(Request.json("Number", mobile))));
        }
    }

    private void register(Request request) throws Exception {
        JSONObject body = request.body();
        String name = body.optString("name").trim();
        String mobile = body.optString("mobile").trim();
        String password = body.optString("password");
        if (name.isEmpty()) {
            request.fail("Name is required");
        } else if (!mobile.matches(MOBILE)) {
            request.fail("Mobile number is not valid");
        } else if (password.isEmpty()) {
            request.fail("Password is required");
        } else if (byMobile(mobile) != null) {
            request.fail("Mobile number is already registered");
        } else {
            int id = nextId++;
            users.add(Request.json("id", id, "name", name, "email", "", "mobile", mobile, "password", password,
                    "user_type", "student", "profile_image", "", "referral_code", "REF" + id,
                    "created", LocalDate.now().toString()));
            request.ok(Request.json("msg", "Successfully registered", "response", Request.json("id", id)));
        }
    }

    /** Like the SQL UPDATE behind it: an unknown mobile or the same password changes "0 row". */
    private void forgotPassword(Request request) throws Exception {
        JSONObject body = request.body();
        JSONObject user = byMobile(body.optString("mobile").trim());
        String password = body.optString("password");
        if (password.isEmpty()) {
            request.fail("Password is required");
        } else if (user == null || password.equals(user.optString("password"))) {
            request.fail("0 row affected");
        } else {
            user.put("password", password);
            request.ok(Request.json("msg", "1 row affected"));
        }
    }

    /** The forgot-password screen sends what the user typed (email or mobile) as "email". */
    private void checkExistingUser(Request request) throws Exception {
        String name = request.body().optString("email").trim();
        JSONObject user = byMobile(name);
        for (JSONObject u : users) {
            if (user == null && !name.isEmpty() && u.optString("email").equalsIgnoreCase(name)) user = u;
        }
        if (user == null) request.fail("User does not exist");
        else request.ok(Request.json("msg", "User exists", "mobile", user.optString("mobile")));
    }

    private void updateToken(Request request) throws Exception {
        JSONObject body = request.body();
        JSONObject user = byId(body.optInt("user_id"));
        String token = body.optString("token").trim();
        if (user == null) {
            request.fail("User not found");
        } else if (token.isEmpty()) {
            request.fail("Token is required");
        } else {
            user.put("fcm_token", token);
            request.ok(Request.json("msg", "Token updated"));
        }
    }
}
