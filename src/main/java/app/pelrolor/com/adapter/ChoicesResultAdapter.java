/*
 * Shows answered choices after a test as lettered, read-only rows coloured by outcome. A correct
 * choice is green, a selected but wrong choice is red, and any other choice is white. Text, images
 * and lettering follow the same rules as the selectable answer list, and notifyDataChanged swaps
 * in a new list and redraws. Rows get no click handler.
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

public class ChoicesResultAdapter extends RecyclerView.Adapter<ChoicesResultAdapter.MyViewHolder> {

    /**
     * Backing list, read on every bind; notifyDataChanged replaces the reference without copying
     * it.
     */
    private List<Choice> ChoiceList;
    public onClickItemListener listener;
    /**
     * Captured in onCreateViewHolder before any bind, then used for colour lookups.
     */
    private Context mContext;

    public ChoicesResultAdapter(List<Choice> ChoiceList, onClickItemListener listener) {
        this.ChoiceList = ChoiceList;
        this.listener = listener;
    }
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

        // One-based index, so the row at position 2 asks Constant.getAlphabet for 3.
        holder.tvNumber.setText(Constant.getAlphabet(position + 1) + ".");
        holder.tvCategory.setText(Html.fromHtml(model.getChoice_name(),Html.FROM_HTML_MODE_COMPACT));

        // Correctness is checked before selection, so a choice that is both selected and correct
        // shows green. Only a selected choice that is not correct shows red.
        if (model.isCorrect()){
            holder.LL.setBackgroundResource(R.drawable.border_test_green);
            holder.tvNumber.setTextColor(mContext.getResources().getColor(R.color.text_white));
            holder.tvCategory.setTextColor(mContext.getResources().getColor(R.color.text_white));
        }else if (model.isSelect()){
            holder.LL.setBackgroundResource(R.drawable.border_test_red);
            holder.tvNumber.setTextColor(mContext.getResources().getColor(R.color.text_white));
            holder.tvCategory.setTextColor(mContext.getResources().getColor(R.color.text_white));
        }else{
            // Neither correct nor selected: the white background and black text reset any colours
            // left over from a reused row.
            holder.LL.setBackgroundResource(R.drawable.border_test_white);
            holder.tvNumber.setTextColor(mContext.getResources().getColor(R.color.text_black));
            holder.tvCategory.setTextColor(mContext.getResources().getColor(R.color.text_black));
        }

        // The image view is hidden unless the value is non-empty and contains "http", so rows
        // without an image collapse.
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
