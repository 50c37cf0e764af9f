/*
 * Turns a list of BranchNotice objects into rows. MyViewHolder caches the notice, date and row
 * views once per inflated item_branch_notice layout, and onBindViewHolder fills them for each
 * position and installs the tap handler. The list reference and listener are fixed at
 * construction, and the adapter has no method to swap the list.
 */
package app.pelrolor.com.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.model.BranchNotice;

import java.util.List;

/**
 * Lists the notices of one branch: the notice text (HTML) and its date. A row tap is reported with
 * the tag "NOTICE".
 */
public class BranchNoticeAdapter extends RecyclerView.Adapter<BranchNoticeAdapter.MyViewHolder> {

    public onClickItemListener listener;
    private List<BranchNotice> BranchNoticeList;

    public BranchNoticeAdapter(List<BranchNotice> branchNoticeList, onClickItemListener listener) {
        this.BranchNoticeList = branchNoticeList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_branch_notice, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        BranchNotice model = BranchNoticeList.get(position);
        // A notice without text shows an empty row rather than the word "null".
        String notice = model.getNotice_text() == null ? "" : model.getNotice_text();
        // The two-argument fromHtml overload exists from API 24; compact mode separates block
        // elements with single line breaks instead of blank lines.
        holder.tvNotice.setText(Html.fromHtml(notice, Html.FROM_HTML_MODE_COMPACT));
        // The date string is shown as stored, with no formatting.
        holder.tvDate.setText(model.getCreated_at());

        holder.LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position at tap time, so a row moved since binding still reports its
                // current index.
                listener.onClick(holder.getAbsoluteAdapterPosition(), "NOTICE");
            }
        });
    }

    @Override
    public int getItemCount() {
        return BranchNoticeList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNotice, tvDate;
        public LinearLayout LL;

        public MyViewHolder(View view) {
            super(view);
            tvNotice = view.findViewById(R.id.tvNotice);
            tvDate = view.findViewById(R.id.tvDate);
            LL = view.findViewById(R.id.LL);
        }
    }

}
