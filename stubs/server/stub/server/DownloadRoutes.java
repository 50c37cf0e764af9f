package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stub server (see StubServer): video downloads. The download formats of a YouTube
 * video (POST http://live.stub/api/downloadYouTubeVideo {"url": VIDEO_ID}, the seed's formats of
 * that video, each file's URL under the config's youtube_download_url_key_name) and the files
 * themselves (GET or HEAD http://media.stub/youtube/VIDEO_ID/ITAG.mp4: a small video made by
 * LearningRoutes, padded to the seed's size in KB). Media files, the player's too, are sent by
 * media(), which answers Range requests with 206 so that a paused download resumes.
 */
public class DownloadRoutes {

    private static final String MEDIA = "media.stub";

    private final JSONObject videos;
    private final String urlKey;
    /** Milliseconds each KB of a media file takes to send; 0 sends it at once. */
    private volatile long pace;

    DownloadRoutes(StubServer server) throws JSONException {
        videos = server.seed.getJSONObject("download").getJSONObject("youtube_videos");
        urlKey = server.seed.getJSONObject("remote_config").getJSONObject("common_config")
                .optString("youtube_download_url_key_name", "url");
        server.route(null, StubServer.LIVE + "downloadYouTubeVideo", this::formats);
        server.route(MEDIA, "/youtube", this::youtubeFile);
    }

    /** Makes media files arrive slowly (millisPerKb per KB), so that a download can be paused midway. */
    public void pace(long millisPerKb) {
        pace = millisPerKb;
    }

    /** The bytes served at a media URL, or null when there is no such file. */
    public byte[] file(String url) throws JSONException {
        Matcher m = Pattern.compile("http://" + MEDIA + "/youtube/([^/]+)/(\\d+)\\.mp4").matcher(url);
        return m.matches() ? youtubeBytes(m.group(1), m.group(2)) : null;
    }

    private void formats(Request request) throws Exception {
        String id = request.body().optString("url");
        JSONObject video = videos.optJSONObject(id);
        if (video == null) {
            request.fail("Video not found");
            return;
        }
        JSONArray formats = video.getJSONArray("formats");
        JSONArray list = new JSONArray();
        for (int i = 0; i < formats.length(); i++) {
            JSONObject format = formats.getJSONObject(i);
            list.put(Request.json("type", format.getString("type"), "quality", format.getString("quality"),
                    "itag", format.getString("itag"),
                    urlKey, "http://" + MEDIA + "/youtube/" + id + "/" + format.getString("itag") + ".mp4"));
        }
        request.reply(Request.json("url", list));
    }

    private void youtubeFile(Request request) throws JSONException {
        String[] parts = request.rest().split("/");
        byte[] data = parts.length == 2 && parts[1].endsWith(".mp4")
                ? youtubeBytes(parts[0], parts[1].substring(0, parts[1].length() - 4)) : null;
        if (data == null) request.notFound();
        else media(request, "video/mp4", data);
    }

    /** The file of one format of a seeded video: a short video, then a "free" box filling it up to its size. */
    private byte[] youtubeBytes(String id, String itag) throws JSONException {
        JSONObject entry = videos.optJSONObject(id);
        JSONArray formats = entry == null ? new JSONArray() : entry.getJSONArray("formats");
        for (int i = 0; i < formats.length(); i++) {
            JSONObject format = formats.getJSONObject(i);
            if (!format.getString("itag").equals(itag)) continue;
            boolean high = format.getString("quality").equals("720");
            byte[] video = LearningRoutes.video3gp(high ? 176 : 128, high ? 144 : 96, high ? 2 : 1, (id + itag).hashCode());
            int size = Math.max(format.getInt("kb") * 1024, video.length + 8);
            byte[] data = Arrays.copyOf(video, size);
            ByteBuffer.wrap(data, video.length, 8).putInt(size - video.length).put("free".getBytes(StandardCharsets.US_ASCII));
            return data;
        }
        return null;
    }

    /**
     * Sends a media file: HEAD gives its length, "Range: bytes=FROM-[TO]" the part asked for with
     * 206 and Content-Range (416 when FROM lies past the end), anything else the whole file.
     */
    void media(Request request, String type, byte[] data) {
        request.replyHeader("Accept-Ranges", "bytes");
        request.pace = pace;
        Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(request.header("Range")));
        if (range.matches()) {
            long from = Long.parseLong(range.group(1));
            long to = range.group(2).isEmpty() ? data.length - 1 : Math.min(Long.parseLong(range.group(2)), data.length - 1);
            if (from >= data.length || from > to) {
                request.replyHeader("Content-Range", "bytes */" + data.length);
                request.send(416, "text/plain", new byte[0]);
                return;
            }
            request.replyHeader("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            data = Arrays.copyOfRange(data, (int) from, (int) to + 1);
            request.send(206, type, data);
        } else {
            request.send(200, type, data);
        }
        request.replyHeader("Content-Length", String.valueOf(data.length));
    }
}
