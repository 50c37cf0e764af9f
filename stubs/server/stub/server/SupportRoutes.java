package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the stub server (see StubServer): profile, notifications and technical support. Password
 * change and profile picture (both in the users store of UserRoutes), each user's notifications,
 * support tickets (newest first, paged by offset) with their chat messages and status, answered
 * by the support staff of the seed.
 */
public class SupportRoutes {

    /** Rows per page of the ticket list and of a ticket's chat. */
    static final int TICKET_PAGE = 5, CHAT_PAGE = 10;
    private static final String[] STATUSES = {"Open", "Resolved", "Issue Not Found", "In Progress"};

    private final StubServer server;
    private final UserRoutes users;
    private final JSONArray staff, notifications;
    private final List<JSONObject> tickets = new ArrayList<>(), messages = new ArrayList<>();
    private int nextTicket, nextMessage;

    SupportRoutes(StubServer server) throws JSONException {
        this.server = server;
        users = server.users;
        JSONObject seed = server.seed.getJSONObject("support");
        staff = seed.getJSONArray("staff");
        notifications = seed.getJSONArray("notifications");
        JSONArray seeded = seed.getJSONArray("tickets");
        for (int i = 0; i < seeded.length(); i++) {
            tickets.add(Request.copy(seeded.getJSONObject(i)));
            nextTicket = Math.max(nextTicket, seeded.getJSONObject(i).getInt("tc_id"));
        }
        seeded = seed.getJSONArray("messages");
        for (int i = 0; i < seeded.length(); i++) {
            messages.add(Request.copy(seeded.getJSONObject(i)));
            nextMessage = Math.max(nextMessage, seeded.getJSONObject(i).getInt("chat_id"));
        }
        server.route(null, StubServer.LIVE + "userResetPassword", this::resetPassword);
        server.route(null, StubServer.LIVE + "updateProfileImage", this::updateProfileImage);
        server.route(null, StubServer.LIVE + "getAllNotification", this::notifications);
        server.route(null, StubServer.LIVE + "allTechnicalSupport", this::tickets);
        server.route(null, StubServer.LIVE + "technicalSupport", this::addTicket);
        server.route(null, StubServer.LIVE + "allTechnicalMessages", this::messages);
        server.route(null, StubServer.LIVE + "addTechnicalMessage", this::addMessage);
        server.route(null, StubServer.LIVE + "updateTechnicalStatus", this::updateStatus);
    }

    /** The ticket as stored (status, staff_message, img_url, ...), or null. */
    public JSONObject ticket(int tcId) {
        synchronized (server) {
            JSONObject ticket = find(tcId);
            return ticket == null ? null : Request.copy(ticket);
        }
    }

