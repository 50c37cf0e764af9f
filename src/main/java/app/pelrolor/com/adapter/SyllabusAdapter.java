/*
 * Shows a numbered list of syllabus entries, each with a subject, a "By - " line and, when
 * syllabus_count is above zero, a nested RecyclerView of its details. On each bind,
 * setSyllabusDetailsAdapter builds a fresh SyllabusDetailsAdapter and LinearLayoutManager for that
 * row's nested list. It uses the context saved in onCreateViewHolder, so holder creation must come
 * before binding.
 */
package app.pelrolor.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.model.Syllabus;

import java.util.ArrayList;
import java.util.List;

public class SyllabusAdapter extends RecyclerView.Adapter<SyllabusAdapter.MyViewHolder> {
    private List<Syllabus> SyllabusList;
    public onClickItemListener listener;
    private Context context;
    private SyllabusDetailsAdapter syllabusDetailsAdapter;

    public SyllabusAdapter(List<Syllabus> SyllabusList, onClickItemListener listener) {
        this.SyllabusList = SyllabusList;
        this.listener = listener;
    }

    public void notifyDataChanged(List<Syllabus> syllabusList) {
        SyllabusList = syllabusList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_syllabus, parent, false);
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final Syllabus model = SyllabusList.get(position);
        // The index is 1-based, so position 0 shows "1)" and position 4 shows "5)".
        holder.tvIndex.setText((position + 1) + ")");
        holder.tvSubjectName.setText(model.getSubject_name());
        holder.tvSirName.setText("By - " + model.getSir_name());

        // Visibility is decided by syllabus_count, not by the size of the details list, which is
        // passed on as it is.
        if (model.getSyllabus_count() > 0) {
            holder.tvSubjectDetails.setVisibility(View.VISIBLE);
            holder.RVSyllabusDetails.setVisibility(View.VISIBLE);
            setSyllabusDetailsAdapter(model.getSyllabusDetailsArrayList(), holder);
        } else {
            holder.tvSubjectDetails.setVisibility(View.GONE);
            holder.RVSyllabusDetails.setVisibility(View.GONE);
            // With a null holder the helper does nothing, so a hidden nested list keeps whatever
            // adapter an earlier bind gave it.
            setSyllabusDetailsAdapter(null, null);
        }


    }

    @Override
    public int getItemCount() {
        return SyllabusList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSubjectName, tvSirName, tvSubjectDetails, tvIndex;
        public RecyclerView RVSyllabusDetails;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvSubjectName = itemView.findViewById(R.id.tvSubjectName);
            tvSirName = itemView.findViewById(R.id.tvSirName);
            tvSubjectDetails = itemView.findViewById(R.id.tvSubjectDetails);
            tvIndex = itemView.findViewById(R.id.tvIndex);
            RVSyllabusDetails = itemView.findViewById(R.id.RVSyllabusDetails);

        }
    }

    /**
     * Each call replaces the nested view's adapter, layout manager and animator. The
     * syllabusDetailsAdapter field is shared by all rows and keeps only the adapter from the last
     * bind. The callback given to the child is empty, so taps on detail rows produce no action
     * here.
     */
    private void setSyllabusDetailsAdapter(ArrayList<Syllabus.SyllabusDetails> list, final MyViewHolder holder) {
        if (holder != null) {
            syllabusDetailsAdapter = new SyllabusDetailsAdapter(list, new onClickItemListener() {
                @Override
                public void onClick(int position, String action) {


                }
            });
            // Relies on context having been set in onCreateViewHolder, and a null context would
            // reach the layout manager here.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            holder.RVSyllabusDetails.setLayoutManager(mLayoutManager);
            holder.RVSyllabusDetails.setItemAnimator(new DefaultItemAnimator());
            holder.RVSyllabusDetails.setAdapter(syllabusDetailsAdapter);
        }
    }
}
