/*
 * Shows a mock test web page inside a WebView and closes the screen when navigation reaches a
 * score URL. onCreate sets the title and then finds the WebView. It reads the course id and name
 * from the launching intent, and only then builds and loads the URL, because the paid URL embeds
 * those values. The IS_FREE extra chooses between a fixed free-test address and an address
 * carrying course and user parameters.
 */
package app.pelrolor.com.activity_mock_test;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.pelrolor.com.R;
import app.pelrolor.com.networking.AppController;

public class MockTestActivity extends AppCompatActivity implements MockTestView, View.OnClickListener {

    private final String title = "Free Mock Test";
    private String courseId;
    private String courseName;
    private WebView webView;
    private String BASE_URL = "https://exams.example/mock-test";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_test);
        getSupportActionBar().setTitle(title);
        initView();
        handleIntent();
        loadURLToWebView();
    }


    @Override
    public void initView() {
        webView=findViewById(R.id.webView);
    }

    @Override
    public void dataNotFound() {

    }

    @Override
    public void handleIntent() {
        // If an extra is missing from the intent, its field stays null, and string concatenation
        // in loadURLToWebView then writes it as the text null.
        courseId = getIntent().getStringExtra("course_id");
        courseName = getIntent().getStringExtra("course_name");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is acted on, but true is returned for every item, so the event is
        // always reported as consumed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void loadURLToWebView() {
        String webUrl;


        // JavaScript and DOM storage are enabled for the test page; wide viewport together with
        // overview mode scales the page to the screen width.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Because every URL returns true, the WebView never follows a link or redirect
                // after the initial loadUrl; a URL containing /score is the only one that has an
                // effect.
                if (url.contains("/score")) {
                    // If this is actual result page, finish activity
                    finish();
                }

                // Else return true to mean to do nothing with url
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        // equalsIgnoreCase means FREE or Free also select the free page; any other value builds
        // the course-specific URL.
        if (getIntent().getStringExtra("IS_FREE").equalsIgnoreCase("free")) {
            webUrl = BASE_URL + "/free";
        } else {
            // Parameters are joined with semicolons rather than a query string; for example,
            // course 12 named Maths with user 7 gives
            // BASE_URL;parentId=12;examName=Maths;userId=7.
            webUrl = BASE_URL + ";parentId=" + courseId + ";examName=" + courseName + ";userId=" + AppController.getInstance().getUserID();
        }
        webView.loadUrl(webUrl);
        Log.e("MYTAG", "-> webUrl" + webUrl);
        Log.e("MYTAG", "-> " + BASE_URL + ";parentId=" + courseId + ";examName=" + courseName + ";&userId=" + AppController.getInstance().getUserID());
    }

}