    /** The ticket's messages, newest first. */
    public List<JSONObject> messages(int tcId) {
        synchronized (server) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject chat : thread(tcId)) list.add(Request.copy(chat));
            return list;
        }
    }

    /**
     * A staff member answers a ticket: the message is stored and its push payload returned, the
     * JSON text FCM would carry as "tech_payload" of a "tech_message".
     */
    public String staffReply(int tcId, String message) throws JSONException {
        synchronized (server) {
            return store(find(tcId), staff.getJSONObject(0), message, "").toString();
        }
    }

    private JSONObject find(int tcId) {
        for (JSONObject ticket : tickets) {
            if (ticket.optInt("tc_id") == tcId) return ticket;
        }
        return null;
    }

    /** The ticket's messages, newest first. */
    private List<JSONObject> thread(int tcId) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).optInt("tc_id") == tcId) rows.add(messages.get(i));
        }
        return rows;
    }

    private JSONObject staffMember(int id) throws JSONException {
        for (int i = 0; i < staff.length(); i++) {
            if (staff.getJSONObject(i).getInt("id") == id) return staff.getJSONObject(i);
        }
        return null;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** One page (offset page_no) of a newest-first list. */
    private static JSONArray page(List<JSONObject> rows, int offset, int size) {
        JSONArray page = new JSONArray();
        for (int i = Math.max(offset, 0); i < rows.size() && page.length() < size; i++) page.put(rows.get(i));
        return page;
    }

    /** Like the UPDATE behind it: the current password must match; "not matched" tells the app so. */
    private void resetPassword(Request request) throws Exception {
        JSONObject body = request.body();
        JSONObject user = users.byId(body.optInt("u_id"));
        String current = body.optString("current_password");
        String password = body.optString("new_password");
        if (user == null) {
            request.fail("User not found");
        } else if (!current.equals(user.optString("password"))) {
            request.fail("Current password not matched");
        } else if (password.isEmpty()) {
            request.fail("New password is required");
        } else {
            user.put("password", password);
            request.ok(Request.json("msg", "Password updated"));
        }
    }

    /** The app sends the uploaded picture's URL under "base64"; "path" is the URL now on file. */
    private void updateProfileImage(Request request) throws Exception {
        JSONObject body = request.body();
        JSONObject user = users.byId(body.optInt("user_id"));
        String url = body.optString("base64").trim();
        if (user == null || !url.startsWith("http") || url.equals(user.optString("profile_image"))) {
            request.fail("0 row affected");
        } else {
            user.put("profile_image", url);
            request.ok(Request.json("msg", "1 row affected", "path", url));
        }
    }

    /** getAllNotification/U_ID: the notifications to everyone (u_id 0) and to that user, newest first. */
    private void notifications(Request request) throws JSONException {
        int user = request.rest().matches("\\d+") ? Integer.parseInt(request.rest()) : 0;
        if (users.byId(user) == null) {
            request.fail("User not found");
            return;
        }
        JSONArray list = new JSONArray();
        for (int i = notifications.length() - 1; i >= 0; i--) {
            JSONObject notification = notifications.getJSONObject(i);
            if (notification.getInt("u_id") == 0 || notification.getInt("u_id") == user) list.put(notification);
        }
        request.list(list);
    }

    /** A student's own tickets, or every ticket for the support staff; newest first, paged by offset. */
    private void tickets(Request request) throws Exception {
        JSONObject body = request.body();
        int user = body.optInt("user_id");
        boolean isStaff = staffMember(user) != null;
        if (!isStaff && users.byId(user) == null) {
            request.fail("User not found");
            return;
        }
        List<JSONObject> rows = new ArrayList<>();
        for (int i = tickets.size() - 1; i >= 0; i--) {
            if (isStaff || tickets.get(i).optInt("u_id") == user) rows.add(tickets.get(i));
        }
        request.list(page(rows, body.optInt("page_no"), TICKET_PAGE));
    }

    private void addTicket(Request request) throws Exception {
        JSONObject body = request.body();
        int user = body.optInt("u_id");
        String message = body.optString("message").trim();
        if (users.byId(user) == null) {
            request.fail("User not found");
        } else if (!body.optString("mobile").matches("\\d{10}")) {
            request.fail("Mobile number is not valid");
        } else if (message.isEmpty()) {
            request.fail("Message is required");
        } else {
            int id = ++nextTicket;
            tickets.add(Request.json("tc_id", id, "u_id", user, "name", body.optString("name").trim(),
                    "mobile", body.optString("mobile"), "message", message, "staff_message", "",
                    "status", "Open", "img_url", body.optString("attachment"), "created", now(),
                    "is_technician_available", true));
            request.ok(Request.json("msg", "Ticket #" + id + " received. We will contact you within 48 hours",
                    "tc_id", id));
        }
    }

    /** A ticket's messages, newest first, paged by offset; only its student and the staff may read them. */
    private void messages(Request request) throws Exception {
        JSONObject body = request.body();
        JSONObject ticket = find(body.optInt("tc_id"));
        int caller = request.userId();
        if (ticket == null) {
            request.fail("Ticket not found");
        } else if (caller != ticket.getInt("u_id") && staffMember(caller) == null) {
            request.fail("Not your ticket");
        } else {
            request.list(page(thread(ticket.getInt("tc_id")), body.optInt("page_no"), CHAT_PAGE));
        }
    }

    private void addMessage(Request request) throws Exception {
        JSONObject body = request.body();
        JSONObject ticket = find(body.optInt("tc_id"));
        int sender = body.optInt("user_id");
        JSONObject member = staffMember(sender);
        JSONObject user = member != null ? member : users.byId(sender);
        String message = body.optString("message").trim();
        String image = body.optString("image_url").trim();
        if (ticket == null) {
            request.fail("Ticket not found");
        } else if (user == null || (member == null && sender != ticket.getInt("u_id"))) {
            request.fail("Not your ticket");
        } else if (message.isEmpty() && image.isEmpty()) {
            request.fail("Message is required");
        } else {
            JSONObject chat = store(ticket, user, message, image);
            request.ok(Request.json("msg", "Message sent", "last_id", chat.getInt("chat_id")));
        }
    }

    /** Stores a message of a user or staff member; a staff answer becomes the ticket's staff message. */
    private JSONObject store(JSONObject ticket, JSONObject from, String message, String image) throws JSONException {
        boolean isStaff = staffMember(from.getInt("id")) != null;
        JSONObject chat = Request.json("chat_id", ++nextMessage, "tc_id", ticket.getInt("tc_id"),
                "user_id", from.getInt("id"), "user_name", from.optString("name"), "message", message,
                "user_type", isStaff ? "technical" : from.optString("user_type"), "image_url", image, "created", now());
        messages.add(chat);
        if (isStaff && !message.isEmpty()) ticket.put("staff_message", message);
        return chat;
    }

    private void updateStatus(Request request) throws Exception {
        JSONObject body = request.body();
        JSONObject ticket = find(body.optInt("tc_id"));
        String status = body.optString("status");
        if (ticket == null) {
            request.fail("Ticket not found");
        } else if (staffMember(request.userId()) == null) {
            request.fail("Only support staff can change the status");
        } else if (!Arrays.asList(STATUSES).contains(status)) {
            request.fail("Unknown status " + status);
        } else {
            ticket.put("status", status);
            request.ok(Request.json("msg", "Ticket #" + ticket.getInt("tc_id") + " is now " + status));
        }
    }
}
