/*
 * Shows Chapter items as item_live_chapter rows in a RecyclerView and reports row taps to an
 * onClickItemListener. onBindViewHolder reads the Chapter at the given position and fills the
 * title, subject and course texts. It then starts an animated indicator and a thumbnail load, and
 * wires the row click. notifyDataChanged swaps in a new list and redraws every row.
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
import app.pelrolor.com.model.Chapter;
import app.pelrolor.com.networking.AppController;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LiveChapterAdapter extends RecyclerView.Adapter<LiveChapterAdapter.MyViewHolder> {

    public onClickItemListener listener;
    private List<Chapter> ChapterList;

    public LiveChapterAdapter(List<Chapter> chapterList, onClickItemListener listener) {
        this.ChapterList = chapterList;
        this.listener = listener;
    }

    /**
     * Replaces the list reference and rebinds all rows. Nothing is diffed, so every visible row is
     * rebound even if only one item changed.
     */
    public void notifyDataChanged(List<Chapter> chapterList) {
        ChapterList = chapterList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_chapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Chapter model = ChapterList.get(position);
        holder.tvTitle.setText("Lecture - " + model.getChapter_name());
        // Subject and course rows appear or hide together, decided only by the subject name. For
        // example, a subject of three spaces trims to empty, so both rows are hidden even when a
        // course name exists. Both branches set visibility because holders are recycled.
        if (model.getSubject_name() != null && !model.getSubject_name().trim().isEmpty()) {
            holder.tvSubjectName.setVisibility(View.VISIBLE);
            holder.tvCourseName.setVisibility(View.VISIBLE);
            holder.tvSubjectName.setText("Subject - " + model.getSubject_name());
            holder.tvCourseName.setText("Course - " + model.getCourse_name());
        } else {
            holder.tvSubjectName.setVisibility(View.GONE);
            holder.tvCourseName.setVisibility(View.GONE);
        }

        // The animation is loaded through the application-wide context on every bind, so the
        // request is not tied to the hosting screen's lifecycle.
        Glide.with(AppController.getInstance()).load(R.raw.live_gif).into(holder.imgLive);

        Picasso.get()
                .load(model.getThumbnail())
                .placeholder(R.drawable.placeholder_image)
                .into(holder.imgYouTube);

        holder.LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, so it stays correct after rows above
                // it move. RecyclerView gives NO_POSITION (-1) if the holder is no longer bound to
                // an item.
                listener.onClick(holder.getAbsoluteAdapterPosition(), "TAG");
            }
        });
    }

    @Override
    public int getItemCount() {
        return ChapterList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvSubjectName, tvCourseName;
        public ImageView imgLive, imgYouTube;
        public LinearLayout LL;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvSubjectName = view.findViewById(R.id.tvSubjectName);
            tvCourseName = view.findViewById(R.id.tvCourseName);
            imgYouTube = view.findViewById(R.id.imgYouTube);
            imgLive = view.findViewById(R.id.imgLive);
            LL = view.findViewById(R.id.LL);
        }
    }

}
