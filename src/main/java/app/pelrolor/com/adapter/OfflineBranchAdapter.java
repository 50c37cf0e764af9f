/*
 * Lists OfflineBranch items by branch name, one item_offline_branch row each, with two tap targets
 * per row. The row layout reports the tag "TAG" and the notice text reports "NOTICE", both with
 * the current adapter position. The listener therefore tells the two actions apart only by the
 * tag. notifyDataChanged swaps the list and redraws all rows.
 */
package app.pelrolor.com.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.model.OfflineBranch;

import java.util.List;

public class OfflineBranchAdapter extends RecyclerView.Adapter<OfflineBranchAdapter.MyViewHolder> {

    public onClickItemListener listener;
    private List<OfflineBranch> offlineBranchList;

    public OfflineBranchAdapter(List<OfflineBranch> offlineBranchList, onClickItemListener listener) {
        this.offlineBranchList = offlineBranchList;
        this.listener = listener;
    }

    /**
     * Replaces the list reference and rebinds every row without diffing.
     */
    public void notifyDataChanged(List<OfflineBranch> offlineBranchList) {
        this.offlineBranchList = offlineBranchList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_branch, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        OfflineBranch model = offlineBranchList.get(position);
        holder.tvTitle.setText(model.getBranch_name());

        // Listeners are set again on every bind, replacing the ones set for the item this holder
        // showed before.
        holder.LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(holder.getAbsoluteAdapterPosition(), "TAG");
            }
        });
        // A separate listener gives the same position a second action. The tag string is the only
        // thing that distinguishes it from the row tap.
        holder.tvNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(holder.getAbsoluteAdapterPosition(), "NOTICE");
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return offlineBranchList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNotice, tvTitle;
        public LinearLayout LL;

        public MyViewHolder(View view) {
            super(view);
            tvNotice = view.findViewById(R.id.tvNotice);
            tvTitle = view.findViewById(R.id.tvTitle);
            LL = view.findViewById(R.id.LL);
        }
    }

}
