/*
 * Shows OfflineCourse items as cards with a name, an HTML description, a price with an optional
 * struck-through original price, and a picture or a fallback logo. onCreateViewHolder keeps the
 * parent's context, which onBindViewHolder needs to resolve colours. Card taps go to the listener
 * with the tag "TAG". notifyDataChanged swaps the list and redraws all rows.
 */
package app.pelrolor.com.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.model.OfflineCourse;

import com.squareup.picasso.Picasso;

import java.util.List;

public class OfflineCourseAdapter extends RecyclerView.Adapter<OfflineCourseAdapter.MyViewHolder> {

    public onClickItemListener listener;
    private List<OfflineCourse> offlineCourseList;
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder for ContextCompat.getColor.
     * RecyclerView creates a holder before it binds one, so the context is set before first use.
     */
    private Context mContext;

    public OfflineCourseAdapter(List<OfflineCourse> offlineCourseList, onClickItemListener listener) {
        this.offlineCourseList = offlineCourseList;
        this.listener = listener;
    }

    public void notifyDataChanged(List<OfflineCourse> offlineCourseList) {
        this.offlineCourseList = offlineCourseList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_course, parent, false);
        mContext = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        OfflineCourse model = offlineCourseList.get(position);

        holder.tvTitle.setText(model.getCourse_name());
        // fromHtml turns the description markup into styled text, with compact spacing between
        // blocks.
        holder.tvDesc.setText(Html.fromHtml((model.getDescription()), Html.FROM_HTML_MODE_COMPACT));

        // The amount is the price shown, and the original amount is the crossed-out one. For
        // example, amount 499 and original 999 show "₹ 499/-" in green next to a struck "₹ 999/-".
        holder.tvCost.setText("₹ " + model.getAmount() + "/-");
        holder.tvDiscountCost.setText("₹ " + model.getOriginal_amount() + "/-");
        // The flag is OR-ed into the existing paint flags. Repeated binds of a recycled holder
        // therefore leave it set just once and keep any other flags.
        holder.tvDiscountCost.setPaintFlags(holder.tvDiscountCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // An original amount of zero or less hides the struck price and uses tab_color for the
        // price. Both branches set visibility and colour because holders are recycled.
        if (model.getOriginal_amount() > 0) {
            holder.tvDiscountCost.setVisibility(View.VISIBLE);
            holder.tvCost.setTextColor(ContextCompat.getColor(mContext, R.color.green));
        } else {
            holder.tvDiscountCost.setVisibility(View.GONE);
            holder.tvCost.setTextColor(ContextCompat.getColor(mContext, R.color.tab_color));
        }

        // A non-empty image_url containing "http" is loaded into imgView. Otherwise the fixed logo
        // is shown in imageView. Only one of the two image views is visible at a time.
        if (!(model.getImage_url() == null || model.getImage_url().isEmpty()) && model.getImage_url().contains("http")) {
            Picasso.get().load(model.getImage_url()).into(holder.imgView);
            holder.imageView.setVisibility(View.GONE);
            holder.imgView.setVisibility(View.VISIBLE);
        } else {
            holder.imgView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.logo_chandra_small);
        }

        holder.CV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the position at tap time, so it matches the current list even after rows
                // move.
                listener.onClick(holder.getAbsoluteAdapterPosition(), "TAG");
            }
        });
    }

    @Override
    public int getItemCount() {
        return offlineCourseList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvDesc, tvCost, tvDiscountCost, tvClickHere;
        public ImageView imageView, imgView;
        public LinearLayout LL;
        public CardView CV;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDesc = view.findViewById(R.id.tvDesc);
            tvCost = view.findViewById(R.id.tvCost);
            tvDiscountCost = view.findViewById(R.id.tvDiscountCost);
            imageView = view.findViewById(R.id.imageView);
            imgView = view.findViewById(R.id.imgView);
            LL = view.findViewById(R.id.LL);
            CV = view.findViewById(R.id.CV);
            tvClickHere = view.findViewById(R.id.tvClickHere);
        }
    }

}
