package app.pelrolor.com.activity_video_player_youtube;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.pelrolor.com.R;

/**
 * Plays the YouTube video whose id comes in the "youtube" extra, in YouTube's embed page.
 */
public class YouTubeActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube);
        webView = findViewById(R.id.webViewYouTube);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("youtube"));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the sound, which would otherwise go on after the screen is closed.
        webView.destroy();
        super.onDestroy();
    }
}
