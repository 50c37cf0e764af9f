// Stand-in for JcPlayer (com.github.jeancsanchez:JcPlayer) JcPlayerView: a playlist player view
// (title and a play/pause button, made in code) that streams each JcAudio's URL through
// android.media.MediaPlayer and reports its JcStatus to the JcPlayerManagerListener.
package com.example.jean.jcplayer.view;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.example.jean.jcplayer.JcPlayerManagerListener;
import com.example.jean.jcplayer.general.JcStatus;
import com.example.jean.jcplayer.general.errors.OnInvalidPathListener;
import com.example.jean.jcplayer.model.JcAudio;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays through this view's own MediaPlayer, not through a background service as the real library
 * does.
 */
public class JcPlayerView extends FrameLayout {
    private static final String CHANNEL_ID = "jcplayer";
    private static final int NOTIFICATION_ID = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView titleView;
    private final Button playPauseButton;
    private List<JcAudio> playlist = new ArrayList<>();
    private JcPlayerManagerListener listener;
    private MediaPlayer mediaPlayer;
    private JcAudio currentAudio;
    private boolean prepared;
    private boolean playing;

    /** Reports the position once a second while playing. */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            if (listener != null) listener.onTimeChanged(status());
            handler.postDelayed(this, 1000);
        }
    };

    public JcPlayerView(Context context) {
        this(context, null);
    }

    /**
     * Only a title and a play/pause button are built, while the real view inflates a layout with
     * previous, next and repeat buttons and a seek bar.
     */
    public JcPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        titleView = new TextView(context);
        row.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        playPauseButton = new Button(context);
        playPauseButton.setText("Play");
        playPauseButton.setOnClickListener(v -> {
            if (playing) pause();
            else if (prepared) continueAudio();
            else if (mediaPlayer == null && currentAudio != null) playAudio(currentAudio);
            else if (mediaPlayer == null && !playlist.isEmpty()) playAudio(playlist.get(0));
        });
        row.addView(playPauseButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void initPlaylist(List<JcAudio> playlist, JcPlayerManagerListener listener) {
        this.playlist = playlist;
        this.listener = listener;
    }

    public List<JcAudio> getMyPlaylist() {
        return playlist;
    }

    public void playAudio(JcAudio audio) {
        if (audio == currentAudio && mediaPlayer != null) {
            if (prepared && !playing) continueAudio();
            return;
        }
        release();
        currentAudio = audio;
        titleView.setText(audio.getTitle());
        String path = audio.getPath();
        if (path == null || path.trim().isEmpty()) {
            if (listener instanceof OnInvalidPathListener) ((OnInvalidPathListener) listener).onPathError(audio);
            else if (listener != null) listener.onJcpError(new IllegalArgumentException("No path for " + audio.getTitle()));
            return;
        }
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            playing = true;
            playPauseButton.setText("Pause");
            if (listener != null) {
                listener.onPreparedAudio(status());
                listener.onPlaying(status());
            }
            handler.post(ticker);
        });
        player.setOnCompletionListener(mp -> {
            playing = false;
            playPauseButton.setText("Play");
            if (listener != null) listener.onCompletedAudio();
            int next = playlist.indexOf(currentAudio) + 1;
            if (next > 0 && next < playlist.size()) playAudio(playlist.get(next));
        });
        player.setOnErrorListener((mp, what, extra) -> {
            release();
            if (listener != null) listener.onJcpError(new IOException("MediaPlayer error " + what + "/" + extra + " for " + path));
            return true;
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            release();
            if (listener != null) listener.onJcpError(e);
        }
    }

    public void removeAudio(JcAudio audio) {
        if (audio == currentAudio) {
            JcStatus last = status();
            release();
            currentAudio = null;
            titleView.setText("");
            if (listener != null) listener.onStopped(last);
        }
        playlist.remove(audio);
    }

    /** Shows the current audio, playing or paused, in a notification. */
    public void createNotification() {
        if (currentAudio == null) return;
        NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Audio player", NotificationManager.IMPORTANCE_LOW));
        }
        // No action buttons are added, unlike the real player notification with its previous,
        // play/pause and next controls.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(getContext(), CHANNEL_ID)
                .setSmallIcon(playing ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(currentAudio.getTitle())
                .setContentText(playing ? "Playing" : "Paused")
                .setOnlyAlertOnce(true)
                .build());
    }

    /** Stops playing, frees the MediaPlayer and removes the notification. */
    public void kill() {
        release();
        currentAudio = null;
        ((NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    /**
     * Private here, while the real view offers pause, continueAudio, next and previous as public
     * methods.
     */
    private void pause() {
        mediaPlayer.pause();
        playing = false;
        handler.removeCallbacks(ticker);
        playPauseButton.setText("Play");
        if (listener != null) listener.onPaused(status());
    }

    private void continueAudio() {
        mediaPlayer.start();
        playing = true;
        playPauseButton.setText("Pause");
        if (listener != null) listener.onContinueAudio(status());
        handler.post(ticker);
    }

    private JcStatus status() {
        boolean known = mediaPlayer != null && prepared;
        return new JcStatus(currentAudio, known ? mediaPlayer.getDuration() : 0, known ? mediaPlayer.getCurrentPosition() : 0);
    }

    private void release() {
        handler.removeCallbacks(ticker);
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        prepared = false;
        playing = false;
        playPauseButton.setText("Play");
    }
}
