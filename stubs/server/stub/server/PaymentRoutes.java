/*
 * Keeps payments in memory, starting from the seed's "payments" section. Orders and payment
 * requests are copied into maps keyed by id, and history is copied into the payment rows, so
 * nothing done here changes the seed. The outbox is only ever appended to. A purchase runs
 * createRazorpayRequest, then purchaseCourse, then updatePaymentRequestStatus. The purchased list,
 * receipts and createOrder's already-bought check see only "Credit" rows or the server's paid set,
 * which in this stub setPurchased alone fills.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the stub server (see StubServer): purchases and payments. Coupons, the payment gateway's
 * orders (Razorpay-like) and payment requests (Instamojo-like), the payment rows the app records
 * and updates, the user's transactions and purchased courses, receipts, invoice mails and SMS.
 * The gateway here never takes money: no order gets paid and the app cannot record a payment as
 * paid ("Credit"). Only a test marks a purchase paid, through setPurchased.
 */
public class PaymentRoutes {

    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final StubServer server;
    private final JSONObject tabs;
    private final JSONArray coupons;
    private final Map<String, JSONObject> orders = new HashMap<>(), paymentRequests = new HashMap<>();
    private final List<JSONObject> rows = new ArrayList<>();
    private final List<JSONObject> outbox = new ArrayList<>();

    PaymentRoutes(StubServer server) throws JSONException {
        this.server = server;
        JSONObject seed = server.seed.getJSONObject("payments");
        tabs = seed.getJSONObject("purchased_tabs");
        coupons = seed.getJSONArray("coupons");
        index(seed.getJSONArray("orders"), orders);
        index(seed.getJSONArray("payment_requests"), paymentRequests);
        JSONArray history = seed.getJSONArray("history");
        for (int i = 0; i < history.length(); i++) rows.add(Request.copy(history.getJSONObject(i)));
        server.route(null, "/client/v1/courses/list/purchased", this::purchased);
        server.route(null, "/laravel-api/api/v1/courses/list/purchased", this::purchased);
        server.route(null, "/client/v1/external/coupon/apply", this::applyCoupon);
        server.route(null, StubServer.LIVE + "createRazorpayRequest", this::createOrder);
        server.route(null, StubServer.LIVE + "checkRazorpayOrderDetails", this::checkOrder);
        server.route(null, StubServer.LIVE + "purchaseCourse", this::purchaseCourse);
        server.route(null, StubServer.LIVE + "updatePaymentRequestStatus", this::updateStatus);
        server.route(null, StubServer.LIVE + "allPaymentStatus", this::allPayments);
        server.route(null, StubServer.LIVE + "checkPaymentRequestStatus", this::checkPaymentRequest);
        server.route(null, StubServer.LIVE + "downloadPDFReceipt", this::receipt);
        server.route(null, StubServer.LIVE + "sendEmailInvoice", request -> send(request, "email"));
        server.route(null, StubServer.LIVE + "sendPaymentSMS", request -> send(request, "sms-" + request.rest()));
        server.route(null, "/pay", this::payPage);
    }

    /** Test hook: the user has paid for the course (a "Credit" payment row, as after a real payment). */
    public void setPurchased(int userId, String courseId) throws JSONException {
        synchronized (server) {
            JSONObject course = server.catalog.course(courseId);
            rows.add(Request.json("paymentId", rows.size() + 1, "u_id", userId, "cc_id", courseId,
                    "course_name", course.getString("title"), "amount", course.getString("amount"),
                    "payment_status", "Credit", "transaction_id", "order_" + random(),
                    "payment_gateway_id", "pay_" + random(), "fail_reason", "", "status", 1, "created", now()));
            server.paid.add(userId + ":" + courseId);
        }
    }

    /** Test hook: copies of the user's payment rows, oldest first. */
    public JSONArray transactions(int userId) {
        synchronized (server) {
            JSONArray list = new JSONArray();
            for (JSONObject row : rows) {
                if (row.optInt("u_id") == userId) list.put(Request.copy(row));
            }
            return list;
        }
    }

    private JSONObject row(String transactionId) {
        for (JSONObject row : rows) {
            // An empty transaction id never matches a row, so requests that lack one get "not
            // found".
            if (!transactionId.isEmpty() && row.optString("transaction_id").equals(transactionId)) return row;
        }
        return null;
    }

