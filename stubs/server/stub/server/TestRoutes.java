package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stub server (see StubServer): online tests. The tests, their questions and choices
 * (each question's no_ans is the count of its right choices), the results the app posts and the
 * best score of each user per test, and the mock test web page
 * (GET http://exams.example/mock-test/free or /mock-test;parentId=COURSE;examName=NAME;userId=ID)
 * whose form goes to /mock-test/score.
 */
public class TestRoutes {

    private final StubServer server;
    private final JSONArray tests, questions, choices, results;

    TestRoutes(StubServer server) throws JSONException {
        this.server = server;
        JSONObject seed = server.seed.getJSONObject("tests");
        tests = seed.getJSONArray("tests");
        questions = seed.getJSONArray("questions");
        choices = seed.getJSONArray("choices");
        results = seed.getJSONArray("results");
        server.route(null, StubServer.LIVE + "getOnlineTest", this::onlineTests);
        server.route(null, StubServer.LIVE + "getTestQuestions", request -> ofTest(request, this::questions));
        server.route(null, StubServer.LIVE + "getQuestionChoice", request -> ofTest(request, this::choices));
        server.route(null, StubServer.LIVE + "getBestScore", request -> ofTest(request, this::bestScores));
        server.route(null, StubServer.LIVE + "addTestResult", this::addTestResult);
        server.route("exams.example", "/mock-test", this::mockTest);
    }

    /** The results stored for a test, oldest first. */
    public JSONArray results(int testId) throws JSONException {
        synchronized (server) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < results.length(); i++) {
                if (results.getJSONObject(i).getInt("test_id") == testId) list.put(results.getJSONObject(i));
            }
            return list;
        }
    }

    private interface TestList {
        JSONArray of(JSONObject test) throws JSONException;
    }

    private JSONObject test(String id) throws JSONException {
        for (int i = 0; i < tests.length(); i++) {
            if (String.valueOf(tests.getJSONObject(i).getInt("test_id")).equals(id)) return tests.getJSONObject(i);
        }
        return null;
    }

    /** Every test, with its question count and how often the user has taken it. */
    private void onlineTests(Request request) throws JSONException {
        if (!request.rest().matches("\\d+") || server.users.byId(Integer.parseInt(request.rest())) == null) {
            request.fail("User not found");
            return;
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < tests.length(); i++) {
            JSONObject test = Request.copy(tests.getJSONObject(i));
            int attempts = 0;
            JSONArray taken = results(test.getInt("test_id"));
            for (int r = 0; r < taken.length(); r++) {
                if (String.valueOf(taken.getJSONObject(r).getInt("user_id")).equals(request.rest())) attempts++;
            }
            test.put("total_questions", questions(test).length()).put("attempt", attempts);
            list.put(test);
        }
        request.list(list);
    }

    private void ofTest(Request request, TestList rows) throws JSONException {
        JSONObject test = test(request.rest());
        if (test == null) request.fail("Test not found");
        else request.list(rows.of(test));
    }

    private JSONArray questions(JSONObject test) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = Request.copy(questions.getJSONObject(i));
            if (question.getInt("test_id") != test.getInt("test_id")) continue;
            int right = 0;
            JSONArray options = choices(question.getInt("que_id"));
            for (int c = 0; c < options.length(); c++) {
                if (options.getJSONObject(c).getBoolean("is_correct")) right++;
            }
            list.put(question.put("no_ans", right));
        }
        return list;
    }

    private JSONArray choices(JSONObject test) throws JSONException {
        JSONArray list = new JSONArray(), asked = questions(test);
        for (int q = 0; q < asked.length(); q++) {
            JSONArray options = choices(asked.getJSONObject(q).getInt("que_id"));
            for (int c = 0; c < options.length(); c++) list.put(options.getJSONObject(c).put("test_id", test.getInt("test_id")));
        }
        return list;
    }

    private JSONArray choices(int questionId) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < choices.length(); i++) {
            if (choices.getJSONObject(i).getInt("que_id") == questionId) list.put(Request.copy(choices.getJSONObject(i)));
        }
        return list;
    }

    /** Each user's best result for the test, best first (on a tie, who took it first). */
    private JSONArray bestScores(JSONObject test) throws JSONException {
        JSONArray taken = results(test.getInt("test_id"));
        Map<Integer, JSONObject> best = new LinkedHashMap<>();
        for (int r = 0; r < taken.length(); r++) {
            JSONObject result = taken.getJSONObject(r);
            JSONObject other = best.get(result.getInt("user_id"));
            if (other == null || other.getDouble("correct_ans") < result.getDouble("correct_ans")) best.put(result.getInt("user_id"), result);
        }
        List<JSONObject> rows = new ArrayList<>(best.values());
        rows.sort(Comparator.comparingDouble((JSONObject row) -> row.optDouble("correct_ans")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject row : rows) {
            JSONObject user = server.users.byId(row.getInt("user_id"));
            list.put(Request.copy(row).put("name", user == null ? "" : user.optString("name"))
                    .put("profile_image", user == null ? "" : user.optString("profile_image")));
        }
        return list;
    }

    private void addTestResult(Request request) throws Exception {
        JSONObject body = request.body();
        JSONObject test = test(body.optString("test_id"));
        if (server.users.byId(body.optInt("user_id")) == null) {
            request.fail("User not found");
        } else if (test == null) {
            request.fail("Test not found");
        } else {
            int id = results.length() + 1;
            results.put(Request.json("result_id", id, "user_id", body.optInt("user_id"), "test_id", test.getInt("test_id"),
                    "correct_ans", body.optDouble("correct_ans", 0), "total_question", body.optInt("total_question"),
                    "created", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
            request.ok(Request.json("msg", "Result saved", "last_id", id));
        }
    }

    /** free: the free tests; parentId=..;examName=..;userId=..: the course's tests; score: the page's answer. */
    private void mockTest(Request request) throws JSONException {
        if (request.rest().equals("score")) {
            score(request);
            return;
        }
        String course = null, title = "Free Mock Test";
        for (String part : request.rest().split(";")) {
            if (part.startsWith("parentId=")) course = part.substring(9);
            if (part.startsWith("examName=")) title = part.substring(9);
        }
        StringBuilder html = new StringBuilder("<html><body><h2>").append(title).append("</h2>");
        int shown = 0;
        for (int i = 0; i < tests.length(); i++) {
            JSONObject test = tests.getJSONObject(i);
            if (course == null ? !test.getBoolean("free") : !test.getString("course_id").equals(course)) continue;
            shown++;
            html.append("<form action=\"/mock-test/score\"><h3>").append(test.getString("test_name"))
                    .append("</h3><input type=\"hidden\" name=\"test\" value=\"").append(test.getInt("test_id")).append("\">");
            JSONArray asked = questions(test);
            for (int q = 0; q < asked.length(); q++) {
                int id = asked.getJSONObject(q).getInt("que_id");
                html.append("<p>").append(q + 1).append(") ").append(asked.getJSONObject(q).getString("question")).append("</p>");
                JSONArray options = choices(id);
                for (int c = 0; c < options.length(); c++) {
                    html.append("<label><input type=\"radio\" name=\"q").append(id).append("\" value=\"")
                            .append(options.getJSONObject(c).getInt("choice_id")).append("\">")
                            .append(options.getJSONObject(c).getString("choice_name")).append("</label><br>");
                }
            }
            html.append("<button type=\"submit\">Submit</button></form>");
        }
        if (shown == 0) html.append("<p>No mock tests yet.</p>");
        request.send(200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The number of right answers among those the form sent. */
    private void score(Request request) throws JSONException {
        JSONObject test = test(request.query("test"));
        if (test == null) {
            request.notFound();
            return;
        }
        JSONArray asked = questions(test);
        int right = 0;
        for (int q = 0; q < asked.length(); q++) {
            JSONArray options = choices(asked.getJSONObject(q).getInt("que_id"));
            for (int c = 0; c < options.length(); c++) {
                JSONObject option = options.getJSONObject(c);
                if (option.getBoolean("is_correct") && request.query("q" + option.getInt("que_id")).equals(String.valueOf(option.getInt("choice_id")))) right++;
            }
        }
        String html = "<html><body><h2>" + test.getString("test_name") + "</h2><p>Score: " + right + "/" + asked.length() + "</p></body></html>";
        request.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
