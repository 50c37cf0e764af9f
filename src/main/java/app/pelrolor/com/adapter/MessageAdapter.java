/*
 * Shows Messages as rows of HTML-formatted text that can scroll inside themselves. A tap on the
 * text is reported to the listener with the current position and the tag "Message".
 * notifyDataChanged swaps the list and redraws all rows.
 */
package app.pelrolor.com.adapter;

import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.model.Messages;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {

    public onClickItemListener listener;
    private List<Messages> MessagesList;

    public MessageAdapter(List<Messages> MessageList, onClickItemListener listener) {
        this.MessagesList = MessageList;
        this.listener = listener;
    }

    public void notifyDataChanged(List<Messages> MessageList) {
        MessagesList = MessageList;
        notifyDataSetChanged();
    }

    @Override
    public MessageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_messages, parent, false);
        return new MessageAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MessageAdapter.MyViewHolder holder, int position) {
        Messages model = MessagesList.get(position);
        // fromHtml turns the message markup into styled text. Compact mode separates block
        // elements with single line breaks rather than blank lines.
        holder.tvMessages.setText(Html.fromHtml((model.getMessage()), Html.FROM_HTML_MODE_COMPACT));

        holder.tvMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is taken at tap time, so it reflects any moves since this row was
                // bound.
                listener.onClick(holder.getAbsoluteAdapterPosition(), "Message");
            }
        });
    }

    @Override
    public int getItemCount() {
        return MessagesList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvMessages;

        public MyViewHolder(View view) {
            super(view);
            tvMessages = view.findViewById(R.id.tvMessage);
            // The scrolling movement method is set once per holder and survives rebinding, so
            // onBindViewHolder need not set it again. It lets text longer than the view scroll
            // within the view.
            tvMessages.setMovementMethod(new ScrollingMovementMethod());
        }
    }
}
