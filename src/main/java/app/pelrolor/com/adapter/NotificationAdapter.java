/*
 * Shows Notification items as rows with a title, a description and an optional picture, and
 * reports row taps to the listener with the tag "NOTIFICATION". For each bind, the picture comes
 * from image_url, falls back to thumbnail, or is cleared. notifyDataChanged swaps the list and
 * redraws all rows.
 */
package app.pelrolor.com.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.model.Notification;

import com.squareup.picasso.Picasso;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    public onClickItemListener listener;
    private List<Notification> NotificationList;

    public NotificationAdapter(List<Notification> notificationList, onClickItemListener listener) {
        this.NotificationList = notificationList;
        this.listener = listener;
    }

    public void notifyDataChanged(List<Notification> notificationList) {
        NotificationList = notificationList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Notification model = NotificationList.get(position);
        holder.tvTitle.setText(model.getTitle());
        holder.tvDesc.setText(model.getDescription());

        // Picks the image source in order, and each field must be non-null, non-empty and contain
        // "http". For example, an empty image_url with a thumbnail containing "http" loads the
        // thumbnail. Text without "http" in both fields falls through to clearing.
        if (!(model.getImage_url() == null || model.getImage_url().isEmpty()) && model.getImage_url().contains("http")) {
            Picasso.get().load(model.getImage_url()).placeholder(R.drawable.placeholder_image).into(holder.imageView);
        } else if (!(model.getThumbnail() == null || model.getThumbnail().isEmpty()) && model.getThumbnail().contains("http")) {
            Picasso.get().load(model.getThumbnail()).placeholder(R.drawable.placeholder_image).into(holder.imageView);
        } else {
            // Clearing matters because holders are recycled. Without it, a row with no picture
            // would keep the picture of the item this holder showed before.
            holder.imageView.setImageDrawable(null);
        }

        holder.LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, and is NO_POSITION (-1) if the holder has
                // since been unbound.
                listener.onClick(holder.getAbsoluteAdapterPosition(), "NOTIFICATION");
            }
        });
    }

    @Override
    public int getItemCount() {
        return NotificationList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle, tvDesc;
        public ImageView imageView;
        public LinearLayout LL;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDesc = view.findViewById(R.id.tvDesc);
            imageView = view.findViewById(R.id.imageView);
            LL = view.findViewById(R.id.LL);
        }
    }

}
