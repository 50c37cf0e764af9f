/*
 * Loads the audio lectures for the host's course and subject and plays them in an embedded
 * JcPlayerView. onCreateView reads the ids from the ChapterListActivity's shared Arguments and
 * posts them, with the stored u_id, as JSON. The asynchronous response becomes a list of JcAudio
 * entries loaded into the player's playlist, and an AudioAdapter lists that playlist. A failure or
 * an empty result swaps the loading cover for a no-data message. Playback time callbacks feed a
 * per-row progress fraction to the adapter, and lifecycle hooks post the player notification on
 * pause and stop and shut the player down on destroy.
 */
package app.pelrolor.com.activity_chapter_list.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_chapter_list.ChapterListActivity;
import app.pelrolor.com.activity_chapter_list.fragment.adapter.AudioAdapter;
import app.pelrolor.com.model.Arguments;
import app.pelrolor.com.model.AudioList;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import com.example.jean.jcplayer.JcPlayerManagerListener;
import com.example.jean.jcplayer.general.JcStatus;
import com.example.jean.jcplayer.general.errors.OnInvalidPathListener;
import com.example.jean.jcplayer.model.JcAudio;
import com.example.jean.jcplayer.view.JcPlayerView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioPlayerFragment extends Fragment implements OnInvalidPathListener, JcPlayerManagerListener {

    private static final String TAG = AudioPlayerFragment.class.getSimpleName();

    private JcPlayerView player;
    private AudioAdapter audioAdapter;
    private RecyclerView recyclerView;
    /**
     * Built anew from each successful response and null until one arrives; adapterSetup hands it
     * to the player.
     */
    private ArrayList<JcAudio> jcAudios;
    private Arguments data;
    private SharedPref sharedPref;
    private TextView tvNoDataAvailable;
    /**
     * Loading cover; both noDataAvailable and adapterSetup hide it once the request ends.
     */
    private LinearLayout LL_Blank;

    private ProgressBar progressBar;



    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_player, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        player = view.findViewById(R.id.jcplayer);
        tvNoDataAvailable = view.findViewById(R.id.tvNoDataAvailable);
        LL_Blank = view.findViewById(R.id.LL_Blank);
        progressBar = view.findViewById(R.id.progressBar);

        tvNoDataAvailable.setVisibility(View.GONE);

        sharedPref = AppController.getSharedPrefInstance();

        // The host must be ChapterListActivity, or this cast throws ClassCastException.
        data = ((ChapterListActivity)getActivity()).getArguments();

        String course_id = data.getCourse_id();
        String subject_id = data.getSubject_id();
        data.getType();



        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("course_id", course_id);
            jsonObject.put("subject_id", subject_id);
            jsonObject.put("u_id", sharedPref.getInt("u_id"));
            // toString(1) pretty-prints the body with one space of indent per level.
            String jsonObjectString = jsonObject.toString(1);

            // The request returns at once and the callbacks run later, after this method has
            // already returned the view with its cover showing.
            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.getClassAudioList(), jsonObjectString, "getClassAudioList", new ResponseCallback() {
                @Override
                public void onError(String msg) {
                    noDataAvailable();
                }

                @Override
                public void onResponse(String response) {
                    ArrayList<AudioList> list = new AudioList(response).GetArrayList();

                    jcAudios = new ArrayList<>();

                    // An empty list takes the same no-data path as a network error.
                    if(list.size() > 0){
                        for(int i=0; i < list.size(); i++){
                            jcAudios.add(JcAudio.createFromURL(list.get(i).getAudioName(), list.get(i).getAudioUrl()));
                        }
                        adapterSetup();
                    }else {
                        noDataAvailable();
                    }
                }
            });

        }catch (JSONException e){
            // JSONObject.put throws this checked exception; if building the body fails, no request
            // is sent and the no-data message shows.
            noDataAvailable();
        }




        return view;
    }

    public void noDataAvailable(){
        LL_Blank.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        tvNoDataAvailable.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Asks the player to post its notification whenever the fragment leaves the foreground;
        // onPause does the same.
        player.createNotification();
    }


    protected void adapterSetup() {
        // The blank cover with its spinner gives way to the list.
        LL_Blank.setVisibility(View.GONE);

        if (jcAudios != null && jcAudios.size() > 0) {
            player.initPlaylist(jcAudios, this);
        }

        // Both click handlers use positions in this adapter as indexes into
        // player.getMyPlaylist(), so the two must list the same items in the same order.
        audioAdapter = new AudioAdapter(player.getMyPlaylist());
        audioAdapter.setOnItemClickListener(new AudioAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                player.playAudio(player.getMyPlaylist().get(position));
            }

            @Override
            public void onSongItemDeleteClicked(int position) {
                Toast.makeText(getContext(),"Delete song at position " + position, Toast.LENGTH_SHORT).show();
                removeItem(position);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // After binding, change animations are switched off so the frequent progress updates from
        // onTimeChanged redraw rows without a cross-fade.
        recyclerView.setAdapter(audioAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        player.createNotification();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shuts the player down along with the fragment.
        player.kill();
    }

    @Override
    public void onPathError(JcAudio jcAudio) {
        Toast.makeText(getContext(),jcAudio.getPath() + " with problems", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCompletedAudio() {}

    @Override
    public void onContinueAudio(JcStatus status) {
    }

    @Override
    public void onJcpError(Throwable throwable) {
        Toast.makeText(getContext(),throwable.getMessage(),Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPaused(JcStatus status) {
    }

    @Override
    public void onPlaying(JcStatus status) {
    }

    @Override
    public void onPreparedAudio(JcStatus status) {
    }

    @Override
    public void onStopped(JcStatus status) {
    }

    @Override
    public void onTimeChanged(JcStatus status) {
        updateProgress(status);
    }

    private void updateProgress(final JcStatus jcStatus) {
        Log.d(TAG,"Song duration = "+String.valueOf(jcStatus.getDuration())+"\n song position = "+String.valueOf(jcStatus.getCurrentPosition()));
        // RecyclerView adapters must be changed on the main thread, so the progress update is
        // posted there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Equals position divided by duration: at position 50000 of a duration of 200000,
                // 1 - 150000 / 200000 gives 0.25.
                float progress = 1.0F - (float) (jcStatus.getDuration() - jcStatus.getCurrentPosition()) / jcStatus.getDuration();
                audioAdapter.updateProgress(jcStatus.getJcAudio(), progress);
            }
        });
    }


    /**
     * Change animations are on only around this removal so the row animates out, then go back off
     * to keep progress redraws still.
     */
    private void removeItem(int position){
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        player.removeAudio(player.getMyPlaylist().get(position));
        audioAdapter.notifyItemRemoved(position);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

}