    /** ?type=ONLINE|RECORDED|MOCK_TEST&userId=N: the paid courses of the listing types of that tab. */
    private void purchased(Request request) throws JSONException {
        // A userId that is not all digits becomes 0 and is then looked up like any other id.
        int userId = request.query("userId").matches("\\d+") ? Integer.parseInt(request.query("userId")) : 0;
        JSONArray types = tabs.optJSONArray(request.query("type").toUpperCase());
        if (server.users.byId(userId) == null || types == null) {
            request.fail(types == null ? "Unknown type" : "User not found");
            return;
        }
        JSONArray list = new JSONArray();
        Set<String> listed = new HashSet<>();
        for (JSONObject row : rows) {
            JSONObject course = server.catalog.course(row.optString("cc_id"));
            if (row.optInt("u_id") != userId || !row.optString("payment_status").equals("Credit") || course == null
                    || !contains(types, course.getString("list_type")) || !listed.add(row.optString("cc_id"))) continue;
            list.put(CatalogRoutes.post(course).put("order_id", row.getString("transaction_id"))
                    .put("payment_id", row.getString("payment_gateway_id")).put("amount", row.getString("amount"))
                    .put("created_date", row.getString("created").substring(0, 10)));
        }
        request.list(list);
    }

    /** The percent off a coupon gives on a course, or 0 when it is unknown, inactive or not for it. */
    private int discount(String code, String courseId) throws JSONException {
        for (int i = 0; i < coupons.length(); i++) {
            JSONObject coupon = coupons.getJSONObject(i);
            JSONArray ids = coupon.getJSONArray("course_ids");
            if (coupon.getString("code").equalsIgnoreCase(code) && coupon.getBoolean("active")
                    && (ids.length() == 0 || contains(ids, courseId))) {
                return coupon.getInt("coupon_discount");
            }
        }
        return 0;
    }

    private void applyCoupon(Request request) throws Exception {
        JSONObject body = request.body();
        int discount = discount(body.optString("coupon_code").trim(), body.optString("course_id"));
        if (server.catalog.course(body.optString("course_id")) == null || discount == 0) {
            request.fail("Invalid coupon code");
        } else {
            request.ok(Request.json("response", Request.json("coupon_code", body.optString("coupon_code").trim(),
                    "coupon_discount", discount)));
        }
    }

    /** An order for the course at its price less the coupon, as the gateway would create it (amount in paise). */
    private void createOrder(Request request) throws Exception {
        JSONObject body = request.body();
        JSONObject course = server.catalog.course(body.optString("cc_id"));
        String message = null;
        if (course == null) {
            message = "Course not found";
        } else if (server.users.byId(body.optInt("u_id")) == null) {
            message = "User not found";
        } else if (server.paid.contains(body.optInt("u_id") + ":" + body.optString("cc_id"))) {
            message = "You have already purchased this course";
        } else {
            // The body amount must equal the coupon-reduced price in rupees, rounded. For example,
            // a course at "499" with a 10% coupon gives round(499 × 90 / 100) = round(449.1) =
            // 449, so only "449" is accepted. A code that fits no coupon gives 0% off.
            long price = Math.round(Double.parseDouble(course.getString("amount"))
                    * (100 - discount(body.optString("referral_code"), body.optString("cc_id"))) / 100);
            if (!body.optString("amount").equals(String.valueOf(price))) message = "Amount does not match the course price";
        }
        if (message != null) {
            request.reply(Request.json("error", true, "message", message));
            return;
        }
        // The order stores that rupee amount times 100, so 449 becomes 44900 paise for both amount
        // and amount_due, and amount_paid stays 0.
        long paise = Long.parseLong(body.getString("amount")) * 100;
        JSONObject order = Request.json("id", "order_" + random(), "entity", "order", "amount", paise,
                "amount_paid", 0, "amount_due", paise, "currency", "INR", "receipt", String.valueOf(orders.size() + 1),
                "status", "created", "attempts", 0,
                "notes", Request.json("cc_id", body.getString("cc_id"), "u_id", body.getInt("u_id")),
                "created_at", System.currentTimeMillis() / 1000);
        orders.put(order.getString("id"), order);
        request.reply(Request.copy(order));
    }

    private void checkOrder(Request request) throws Exception {
        JSONObject order = orders.get(request.body().optString("transaction_id"));
        if (order == null) {
            request.reply(Request.json("error", Request.json("code", "BAD_REQUEST_ERROR",
                    "description", "The id provided does not exist")));
        } else {
            request.reply(Request.copy(order));
        }
    }

