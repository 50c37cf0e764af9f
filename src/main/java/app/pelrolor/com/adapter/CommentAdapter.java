/*
 * Shows a thread of comments, each row with an initial badge, name, text, date and a reply section
 * that opens on tap. Sending a reply posts cc_id, the stored u_id and the text as JSON through the
 * app's Volley POST helper. On a response containing "success", the new reply is appended to the
 * model's sub-comment list, the count is raised and all rows are redrawn, so the reply appears
 * without reloading. The stored user id and full name come from the shared-preference instance,
 * and one progress dialog is shared by every row.
 */
package app.pelrolor.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.model.Comment;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder> {
    /**
     * Holds whichever sub-comment list the last successful send updated; all rows share this one
     * field.
     */
    public ArrayList<Comment> comments;
    /**
     * One dialog for the whole list, shown before each send and hidden in both response callbacks.
     */
    public ProgressDialog progressDialog;
    private final String TAG = "CommentAdapter";

    public SharedPref sharedPref;
    public Context context;
    /**
     * Kept by reference; sends change its Comment objects in place and never replace the list.
     */
    private List<Comment> CommentList;
    public onClickItemListener listener;

    public CommentAdapter(Context context, List<Comment> commentList, onClickItemListener listener) {
        this.context = context;
        this.CommentList = commentList;
        this.listener = listener;

        // Supplies u_id for each request and full_name for locally added replies.
        sharedPref = AppController.getSharedPrefInstance();
        progressDialog = new ProgressDialog(context);
    }

    /**
     * Redraws every row from the same list, for callers that changed the list contents themselves.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comment, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // A holder excluded from reuse stays tied to one comment. This way an opened reply section
        // or half-typed text is not carried into another comment's row.
        holder.setIsRecyclable(false);
        final Comment model = CommentList.get(position);

        // Badge rule: a name of two or more trimmed characters gives its first letter in upper
        // case ("ravi" gives "R"). A one-character name is shown whole. A null or blank name
        // becomes "A".
        if (model.getUser_name() != null && model.getUser_name().trim().length() >= 2) {
            holder.tvInitial.setText(model.getUser_name().substring(0, 1).toUpperCase());
        } else if (model.getUser_name() != null && !model.getUser_name().trim().isEmpty()) {
            holder.tvInitial.setText(model.getUser_name());
        } else {
            // Writing the fallback back into the model means the name line below, and every later
            // bind, show "Anonymous".
            model.setUser_name("Anonymous");
            holder.tvInitial.setText("A");
        }

        holder.tvUserName.setText(model.getUser_name());
        holder.tvComment.setText(model.getComment());
        holder.tvDate.setText(model.getCreated());

        // Compared as text: "0" gives the plain label, while "3" gives "Reply to comment (3)".
        if (!model.getSub_comment_count().equalsIgnoreCase("0"))
            holder.tvReply.setText("Reply to comment (" + model.getSub_comment_count() + ")");
        else
            holder.tvReply.setText("Reply to comment");

        holder.tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the reply section is one-way: bind never hides the nested list or input
                // again.
                holder.tvReply.setVisibility(View.GONE);
                holder.recyclerView.setVisibility(View.VISIBLE);
                holder.LL_Comment.setVisibility(View.VISIBLE);
            }
        });

        holder.btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so blank or whitespace-only input sends nothing and shows
                // no dialog.
                String comment = holder.edtAddComment.getText().toString().trim();
                if (!comment.isEmpty()) {
                    progressDialog.showProgressDialog();

                    try {
                        // Request body: the parent comment's cc_id, the user id from shared
                        // preferences, and the reply text.
                        JSONObject sendObj = new JSONObject();
                        sendObj.put("cc_id", model.getCc_id());
                        sendObj.put("u_id", sharedPref.getInt("u_id"));
                        sendObj.put("comment", comment);

                        // toString(1) gives indented JSON with one space per level; the content is
                        // the same as the compact form.
                        String request_body = sendObj.toString(1);
                        AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.postSubComment(), request_body, "createPostSubComment", new ResponseCallback() {
                            @Override
                            public void onError(String error) {
                                progressDialog.hideProgressDialog();
                                Toast.makeText(context, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response) {
                                progressDialog.hideProgressDialog();

                                // Only a response containing "success" changes local data and is
                                // told as added. The count is parsed as an int, so "2" becomes 3,
                                // and a non-numeric count throws NumberFormatException here.
                                if (response.contains("success")) {
                                    Toast.makeText(context, "Successfully added comment.", Toast.LENGTH_SHORT).show();
                                    int count = Integer.parseInt(model.getSub_comment_count());
                                    count++;

                                    // Built locally from the stored full name and the labelled
                                    // time "just now", so it can be shown at once without fetching
                                    // the thread again.
                                    Comment sub_comment = new Comment();
                                    sub_comment.setUser_name(sharedPref.getString("full_name"));
                                    sub_comment.setCreated("just now");
                                    sub_comment.setComment(comment);

                                    // While the count is "0" a fresh list is started; otherwise
                                    // the reply is appended to the model's existing list, which
                                    // changes it in place.
                                    if (!model.getSub_comment_count().equalsIgnoreCase("0"))
                                        comments = model.getCommentArrayList();
                                    else
                                        comments = new ArrayList<>();
                                    comments.add(sub_comment);

                                    model.setCommentArrayList(comments);
                                    // Stored back as text, so a count of "2" becomes "3", which
                                    // the next bind shows in the label and uses to build the
                                    // nested list.
                                    model.setSub_comment_count("" + count);

                                    holder.edtAddComment.getText().clear();
                                    // Rebinding rebuilds this row's nested list from the updated
                                    // model, so the new reply appears under the comment.
                                    notifyDataSetChanged();
                                } else {
                                    Toast.makeText(context, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The nested list is only built when the count is not "0", and each bind creates a new
        // adapter and layout manager from the model's current list.
        if (!model.getSub_comment_count().equalsIgnoreCase("0")) {
            holder.mAdapter = new SubCommentAdapter(model.getCommentArrayList());

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
            holder.recyclerView.setLayoutManager(mLayoutManager);
            holder.recyclerView.setItemAnimator(new DefaultItemAnimator());

            // Draws a vertical divider between replies in the nested list.
            holder.recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

            holder.recyclerView.setAdapter(holder.mAdapter);
        }
    }

    @Override
    public int getItemCount() {
        return CommentList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvInitial, tvUserName, tvComment, tvDate, tvReply;
        /**
         * Per-row adapter for the nested replies, replaced on each bind that has replies.
         */
        public SubCommentAdapter mAdapter;
        public RecyclerView recyclerView;
        public LinearLayout LL_Comment;
        public EditText edtAddComment;
        public Button btnSend;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvInitial = itemView.findViewById(R.id.tvInitial);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvComment = itemView.findViewById(R.id.tvComment);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvReply = itemView.findViewById(R.id.tvReply);
            LL_Comment = itemView.findViewById(R.id.LL_Comment);
            edtAddComment = itemView.findViewById(R.id.edtAddComment);
            btnSend = itemView.findViewById(R.id.btnSend);
            // Nested list of replies, hidden until the reply label is tapped.
            recyclerView = itemView.findViewById(R.id.RecyclerView);
        }
    }
}
