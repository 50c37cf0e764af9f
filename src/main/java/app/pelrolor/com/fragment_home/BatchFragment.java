/*
 * Home-screen fragment that shows a horizontal banner of batches under a scrolling message, a list
 * of live classes and a list of notice-board messages. All three are filled through callbacks from
 * a FragBatchPresenter created in onCreateView. The presenter is asked for each list as soon as
 * its view is found, and the setter and noData methods replace each section's progress bar with
 * content or a placeholder. A local broadcast with action "home" whose payload names "home_screen"
 * asks the presenter to reload live classes; both the receiver and the banner's auto-scroll run
 * only between onStart and onStop. Play taps and presenter requests to open another activity pass
 * a single-login check before anything starts.
 */
package app.pelrolor.com.fragment_home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_home.ICategoryChanged;
import app.pelrolor.com.activity_video_player.VideoPlayerActivity;
import app.pelrolor.com.adapter.BatchAdapter;
import app.pelrolor.com.adapter.CategoryHomeAdapter;
import app.pelrolor.com.adapter.LiveClassAdapter;
import app.pelrolor.com.adapter.MessageAdapter;
import app.pelrolor.com.adapter.PostAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.fragment_home.batch_presenter.FragBatchPresenter;
import app.pelrolor.com.fragment_home.batch_presenter.ImplFragBatch;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.model.Batch;
import app.pelrolor.com.model.Category;
import app.pelrolor.com.model.Chapter;
import app.pelrolor.com.model.Messages;
import app.pelrolor.com.model.Post;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.shared_pref.SharedPref;
import app.pelrolor.com.unique_login.UniqueLogin;
import app.pelrolor.com.utils.CirclePagerIndicatorDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchFragment extends Fragment implements FragBatchView, View.OnClickListener {
    private final String TAG = "BatchFragment";

    private RecyclerView recyclerView, recyclerViewLiveClasses, recyclerViewMessages;
    private BatchAdapter mAdapter;
    private MessageAdapter messageAdapter;
    private ImplFragBatch presenter;
    private ProgressBar progressBanner, progressMessage, progressLiveClasses;
    private TextView tvNoDataAvailableNews, tvMessage, tvNoDataAvailableVideos;
    private LinearLayout llNoticeBoard, llLiveClasses, llWhatsApp;
    private View viewMessageLine;
    private LiveClassAdapter liveClassAdapter;
    private CategoryHomeAdapter categoryAdapter;
    private PostAdapter mAdapterPost, mAdapterTrending;
    private ArrayList<Post> postsList, postsTrending;
    private int countTrending = 0;
    private ICategoryChanged categoryChanged;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    private SharedPref sharedPref;
    private Handler handlerBanner, handlerTrending;
    private Runnable runnableBanner, runnableTrending;
    /**
     * Delay in milliseconds between banner moves, used both for the first post and for every
     * repost.
     */
    private final int speedScroll = 7000;
    private List<Category> categoryList = new ArrayList<>();
    /**
     * Holds the live-class list the adapter was built with or last notified of; the click handlers
     * index into it by position at the moment of the tap.
     */
    private ArrayList<Chapter> chapterArrayList = new ArrayList<>();
    private ArrayList<Messages> messagesArrayList = new ArrayList<>();

    /**
     * Takes the category-change listener. The framework re-creates fragments through the empty
     * constructor below, which leaves categoryChanged null.
     */
    public BatchFragment(ICategoryChanged categoryChanged) {
        this.categoryChanged = categoryChanged;
    }

    public BatchFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_batch, container, false);
        // The presenter must exist before the requests below. Each RecyclerView is looked up just
        // before its own request, so it is already set if the presenter answers straight away.
        presenter = new FragBatchPresenter(this, getActivity());
        sharedPref = AppController.getSharedPrefInstance();

        tvMessage = view.findViewById(R.id.tvMessage);
        viewMessageLine = view.findViewById(R.id.viewMessageLine);
        tvNoDataAvailableNews = view.findViewById(R.id.tvNoDataAvailableNews);
        tvNoDataAvailableVideos = view.findViewById(R.id.tvNoDataAvailableVideos);
        progressBanner = view.findViewById(R.id.progressBanner);
        progressMessage = view.findViewById(R.id.progressMessage);
        progressLiveClasses = view.findViewById(R.id.progressLiveClasses);
        llNoticeBoard = view.findViewById(R.id.llNoticeBoard);
        llLiveClasses = view.findViewById(R.id.llLiveClasses);

        recyclerView = view.findViewById(R.id.RecyclerView);
        presenter.setBatchRV();

        recyclerViewLiveClasses = view.findViewById(R.id.RVLiveClasses);
        // Passes false here; the broadcast receiver below passes true when a refresh is requested.
        presenter.liveCLassesRV(false);

        recyclerViewMessages = view.findViewById(R.id.RVMessage);
        presenter.messagesRV();

        // Created here but registered only in onStart, which runs after onCreateView, so the field
        // is set by the time it is registered.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the "home" action is handled, and the other actions in the filter are
                // ignored. The payload must be a non-blank JSON string whose screen_name, trimmed
                // and compared ignoring case, equals home_screen; e.g. {"screen_name":"Home_Screen
                // "} triggers a reload, while a malformed payload is only logged.
                if (intent.getAction().equals("home")) {
                    String screen_payload = intent.getStringExtra("screen_payload");
                    Logger.Logger_v(TAG, "subscribeToTopic -> global");
                    if (screen_payload != null && !screen_payload.trim().isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(screen_payload);
                            if (jsonObject.has("screen_name")) {
                                String actionName = jsonObject.getString("screen_name");
                                if (actionName.trim().equalsIgnoreCase("home_screen")) {
                                    presenter.liveCLassesRV(true);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };


        llWhatsApp = view.findViewById(R.id.llWhatsApp);
        llWhatsApp.setOnClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The filter is copied into a new IntentFilter before registering. Registering here and
        // unregistering in onStop keeps the receiver active only while the fragment is started.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("home");
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_LOCKED_BOOT_COMPLETED);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mRegistrationBroadcastReceiver, new IntentFilter(intentFilter));
        // Resumes the banner auto-scroll that onStop halted.
        if (handlerBanner != null)
            handlerBanner.postDelayed(runnableBanner, speedScroll);
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
        // handlerBanner stays null until a banner with more than one batch has been shown, so
        // onStart and onStop both skip it until then. Removing the callbacks ends the loop,
        // because the runnable reposts itself only when it runs.
        if (handlerBanner != null)
            handlerBanner.removeCallbacks(runnableBanner);
    }

    @Override
    public void setBatchRV(ArrayList<Batch> batchArrayList, String msg) {
        // The message is rendered as HTML, and the TextView is selected because a
        // marquee-ellipsized TextView scrolls only while selected. The message is shown even when
        // the list below is null or empty.
        tvMessage.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT));
        tvMessage.setSelected(true);
        tvMessage.setVisibility(View.VISIBLE);

        // The spinner is hidden before the list check, so a null or empty list leaves an empty
        // banner area with no placeholder.
        progressBanner.setVisibility(View.GONE);
        if (batchArrayList != null) {
            if (batchArrayList.size() > 0) {
                mAdapter = new BatchAdapter(batchArrayList, new onClickItemListener() {
                    @Override
                    public void onClick(int position, String btnText) {

                    }
                });
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.addItemDecoration(new CirclePagerIndicatorDecoration());

                // attachToRecyclerView throws IllegalStateException when the RecyclerView already
                // has a fling listener, as on a repeated call; the empty catch keeps the helper
                // that was attached earlier.
                try {
                    SnapHelper snapHelper = new PagerSnapHelper();
                    snapHelper.attachToRecyclerView(recyclerView);
                } catch (Exception e) {
                }

                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);

                // Auto-scroll needs at least two items. With only one, count 0 is also the last
                // index, so flag turns false and the runnable would scroll to -1 and keep counting
                // down.
                if (batchArrayList != null && batchArrayList.size() > 1) {
                    // A Handler built without arguments is bound to the calling thread's Looper,
                    // so run() executes on that thread.
                    handlerBanner = new Handler();
                    // Auto-scrolls the banner back and forth between the first and last item
                    runnableBanner = new Runnable() {

                        // count is the position last scrolled to and flag is the direction; both
                        // persist across runs. With three items the positions go 1, 2, 1, 0, 1, 2
                        // and so on, one step every speedScroll.
                        int count = 0;
                        boolean flag = true;

                        @Override
                        public void run() {
                            // If the adapter reports count items or fewer, the runnable stops
                            // reposting itself and the loop ends.
                            if (count < mAdapter.getItemCount()) {
                                if (count == (mAdapter.getItemCount() - 1)) {
                                    flag = false;
                                } else if (count == 0) {
                                    flag = true;
                                }
                                if (flag) count++;
                                else count--;
                                recyclerView.smoothScrollToPosition(count);
                                // Reposts itself, so one postDelayed keeps the loop going until
                                // onStop removes it.
                                handlerBanner.postDelayed(this, speedScroll);
                            }
                        }
                    };
                    handlerBanner.postDelayed(runnableBanner, speedScroll);
                }
            }
        }
    }

    @Override
    public void noDataAvailableVideos() {
        // Replaces the live-class spinner with its placeholder and hides the section container;
        // noDataAvailableNews below does the same for the notice-board section.
        progressLiveClasses.setVisibility(View.GONE);
        tvNoDataAvailableVideos.setVisibility(View.VISIBLE);
        llLiveClasses.setVisibility(View.GONE);
    }

    @Override
    public void noDataAvailableNews() {
        progressMessage.setVisibility(View.GONE);
        tvNoDataAvailableNews.setVisibility(View.VISIBLE);
        llNoticeBoard.setVisibility(View.GONE);
    }

    @Override
    public void setLiveClassesRV(ArrayList<Chapter> chapterArrayList) {
        progressLiveClasses.setVisibility(View.GONE);
        // Stored in the field so that the click handler and notifyLiveClassesDataChanged work on
        // the same list the adapter shows.
        this.chapterArrayList = chapterArrayList;
        liveClassAdapter = new LiveClassAdapter(this.chapterArrayList, new onClickItemListener() {
            @Override
            public void onClick(int position, String btnText) {
                // Only the "Play" label is handled; taps with any other label do nothing.
                switch (btnText) {
                    case "Play":
                        try {
                            // UniqueLogin reports its result through the callback, and only status
                            // true starts the player. Any exception thrown while setting up the
                            // check is swallowed, so a failure simply does nothing.
                            UniqueLogin uniqueLogin = new UniqueLogin(getActivity(), true, true, new UniqueLogin.LoginCheck() {
                                @Override
                                public void uniqueLogin(boolean status) {
                                    if (status) {
                                        // Reads BatchFragment.this.chapterArrayList when the
                                        // callback runs rather than when the adapter was built, so
                                        // after notifyLiveClassesDataChanged the position indexes
                                        // the newer list. A null playlist and position 0 open the
                                        // chapter as a single video.
                                        presenter.startVideoPlayerActivity(BatchFragment.this.chapterArrayList.get(position).getChapter_name(),
                                                BatchFragment.this.chapterArrayList.get(position).getVideoId(),
                                                BatchFragment.this.chapterArrayList.get(position).getChapter_id(),
                                                BatchFragment.this.chapterArrayList.get(position).getThumbnail(),
                                                BatchFragment.this.chapterArrayList.get(position).getChapter_video(),
                                                null, 0, BatchFragment.this.chapterArrayList.get(position).getCourse_name(),
                                                BatchFragment.this.chapterArrayList.get(position).getSubject_name()
                                                , BatchFragment.this.chapterArrayList.get(position).getCourse_id(),
                                                BatchFragment.this.chapterArrayList.get(position).getSubject_id(), BatchFragment.this.chapterArrayList.get(position).getVimeo());
                                    }
                                }
                            });
                            uniqueLogin.checkUniqueLogin();
                        } catch (Exception e) {

                        }
                        break;
                }

            }
        });
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewLiveClasses.setLayoutManager(mLayoutManager);
        recyclerViewLiveClasses.setNestedScrollingEnabled(false);
        recyclerViewLiveClasses.setItemAnimator(new DefaultItemAnimator());
        recyclerViewLiveClasses.setAdapter(liveClassAdapter);
    }

    @Override
    public void notifyLiveClassesDataChanged(ArrayList<Chapter> chapterArrayList) {
        // Ignored until setLiveClassesRV has built the adapter. A null or empty list is also
        // ignored, so the classes on screen are never cleared through this path.
        if (liveClassAdapter != null) {
            if (chapterArrayList != null && chapterArrayList.size() > 0) {
                this.chapterArrayList = chapterArrayList;
                liveClassAdapter.notifyDataChanged(chapterArrayList);
            }
        }
    }

    @Override
    public void setMessagesRV(ArrayList<Messages> messagesArrayList) {
        progressMessage.setVisibility(View.GONE);
        // Kept in a field like the live-class list; the adapter is rebuilt on every call rather
        // than notified of changes.
        this.messagesArrayList = messagesArrayList;
        messageAdapter = new MessageAdapter(this.messagesArrayList, new onClickItemListener() {
            @Override
            public void onClick(int position, String btnText) {
                switch (btnText) {

                }

            }
        });
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewMessages.setLayoutManager(mLayoutManager);
        recyclerViewMessages.setItemAnimator(new DefaultItemAnimator());
        recyclerViewMessages.setAdapter(messageAdapter);
    }

    @Override
    public void startActivity(Class aClass, String courseId, String orderAmount, String courseName) {
        // Inside the callback, startActivity(Intent) resolves to Fragment's own method rather than
        // this four-argument overload, so there is no recursion. The course id, amount and course
        // name are sent as extras only after the login check passes.
        UniqueLogin uniqueLogin = new UniqueLogin(getActivity(), true, true, new UniqueLogin.LoginCheck() {
            @Override
            public void uniqueLogin(boolean status) {
                if (status) {
                    startActivity(new Intent(getActivity(), aClass).putExtra("course_id", courseId).
                            putExtra("amount", orderAmount).putExtra("course_name", courseName));
                }
            }
        });
        uniqueLogin.checkUniqueLogin();
    }

    @Override
    public void startVideoPlayerActivity(String videoTitle, int userId, String video_id, String chapterId, String thumbnail, String videoUrl,
                                         ArrayList<String> videos, int video_position, String courseName, String subjectName, String courseId, String subjectId, String vimeoId) {
        // user_id is put as an int and save_offline as a boolean false, so the receiving activity
        // has to read them with getters of matching types.
        startActivity(new Intent(getActivity(), VideoPlayerActivity.class)
                .putExtra("video_title", videoTitle)
                .putExtra("video_id", video_id)
                .putExtra("user_id", userId)
                .putExtra("chapter_id", chapterId)
                .putExtra("thumbnail", thumbnail)
                .putExtra("video_url", videoUrl)
                .putExtra("vimeo_id", vimeoId)
                .putStringArrayListExtra("videos", videos)
                .putExtra("video_position", video_position)
                .putExtra("course_id", courseId)
                .putExtra("course_name", courseName)
                .putExtra("subject_id", subjectId)
                .putExtra("subject_name", subjectName)
                .putExtra("save_offline", false));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llWhatsApp) {
            // The phone number comes from the shared preferences key whatsapp_contact. ACTION_VIEW
            // lets the system pick an app that can open the resulting api.whatsapp.com link.
            String whatsAppUrl = "https://api.whatsapp.com/send?phone=" + sharedPref.getString("whatsapp_contact");
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(whatsAppUrl));
            startActivity(i);
        }
    }
}
