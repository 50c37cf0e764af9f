/*
 * Shows a list of Choice items as lettered answer rows and reports taps back to the caller. Each
 * row's colours come only from the model's select flag, which this adapter never changes. A caller
 * that wants a tapped row to turn red updates the flag in its own list and then calls
 * notifyDataChanged to redraw. Every tap reaches the listener as the row position plus the tag
 * "SELECT".
 */
package app.pelrolor.com.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.model.Choice;
import app.pelrolor.com.utils.Constant;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ChoicesAdapter extends RecyclerView.Adapter<ChoicesAdapter.MyViewHolder> {

    /**
     * Backing list, read on every bind and item count; notifyDataChanged replaces the reference as
     * a whole.
     */
    private List<Choice> ChoiceList;
    public onClickItemListener listener;
    /**
     * Taken from the parent in onCreateViewHolder, so it is set before any bind uses it to look up
     * colours.
     */
    private Context mContext;

    public ChoicesAdapter(List<Choice> ChoiceList, onClickItemListener listener) {
        this.ChoiceList = ChoiceList;
        this.listener = listener;
    }
    /**
     * Stores the given list reference rather than a copy, then redraws every row.
     */
    public void notifyDataChanged(List<Choice> ChoiceList){
        this.ChoiceList = ChoiceList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_choice, parent, false);
        mContext = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Choice model = ChoiceList.get(position);

        // Label uses a one-based index, so the first row, at position 0, asks Constant.getAlphabet
        // for 1.
        holder.tvNumber.setText(Constant.getAlphabet(position + 1) + ".");
        holder.tvCategory.setText(Html.fromHtml(model.getChoice_name(),Html.FROM_HTML_MODE_COMPACT));
        // Both branches set background and both text colours, because a reused row view otherwise
        // keeps the previous choice's styling.
        if (model.isSelect()){
            holder.LL.setBackgroundResource(R.drawable.border_test_red);
            holder.tvNumber.setTextColor(mContext.getResources().getColor(R.color.text_white));
            holder.tvCategory.setTextColor(mContext.getResources().getColor(R.color.text_white));
        }else{
            holder.LL.setBackgroundResource(R.drawable.border_test_white);
            holder.tvNumber.setTextColor(mContext.getResources().getColor(R.color.text_black));
            holder.tvCategory.setTextColor(mContext.getResources().getColor(R.color.text_black));
        }
        holder.LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position is read when the tap happens rather than captured at bind time, so it
                // follows the row if items move afterwards.
                listener.onClick(holder.getAbsoluteAdapterPosition(), "SELECT");
            }
        });
        // An image shows only for a non-null, non-empty value containing "http"; otherwise it is
        // hidden, so a reused row does not keep showing an earlier choice's picture.
        if (model.getChoice_img()==null || model.getChoice_img().isEmpty() || !model.getChoice_img().contains("http")){
            holder.imgChoice.setVisibility(View.GONE);
        }else{
            Picasso.get().load(model.getChoice_img()).into(holder.imgChoice);
            holder.imgChoice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return ChoiceList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCategory,tvNumber;
        public ImageView imgChoice;
        public LinearLayout LL;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvCategory = itemView.findViewById(R.id.tvCategory);
            tvNumber = itemView.findViewById(R.id.tvNumber);
            LL = itemView.findViewById(R.id.LL);
            imgChoice = itemView.findViewById(R.id.imgChoice);
        }
    }
}
