/*
 * Shows technical questions with number, date, name, mobile, status, message, staff reply and an
 * optional image. The data can be replaced whole, appended to, or changed one item at a time. A
 * status filter highlights rows by background colour instead of removing them, and setFilterStatus
 * triggers a full rebind so the colours change. Taps on the chat label and on the image go to the
 * listener with the current position and "TECHNICIAN" or "ZOOM_IMAGE". The chat label's text
 * depends on the user_type stored in AppController's shared preferences.
 */
package app.pelrolor.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.model.TechnicalQuestions;
import app.pelrolor.com.networking.AppController;

import com.squareup.picasso.Picasso;

import java.util.List;

public class TechnicalQuestionAdapter extends RecyclerView.Adapter<TechnicalQuestionAdapter.MyViewHolder> {
    private List<TechnicalQuestions> TechnicalQuestionsList;
    /**
     * "All" (in any case) turns highlighting off; any other value is compared case-insensitively
     * with each item's status.
     */
    private String status = "All";
    public onClickItemListener listener;
    private Context mContext;

    public TechnicalQuestionAdapter(List<TechnicalQuestions> questionList, onClickItemListener listener) {
        this.TechnicalQuestionsList = questionList;
        this.listener = listener;
    }

    public void updateTechnicalQuestionAdapter(List<TechnicalQuestions> questionList) {
        TechnicalQuestionsList = questionList;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list passed in earlier, so the caller's list also grows, and it must be
     * mutable (an immutable List throws UnsupportedOperationException). Every row is rebound, not
     * only the new range.
     */
    public void addTechnicalQuestionList(List<TechnicalQuestions> questionList) {
        TechnicalQuestionsList.addAll(questionList);
        notifyDataSetChanged();
    }

    /**
     * Replaces the question at pos. pos must be below the current size.
     */
    public void updateTechnicalQuestionList(int pos, TechnicalQuestions question) {
        TechnicalQuestionsList.set(pos, question);
        // Only this one row is rebound, and the others keep their current views.
        notifyItemChanged(pos);
    }

    /**
     * Only changes how rows are coloured; the list and its size stay the same.
     */
    public void setFilterStatus(String status) {
        this.status = status;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_technical_question, parent, false);
        // Kept for the colour lookups in onBindViewHolder.
        mContext = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final TechnicalQuestions model = TechnicalQuestionsList.get(position);

        //set linear background
        if (status.equalsIgnoreCase("All")) {
            // With the filter at "All" every row is white. Otherwise rows whose status matches get
            // chat_student and the rest get chat_technician, so filtering highlights rows and
            // never hides them.
            holder.linearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        } else if (model.getStatus().equalsIgnoreCase(status))
            holder.linearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.chat_student));
        else
            holder.linearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.chat_technician));

        // If the id is numeric, passing it bare would pick setText(int), which looks up a string
        // resource, so the concatenation makes it plain text.
        holder.tvQno.setText("" + model.getTc_id());
        holder.tvDate.setText(model.getCreated());

        holder.tvName.setText(model.getName());
        holder.tvMobile.setText(model.getMobile());
        holder.tvStatus.setText(model.getStatus());

        holder.tvMessage.setText(model.getMessage());
        holder.tvStaffMessage.setText(model.getStaff_message());
        holder.tvDate.setText(model.getCreated());

        // getImg_url must be non-null. Only values containing "http" are loaded, and any other
        // value clears the image so a recycled row does not keep an earlier picture.
        if (!model.getImg_url().isEmpty() && model.getImg_url().contains("http")) {
            Picasso.get().load(model.getImg_url()).into(holder.imageView);
        } else
            holder.imageView.setImageDrawable(null);

        // The preference is read on every bind: a user_type of "technical" (any case) sees "Chat
        // with student", and any other value sees "Chat with technical".
        if (model.isTechnicianAvailable()) {
            if (AppController.getSharedPrefInstance().getString("user_type").equalsIgnoreCase("technical"))
                holder.tvTechnician.setText("Chat with student");
            else
                holder.tvTechnician.setText("Chat with technical");

            holder.tvTechnician.setVisibility(View.VISIBLE);
        } else
            holder.tvTechnician.setVisibility(View.GONE);


        // Positions are read when the tap happens, so they follow inserts and removals, and may be
        // RecyclerView.NO_POSITION (-1) for a row that is gone.
        holder.tvTechnician.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(holder.getAbsoluteAdapterPosition(), "TECHNICIAN");
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(holder.getAbsoluteAdapterPosition(), "ZOOM_IMAGE");
            }
        });
    }

    @Override
    public int getItemCount() {
        return TechnicalQuestionsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvQno, tvDate, tvName, tvMobile, tvStatus, tvMessage, tvStaffMessage, tvTechnician;
        public ImageView imageView;
        public LinearLayout linearLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvQno = itemView.findViewById(R.id.tvQno);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvName = itemView.findViewById(R.id.tvName);
            tvMobile = itemView.findViewById(R.id.tvMobile);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            tvStaffMessage = itemView.findViewById(R.id.tvStaffMessage);
            imageView = itemView.findViewById(R.id.imageView);
            tvTechnician = itemView.findViewById(R.id.tvTechnician);
            linearLayout = itemView.findViewById(R.id.linearLayout);
        }
    }
}
