/*
 * Binds a list of Payment records to rows of item_payment. Each row's status label is coloured one
 * way for credits, another for cancels and failures, and a third way for anything else, and
 * non-credit rows get a check button. The list is held by reference and replaced wholesale through
 * notifyDataChanged, which redraws every row. A tap on the check button goes to the listener with
 * the row's current position and the action string "CHECK".
 */
package app.pelrolor.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.model.Payment;

import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.MyViewHolder> {

    /**
     * Stored by reference as passed, not copied; getItemCount and onBindViewHolder read it
     * directly, so it must be non-null.
     */
    private List<Payment> paymentList;
    public onClickItemListener listener;
    /**
     * Captured from the parent in onCreateViewHolder; RecyclerView creates a holder before it
     * binds it, so this is set by the time onBindViewHolder reads colours from it.
     */
    private Context context;

    public PaymentAdapter(List<Payment> paymentList, onClickItemListener listener) {
        this.paymentList = paymentList;
        this.listener = listener;
    }

    /**
     * Swaps the list reference and redraws every row at once; no per-item change events are sent.
     */
    public void notifyDataChanged(List<Payment> paymentList) {
        this.paymentList = paymentList;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCourseName, tvAmount, tvStatus, tvDate, tvFailReason;
        public Button btnCheck;
        public TextView tvCheckStatus;

        public MyViewHolder(View view) {
            super(view);
            tvCourseName = view.findViewById(R.id.tvCourseName);
            tvAmount = view.findViewById(R.id.tvAmount);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvDate = view.findViewById(R.id.tvDate);
            tvFailReason = view.findViewById(R.id.tvFailReason);
            btnCheck = view.findViewById(R.id.btnCheck);
            tvCheckStatus = view.findViewById(R.id.tvCheckStatus);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_payment, parent, false);
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Payment payment = paymentList.get(position);

        // Matching trims whitespace and ignores case, so " credit " counts as Credit; any status
        // other than Credit, Canceled or Failed falls into the last branch, which also shows the
        // check controls.
        if (payment.getPaymentStatus().trim().equalsIgnoreCase("Credit")) {
            holder.tvStatus.setBackgroundColor(context.getResources().getColor(R.color.payment_credit));
            holder.btnCheck.setVisibility(View.GONE);
            holder.tvCheckStatus.setVisibility(View.GONE);
        } else if (payment.getPaymentStatus().trim().equalsIgnoreCase("Canceled") ||
                payment.getPaymentStatus().trim().equalsIgnoreCase("Failed")) {
            holder.tvStatus.setBackgroundColor(context.getResources().getColor(R.color.payment_cancel));
            holder.btnCheck.setVisibility(View.VISIBLE);
            holder.tvCheckStatus.setVisibility(View.VISIBLE);
        } else {
            holder.tvStatus.setBackgroundColor(context.getResources().getColor(R.color.payment_pending));
            holder.btnCheck.setVisibility(View.VISIBLE);
            holder.tvCheckStatus.setVisibility(View.VISIBLE);
        }

        // Visibility is set in both branches because holders are recycled; a row that once showed
        // a reason would otherwise keep showing it for a payment without one.
        if (payment.getFailReason() != null && !payment.getFailReason().isEmpty()) {
            holder.tvFailReason.setVisibility(View.VISIBLE);
            holder.tvFailReason.setText("Status: " + payment.getFailReason());
        } else {
            holder.tvFailReason.setVisibility(View.GONE);
        }

        holder.btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than captured at bind time, so
                // it stays correct after rows move; it is NO_POSITION (-1) if the row no longer
                // maps to an item.
                listener.onClick(holder.getAbsoluteAdapterPosition(), "CHECK");
            }
        });

        holder.tvCourseName.setText(payment.getCourseName());
        // The amount is concatenated in its own string form with no number formatting.
        holder.tvAmount.setText("₹" + payment.getAmount());
        holder.tvStatus.setText(payment.getPaymentStatus());
        holder.tvDate.setText(payment.getCreated());
    }

    @Override
    public int getItemCount() {
        return paymentList.size();
    }
}
