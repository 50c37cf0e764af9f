/*
 * Read-only adapter for reply comments, showing each one with a one-letter avatar, user name, text
 * and date. No listener is taken.
 */
package app.pelrolor.com.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.model.Comment;

import java.util.List;

public class SubCommentAdapter extends RecyclerView.Adapter<SubCommentAdapter.MyViewHolder> {
    private List<Comment> CommentList;
    private final String TAG = "SubCommentAdapter";

    public SubCommentAdapter(List<Comment> CommentList) {
        this.CommentList = CommentList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comment, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final Comment model = CommentList.get(position);

        // Uses the first character of the untrimmed name, upper-cased, so "alex" gives "A".
        if (model.getUser_name() != null && model.getUser_name().trim().length() >= 2) {
            holder.tvInitial.setText(model.getUser_name().substring(0, 1).toUpperCase());
        } else if (model.getUser_name() != null && !model.getUser_name().trim().isEmpty()) {
            holder.tvInitial.setText(model.getUser_name());

        } else {
            // Writes "Anonymous" back into the model, so the change stays in the shared list.
            // Later binds then take the first branch and again give "A".
            model.setUser_name("Anonymous");
            holder.tvInitial.setText("A");
        }

        holder.tvUserName.setText(model.getUser_name());
        holder.tvComment.setText(model.getComment());
        holder.tvDate.setText(model.getCreated());

        //hide reply button in reply
        holder.tvReply.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return CommentList.size();
    }

    /**
     * The comment-input views (LL_Comment, edtAddComment, btnSend) are looked up here, but
     * onBindViewHolder never sets them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvInitial, tvUserName, tvComment, tvDate, tvReply;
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
        }
    }
}
