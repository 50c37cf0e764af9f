package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stub server (see StubServer): learning. Subjects (the syllabus rows of a course),
 * chapters with their demo and live ones, audio, notes, the comments of posts and chapters with
 * their replies, each chapter's comment box state, the video a user sends to the website, the
 * video player config (GET http://player.stub/video/ID/config) and the media it names: small
 * H.263 videos (GET http://player.stub/video/ID/360.3gp or 720.3gp) and WAV tones
 * (GET http://live.stub/audio/NAME.wav), made here. A course's chapters, audio, live chapters and
 * notes (syllabus notes aside) open only to a user who owns it: it is free or a paid purchase.
 */
public class LearningRoutes {

    private static final String PLAYER = "player.stub";
    private static final String[][] VIDEO_SIZES = {{"360", "128", "96", "1"}, {"720", "176", "144", "2"}};

    private final StubServer server;
    private final JSONArray syllabus, chapters, audio, notes, comments, chapterComments;
    private final Map<String, Boolean> commentBox = new HashMap<>();
    private final Map<Integer, String> currentVideo = new HashMap<>();
    private final Set<Integer> teachers = new HashSet<>();

    LearningRoutes(StubServer server) throws JSONException {
        this.server = server;
        JSONObject seed = server.seed.getJSONObject("learning");
        syllabus = server.seed.getJSONArray("syllabus");
        chapters = seed.getJSONArray("chapters");
        audio = seed.getJSONArray("audio");
        notes = seed.getJSONArray("notes");
        comments = seed.getJSONArray("comments");
        chapterComments = seed.getJSONArray("chapter_comments");
        for (int i = 0; i < chapters.length(); i++) {
            JSONObject chapter = chapters.getJSONObject(i);
            commentBox.put(chapter.getString("chapter_id"), (Boolean) chapter.remove("comment_box"));
        }
        server.route(null, StubServer.LIVE + "getAllSubjectList", request -> subjects(request, null));
        server.route(null, StubServer.LIVE + "getAllPDOSubjectList", this::pdoSubjects);
        server.route(null, StubServer.LIVE + "getSubjectDemoV1Videos", this::demoChapters);
        server.route(null, StubServer.LIVE + "getClassChaptersList", this::classChapters);
        server.route(null, StubServer.LIVE + "getAllLiveCourseChapters", this::liveChapters);
        server.route(null, StubServer.LIVE + "getClassAudioList", this::audioList);
        server.route(null, StubServer.LIVE + "getClassNotesListV1", this::notesList);
        server.route(null, StubServer.LIVE + "getFreeNotesCourse", this::freeNotesCourses);
        server.route(null, StubServer.LIVE + "getAllComments", request -> request.list(commentList(comments, "cp_id", request.rest())));
        server.route(null, StubServer.LIVE + "createPostComment", this::createPostComment);
        server.route(null, StubServer.LIVE + "createPostSubComment", this::createSubComment);
        server.route(null, StubServer.LIVE + "getAllChapterComments", request -> request.list(commentList(chapterComments, "chapter_id", request.rest())));
        server.route(null, StubServer.LIVE + "createChapterComment", this::createChapterComment);
        server.route(null, StubServer.LIVE + "getShowCommentBox", this::showCommentBox);
        server.route(null, StubServer.LIVE + "updateLiveChapterComment", this::updateCommentBox);
        server.route(null, StubServer.LIVE + "updateCurrentVideoid", this::updateCurrentVideo);
        server.route(PLAYER, "/video", this::video);
        server.route(null, "/audio", request -> request.send(200, "audio/wav", wav(request.rest())));
    }

    /** The video id the user last sent to the website, or null. */
    public String currentVideo(int userId) {
        synchronized (server) {
            return currentVideo.get(userId);
        }
    }

    /** Whether the chapter's comment box is open. */
    public boolean commentBoxOpen(String chapterId) {
        synchronized (server) {
            return Boolean.TRUE.equals(commentBox.get(chapterId));
        }
    }

    /** Makes the user a teacher: the comment box answers "teacher" and lets them open or close it. */
    public void addTeacher(int userId) {
        synchronized (server) {
            teachers.add(userId);
        }
    }

    /** The course's subjects, or those with content of a kind ("videos" = chapters, else notes_type). */
    private void subjects(Request request, String kind) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < syllabus.length(); i++) {
            JSONObject row = syllabus.getJSONObject(i);
            if (!String.valueOf(row.getInt("course_id")).equals(request.rest())) continue;
            String id = String.valueOf(row.getInt("subject_id"));
            JSONArray own = rows(chapters, "subject_id", id);
            if (kind != null && (kind.equals("videos") ? own : rows(rows(notes, "subject_id", id), "notes_type", kind)).length() == 0) {
                continue;
            }
            list.put(Request.json("subject_id", id, "course_id", request.rest(), "subject_name", row.getString("subject_name"),
                    "sir_name", row.getString("sir_name"), "sir_photo", row.getString("sir_photo"),
                    "video_count", String.valueOf(own.length()), "live", rows(own, "isLive", "true").length() > 0,
                    "created", row.getString("created")));
        }
        request.list(list);
    }

    /** TYPE/COURSE with TYPE practice, notes (lecture notes) or videos. */
    private void pdoSubjects(Request request) throws JSONException {
        String[] parts = request.rest().split("/");
        if (parts.length != 2) {
            request.notFound();
            return;
        }
        request.rest = parts[1];
        subjects(request, parts[0].equals("notes") ? "lecture" : parts[0]);
    }

    private void demoChapters(Request request) throws JSONException {
        request.list(rows(rows(chapters, "subject_id", request.rest()), "demo_video", "true"));
    }

    private void classChapters(Request request) throws Exception {
        JSONObject body = request.body();
        if (owns(request, body.optInt("u_id"), body.optString("course_id"))) {
            request.list(rows(rows(chapters, "course_id", body.optString("course_id")), "subject_id", body.optString("subject_id")));
        }
    }

    private void liveChapters(Request request) throws JSONException {
        if (!owns(request, request.userId(), request.rest())) return;
        JSONArray list = new JSONArray();
        JSONArray live = rows(rows(chapters, "course_id", request.rest()), "isLive", "true");
        for (int i = 0; i < live.length(); i++) {
            JSONObject chapter = Request.copy(live.getJSONObject(i));
            JSONObject subject = subject(chapter.getString("subject_id"));
            chapter.put("course_name", server.catalog.course(request.rest()).getString("title"));
            chapter.put("subject_name", subject == null ? "" : subject.getString("subject_name"));
            list.put(chapter);
        }
        request.list(list);
    }

    private void audioList(Request request) throws Exception {
        JSONObject body = request.body();
        if (owns(request, body.optInt("u_id"), body.optString("course_id"))) {
            request.list(rows(rows(rows(audio, "courseId", body.optString("course_id")), "subjectId", body.optString("subject_id")), "status", "1"));
        }
    }

    /** The course's notes of a type (of one subject when subject_id is sent); syllabus notes are open to all. */
    private void notesList(Request request) throws Exception {
        JSONObject body = request.body();
        String type = body.optString("notes_type");
        if (!type.equals("syllabus") && !owns(request, body.optInt("u_id"), body.optString("cc_id"))) return;
        JSONArray list = rows(rows(notes, "cc_id", body.optString("cc_id")), "notes_type", type);
        if (body.has("subject_id")) list = rows(list, "subject_id", body.optString("subject_id"));
        if (list.length() == 0) request.fail("No notes yet");
        else request.list(list);
    }

    /** The free notes courses of a category. */
    private void freeNotesCourses(Request request) throws JSONException {
        JSONArray courses = server.seed.getJSONArray("courses");
        JSONArray list = new JSONArray();
        for (int i = 0; i < courses.length(); i++) {
            JSONObject course = courses.getJSONObject(i);
            if (course.getString("list_type").equals("NOTES") && String.valueOf(course.getInt("cat_id")).equals(request.rest())) {
                list.put(CatalogRoutes.post(course));
            }
        }
        request.list(list);
    }

    /** Replies the "not found" or "not purchased" error and answers false unless the user owns the course. */
    private boolean owns(Request request, int userId, String courseId) throws JSONException {
        JSONObject course = server.catalog.course(courseId);
        if (course == null) {
            request.fail("Course not found");
        } else if (server.users.byId(userId) == null) {
            request.fail("User not found");
        } else if (!course.getString("amount").equals("0") && !server.paid.contains(userId + ":" + courseId)) {
            request.fail("Please purchase this course to open it");
        } else {
            return true;
        }
        return false;
    }

    /** The comments of a post or chapter, each with its replies and their count. */
    private JSONArray commentList(JSONArray table, String key, String id) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray rows = rows(table, key, id);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject comment = Request.copy(rows.getJSONObject(i));
            comment.put("cp_id", comment.remove(key));
            comment.put("sub_comment_count", String.valueOf(comment.getJSONArray("sub_comments").length()));
            list.put(comment);
        }
        return list;
    }

    private void createPostComment(Request request) throws Exception {
        JSONObject body = request.body();
        if (server.catalog.course(body.optString("cp_id")) == null) {
            request.fail("Post not found");
        } else {
            addComment(request, comments, "cp_id", body.optString("cp_id"), body);
        }
    }

    private void createChapterComment(Request request) throws Exception {
        JSONObject body = request.body();
        String chapterId = body.optString("oc_id");
        if (chapter(chapterId) == null) {
            request.fail("Chapter not found");
        } else if (!commentBoxOpen(chapterId)) {
            request.fail("Comments are closed for this lecture");
        } else {
            addComment(request, chapterComments, "chapter_id", chapterId, body);
        }
    }

    private void addComment(Request request, JSONArray table, String key, String id, JSONObject body) throws JSONException {
        JSONObject user = server.users.byId(body.optInt("u_id"));
        if (user == null) {
            request.fail("User not found");
        } else if (body.optString("comment").trim().isEmpty()) {
            request.fail("Please enter a comment");
        } else {
            int cc = Math.max(maxId(comments, "cc_id"), maxId(chapterComments, "cc_id")) + 1;
            table.put(Request.json("cc_id", cc, key, id, "u_id", user.getInt("id"), "user_name", user.getString("name"),
                    "comment", body.getString("comment").trim(), "status", "1", "created", now(), "sub_comments", new JSONArray()));
            request.ok(Request.json("msg", "Comment added", "last_id", cc));
        }
    }

    /** A reply to a post or chapter comment. */
    private void createSubComment(Request request) throws Exception {
        JSONObject body = request.body();
        JSONObject user = server.users.byId(body.optInt("u_id"));
        JSONObject parent = first(comments, "cc_id", body.optString("cc_id"));
        if (parent == null) parent = first(chapterComments, "cc_id", body.optString("cc_id"));
        if (parent == null) {
            request.fail("Comment not found");
        } else if (user == null) {
            request.fail("User not found");
        } else if (body.optString("comment").trim().isEmpty()) {
            request.fail("Please enter a comment");
        } else {
            int sc = 0;
            for (JSONArray table : new JSONArray[]{comments, chapterComments}) {
                for (int i = 0; i < table.length(); i++) sc = Math.max(sc, maxId(table.getJSONObject(i).getJSONArray("sub_comments"), "sc_id"));
            }
            parent.getJSONArray("sub_comments").put(Request.json("sc_id", sc + 1, "cc_id", parent.getInt("cc_id"), "u_id", user.getInt("id"),
                    "user_name", user.getString("name"), "comment", body.getString("comment").trim(), "status", "1", "created", now()));
            request.ok(Request.json("msg", "Reply added successfully", "last_id", sc + 1));
        }
    }

    /** The asking user's type ("teacher" for a teacher) and whether the chapter's comment box is open. */
    private void showCommentBox(Request request) throws JSONException {
        JSONObject user = server.users.byId(request.userId());
        if (chapter(request.rest()) == null) {
            request.fail("Chapter not found");
        } else if (user == null) {
            request.fail("User not found");
        } else {
            request.ok(Request.json("user_type", teachers.contains(request.userId()) ? "teacher" : user.optString("user_type", "student"),
                    "show_comment_box", commentBoxOpen(request.rest())));
        }
    }

    /** A teacher opens or closes a chapter's comment box ("show_comment_box": "true" or "false"). */
    private void updateCommentBox(Request request) throws Exception {
        JSONObject body = request.body();
        String chapterId = body.optString("chapter_id");
        if (chapter(chapterId) == null) {
            request.fail("Chapter not found");
        } else if (!teachers.contains(request.userId())) {
            request.fail("Only the teacher can open or close the comments");
        } else {
            commentBox.put(chapterId, body.optBoolean("show_comment_box"));
            request.ok(Request.json("msg", "Comment box updated", "show_comment_box", commentBoxOpen(chapterId)));
        }
    }

    private void updateCurrentVideo(Request request) throws Exception {
        JSONObject body = request.body();
        if (server.users.byId(body.optInt("user_id")) == null) {
            request.fail("User not found");
        } else if (body.optString("video_id").trim().isEmpty()) {
            request.fail("No video");
        } else {
            currentVideo.put(body.getInt("user_id"), body.getString("video_id"));
            request.ok(Request.json("msg", "The website will play this video"));
        }
    }

    /** ID/config: the player config of a chapter's video; ID/360.3gp and ID/720.3gp: its files. */
    private void video(Request request) throws Exception {
        String[] parts = request.rest().split("/");
        JSONObject chapter = parts.length == 2 ? first(chapters, "vimeo_url", parts[0]) : null;
        if (chapter == null) {
            request.notFound();
        } else if (parts[1].equals("config")) {
            JSONArray files = new JSONArray();
            for (String[] size : VIDEO_SIZES) {
                files.put(Request.json("quality", size[0] + "p", "width", Integer.parseInt(size[1]), "height", Integer.parseInt(size[2]),
                        "url", "http://" + PLAYER + "/video/" + parts[0] + "/" + size[0] + ".3gp"));
            }
            request.reply(Request.json("video", Request.json("id", Long.parseLong(parts[0]), "title", chapter.getString("chapter_name"),
                            "embed_code", "<iframe src=\"http://" + PLAYER + "/video/" + parts[0] + "\"></iframe>"),
                    "request", Request.json("files", Request.json("progressive", files))));
        } else {
            for (String[] size : VIDEO_SIZES) {
                if (parts[1].equals(size[0] + ".3gp")) {
                    server.download.media(request, "video/3gpp", video3gp(Integer.parseInt(size[1]), Integer.parseInt(size[2]), Integer.parseInt(size[3]), parts[0].hashCode()));
                    return;
                }
            }
            request.notFound();
        }
    }

    private JSONObject chapter(String id) throws JSONException {
        return first(chapters, "chapter_id", id);
    }

    private JSONObject subject(String id) throws JSONException {
        for (int i = 0; i < syllabus.length(); i++) {
            if (String.valueOf(syllabus.getJSONObject(i).getInt("subject_id")).equals(id)) return syllabus.getJSONObject(i);
        }
        return null;
    }

    /** The rows whose value under key reads as value. */
    private static JSONArray rows(JSONArray table, String key, String value) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < table.length(); i++) {
            if (table.getJSONObject(i).optString(key).equals(value)) list.put(table.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject first(JSONArray table, String key, String value) throws JSONException {
        JSONArray list = rows(table, key, value);
        return list.length() == 0 ? null : list.getJSONObject(0);
    }

    private static int maxId(JSONArray table, String key) throws JSONException {
        int max = 0;
        for (int i = 0; i < table.length(); i++) max = Math.max(max, table.getJSONObject(i).getInt(key));
        return max;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** Half a second of a tone (its pitch taken from the name), 8 kHz 8-bit mono WAV. */
    private static byte[] wav(String name) {
        int rate = 8000, samples = rate / 2;
        double hz = 300 + (name.hashCode() & 0xff) * 2;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) wav.put((byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / rate)));
        return wav.array();
    }

    /**
     * A 3GPP file of four seconds at 2 frames a second: H.263 intra pictures of flat colour (every
     * macroblock carries only its DC levels), sub-QCIF (format 1) or QCIF (format 2). The levels
     * are odd, as the level 128 has no code.
     */
    static byte[] video3gp(int width, int height, int format, int seed) {
        List<byte[]> frames = new ArrayList<>();
        for (int f = 0; f < 8; f++) frames.add(h263Picture(format, width / 16 * (height / 16), f, (60 + (seed & 0x3f) + f * 16) | 1));
        int duration = frames.size() * 500, mdat = 0;
        for (byte[] frame : frames) mdat += frame.length;
        byte[] ftyp = new Box("ftyp").text("3gp4").i32(0).text("3gp4isom").bytes();
        byte[] moov = moov(width, height, duration, frames, 0);
        moov = moov(width, height, duration, frames, ftyp.length + moov.length + 8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(ftyp);
        out.writeBytes(moov);
        Box data = new Box("mdat");
        for (byte[] frame : frames) data.add(frame);
        out.writeBytes(data.bytes());
        return out.toByteArray();
    }

    private static byte[] moov(int width, int height, int duration, List<byte[]> frames, int dataOffset) {
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        Box sizes = new Box("stsz").i32(0, 0, frames.size());
        for (byte[] frame : frames) sizes.i32(frame.length);
        byte[] sampleEntry = new Box("s263").zeros(6).i16(1).zeros(16).i16(width, height).i32(0x480000, 0x480000, 0).i16(1)
                .zeros(32).i16(0x18, 0xffff).add(new Box("d263").text("STUB").i8(0, 10, 0).bytes()).bytes();
        byte[] stbl = new Box("stbl")
                .add(new Box("stsd").i32(0, 1).add(sampleEntry).bytes())
                .add(new Box("stts").i32(0, 1, frames.size(), 500).bytes())
                .add(new Box("stsc").i32(0, 1, 1, frames.size(), 1).bytes())
                .add(sizes.bytes())
                .add(new Box("stco").i32(0, 1, dataOffset).bytes()).bytes();
        byte[] minf = new Box("minf").add(new Box("vmhd").i32(1).i16(0, 0, 0, 0).bytes())
                .add(new Box("dinf").add(new Box("dref").i32(0, 1).add(new Box("url ").i32(1).bytes()).bytes()).bytes())
                .add(stbl).bytes();
        byte[] mdia = new Box("mdia").add(new Box("mdhd").i32(0, 0, 0, 1000, duration).i16(0x55c4, 0).bytes())
                .add(new Box("hdlr").i32(0, 0).text("vide").zeros(12).text("VideoHandler").i8(0).bytes())
                .add(minf).bytes();
        byte[] trak = new Box("trak").add(new Box("tkhd").i32(7, 0, 0, 1, 0, duration).zeros(8).i16(0, 0, 0, 0).i32(matrix)
                .i32(width << 16, height << 16).bytes()).add(mdia).bytes();
        return new Box("moov").add(new Box("mvhd").i32(0, 0, 0, 1000, duration, 0x10000).i16(0x100, 0).zeros(8).i32(matrix)
                .zeros(24).i32(2).bytes()).add(trak).bytes();
    }

    /** One H.263 intra picture: header, then each macroblock as MCBPC "1", CBPY "0011" and six INTRADC levels. */
    private static byte[] h263Picture(int format, int macroblocks, int number, int luma) {
        Bits bits = new Bits();
        bits.put(1, 17).put(0, 5);                    // picture start code
        bits.put(number & 0xff, 8);                   // temporal reference
        bits.put(0b10, 2).put(0, 3).put(format, 3);   // PTYPE: marker, no split/camera/freeze, source format
        bits.put(0, 5).put(8, 5).put(0, 1).put(0, 1); // intra, no options; PQUANT 8; CPM; PEI
        for (int mb = 0; mb < macroblocks; mb++) {
            bits.put(1, 1).put(0b0011, 4);
            for (int block = 0; block < 4; block++) bits.put(luma, 8);
            bits.put(100, 8).put(160, 8);
        }
        return bits.bytes();
    }

    /** Writes bits most significant first; bytes() pads the last byte with zeros. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current, count;

        Bits put(int value, int length) {
            for (int i = length - 1; i >= 0; i--) {
                current = current << 1 | (value >> i & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        byte[] bytes() {
            if (count > 0) put(0, 8 - count);
            return out.toByteArray();
        }
    }

    /** An ISO base media box: its fields big-endian, its size and type written in front by bytes(). */
    private static final class Box {
        private final String type;
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();

        Box(String type) {
            this.type = type;
        }

        Box i32(int... values) {
            for (int v : values) i16(v >>> 16, v & 0xffff);
            return this;
        }

        Box i16(int... values) {
            for (int v : values) i8(v >>> 8 & 0xff, v & 0xff);
            return this;
        }

        Box i8(int... values) {
            for (int v : values) body.write(v);
            return this;
        }

        Box zeros(int length) {
            return add(new byte[length]);
        }

        Box text(String text) {
            return add(text.getBytes(StandardCharsets.US_ASCII));
        }

        Box add(byte[] data) {
            body.writeBytes(data);
            return this;
        }

        byte[] bytes() {
            return new Box("").i32(body.size() + 8).text(type).add(body.toByteArray()).body.toByteArray();
        }
    }
}
