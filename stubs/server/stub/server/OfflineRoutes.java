/*
 * Serves the offline-branch routes from the seed's "offline" section. The seed tables are read as
 * they stand, while attendance starts empty with each new OfflineRoutes and lives only in memory,
 * so marks made through studentOfflineAttendance last only as long as this object. Branch and
 * course ids come from the path rest and are compared as strings. attended() reads those marks
 * under the server's lock.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stub server (see StubServer): offline branches. Branches, each branch's courses
 * (catalogue courses taught there) and notices, the special and marathon chapters of a course,
 * and the class attendance that branch staff mark by scanning a student's course QR code.
 */
public class OfflineRoutes {

    private final StubServer server;
    private final JSONArray branches, branchCourses, notices, chapters, enrolments;
    private final JSONArray attendance = new JSONArray();

    OfflineRoutes(StubServer server) throws JSONException {
        this.server = server;
        JSONObject offline = server.seed.getJSONObject("offline");
        branches = offline.getJSONArray("branches");
        branchCourses = offline.getJSONArray("branch_courses");
        notices = offline.getJSONArray("notices");
        chapters = offline.getJSONArray("chapters");
        enrolments = offline.getJSONArray("enrolments");
        server.route(null, StubServer.LIVE + "getAllBranchesList", request -> request.list(branches));
        server.route(null, StubServer.LIVE + "getOfflineCoursesList", this::courses);
        server.route(null, StubServer.LIVE + "getBranchNoticeList", request -> byBranch(request, notices));
        server.route(null, StubServer.LIVE + "getOfflineChapterList", this::chapters);
        server.route(null, StubServer.LIVE + "studentOfflineAttendance", this::attendance);
    }

    /** The ids of the courses whose classes this user was let into, oldest first. */
    public List<String> attended(int userId) {
        synchronized (server) {
            List<String> courses = new ArrayList<>();
            for (int i = 0; i < attendance.length(); i++) {
                JSONObject row = attendance.optJSONObject(i);
                if (row.optInt("user_id") == userId) courses.add(row.optString("course_id"));
            }
            return courses;
        }
    }

    private JSONObject branch(String id) {
        for (int i = 0; i < branches.length(); i++) {
            if (String.valueOf(branches.optJSONObject(i).optInt("branch_id")).equals(id)) return branches.optJSONObject(i);
        }
        return null;
    }

    private boolean taught(String courseId) {
        for (int i = 0; i < branchCourses.length(); i++) {
            if (branchCourses.optJSONObject(i).optString("course_id").equals(courseId)) return true;
        }
        return false;
    }

    /** BRANCH: the branch's courses as offline course items. */
    private void courses(Request request) throws JSONException {
        if (branch(request.rest()) == null) {
            request.fail("Branch not found");
            return;
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < branchCourses.length(); i++) {
            JSONObject row = branchCourses.getJSONObject(i);
            if (!String.valueOf(row.getInt("branch_id")).equals(request.rest())) continue;
            JSONObject course = server.catalog.course(row.getString("course_id"));
            list.put(Request.json("course_id", course.getInt("cp_id"), "branch_id", row.getInt("branch_id"),
                    "course_name", course.getString("title"), "image_url", course.optString("image_url"),
                    "amount", course.getLong("amount"), "original_amount", course.optLong("original_amount"),
                    "course_type", "OFFLINE", "description", course.optString("description"),
                    "notice", course.optString("notice"), "created_date", course.optString("created_date")));
        }
        request.list(list);
    }

    private void byBranch(Request request, JSONArray table) throws JSONException {
        if (branch(request.rest()) == null) {
            request.fail("Branch not found");
            return;
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < table.length(); i++) {
            if (String.valueOf(table.getJSONObject(i).getInt("branch_id")).equals(request.rest())) list.put(table.getJSONObject(i));
        }
        request.list(list);
    }

    /** COURSE?type=SPECIAL|MARATHON. */
    private void chapters(Request request) throws JSONException {
        String type = request.query("type");
        if (server.catalog.course(request.rest()) == null) {
            request.fail("Course not found");
        } else if (!type.equals("SPECIAL") && !type.equals("MARATHON")) {
            request.fail("Unknown chapter type");
        } else {
            JSONArray list = new JSONArray();
            for (int i = 0; i < chapters.length(); i++) {
                JSONObject chapter = chapters.getJSONObject(i);
                if (chapter.getString("course_id").equals(request.rest()) && chapter.getString("type").equals(type)) list.put(chapter);
            }
            request.list(list);
        }
    }

    /** The scanned QR payload: lets an enrolled student into the course's class once a day. */
    private void attendance(Request request) throws Exception {
        JSONObject scanner = server.users.byId(request.userId());
        JSONObject body = request.body();
        int userId = body.optInt("user_id");
        String courseId = body.optString("course_id");
        // The day is the server's local date, so a student marked once can be marked again for the
        // same course after local midnight.
        String today = LocalDate.now().toString();
        if (scanner == null || !scanner.optString("user_type").equalsIgnoreCase("scanner")) {
            request.fail("Only branch staff can mark attendance");
        } else if (server.users.byId(userId) == null) {
            request.fail("Student not found");
        } else if (!taught(courseId)) {
            request.fail("This course has no classes at a branch");
        } else if (!enrolled(userId, courseId)) {
            request.fail("Student is not enrolled in this batch");
        } else if (marked(userId, courseId, today)) {
            request.fail("Attendance already marked today");
        } else {
            attendance.put(Request.json("id", attendance.length() + 1, "user_id", userId, "course_id", courseId,
                    "date", today, "scanned_by", scanner.getInt("id"),
                    "created", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
            request.ok(Request.json("msg", "Attendance marked"));
        }
    }

    private boolean enrolled(int userId, String courseId) {
        for (int i = 0; i < enrolments.length(); i++) {
            JSONObject row = enrolments.optJSONObject(i);
            if (row.optInt("user_id") == userId && row.optString("course_id").equals(courseId)) return true;
        }
        return false;
    }

    private boolean marked(int userId, String courseId, String date) {
        for (int i = 0; i < attendance.length(); i++) {
            JSONObject row = attendance.optJSONObject(i);
            if (row.optInt("user_id") == userId && row.optString("course_id").equals(courseId)
                    && row.optString("date").equals(date)) return true;
        }
        return false;
    }
}
