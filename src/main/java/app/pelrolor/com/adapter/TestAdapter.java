/*
 * Lists tests with their title, description, question count and time limit. Each row has two
 * actions, which go to the listener with the current adapter position: tvClickHere sends
 * "BEST_SCORE" and btnAttempt sends "TAG". The list is held by reference and swapped through
 * notifyDataChanged.
 */
package app.pelrolor.com.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.model.Test;

import java.util.List;

public class TestAdapter extends RecyclerView.Adapter<TestAdapter.MyViewHolder> {
    private List<Test> TestList;
    public onClickItemListener listener;

    public TestAdapter(List<Test> TestList, onClickItemListener listener) {
        this.TestList = TestList;
        this.listener = listener;
    }

    /**
     * Replaces the list reference and rebinds every visible row.
     */
    public void notifyDataChanged(List<Test> testList) {
        TestList = testList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_test, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final Test model = TestList.get(position);
        holder.tvTitle.setText(model.getTest_name());
        holder.tvDesc.setText(model.getTest_desc());

        // Both listeners are set anew on each bind and read the position when tapped, so a
        // recycled holder reports its current row.
        holder.tvClickHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(holder.getAbsoluteAdapterPosition(), "BEST_SCORE");
            }
        });
        holder.btnAttempt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(holder.getAbsoluteAdapterPosition(), "TAG");
            }
        });
        // With 20 total questions and a test time of 30, the row shows "20 Qns" and "30 Mins".
        holder.tvQuestion.setText(model.getTotal_questions() + " Qns");
        holder.tvTimer.setText(model.getTest_time() + " Mins");

    }

    @Override
    public int getItemCount() {
        // The list must be non-null here, including any list passed to notifyDataChanged.
        return TestList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvDesc, tvClickHere, btnAttempt, tvQuestion, tvTimer;
        public LinearLayout LL;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvClickHere = itemView.findViewById(R.id.tvClickHere);
            // The attempt view is held as a TextView, so the layout view must be a TextView or a
            // subclass such as Button.
            btnAttempt = itemView.findViewById(R.id.btnAttempt);
            tvQuestion = itemView.findViewById(R.id.tvQuestion);
            tvTimer = itemView.findViewById(R.id.tvTimer);

        }
    }
}
