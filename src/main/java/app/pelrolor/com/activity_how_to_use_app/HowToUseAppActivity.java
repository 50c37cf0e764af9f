/*
 * Intro screen that shows a YouTube thumbnail for a video id, opens that video when tapped, and
 * moves on once Next is pressed. The id comes from the video_link extra or a built-in default, and
 * the Next target depends on whether the stored user agreement flag is still 0.
 */
package app.pelrolor.com.activity_how_to_use_app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_login.LoginActivity;
import app.pelrolor.com.activity_terms_and_conditions.TermsAndConditions;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.shared_pref.SharedPref;

import com.squareup.picasso.Picasso;

public class HowToUseAppActivity extends AppCompatActivity {


    String video_link;
    ImageView imageView;
    TextView tvNext;
    RelativeLayout RLVideo;
    SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_how_to_use_app);

        sharedPref = AppController.getSharedPrefInstance();

        video_link = getIntent().getStringExtra("video_link");

        // Callers that pass no video_link extra get the default id, so the thumbnail and watch
        // links below always have a value.
        if(video_link == null)video_link = "DnsJrHIPeaE";

        RLVideo = findViewById(R.id.RLVideo);
        imageView = findViewById(R.id.imgView);
        tvNext = findViewById(R.id.tvNext);

        // load image
        Picasso.get().load("https://img.youtube.com/vi/"+video_link+"/0.jpg").fit().into(imageView);

        RLVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The watch URL is built from the same id as the thumbnail; any exception, such as
                // no app able to open the link, is caught and the tap does nothing.
                try {
                   Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v="+video_link));
                        intent.putExtra("force_fullscreen",true);
                   startActivity(intent);

                }catch (Exception e){

                }
            }
        });


        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent;
                // A flag of 0 sends the user to the terms screen first; any other value goes
                // straight to login.
                if (sharedPref.getInt(sharedPref.user_agreement) == 0){

                    intent = new Intent(HowToUseAppActivity.this, TermsAndConditions.class);
                } else{

                    intent = new Intent(HowToUseAppActivity.this, LoginActivity.class);
                }

                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        });
    }
}
