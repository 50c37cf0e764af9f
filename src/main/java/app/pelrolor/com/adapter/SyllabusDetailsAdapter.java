/*
 * Binds each syllabus detail's description into a single text row; SyllabusAdapter uses it as the
 * nested list inside each syllabus entry.
 */
package app.pelrolor.com.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.model.Syllabus;

import java.util.List;

public class SyllabusDetailsAdapter extends RecyclerView.Adapter<SyllabusDetailsAdapter.MyViewHolder> {
    private List<Syllabus.SyllabusDetails> SyllabusList;
    public onClickItemListener listener;

    public SyllabusDetailsAdapter(List<Syllabus.SyllabusDetails> SyllabusList, onClickItemListener listener) {
        this.SyllabusList = SyllabusList;
        this.listener = listener;
    }

    /**
     * Swaps the list reference and redraws every row.
     */
    public void notifyDataChanged(List<Syllabus.SyllabusDetails> syllabusDetailsList) {
        SyllabusList = syllabusDetailsList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_syllabus_details, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final Syllabus.SyllabusDetails model = SyllabusList.get(position);
        holder.tvDesc.setText(model.getDescription());


    }

    @Override
    public int getItemCount() {
        // SyllabusAdapter creates this adapter only when syllabus_count is above zero, and the
        // details list it passes must then be non-null.
        return SyllabusList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDesc;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvDesc = itemView.findViewById(R.id.tvDesc);

        }
    }
}
