/*
 * Shows the comments for the chapter playing in VideoPlayerActivity and lets the user post new
 * ones. CommentBoxPresenter does the loading and posting and calls back into this fragment through
 * CommentBoxView. Live updates arrive as local broadcasts: "chat_message" appends another user's
 * comment for this chapter, and "is_live_comment" opens or closes the input area. The receiver is
 * built in onCreateView and is registered only between onStart and onStop, so broadcasts are
 * handled only while the fragment is started.
 */
package app.pelrolor.com.fragment_home.comment_box;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_video_player.VideoPlayerActivity;
import app.pelrolor.com.adapter.CommentAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.model.Comment;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommentBoxFragment extends Fragment implements CommentBoxView {

    private CommentAdapter mAdapter;
    private ArrayList<Comment> comments;
    private RecyclerView recyclerView;
    private EditText edtAddComment;
    private TextView tvCommentDisable;
    /**
     * Read from the hosting activity in onCreateView; every broadcast is matched against it, with
     * the incoming value trimmed and compared ignoring case.
     */
    private String chapter_id;

    private ImplCommentBox presenter;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private int user_id;
    private Switch switchChat;
    /**
     * The last state set by showHideCommentBox; commentShow and commentHide act only while it is
     * true.
     */
    private boolean isLiveComment;
    private LinearLayout LL_Comment;
    private Button btnSend;
    private ProgressBar progressSend;

    /**
     * The system re-creates the fragment through this constructor; user_id comes back from the
     * arguments.
     */
    public CommentBoxFragment() {
    }

    /**
     * The id is stored both in the field and in the arguments so that onCreate reads back the same
     * value, including after re-creation.
     */
    public CommentBoxFragment(int user_id) {
        this.user_id = user_id;
        Bundle args = new Bundle();
        args.putInt("user_id", user_id);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException if the fragment was built with the empty
        // constructor and no arguments were set.
        user_id = requireArguments().getInt("user_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_box, container, false);
        presenter = new CommentBoxPresenter(this, requireActivity());
        // The cast means any host other than VideoPlayerActivity throws ClassCastException here,
        // and that activity's chapter_id must already be set.
        chapter_id = ((VideoPlayerActivity) requireActivity()).chapter_id;
        initView(view);
        // The list request starts only after initView, so recyclerView exists when setCommentRV
        // runs on the reply.
        presenter.setCommentRV(chapter_id);

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("chat_message")) {
                    String payload = intent.getStringExtra("chat_payload");
                    if (payload != null && !payload.trim().isEmpty()){
                        try {
                            Comment comment = new Comment();
                            JSONObject payloadObj = new JSONObject(payload);
                            // Ignore messages for other chapters and echoes of this user's own comments
                            if (payloadObj.has("chapter_id") && payloadObj.getString("chapter_id").trim().equalsIgnoreCase(chapter_id)){
                                // getInt throws if user_id is missing or not numeric, and the
                                // catch below then drops the message.
                                if (payloadObj.getInt("user_id") != user_id){
                                    comment.setUser_name(payloadObj.getString("user_name"));
                                    comment.setComment(payloadObj.getString("comment"));
                                    // Comments that arrive by broadcast are always shown with a
                                    // sub-comment count of "0".
                                    comment.setSub_comment_count("0");
                                    comment.setCreated(payloadObj.getString("created"));
                                    // A message that arrives before the first list has loaded is
                                    // dropped, not queued.
                                    if (mAdapter != null && comments != null){
                                        comments.add(comment);
                                        mAdapter.notifyDataChanged();
                                        // Scrolls to the new last row; for example, a sixth
                                        // comment lands at position 5.
                                        recyclerView.scrollToPosition(comments.size()-1);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (intent.getAction().equals("is_live_comment")) {
                    String live_comment_payload = intent.getStringExtra("live_comment_payload");
                    Logger.Logger_v("TAG", "live_comment_payload -> " + live_comment_payload);
                    if (live_comment_payload != null && !live_comment_payload.trim().isEmpty()){
                        try {
                            JSONObject payloadObj = new JSONObject(live_comment_payload);
                            if (payloadObj.has("chapter_id") && payloadObj.getString("chapter_id").trim().equalsIgnoreCase(chapter_id)){
                                // A missing show_comment_box counts as false and hides the input
                                // row.
                                showHideCommentBox(payloadObj.optBoolean("show_comment_box", false));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        return view;
    }

    public void initView(View view) {
        recyclerView = view.findViewById(R.id.RecyclerView);
        edtAddComment = view.findViewById(R.id.edtAddComment);
        LL_Comment = view.findViewById(R.id.LL_Comment);
        tvCommentDisable = view.findViewById(R.id.tvCommentDisable);
        switchChat = view.findViewById(R.id.switchChat);
        btnSend = view.findViewById(R.id.btnSend);
        progressSend = view.findViewById(R.id.progressSend);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentMsg = edtAddComment.getText().toString().trim();
                // The trimmed text is what gets posted; text made only of spaces counts as empty
                // and produces a toast through the presenter instead.
                if (commentMsg.isEmpty()){
                    presenter.toast("Please enter comment");
                } else {
                    presenter.postComment(chapter_id,commentMsg);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter("chat_message");
        intentFilter.addAction("is_live_comment");
        // Removed again in onStop, so each start pairs with one stop; onCreateView must have
        // created the receiver before the first onStart.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mRegistrationBroadcastReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    @Override
    public void toast(String msg){
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setOnOFFLiveChatSwitch(boolean isOnOffLiveChat) {

    }

    @Override
    public void setCommentRV(ArrayList<Comment> commentList) {
        comments = commentList;
        // The list's own context: the answer may come after the fragment has left its screen.
        // The adapter holds the same list object, so later comments.add calls appear after a
        // notify.
        mAdapter = new CommentAdapter(recyclerView.getContext(), comments, new onClickItemListener() {
            @Override
            public void onClick(int pos, String tag) {
                switch (tag) {
                    case "tvReply":
                        break;
                }
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        // Only lists longer than two rows are scrolled to the end; with three comments the view
        // scrolls to position 2.
        if (comments != null && comments.size() > 2){
            recyclerView.scrollToPosition(comments.size()-1);
        }
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void clearCommentBox(Comment comment){
        edtAddComment.getText().clear();
        // The posted comment is added locally; its broadcast echo is skipped by the user_id check.
        // A list not loaded (yet) starts empty.
        if (comments == null) setCommentRV(new ArrayList<>());
        // The setCommentRV call above makes sure comments and mAdapter are non-null before this
        // add.
        comments.add(comment);
        mAdapter.notifyDataSetChanged();
        if (comments != null && comments.size() > 2){
            recyclerView.scrollToPosition(comments.size()-1);
        }
    }

    @Override
    public void showHideCommentBox(boolean isLiveComment){
        this.isLiveComment = isLiveComment;
        // The input row and the disabled notice always take opposite states: one VISIBLE, the
        // other GONE.
        if (isLiveComment){
            LL_Comment.setVisibility(View.VISIBLE);
            tvCommentDisable.setVisibility(View.GONE);
        } else {
            LL_Comment.setVisibility(View.GONE);
            tvCommentDisable.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showHideSwitchComment(boolean visible) {
        if (visible){
            switchChat.setVisibility(View.VISIBLE);
        } else {
            switchChat.setVisibility(View.GONE);
        }
    }

    @Override
    public void messageSending(boolean isSending) {
        if (isSending){
            // INVISIBLE keeps the button's space in the layout while the progress spinner is
            // shown.
            btnSend.setVisibility(View.INVISIBLE);
            progressSend.setVisibility(View.VISIBLE);
        } else {
            btnSend.setVisibility(View.VISIBLE);
            progressSend.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Unlike showHideCommentBox, these two methods only toggle the input row, leave
     * tvCommentDisable alone and change nothing while live comments are off.
     */
    public void commentShow(){
        if (isLiveComment){
            LL_Comment.setVisibility(View.VISIBLE);
        }
    }

    public void commentHide(){
        if (isLiveComment){
            LL_Comment.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleIntent(Intent intent) {

    }
}
