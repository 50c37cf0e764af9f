package app.pelrolor.com.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.model.Chat;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Technical-support chat. Messages from user_type "technical" sit on the left in the technician
 * colour, all others on the right in the student colour. An image tap is reported with the tag
 * "ZOOM_IMAGE". Index 0 is the newest message (the list is shown with a reversed layout).
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MyViewHolder> {

    public onClickItemListener listener;
    private List<Chat> ChatList;
    private Context mContext;

    public ChatAdapter(Context context, List<Chat> chatList, onClickItemListener listener) {
        this.mContext = context;
        this.ChatList = chatList;
        this.listener = listener;
    }

    /**
     * Appends an older page after the messages already shown, in the same order the activity
     * appends it to its own list.
     */
    public void notifyDataChanged(ArrayList<Chat> chatList) {
        int start = ChatList.size();
        ChatList.addAll(chatList);
        notifyItemRangeInserted(start, chatList.size());
    }

    /**
     * Puts a sent or received message at index 0, the newest position.
     */
    public void notifyAddDataObject(Chat chat) {
        ChatList.add(0, chat);
        notifyItemInserted(0);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Chat model = ChatList.get(position);

        if ("technical".equalsIgnoreCase(model.getUser_type())) {
            holder.LL.setGravity(Gravity.START);
            holder.linearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.chat_technician));
        } else {
            holder.LL.setGravity(Gravity.END);
            holder.linearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.chat_student));
        }

        holder.tvName.setText(model.getUser_name());
        holder.tvDate.setText(model.getCreated());

        // An image-only message has no text line.
        if (model.getMessage() != null && !model.getMessage().trim().isEmpty()) {
            holder.tvMessage.setText(model.getMessage());
            holder.tvMessage.setVisibility(View.VISIBLE);
        } else {
            holder.tvMessage.setVisibility(View.GONE);
        }

        // Only http(s) addresses are shown. The image view is hidden otherwise, so a recycled row
        // shows no earlier picture.
        if (model.getImage_url() != null && model.getImage_url().contains("http")) {
            holder.imageView.setVisibility(View.VISIBLE);
            Picasso.get().load(model.getImage_url()).placeholder(R.drawable.placeholder_image).into(holder.imageView);
        } else {
            holder.imageView.setImageDrawable(null);
            holder.imageView.setVisibility(View.GONE);
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(holder.getAbsoluteAdapterPosition(), "ZOOM_IMAGE");
            }
        });
    }

    @Override
    public int getItemCount() {
        return ChatList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvMessage, tvDate;
        public ImageView imageView;
        public LinearLayout LL, linearLayout;

        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvMessage = view.findViewById(R.id.tvMessage);
            tvDate = view.findViewById(R.id.tvDate);
            imageView = view.findViewById(R.id.imageView);
            LL = view.findViewById(R.id.LL);
            linearLayout = view.findViewById(R.id.linearLayout);
        }
    }

}
