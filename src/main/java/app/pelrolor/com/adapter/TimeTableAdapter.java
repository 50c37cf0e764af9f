/*
 * Displays a list of TimeTable records in a RecyclerView, one row per record inflated from
 * item_time_table. The constructor or notifyDataChanged supplies the list, onCreateViewHolder
 * inflates a row and caches its TextViews in MyViewHolder, and onBindViewHolder copies one
 * record's subject, teacher, message, date, status, comment and weekday fields into those views.
 * The list is held by reference, so getItemCount and binding both read whatever list was last
 * assigned.
 */
package app.pelrolor.com.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.model.TimeTable;

import java.util.List;

public class TimeTableAdapter extends RecyclerView.Adapter<TimeTableAdapter.MyViewHolder> {

    public onClickItemListener listener;
    private List<TimeTable> TimeTableList;

    /**
     * Swaps in a new list reference and asks RecyclerView to rebind every row; no diffing is done,
     * so changes are not animated per item.
     */
    public void notifyDataChanged(List<TimeTable> timeTableList) {
        this.TimeTableList = timeTableList;
        notifyDataSetChanged();
    }

    /**
     * The list is not copied; later changes to it show up only after a notify call.
     */
    public TimeTableAdapter(List<TimeTable> TimeTableList, onClickItemListener listener) {
        this.TimeTableList = TimeTableList;
        this.listener = listener;
    }

    /**
     * Looks up each row view once when the holder is created, so binding only sets text on cached
     * references.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSubjectName;
        public TextView tvSirName;
        public TextView tvMessage;
        public TextView tvDate;
        public TextView tvStatus;
        public TextView tvComment;
        public TextView tvMon;
        public TextView tvTue;
        public TextView tvWed;
        public TextView tvThu;
        public TextView tvFri;
        public TextView tvSat;
        public TextView tvSun;
        public LinearLayout LL;
        public MyViewHolder(View view) {
            super(view);
            tvSubjectName = view.findViewById(R.id.tvSubjectName);
            tvSirName = view.findViewById(R.id.tvSirName);
            tvMessage = view.findViewById(R.id.tvMessage);
            tvDate = view.findViewById(R.id.tvDate);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvComment = view.findViewById(R.id.tvComment);
            tvMon = view.findViewById(R.id.tvMon);
            tvTue = view.findViewById(R.id.tvTue);
            tvWed = view.findViewById(R.id.tvWed);
            tvThu = view.findViewById(R.id.tvThu);
            tvFri = view.findViewById(R.id.tvFri);
            tvSat = view.findViewById(R.id.tvSat);
            tvSun = view.findViewById(R.id.tvSun);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_time_table, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The prefixes below are joined by Java string concatenation, so a null getter value
        // appears as the text null, for example By- null.
        TimeTable timeTable = TimeTableList.get(position);
        holder.tvSubjectName.setText(timeTable.getSubject_name());
        holder.tvSirName.setText("By- "+timeTable.getTeacher_name());
        holder.tvMessage.setText("Message - "+timeTable.getMessage());
        // updated_at is shown exactly as stored; no date formatting happens here.
        holder.tvDate.setText(timeTable.getUpdated_at());
        holder.tvStatus.setText(timeTable.getStatus());
        holder.tvComment.setText("Comment - "+timeTable.getComment());
        holder.tvMon.setText(timeTable.getMon());
        holder.tvMon.setText(timeTable.getMon());
        holder.tvMon.setText(timeTable.getMon());
        holder.tvTue.setText(timeTable.getTue());
        holder.tvWed.setText(timeTable.getWed());
        holder.tvThu.setText(timeTable.getThu());
        holder.tvFri.setText(timeTable.getFri());
        holder.tvSat.setText(timeTable.getSat());
        holder.tvSun.setText(timeTable.getSun());
    }

    @Override
    public int getItemCount() {
        return TimeTableList.size();
    }
}
