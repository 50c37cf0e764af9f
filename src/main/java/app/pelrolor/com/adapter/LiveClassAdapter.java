/*
 * Lists Chapter items where each item_live_classes row holds two alternative blocks. The text
 * block (LL) is for items whose type is not "free", and the thumbnail block (RR) is for "free"
 * items. onBindViewHolder shows one block by type and fills it. Both blocks get the same click
 * rule: a non-empty videoId sends the current position with the tag "Play" to the listener, and an
 * empty one shows a toast instead. notifyDataChanged swaps the list and redraws all rows.
 */
package app.pelrolor.com.adapter;

import android.content.Context;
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

import com.squareup.picasso.Picasso;

import java.util.List;

public class LiveClassAdapter extends RecyclerView.Adapter<LiveClassAdapter.MyViewHolder> {

    public onClickItemListener listener;
    private List<Chapter> ChapterList;
    private Context mContext;

    public LiveClassAdapter(List<Chapter> chapterList, onClickItemListener listener) {
        this.ChapterList = chapterList;
        this.listener = listener;
    }

    /**
     * Replaces the list reference and rebinds every row without diffing.
     */
    public void notifyDataChanged(List<Chapter> chapterList) {
        ChapterList = chapterList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_classes, parent, false);
        mContext = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Chapter model = ChapterList.get(position);

        // The type is compared ignoring case and must be non-null, because it is dereferenced
        // directly. "FREE" shows the thumbnail block. "Live" shows the text block with tvClickHere
        // visible, and any other type shows the text block without it.
        if (!model.getType().equalsIgnoreCase("free")) {
            holder.RR.setVisibility(View.GONE);
            holder.LL.setVisibility(View.VISIBLE);

            holder.tvTitle.setText(model.getChapter_name());
            if (model.getType().equalsIgnoreCase("live")) {
                holder.tvClickHere.setVisibility(View.VISIBLE);
            } else {
                holder.tvClickHere.setVisibility(View.GONE);
            }
        } else {
            holder.RR.setVisibility(View.VISIBLE);
            holder.LL.setVisibility(View.GONE);

            holder.tvVideo.setText(model.getChapter_name());
            // The placeholder shows while the thumbnail loads, and stays if the load fails.
            Picasso.get()
                    .load(model.getThumbnail())
                    .placeholder(R.drawable.placeholder_image)
                    .into(holder.imgVideo);
        }

        // Both blocks get listeners on every bind, even the hidden one. A view set to GONE
        // receives no taps, so only the visible block responds.
        holder.LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // videoId must be non-null here. An empty string sends no "Play" and only shows
                // the toast.
                if (!model.getVideoId().isEmpty()) {
                    listener.onClick(holder.getAbsoluteAdapterPosition(), "Play");
                } else {
                    AppController.getInstance().ToastShort("Live video will be play after lecture start");
                }
            }
        });
        holder.RR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!model.getVideoId().isEmpty()) {
                    listener.onClick(holder.getAbsoluteAdapterPosition(), "Play");
                } else {
                    AppController.getInstance().ToastShort("Live video will be play after lecture start");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ChapterList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvVideo, tvTitle, tvClickHere;
        public ImageView imgLive, imgVideo, imgYouTube;
        public LinearLayout LL, RR;

        public MyViewHolder(View view) {
            super(view);
            tvVideo = view.findViewById(R.id.tvVideo);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvClickHere = view.findViewById(R.id.tvClickHere);
            imgLive = view.findViewById(R.id.imgLive);
            imgVideo = view.findViewById(R.id.imgVideo);
            imgYouTube = view.findViewById(R.id.imgYouTube);
            LL = view.findViewById(R.id.linearLayout);
            RR = view.findViewById(R.id.relativeLayout);
        }
    }
}
