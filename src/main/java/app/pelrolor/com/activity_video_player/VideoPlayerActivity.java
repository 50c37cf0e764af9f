/*
 * Plays one chapter's lecture and manages its saved copies. A Vimeo id is sent to the presenter,
 * whose setVideoInfo picks a low (360, else 240) and a high (720, else 1080) URL. A YouTube id
 * shows the QR button and asks the presenter for download data. Otherwise video_url is used
 * directly. playUrl holds what the play button will start, and saved files found by
 * initDownloadVideo set it first, so a local copy is preferred. Downloads run as a foreground
 * service, and the bound FileDownloaderService reports back through callbacks that are checked
 * against chapter_id before the dialog or the buttons change.
 */
package app.pelrolor.com.activity_video_player;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_pdf_viewer.PdfViewerActivity;
import app.pelrolor.com.activity_video_player.presenter.ImplVideoPlayer;
import app.pelrolor.com.activity_video_player.presenter.VideoPlayerPresenter;
import app.pelrolor.com.firebase_analytics.FirebaseAppAnalytics;
import app.pelrolor.com.fragment_home.DownloadBottomFragment;
import app.pelrolor.com.fragment_home.comment_box.CommentBoxFragment;
import app.pelrolor.com.model.Comment;
import app.pelrolor.com.model.VideoInfo;
import app.pelrolor.com.service.FileDownloaderService;
import app.pelrolor.com.utils.FileUtils;
import app.pelrolor.com.utils.Utils;

import com.downloader.Progress;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Lecture player. A Vimeo id is resolved to file URLs and played in a VideoView, a YouTube id
 * plays in YouTube's embed page, and a downloaded file of the chapter (id.chandra or
 * id.chandra720) is played from storage. The chapter's comments are shown by CommentBoxFragment.
 * Downloads run in FileDownloaderService, which reports back through IFileDownloaderListener.
 */
public class VideoPlayerActivity extends AppCompatActivity implements VideoPlayerView, FileDownloaderService.IFileDownloaderListener {

    /**
     * Differs from the scanner activity's request code; a grant for this code opens scanQRCode
     * again.
     */
    private static final int REQUEST_CAMERA = 114;

    /**
     * Read by CommentBoxFragment, so it is set from the extras before the fragment is added.
     */
    public String chapter_id;
    private String video_title, video_id, thumbnail, vimeo_id, video_url, chapter_pdf;
    private String course_id, course_name, subject_id, subject_name;
    /**
     * downloadID is the numeric stem of this chapter's saved file names, and the service maps it
     * to its own download id. playerHeight keeps the portrait height of playerFrame so it can be
     * restored after landscape.
     */
    private int user_id, video_position, downloadID, playerHeight;
    private boolean save_offline;
    private ArrayList<String> videos;

    private ImplVideoPlayer presenter;
    private CommentBoxFragment commentBoxFragment;
    private DownloadBottomFragment downloadBottomFragment;
    private FrameLayout playerFrame;
    private LinearLayout LLDetails;
    private WebView youTubePlayer;
    private VideoView videoView;
    private ImageView imgThumbnail, imgPlayVideo;
    private ProgressBar progressLoader;
    private TextView tvVideoTitle, tvDownloadProgress;
    private Button btnRotate, btnScanQRCode, btnDownload, btnDownload420, btnDownload720, btnDelete420, btnDelete720, btnPdf, btnDownloadStatus;

    /** URL the play button starts in the VideoView; null means the YouTube player. */
    private String playUrl;
    /**
     * lowUrl and highUrl are the online URLs of the two download qualities. downloadUrl and
     * downloadQuality remember the last started download so that the dialog's START button can
     * repeat it.
     */
    private String lowUrl, highUrl, downloadUrl, downloadQuality;
    /**
     * Options for the download bottom sheet; null until setYouTubeVideoDownloadData is called.
     */
    private JSONArray downloadData;
    /**
     * Non-null only between onServiceConnected and a disconnect.
     */
    private FileDownloaderService downloaderService;

