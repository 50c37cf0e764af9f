/*
 * Binds Chapter records to lecture rows. MyViewHolder caches the title, date, demo badge, PDF
 * label, thumbnail and row container from item_chapter, and onBindViewHolder fills them and
 * installs two tap handlers per row. Both handlers report to the same listener with the row's
 * position at tap time and differ only in their tag string, so the receiver must branch on the
 * tag. The list is the one passed at construction and is never replaced here.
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

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Shows each chapter as a lecture row with its thumbnail. A row tap is reported with the tag
 * "TAG"; the PDF label, shown only for chapters with notes, is reported with "PDF".
 */
public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.MyViewHolder> {

    public onClickItemListener listener;
    private List<Chapter> ChapterList;

    public ChapterAdapter(List<Chapter> chapterList, onClickItemListener listener) {
        this.ChapterList = chapterList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Chapter model = ChapterList.get(position);
        // String concatenation turns a null chapter name into "Lecture - null".
        holder.tvTitle.setText("Lecture - " + model.getChapter_name());
        holder.tvDate.setText(model.getCreated_date());
        // Visibility is set both ways on every bind, so a recycled row never keeps the badge of an
        // earlier demo chapter.
        holder.tvDemo.setVisibility(model.isDemo_video() ? View.VISIBLE : View.GONE);

        // Picasso rejects an empty path; a missing thumbnail shows the placeholder.
        if (model.getThumbnail() != null && !model.getThumbnail().isEmpty()) {
            Picasso.get().load(model.getThumbnail()).placeholder(R.drawable.placeholder_image).into(holder.imgYouTube);
        } else {
            holder.imgYouTube.setImageResource(R.drawable.placeholder_image);
        }

        // getPdf() turns null and "null" into "", so an empty value means the chapter has no notes.
        holder.tvPdf.setVisibility(model.getPdf().isEmpty() ? View.GONE : View.VISIBLE);

        holder.LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(holder.getAbsoluteAdapterPosition(), "TAG");
            }
        });
        // A label set to GONE takes no taps, so "PDF" is only reported for chapters whose getPdf()
        // is non-empty.
        holder.tvPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(holder.getAbsoluteAdapterPosition(), "PDF");
            }
        });
    }

    @Override
    public int getItemCount() {
        return ChapterList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * tvDemo and tvPdf are shown or hidden per row, while tvTitle and tvDate always get text.
         */
        public TextView tvTitle, tvDate, tvDemo, tvPdf;
        public ImageView imgYouTube;
        public LinearLayout LL;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDate = view.findViewById(R.id.tvDate);
            tvDemo = view.findViewById(R.id.tvDemo);
            imgYouTube = view.findViewById(R.id.imgYouTube);
            tvPdf = view.findViewById(R.id.tvPdf);
            LL = view.findViewById(R.id.LL);
        }
    }

}
