/*
 * Binds a list of Batch items to banner rows. onCreateViewHolder inflates item_batch, and
 * MyViewHolder caches its two views. onBindViewHolder fills the image and attaches the tap
 * handler, and getItemCount sizes the same list. Taps go back to the listener passed in at
 * construction, with the row's current adapter position.
 */
package app.pelrolor.com.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.model.Batch;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Home banner carousel: one full-width image per batch. A tap on a banner is reported with the tag
 * "BATCH".
 */
public class BatchAdapter extends RecyclerView.Adapter<BatchAdapter.MyViewHolder> {

    public onClickItemListener listener;
    /**
     * Holds the caller's list itself, not a copy, so later changes to it show only after the
     * caller notifies the adapter.
     */
    private List<Batch> BatchList;

    public BatchAdapter(List<Batch> batchList, onClickItemListener listener) {
        this.BatchList = batchList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_batch, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Batch model = BatchList.get(position);

        // Picasso rejects an empty path, so a missing or empty image shows the placeholder.
        if (model.getImage_url() != null && !model.getImage_url().isEmpty()) {
            Picasso.get().load(model.getImage_url()).placeholder(R.drawable.placeholder_image).into(holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.placeholder_image);
        }

        holder.LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than fixed at bind, so it stays correct
                // after rows move; RecyclerView gives NO_POSITION (-1) for a row that is no longer
                // bound.
                listener.onClick(holder.getAbsoluteAdapterPosition(), "BATCH");
            }
        });
    }

    @Override
    public int getItemCount() {
        return BatchList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public LinearLayout LL;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            LL = view.findViewById(R.id.LL);
        }
    }

}
