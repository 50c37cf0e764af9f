/*
 * Shows the thread for one comment_id taken from the launching intent and lets the user post a
 * reply. onCreate asks the CommentPresenter to load the thread, and setCommentRV receives the list
 * and sets up the adapter and RecyclerView. The Send button checks the trimmed text and passes it
 * to the presenter. clearCommentBox takes a new Comment, appends it to the shown list and empties
 * the input box.
 */
package app.pelrolor.com.activity_comment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_comment.presenter.CommentPresenter;
import app.pelrolor.com.activity_comment.presenter.ImplComment;
import app.pelrolor.com.adapter.CommentAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.model.Comment;

import java.util.ArrayList;

public class CommentActivity extends AppCompatActivity implements CommentView, View.OnClickListener {

    private final String TAG = "CommentActivity";
    private CommentAdapter mAdapter;
    private RecyclerView recyclerView;
    private ImplComment presenter;
    private ArrayList<Comment> comments;
    private EditText edtAddComment;
    /**
     * Read once from the intent in onCreate and used both to load and to post; it is null if the
     * extra is absent.
     */
    private String comment_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        presenter = new CommentPresenter(this, this);
        recyclerView = findViewById(R.id.RecyclerView);

        comment_id = getIntent().getStringExtra("comment_id");
        // Runs after recyclerView is found, because the setCommentRV callback configures it.
        presenter.setCommentRV(comment_id);

        edtAddComment = findViewById(R.id.edtAddComment);

        findViewById(R.id.btnSend).setOnClickListener(this);

    }

    @Override
    public void toast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setCommentRV(ArrayList<Comment> comments) {

        // Keeps the list handed to the adapter so clearCommentBox can append to it.
        this.comments = comments;

        mAdapter = new CommentAdapter(this, this.comments, new onClickItemListener() {
            @Override
            public void onClick(int position, String type) {
                switch (type) {
                    case "tvReply":
                        break;
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));

        // Scrolls to the last row only when there are more than two comments; with 5 comments it
        // scrolls to position 4.
        if (this.comments != null && this.comments.size() > 2) {
            recyclerView.scrollToPosition(this.comments.size() - 1);
        }
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void clearCommentBox(Comment comment) {
        // comments and mAdapter are only created in setCommentRV, so a list that failed to load
        // starts empty here.
        edtAddComment.getText().clear();
        if (this.comments == null) setCommentRV(new ArrayList<>());
        this.comments.add(comment);
        mAdapter.notifyDataSetChanged();

        if (comments != null && comments.size() > 2) {
            recyclerView.scrollToPosition(comments.size() - 1);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnSend:

                // Trimmed so that a message of only spaces counts as empty and gets a toast
                // instead of being posted.
                String text = edtAddComment.getText().toString().trim();
                if (text.isEmpty()) {
                    presenter.toast("Please enter some text");
                } else {
                    presenter.postComment(comment_id, text);
                }

                break;
        }

    }

}
