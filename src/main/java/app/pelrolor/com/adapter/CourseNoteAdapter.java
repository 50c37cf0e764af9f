/*
 * Lists Post items as note cards, each with a title, an HTML description, a price and, when
 * discounted, the original price struck through. The course_type string given at construction
 * applies to the whole list. When it equals "PAID_NOTES", ignoring case, it reveals the
 * description and bottom section and changes the tap tag to "PAID_NOTES"; any other value gives
 * "TAG". notifyDataChanged replaces the list and redraws.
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
import app.pelrolor.com.model.Post;

import java.util.List;

public class CourseNoteAdapter extends RecyclerView.Adapter<CourseNoteAdapter.MyViewHolder> {

    private List<Post> courseNoteList;
    public onClickItemListener listener;
    private Context mContext;
    /**
     * Fixed for the adapter's lifetime, so every row is laid out and tagged the same way.
     */
    public String course_type;

    public CourseNoteAdapter(List<Post> courseNoteList, String from, onClickItemListener listener) {
        this.courseNoteList = courseNoteList;
        this.course_type = from;
        this.listener = listener;
    }

    /**
     * Takes the new list reference as is and redraws all cards.
     */
    public void notifyDataChanged(List<Post> courseNoteList) {
        this.courseNoteList = courseNoteList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_course_note, parent, false);
        // Captured before any bind, which needs it for ContextCompat colour lookups.
        mContext = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Post model = courseNoteList.get(position);

        holder.tvTitle.setText(model.getTitle());
        holder.tvDesc.setText(Html.fromHtml(model.getCoupon_description(), Html.FROM_HTML_MODE_COMPACT));

        // There is only a show branch; because course_type never changes, every row takes the same
        // path, and reused rows cannot mix shown and hidden states.
        if (course_type.equalsIgnoreCase("PAID_NOTES")) {
            holder.LL_bottom_view.setVisibility(View.VISIBLE);
            holder.tvDesc.setVisibility(View.VISIBLE);
        }

        // For amount 499 and original amount 999, this shows "₹ 499/-" with "₹ 999/-" beside it.
        holder.tvCost.setText("₹ " + model.getAmount() + "/-");
        holder.tvDiscountCost.setText("₹ " + model.getOriginal_amount() + "/-");
        // OR-ing keeps the view's existing paint flags and adds strike-through; repeating it on
        // every rebind leaves the same result.
        holder.tvDiscountCost.setPaintFlags(holder.tvDiscountCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // A discount above 0 shows both prices with the current price in green. Zero or below
        // hides the struck price and uses tab_color. Both branches set visibility and colour, so
        // reused rows are fully reset.
        if (model.getCoupon_discount() > 0) {
            holder.tvDiscountCost.setVisibility(View.VISIBLE);
            holder.tvCost.setTextColor(ContextCompat.getColor(mContext, R.color.green));
        } else {
            holder.tvDiscountCost.setVisibility(View.GONE);
            holder.tvCost.setTextColor(ContextCompat.getColor(mContext, R.color.tab_color));
        }

        // The tap tag depends only on the adapter-wide course_type, not on the individual note.
        holder.CV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(course_type.equalsIgnoreCase("PAID_NOTES")){
                    listener.onClick(holder.getAbsoluteAdapterPosition(), "PAID_NOTES");
                }else{
                    listener.onClick(holder.getAbsoluteAdapterPosition(), "TAG");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return courseNoteList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvDesc, tvCost, tvDiscountCost, tvClickHere;
        public ImageView imageView, imgView;
        public LinearLayout LL, LL_bottom_view;
        public CardView CV;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvCost = itemView.findViewById(R.id.tvCost);
            tvDiscountCost = itemView.findViewById(R.id.tvDiscountCost);
            imageView = itemView.findViewById(R.id.imageView);
            imgView = itemView.findViewById(R.id.imgView);
            LL = itemView.findViewById(R.id.LL);
            CV = itemView.findViewById(R.id.CV);
            tvClickHere = itemView.findViewById(R.id.tvClickHere);
            LL_bottom_view = itemView.findViewById(R.id.LL_bottom_view);
        }
    }
}