    private final ServiceConnection downloaderConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A host without the service running hands no binder.
            if (!(service instanceof FileDownloaderService.LocalBinder)) return;
            downloaderService = ((FileDownloaderService.LocalBinder) service).getServiceInstance();
            // Registering makes this activity the receiver of the IFileDownloaderListener
            // callbacks further down.
            downloaderService.registerClient(VideoPlayerActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloaderService = null;
        }
    };

    /**
     * Used by the bottom sheet and by the two quality buttons, with "420", "720" or "play"; any
     * other option only closes the sheet.
     */
    public interface DownloadClick {
        void onClick(String option);
    }

    /**
     * The bottom sheet sends "420" for its 360p row. The low quality file is saved without a
     * quality suffix (id.chandra), which is the name a later 720 download deletes, so "" is passed
     * as its quality.
     */
    private final DownloadClick downloadClick = new DownloadClick() {
        @Override
        public void onClick(String option) {
            // The sheet is closed first, because the same handler also serves the inline buttons,
            // when no sheet is open.
            if (downloadBottomFragment != null) {
                downloadBottomFragment.dismiss();
                downloadBottomFragment = null;
            }
            switch (option) {
                case "420":
                    startDownload(lowUrl, "");
                    break;
                case "720":
                    startDownload(highUrl, "720");
                    break;
                case "play":
                    // lowUrl is preferred, and highUrl is used when lowUrl is null; if neither has
                    // arrived, null is passed.
                    presenter.showCustomPlayerDialog(lowUrl != null ? lowUrl : highUrl, 18, videos, video_position);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // Extras are read first because initView uses thumbnail and chapter_pdf, and the comment
        // fragment created below reads chapter_id.
        handleIntent(getIntent());
        initView();
        presenter = new VideoPlayerPresenter(this, this);
        initListener();
        // BIND_AUTO_CREATE lets the activity reach the service for pause, resume and cancel, and
        // receive its callbacks, even before any download has started; the binding is released in
        // onDestroy.
        bindService(new Intent(this, FileDownloaderService.class), downloaderConnection, BIND_AUTO_CREATE);

        commentBoxFragment = new CommentBoxFragment(user_id);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameCommentBox, commentBoxFragment).commit();

        presenter.setVideoTitle(video_title);
        presenter.showHideCommentBox(false, chapter_id);
        // Picks the source and leaves the player area showing the thumbnail and the play button.
        checkYouTubeOrCustomPlayer();
        startShowCase();
    }

    @Override
    public void handleIntent(Intent intent) {
        video_title = intent.getStringExtra("video_title");
        video_id = intent.getStringExtra("video_id");
        user_id = intent.getIntExtra("user_id", 0);
        chapter_id = intent.getStringExtra("chapter_id");
        thumbnail = intent.getStringExtra("thumbnail");
        videos = intent.getStringArrayListExtra("videos");
        video_position = intent.getIntExtra("video_position", 0);
        vimeo_id = intent.getStringExtra("vimeo_id");
        video_url = intent.getStringExtra("video_url");
        course_id = intent.getStringExtra("course_id");
        course_name = intent.getStringExtra("course_name");
        subject_id = intent.getStringExtra("subject_id");
        subject_name = intent.getStringExtra("subject_name");
        save_offline = intent.getBooleanExtra("save_offline", false);
        chapter_pdf = intent.getStringExtra("chapter_pdf");
        // Downloaded files are named after the chapter id, e.g. 42.chandra and 42.chandra720.
        try {
            // A numeric chapter id is used as it is, e.g. "42" gives the files 42.chandra and
            // 42.chandra720.
            downloadID = Integer.parseInt(chapter_id);
        } catch (NumberFormatException e) {
            // A non-numeric id, or null (String.valueOf turns it into "null"), is mapped through
            // its hash so the file stem stays a number, e.g. "abc" hashes to 96354.
            downloadID = Math.abs(String.valueOf(chapter_id).hashCode());
        }
    }

    @Override
    public void initView() {
        playerFrame = findViewById(R.id.playerFrame);
        LLDetails = findViewById(R.id.LLDetails);
        youTubePlayer = findViewById(R.id.youTubePlayer);
        videoView = findViewById(R.id.videoView);
        imgThumbnail = findViewById(R.id.imgThumbnail);
        imgPlayVideo = findViewById(R.id.imgPlayVideo);
        progressLoader = findViewById(R.id.progressLoader);
        tvVideoTitle = findViewById(R.id.tvVideoTitle);
        btnRotate = findViewById(R.id.btnRotate);
        btnScanQRCode = findViewById(R.id.btnScanQRCode);
        btnDownload = findViewById(R.id.btnDownload);
        btnDownload420 = findViewById(R.id.btnDownload420);
        btnDownload720 = findViewById(R.id.btnDownload720);
        btnDelete420 = findViewById(R.id.btnDelete420);
        btnDelete720 = findViewById(R.id.btnDelete720);
        btnPdf = findViewById(R.id.btnPdf);
        // Read before any rotation, so it holds the layout's portrait height, which may be a pixel
        // size or a constant such as WRAP_CONTENT.
        playerHeight = playerFrame.getLayoutParams().height;

        // The embed page is an ordinary web page and needs JavaScript and a WebChromeClient to run
        // its player.
        youTubePlayer.getSettings().setJavaScriptEnabled(true);
        youTubePlayer.setWebChromeClient(new WebChromeClient());
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // Playback starts as soon as the URI set by useCustomPlayer is prepared, so no second tap
        // is needed.
        videoView.setOnPreparedListener(mp -> videoView.start());
        if (!TextUtils.isEmpty(thumbnail)) {
            Picasso.get().load(thumbnail).placeholder(R.drawable.placeholder_image).into(imgThumbnail);
        }
        // The notes button is made visible only when the chapter has a PDF URL.
        if (!TextUtils.isEmpty(chapter_pdf)) btnPdf.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        // playUrl (a saved file or a resolved online URL) comes first; the YouTube embed is tried
        // only when no URL is known.
        imgPlayVideo.setOnClickListener(v -> {
            if (playUrl != null) {
                useCustomPlayer(playUrl);
            } else if (!TextUtils.isEmpty(video_id)) {
                showYouTubePlayer();
            } else {
                toast("Video not available");
            }
        });
        btnRotate.setOnClickListener(v -> presenter.rotateScreen());
        btnScanQRCode.setOnClickListener(v -> presenter.scanQRCode());
        btnDownload.setOnClickListener(v -> {
            // A new sheet is built on each tap from the current downloadData and kept, so that
            // downloadClick can dismiss it.
            downloadBottomFragment = DownloadBottomFragment.newInstance(downloadData, downloadClick);
            downloadBottomFragment.show(getSupportFragmentManager(), DownloadBottomFragment.TAG);
        });
        btnDownload420.setOnClickListener(v -> downloadClick.onClick("420"));
        btnDownload720.setOnClickListener(v -> downloadClick.onClick("720"));
        // The delete buttons pass the exact files named by lowFile and highFile, so the names
        // checked and the names deleted stay the same.
        btnDelete420.setOnClickListener(v -> presenter.deleteVideoFile(lowFile(), chapter_id));
        btnDelete720.setOnClickListener(v -> presenter.deleteVideoFile(highFile(), chapter_id));
        btnPdf.setOnClickListener(v -> startActivity(new Intent(this, PdfViewerActivity.class).putExtra("notes_url", chapter_pdf)));
    }

    private File lowFile() {
        // These two names are the only ones initDownloadVideo checks, e.g. chapter 42 maps to
        // 42.chandra in the app's root download directory.
        return new File(Utils.getRootDirPath(this), downloadID + ".chandra");
    }

    private File highFile() {
        return new File(Utils.getRootDirPath(this), downloadID + ".chandra720");
    }

    /**
     * A downloaded file is played instead of the online video; 720 wins when both exist.
     */
    @Override
    public void initDownloadVideo() {
        // Both checks run, so when both files exist both delete buttons show and playUrl ends as
        // the 720 path.
        if (lowFile().exists()) {
            showDeleteVideoButton420();
            replacePlayVideoButton420();
        }
        if (highFile().exists()) {
            showDeleteVideoButton720();
            replacePlayVideoButton720();
        }
    }

    @Override
    public void checkYouTubeOrCustomPlayer() {
        // Saved files are checked first, so playUrl already points to one before any online URL
        // could be chosen.
        initDownloadVideo();
        if (!TextUtils.isEmpty(vimeo_id)) {
            // The loader stays until setVideoInfo brings the file URLs.
            presenter.setVideoInfo(vimeo_id, true, true);
        } else {
            if (!TextUtils.isEmpty(video_id)) {
                // The QR button, which asks the server to play this video on the website, is
                // offered only for YouTube videos.
                btnScanQRCode.setVisibility(View.VISIBLE);
                presenter.downloadYouTubeVideo(video_id);
            } else if (playUrl == null && !TextUtils.isEmpty(video_url)) {
                playUrl = video_url;
            }
            hideLoader();
        }
        // Every branch ends by stopping any player and showing the thumbnail with the play button.
        replacePlayVideoButton();
    }

    private void startDownload(String url, String quality) {
        // Nothing starts when that quality's URL has not arrived yet.
        if (url == null) return;
        downloadUrl = url;
        downloadQuality = quality;
        presenter.showDialogDownloadVideo();
        // An empty quality means the low file and is reported as 360. The service gets 360 with
        // the name "" for the low file, and 720 with the name "720" for the high file.
        String resolution = quality.isEmpty() ? "360" : quality;
        // Started as a foreground service so the download keeps running on its own; the binding is
        // only used to control and observe it.
        ContextCompat.startForegroundService(this, new Intent(this, FileDownloaderService.class)
                .putExtra("save_offline", save_offline)
                .putExtra("url", url)
                .putExtra("downloadID", downloadID)
                .putExtra("name", quality)
                .putExtra("downloadQuality", Integer.parseInt(resolution))
                .putExtra("course_id", course_id)
                .putExtra("course_name", course_name)
                .putExtra("subject_id", subject_id)
                .putExtra("subject_name", subject_name)
                .putExtra("chapter_id", chapter_id)
                .putExtra("chapter_name", video_title));
        FirebaseAppAnalytics.downloadVideoEvent(chapter_id, resolution);
    }

    @Override
    public void setDownloadVideoDialog(Dialog dialog) {
        // The views of the presenter's dialog are kept so that the service callbacks can update
        // its progress text and its button label.
        tvDownloadProgress = dialog.findViewById(R.id.tvProgress);
        btnDownloadStatus = dialog.findViewById(R.id.btnStartPause);
        btnDownloadStatus.setOnClickListener(v -> {
            // The label holds the state: PAUSE while downloading, RESUME when paused and START
            // when idle, each set through setDownloadStatus by the callbacks below.
            switch (btnDownloadStatus.getText().toString()) {
                case "PAUSE":
                    // The service tracks downloads under its own ids, so the chapter's downloadID
                    // is mapped to one first.
                    downloaderService.pauseDownload(downloaderService.getDownloadIDFromChapterID(downloadID));
                    break;
                case "RESUME":
                    downloaderService.resumeDownload(downloaderService.getDownloadIDFromChapterID(downloadID));
                    break;
                case "START":
                    startDownload(downloadUrl, downloadQuality);
                    break;
            }
        });
        dialog.findViewById(R.id.btnCancel).setOnClickListener(v -> {
            // The service is only told when it is bound; the presenter is told in every case.
            if (downloaderService != null) downloaderService.cancelDownloadVideo(downloaderService.getDownloadIDFromChapterID(downloadID));
            presenter.cancelDownloadVideo();
        });
    }

    @Override
    public void showDownloadProgress(String percent) {
        tvDownloadProgress.setText(percent);
    }

    @Override
    public void setDownloadStatus(String download_status) {
        btnDownloadStatus.setText(download_status);
    }

    @Override
    public void onDownloadStartOrResume(String chapterID, int downloadID) {
        // The service can report downloads of other chapters, so each callback checks the chapter
        // id before touching this screen.
        if (TextUtils.equals(chapterID, chapter_id)) setDownloadStatus("PAUSE");
    }

    @Override
    public void onDownloadPause(String chapterID, int downloadID) {
        if (TextUtils.equals(chapterID, chapter_id)) setDownloadStatus("RESUME");
    }

    @Override
    public void onDownloadCancel(String chapterID, int downloadID) {
        if (TextUtils.equals(chapterID, chapter_id)) setDownloadStatus("START");
    }

    @Override
    public void onDownloadProgress(String chapterID, int downloadID, Progress progress) {
        // The current and total byte counts are turned into the displayed line by Utils.
        if (TextUtils.equals(chapterID, chapter_id)) showDownloadProgress(Utils.getProgressDisplayLine(progress.currentBytes, progress.totalBytes));
    }

    @Override
    public void onDownloadError(String chapterID, int downloadID, com.downloader.Error error) {
        // An error resets the button to START, so the same download can be started again from the
        // dialog.
        if (TextUtils.equals(chapterID, chapter_id)) setDownloadStatus("START");
    }

    /**
     * A finished 720p file replaces the 360p one (the service deletes it unless isFileAvailable);
     * the file then plays here.
     */
    @Override
    public void onDownloadComplete(String chapterID, int downloadID, File file, boolean isFileAvailable, String video_resolution) {
        // Finishing also ends the download dialog through the presenter before the buttons are
        // updated.
        if (!TextUtils.equals(chapterID, chapter_id)) return;
        presenter.cancelDownloadVideo();
        // For a 720 file, both download buttons are hidden because nothing more is offered. The
        // 360 delete button goes only when the service did not keep the low file.
        if (video_resolution.equalsIgnoreCase("720")) {
            if (!isFileAvailable) hideDeleteVideoButton420();
            hideDownloadVideoButton720();
            hideDownloadVideoButton420();
            showDeleteVideoButton720();
        } else {
            // For a low file, only its own buttons change, and the 720 download stays on offer.
            hideDownloadVideoButton420();
            showDeleteVideoButton420();
        }
        setDownloadStatus("START");
        // The current VideoView playback is paused and hidden before the finished file is loaded
        // and played.
        hideCustomPlayer();
        useCustomPlayer(file.getPath());
    }

    @Override
    public void setYouTubeVideoDownloadData(JSONArray downloadData) {
        // Stores the options for the bottom sheet and reveals the button that opens it.
        this.downloadData = downloadData;
        showDownloadVideoButton();
    }

    @Override
    public void setYouTubeVideoLowData(String url) {
        lowUrl = url;
        // The 360 button is offered only when neither file is saved, since a saved 720 copy
        // already covers it.
        if (!lowFile().exists() && !highFile().exists()) {
            showDownloadVideoButton420();
            getFileSizeByUrl(url);
        }
    }

    @Override
    public void setYouTubeVideoHighData(String url) {
        highUrl = url;
        // The 720 button is offered whenever the 720 file is missing, even if the 360 file is
        // saved.
        if (!highFile().exists()) {
            showDownloadVideoButton720();
            getFileSizeByUrl(url);
        }
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo, boolean isLow, boolean isHigh) {
        // In the Vimeo branch the loader waits for this call, so it is hidden on every outcome,
        // including a null info.
        hideLoader();
        if (videoInfo == null) {
            toast("Video not available");
            return;
        }
        // Each quality falls back one size: 360 else 240 for low, and 720 else 1080 for high;
        // either may end up null.
        String low = videoInfo.getVideo360() != null ? videoInfo.getVideo360() : videoInfo.getVideo240();
        String high = videoInfo.getVideo720() != null ? videoInfo.getVideo720() : videoInfo.getVideo1080();
        if (isLow && low != null) setYouTubeVideoLowData(low);
        if (isHigh && high != null) setYouTubeVideoHighData(high);
        // A saved file set earlier keeps priority; otherwise the low URL plays, or the high one
        // when low is null.
        if (playUrl == null) playUrl = low != null ? low : high;
    }

    /**
     * Shows the size of a download URL on its button, read with a HEAD request.
     */
    @Override
    public void getFileSizeByUrl(String url) {
        // The request runs on its own thread because network calls are not allowed on the main
        // thread; the label is set back on the UI thread.
        new Thread(() -> {
            long size = -1;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("HEAD");
                // getContentLength gives -1 when no length is sent; that, or any exception, leaves
                // size at -1, and the label is then left unchanged.
                size = connection.getContentLength();
                connection.disconnect();
            } catch (Exception ignored) {
            }
            if (size <= 0) return;
            String text = " (" + FileUtils.getStringSizeLengthFile(size) + ")";
            runOnUiThread(() -> {
                // Only a URL equal to highUrl labels the 720 button, and any other URL labels the
                // 360 button, e.g. "Download 360p" followed by the size in brackets.
                if (url.equals(highUrl)) btnDownload720.setText("Download 720p" + text);
                else btnDownload420.setText("Download 360p" + text);
            });
        }).start();
    }

    @Override
    public void replacePlayVideoButton() {
        // Stops the VideoView and blanks the YouTube page, so only the thumbnail and the play
        // button remain.
        removeCustomPlayer();
        hideYouTubePlayer();
        imgThumbnail.setVisibility(View.VISIBLE);
        imgPlayVideo.setVisibility(View.VISIBLE);
    }

    @Override
    public void replacePlayVideoButton720() {
        // Only the path is stored here; playback waits for the play button.
        playUrl = highFile().getPath();
        replacePlayVideoButton();
    }

    @Override
    public void replacePlayVideoButton420() {
        playUrl = lowFile().getPath();
        replacePlayVideoButton();
    }

    @Override
    public void useCustomPlayer(String url) {
        // Stored so that a later tap on the play button reopens this source.
        playUrl = url;
        hideYouTubePlayer();
        showCustomPlayer();
        // Loading is asynchronous, and the prepared listener set in initView starts the video.
        videoView.setVideoURI(Uri.parse(url));
    }

    @Override
    public void showCustomPlayer() {
        imgThumbnail.setVisibility(View.GONE);
        imgPlayVideo.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCustomPlayer() {
        // pause keeps the position; removeCustomPlayer also calls stopPlayback, which ends the
        // playback itself.
        videoView.pause();
        videoView.setVisibility(View.GONE);
    }

    @Override
    public void removeCustomPlayer() {
        videoView.stopPlayback();
        hideCustomPlayer();
    }

    @Override
    public void showYouTubePlayer() {
        removeCustomPlayer();
        imgThumbnail.setVisibility(View.GONE);
        imgPlayVideo.setVisibility(View.GONE);
        youTubePlayer.setVisibility(View.VISIBLE);
        // The embed page is loaded again on each call, so the video restarts from its beginning.
        youTubePlayer.loadUrl("https://www.youtube.com/embed/" + video_id);
    }

    @Override
    public void hideYouTubePlayer() {
        // The blank page ends the embed page and its playback as well as hiding the view.
        youTubePlayer.loadUrl("about:blank");
        youTubePlayer.setVisibility(View.GONE);
    }

    @Override
    public void hideLoader() {
        progressLoader.setVisibility(View.GONE);
    }

    @Override
    public void showDownloadVideoButton() {
        btnDownload.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDownloadVideoButton() {
        btnDownload.setVisibility(View.GONE);
    }

    @Override
    public void showDownloadVideoButton720() {
        btnDownload720.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDownloadVideoButton420() {
        btnDownload420.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDownloadVideoButton720() {
        btnDownload720.setVisibility(View.GONE);
    }

    @Override
    public void hideDownloadVideoButton420() {
        btnDownload420.setVisibility(View.GONE);
    }

    @Override
    public void showDeleteVideoButton720() {
        btnDelete720.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDeleteVideoButton420() {
        btnDelete420.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDeleteVideoButton720() {
        btnDelete720.setVisibility(View.GONE);
    }

    @Override
    public void hideDeleteVideoButton420() {
        btnDelete420.setVisibility(View.GONE);
    }

    @Override
    public void setVideoTitle(String videoTitle) {
        tvVideoTitle.setText(videoTitle);
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void rotateScreen() {
        // The orientation chosen from the current one stays locked until this is called again.
        setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * In landscape the player fills the screen. Needs android:configChanges="orientation|screenSize"
     * in the manifest, so that the activity is not recreated.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        LLDetails.setVisibility(landscape ? View.GONE : View.VISIBLE);
        // Landscape gives the player the whole screen, and portrait restores the height saved in
        // initView.
        playerFrame.getLayoutParams().height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : playerHeight;
        playerFrame.requestLayout();
    }

    /**
     * Scans the QR shown by the website portal, which holds the website user id, and asks the
     * server to play this video there.
     */
    @Override
    public void scanQRCode() {
        // Without the permission the request is made and the method returns; a grant calls this
        // method again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        DecoratedBarcodeView barcodeView = new DecoratedBarcodeView(this);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(barcodeView);
        // The camera is paused however the dialog is closed.
        dialog.setOnDismissListener(d -> barcodeView.pause());
        // decodeSingle delivers only the first result, which closes the dialog.
        barcodeView.decodeSingle(result -> {
            dialog.dismiss();
            int website_user_id;
            try {
                // A text that is not a whole number, e.g. "abc", becomes -1 and is still sent.
                website_user_id = Integer.parseInt(result.getText().trim());
            } catch (NumberFormatException e) {
                website_user_id = -1;
            }
            // A null video_id is sent as an empty id.
            presenter.updateCurrentVideoId(video_id == null ? "" : video_id, website_user_id);
        });
        barcodeView.resume();
        dialog.show();
        // Sized after show so that the camera view fills the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scanQRCode();
            } else {
                toast("The " + getResources().getString(R.string.app_name) + " was not allowed to use your camera");
            }
        }
    }

    @Override
    public void setCommentRV(ArrayList<Comment> listComment) {
        // Comment results from the presenter are passed straight to the fragment.
        commentBoxFragment.setCommentRV(listComment);
    }

    @Override
    public void clearCommentBox(Comment comment) {
        commentBoxFragment.clearCommentBox(comment);
    }

    @Override
    public void messageSending(boolean enable) {
        commentBoxFragment.messageSending(enable);
    }

    @Override
    public void showHideCommentBox(boolean isFreeContent) {
        // The presenter can answer before the fragment has created its view, so such calls are
        // skipped until the view exists.
        if (commentBoxFragment.getView() != null) commentBoxFragment.showHideCommentBox(isFreeContent);
    }

    @Override
    public void showHideSwitchComment(boolean isTeacher) {
        if (commentBoxFragment.getView() != null) commentBoxFragment.showHideSwitchComment(isTeacher);
    }

    /**
     * The teacher's switch lives in the comment box; turning it sends the new state to the server.
     */
    @Override
    public void setOnOFFLiveChatSwitch(boolean showComment) {
        if (commentBoxFragment.getView() == null) return;
        CompoundButton switchChat = commentBoxFragment.getView().findViewById(R.id.switchChat);
        // The listener is removed while the server's state is applied, so the change is not sent
        // back as if the teacher had toggled it.
        switchChat.setOnCheckedChangeListener(null);
        switchChat.setChecked(showComment);
        switchChat.setOnCheckedChangeListener((buttonView, isChecked) -> presenter.liveCommentBoxSwitchButton(isChecked, chapter_id));
    }

    @Override
    public void startShowCase() {
        ShowcaseConfig config = new ShowcaseConfig();
        // Each step appears after a 500 ms delay; the library uses the "VideoPlayer" id to show
        // the sequence only once.
        config.setDelay(500);
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, "VideoPlayer");
        sequence.setConfig(config);
        sequence.addSequenceItem(imgPlayVideo, "Click here to play video", "OK");
        sequence.addSequenceItem(btnRotate, "Click here to rotate screen", "OK");
        sequence.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both players pause when the activity leaves; onResume resumes only the WebView, and the
        // VideoView waits for the play button.
        videoView.pause();
        youTubePlayer.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        youTubePlayer.onResume();
    }

    @Override
    protected void onDestroy() {
        presenter.closeDatabase();
        // Undoes bindService from onCreate; a download started with startForegroundService keeps
        // running after the unbind.
        unbindService(downloaderConnection);
        youTubePlayer.destroy();
        super.onDestroy();
    }
}
