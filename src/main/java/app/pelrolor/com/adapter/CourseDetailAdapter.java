/*
 * Shows course tiles, each with a name, a background colour taken from the model's colour string
 * and an icon loaded by Picasso with a placeholder. A tap reports the row position with "TAG" for
 * a purchased course and "NOT PURCHASED" otherwise. This leaves the caller to decide whether to
 * open the course or offer a purchase. notifyDataChanged swaps in a new list reference and
 * redraws.
 */
package app.pelrolor.com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.model.CourseDetail;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CourseDetailAdapter extends RecyclerView.Adapter<CourseDetailAdapter.MyViewHolder> {

    private List<CourseDetail> courseDetailList;
    public onClickItemListener listener;
    /**
     * Set from the parent in onCreateViewHolder before any bind uses it to load the placeholder
     * drawable.
     */
    private Context mContext;

    public CourseDetailAdapter(List<CourseDetail> courseDetailList, onClickItemListener listener) {
        this.courseDetailList = courseDetailList;
        this.listener = listener;
    }

    /**
     * Stores the given list, not a copy, and redraws every tile.
     */
    public void notifyDataChanged(List<CourseDetail> courseDetailList) {
        this.courseDetailList = courseDetailList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_course_detail, parent, false);
        mContext = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final CourseDetail model = courseDetailList.get(position);

        holder.tvTitle.setText(model.getCourse_name());
        // Color.parseColor accepts forms such as "#FF5722" or "#80FF5722", plus a few colour
        // names. Any other string throws IllegalArgumentException during bind.
        holder.LL.setBackgroundColor(Color.parseColor(model.getColor()));
        // The placeholder shows in the icon slot until Picasso finishes loading the image.
        Picasso.get()
                .load(model.getImage())
                .placeholder(mContext.getResources().getDrawable(R.drawable.logo_chandra_small))
                .into(holder.imgIcon);
        holder.LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The purchase flag is read when the tap happens, from the model captured at bind
                // time, so the caller gets a different tag for locked courses.
                if(model.isIs_purchased()){
                    listener.onClick(holder.getAbsoluteAdapterPosition(), "TAG");
                }else{
                    listener.onClick(holder.getAbsoluteAdapterPosition(), "NOT PURCHASED");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return courseDetailList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ImageView imgIcon;
        public LinearLayout LL;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvCourseTitle);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            LL = itemView.findViewById(R.id.LL);
        }
    }
}
