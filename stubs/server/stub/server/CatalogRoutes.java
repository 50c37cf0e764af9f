package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Set;

/**
 * Part of the stub server (see StubServer): home and catalogue. Categories, course lists by
 * category and listing type, course detail tiles, notices, banners, live classes and chapters,
 * syllabus, time table, course notes and the demo checkouts the app records.
 */
public class CatalogRoutes {

    private final StubServer server;
    private final UserRoutes users;
    private final JSONArray categories, courses, tiles, banners, notices, liveClasses, liveChapters,
            syllabus, timeTable, courseNotes;
    private final JSONObject seed;
    private final JSONArray demoCheckouts = new JSONArray();
    private final Set<String> paid;

    CatalogRoutes(StubServer server) throws JSONException {
        this.server = server;
        users = server.users;
        seed = server.seed;
        paid = server.paid;
        categories = seed.getJSONArray("categories");
        courses = seed.getJSONArray("courses");
        tiles = seed.getJSONArray("course_tiles");
        banners = seed.getJSONArray("banners");
        notices = seed.getJSONArray("notices");
        liveClasses = seed.getJSONArray("live_classes");
        liveChapters = seed.getJSONArray("live_chapters");
        syllabus = seed.getJSONArray("syllabus");
        timeTable = seed.getJSONArray("time_table");
        courseNotes = seed.getJSONArray("course_notes");
        server.route(null, "/client/v1/category/list", this::categories);
        server.route(null, StubServer.LIVE + "getAllCategory", this::categories);
        server.route(null, "/client/v1/courses", this::courses);
        server.route(null, "/laravel-api/api/v1/courses", this::courses);
        server.route(null, "/laravel-api/api/v1/notice/all", request -> request.list(notices));
        server.route(null, StubServer.LIVE + "getAllBanners", request ->
                request.ok(Request.json("message", seed.getString("banner_message"), "response", banners)));
        server.route(null, StubServer.LIVE + "getAllLiveClasses", request -> request.list(liveClasses));
        server.route(null, StubServer.LIVE + "getAllLiveChapters", this::liveChapters);
        server.route(null, StubServer.LIVE + "getCourseSyllabus", this::syllabus);
        server.route(null, StubServer.LIVE + "getTimeTable", request -> byCourse(request, timeTable, "course_id"));
        server.route(null, StubServer.LIVE + "getAppCourseNote", request -> byCourse(request, courseNotes, "cc_id"));
        server.route(null, StubServer.LIVE + "addDemoCheckout", this::addDemoCheckout);
    }

    /** Test hook: copies of the demo checkouts the user's app recorded, oldest first. */
    public JSONArray demoCheckouts(int userId) {
        synchronized (server) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < demoCheckouts.length(); i++) {
                if (demoCheckouts.optJSONObject(i).optInt("user_id") == userId) list.put(Request.copy(demoCheckouts.optJSONObject(i)));
            }
            return list;
        }
    }

    JSONObject course(String id) throws JSONException {
        for (int i = 0; i < courses.length(); i++) {
            if (courses.getJSONObject(i).getString("cp_id").equals(id)) return courses.getJSONObject(i);
        }
        return null;
    }

    /** A course as a list item (model.Post keys), without the store's own fields. */
    static JSONObject post(JSONObject course) {
        JSONObject post = Request.copy(course);
        post.remove("list_type");
        post.remove("pages");
        return post;
    }

    private void categories(Request request) throws JSONException {
        JSONArray active = new JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            if (categories.getJSONObject(i).optInt("status") == 1) active.put(categories.getJSONObject(i));
        }
        request.ok(Request.json("video_link", seed.optString("category_video_link"),
                "message", seed.optString("category_message"), "response", active));
    }

    /** CAT/list?type=T (CAT 0: every category) and ID/details. */
    private void courses(Request request) throws JSONException {
        String[] parts = request.rest().split("/");
        if (parts.length == 2 && parts[1].equals("list") && parts[0].matches("\\d+")) {
            int category = Integer.parseInt(parts[0]);
            JSONArray list = new JSONArray();
            for (int i = 0; i < courses.length(); i++) {
                JSONObject course = courses.getJSONObject(i);
                if (course.getString("list_type").equalsIgnoreCase(request.query("type"))
                        && (category == 0 || course.getInt("cat_id") == category)) list.put(post(course));
            }
            request.list(list);
        } else if (parts.length == 2 && parts[1].equals("details")) {
            details(request, course(parts[0]));
        } else {
            request.notFound();
        }
    }

    /** The course's tiles; the free ones are open, the rest wait for the caller's purchase. */
    private void details(Request request, JSONObject course) throws JSONException {
        if (course == null || !course.has("pages")) {
            request.fail("Course not found");
            return;
        }
        JSONArray pages = course.getJSONArray("pages");
        JSONArray list = new JSONArray();
        for (int p = 0; p < pages.length(); p++) {
            for (int i = 0; i < tiles.length(); i++) {
                JSONObject tile = Request.copy(tiles.getJSONObject(i));
                if (!tile.getString("page_name").equals(pages.getString(p))) continue;
                tile.put("is_purchased", (Boolean) tile.remove("free") || paid.contains(request.userId() + ":" + course.getString("cp_id")));
                tile.put("show_page_name", 1);
                list.put(tile);
            }
        }
        request.list(list);
    }

    private void liveChapters(Request request) throws JSONException {
        if (!request.rest().matches("\\d+") || users.byId(Integer.parseInt(request.rest())) == null) {
            request.fail("User not found");
        } else {
            request.list(liveChapters);
        }
    }

    /** Each subject with its syllabus points and their count. */
    private void syllabus(Request request) throws JSONException {
        if (course(request.rest()) == null) {
            request.fail("Course not found");
            return;
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < syllabus.length(); i++) {
            JSONObject row = Request.copy(syllabus.getJSONObject(i));
            if (!String.valueOf(row.getInt("course_id")).equals(request.rest())) continue;
            row.put("syllabus_count", row.getJSONArray("syllabus").length());
            list.put(row);
        }
        request.list(list);
    }

    /** The rows of a seed table whose key column is the course id the path ends with. */
    private void byCourse(Request request, JSONArray table, String key) throws JSONException {
        if (course(request.rest()) == null) {
            request.fail("Course not found");
            return;
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < table.length(); i++) {
            if (table.getJSONObject(i).getString(key).equals(request.rest())) list.put(table.getJSONObject(i));
        }
        request.list(list);
    }

    private void addDemoCheckout(Request request) throws Exception {
        JSONObject body = request.body();
        JSONObject course = course(body.optString("course_id"));
        if (course == null) {
            request.fail("Course not found");
        } else if (users.byId(body.optInt("user_id")) == null) {
            request.fail("User not found");
        } else {
            int id = demoCheckouts.length() + 1;
            demoCheckouts.put(Request.json("id", id, "user_id", body.optInt("user_id"),
                    "course_id", course.getString("cp_id"), "course_name", body.optString("course_name"),
                    "created", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
            request.ok(Request.json("msg", "Demo checkout saved", "last_id", id));
        }
    }
}