    /** Records the payment request of an order, "Pending" until the app reports how it ended. */
    private void purchaseCourse(Request request) throws Exception {
        JSONObject body = request.body();
        String transactionId = body.optString("transaction_id");
        JSONObject order = orders.get(transactionId);
        JSONObject row = row(transactionId);
        if (order == null || !order.getJSONObject("notes").getString("cc_id").equals(body.optString("cc_id"))
                || order.getJSONObject("notes").getInt("u_id") != body.optInt("u_id")) {
            request.fail("Order not found");
            return;
        }
        if (row == null) {
            row = Request.json("paymentId", rows.size() + 1, "u_id", body.getInt("u_id"), "cc_id", body.getString("cc_id"),
                    "course_name", body.optString("purpose"), "amount", body.optString("amount"),
                    "payment_status", "Pending", "transaction_id", transactionId, "payment_gateway_id", "No",
                    "fail_reason", "", "status", 1, "created", now(), "buyer_name", body.optString("buyer_name"),
                    "send_email", body.optString("send_email"), "phone", body.optString("phone"),
                    "referral_code", body.optString("referral_code"));
            rows.add(row);
        }
        request.ok(Request.json("msg", "Payment request saved successfully", "last_id", row.getInt("paymentId")));
    }

    /** How a payment ended, as the app reports it; "Credit" only the gateway could confirm, and it takes no money. */
    private void updateStatus(Request request) throws Exception {
        JSONObject body = request.body();
        JSONObject row = row(body.optString("transaction_id"));
        if (row == null) {
            request.fail("Payment request not found");
        } else if (body.optString("payment_status").equalsIgnoreCase("Credit")) {
            request.fail("Payment not received by the gateway");
        } else {
            row.put("payment_status", body.optString("payment_status"))
                    .put("payment_gateway_id", body.optString("payment_gateway_id", "No"))
                    .put("fail_reason", body.optString("fail_reason"));
            request.ok(Request.json("msg", "Payment status updated"));
        }
    }

    /** The user's payments, newest first. */
    private void allPayments(Request request) throws Exception {
        JSONObject body = request.body();
        if (server.users.byId(body.optInt("user_id")) == null) {
            request.fail("User not found");
            return;
        }
        JSONArray list = new JSONArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).optInt("u_id") == body.optInt("user_id")) list.put(rows.get(i));
        }
        request.list(list);
    }

    private void checkPaymentRequest(Request request) throws Exception {
        JSONObject paymentRequest = paymentRequests.get(request.body().optString("transaction_id"));
        if (paymentRequest == null) {
            request.reply(Request.json("success", false, "message", "Not found."));
        } else {
            request.reply(Request.json("success", true, "payment_request", Request.copy(paymentRequest)));
        }
    }

    /** A receipt exists only for a paid order. */
    private void receipt(Request request) throws Exception {
        String orderId = request.body().optString("order_id");
        JSONObject row = row(orderId);
        if (row == null || !row.optString("payment_status").equals("Credit")) {
            request.reply(Request.json("code", 404, "message", "No paid order " + orderId));
        } else {
            request.reply(Request.json("code", 200, "message", "Receipt generated",
                    "resource", "http://live.stub/pdf/receipt-" + orderId + ".pdf"));
        }
    }

    /** Invoice mail and payment SMS (sendPaymentSMS/success|failed): kept in the outbox. */
    private void send(Request request, String kind) throws Exception {
        JSONObject body = request.body();
        if (!kind.matches("email|sms-success|sms-failed")) {
            request.notFound();
        } else if (body.optString(kind.equals("email") ? "email" : "mobile_number").isEmpty()) {
            request.fail(kind.equals("email") ? "Email is required" : "Mobile number is required");
        } else {
            outbox.add(body.put("kind", kind).put("sent", now()));
            request.ok(Request.json("msg", "Message sent"));
        }
    }

    /** The gateway's web page of a payment request (its longurl). */
    private void payPage(Request request) throws Exception {
        JSONObject paymentRequest = paymentRequests.get(request.rest());
        if (paymentRequest == null) {
            request.notFound();
        } else {
            request.send(200, "text/html; charset=utf-8", ("<html><body><h2>" + paymentRequest.getString("purpose")
                    + "</h2><p>Amount: \u20B9 " + paymentRequest.getString("amount") + "</p><p>Status: "
                    + paymentRequest.getString("status") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static boolean contains(JSONArray items, String value) {
        for (int i = 0; i < items.length(); i++) {
            if (items.optString(i).equals(value)) return true;
        }
        return false;
    }

    private static void index(JSONArray items, Map<String, JSONObject> map) throws JSONException {
        for (int i = 0; i < items.length(); i++) map.put(items.getJSONObject(i).getString("id"), Request.copy(items.getJSONObject(i)));
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 14);
    }

    private static String now() {
        return LocalDateTime.now().format(CREATED);
    }
}
