/*
 * Shows OfflineVideo items as rows with chapter, subject and course texts, and routes three tap
 * targets to the listener. The row sends "PLAY", while the delete icon and the delete text both
 * send "DELETE", each with the current adapter position. notifyDataChanged swaps the list and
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
import app.pelrolor.com.model.OfflineVideo;

import java.util.ArrayList;
import java.util.List;

public class OfflineVideoAdapter extends RecyclerView.Adapter<OfflineVideoAdapter.MyViewHolder> {

    public onClickItemListener listener;
    private List<OfflineVideo> OfflineVideoList;
    private String type;

    public OfflineVideoAdapter(List<OfflineVideo> offlineVideoList, onClickItemListener listener) {
        this.OfflineVideoList = offlineVideoList;
        this.listener = listener;
    }

    /**
     * Takes only an ArrayList, while the constructor accepts any List. The new reference replaces
     * the old one and every row is rebound.
     */
    public void notifyDataChanged(ArrayList<OfflineVideo> offlineVideoList) {
        OfflineVideoList = offlineVideoList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_video, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        OfflineVideo model = OfflineVideoList.get(position);

        holder.title.setText(model.getChapter_name());
        // Labels are built by string concatenation, so a null subject or course name shows as the
        // text "null".
        holder.desc.setText("Subject: " + model.getSubject_name());
        // The course name goes into the view with the id tvCost.
        holder.tvCourse.setText("Course: " + model.getCourse_name());

        holder.LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time and is NO_POSITION (-1) if the holder is no
                // longer bound.
                listener.onClick(holder.getAbsoluteAdapterPosition(), "PLAY");
            }
        });
        // The icon and the text send the same "DELETE" tag, so the listener cannot tell which one
        // was tapped. Together they act as one delete control.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(holder.getAbsoluteAdapterPosition(), "DELETE");
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(holder.getAbsoluteAdapterPosition(), "DELETE");
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since getItemCount calls size on it directly.
        return OfflineVideoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, desc, tvCourse, tvDelete;
        public ImageView imageView, imgViewBanner, imgDelete;
        public LinearLayout LL;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvTitle);
            desc = view.findViewById(R.id.tvDesc);
            imageView = view.findViewById(R.id.imageView);
            imgViewBanner = view.findViewById(R.id.imgViewBanner);
            tvCourse = view.findViewById(R.id.tvCost);
            LL = view.findViewById(R.id.LL);
            tvDelete = view.findViewById(R.id.tvDelete);
            imgDelete = view.findViewById(R.id.imgDelete);
        }
    }
}
