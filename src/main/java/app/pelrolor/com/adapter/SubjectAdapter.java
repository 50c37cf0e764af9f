/*
 * Lists subjects with their subject name and sir_name. A tap on the row container goes to the
 * listener with the current position and "TAG". Rows whose model reports isLive show an animated
 * indicator that Glide loads from a raw resource, and all other rows hide it.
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
import app.pelrolor.com.model.Subject;
import app.pelrolor.com.networking.AppController;

import com.bumptech.glide.Glide;

import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.MyViewHolder> {
    private List<Subject> SubjectList;
    public onClickItemListener listener;

    public SubjectAdapter(List<Subject> SubjectList, onClickItemListener listener) {
        this.SubjectList = SubjectList;
        this.listener = listener;
    }

    public void notifyDataChanged(List<Subject> subjectList) {
        SubjectList = subjectList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_subject, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final Subject model = SubjectList.get(position);
        holder.tvSubjectName.setText(model.getSubject_name());
        holder.tvSirName.setText(model.getSir_name());
        // A new click listener is set on each bind, and the position is resolved when the tap
        // happens, so moved rows report their current index.
        holder.LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(holder.getAbsoluteAdapterPosition(), "TAG");
            }
        });

        // Both branches set visibility, because a recycled holder from a live row would otherwise
        // keep showing the indicator.
        if (model.isLive()) {
            Glide.with(AppController.getInstance()).load(R.raw.live_gif).into(holder.imgLive);
            holder.imgLive.setVisibility(View.VISIBLE);
        } else
            holder.imgLive.setVisibility(View.GONE);


    }

    @Override
    public int getItemCount() {
        return SubjectList.size();
    }

    /**
     * tvVideoCount and imageView are looked up, but onBindViewHolder does not set them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSubjectName, tvSirName, tvVideoCount;
        public ImageView imageView, imgLive;
        public LinearLayout LL;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvSubjectName = itemView.findViewById(R.id.tvSubjectName);
            tvSirName = itemView.findViewById(R.id.tvSirName);
            tvVideoCount = itemView.findViewById(R.id.tvVideoCount);
            imageView = itemView.findViewById(R.id.imageView);
            imgLive = itemView.findViewById(R.id.imgLive);
            LL = itemView.findViewById(R.id.LL);

        }
    }
}
