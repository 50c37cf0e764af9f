package app.pelrolor.com.activity_video_player_custom;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.pelrolor.com.R;

import java.util.ArrayList;

/**
 * Full-screen player for a downloaded file or a stream URL (extra "url"). When "url" is the entry
 * "video_position" of "videos" (the saved-video list), the controller's previous/next buttons move
 * through that list.
 */
public class ExoPlayerActivity extends AppCompatActivity {

    private VideoView videoView;
    private ProgressBar progressBar;
    private ArrayList<String> videos;
    private int video_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);
        videoView = findViewById(R.id.videoView);
        progressBar = findViewById(R.id.progressBar);

        String url = getIntent().getStringExtra("url");
        videos = getIntent().getStringArrayListExtra("videos");
        video_position = getIntent().getIntExtra("video_position", 0);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        // The online player sends chapter video ids as "videos", which are not playable here, so
        // the list is used only when it holds the url itself.
        if (videos != null && video_position >= 0 && video_position < videos.size() && videos.get(video_position) != null && videos.get(video_position).equals(url)) {
            mediaController.setPrevNextListeners(v -> playAt(video_position + 1), v -> playAt(video_position - 1));
        }
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(mp -> {
            progressBar.setVisibility(View.GONE);
            videoView.start();
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Unable to play this video", Toast.LENGTH_SHORT).show();
            return true;
        });
        play(url);
    }

    private void play(String url) {
        progressBar.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(url));
    }

    private void playAt(int position) {
        if (position < 0 || position >= videos.size() || videos.get(position) == null) {
            Toast.makeText(this, "No more videos", Toast.LENGTH_SHORT).show();
            return;
        }
        video_position = position;
        play(videos.get(position));
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }
}
