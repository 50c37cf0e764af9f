/*
 * Renders Post items as course cards in item_post_v1: HTML-formatted text, a price with an
 * optional struck-through original price, and an image loaded with Picasso. When the adapter's
 * type is PURCHASED, a card also gets a course-type badge and receipt controls gated by flags from
 * Constants. The type string is fixed at construction and also feeds the video label that each
 * holder writes once. Every tappable area reports to one listener with the row's current position
 * and an action string: comment, subject_list, download_receipt or qr_code_generator. The list can
 * be swapped through notifyDataChanged, which redraws every row.
 */
package app.pelrolor.com.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.model.Post;
import app.pelrolor.com.utils.Constants;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.MyViewHolder> {

    private List<Post> postList;
    public onClickItemListener listener;
    private Context mContext;
    /**
     * Compared case-insensitively against PURCHASED on each bind, and built into the video label
     * when each holder is created.
     */
    private String type;

    public PostAdapter(String type, List<Post> postList, onClickItemListener listener) {
        this.type = type;
        this.postList = postList;
        this.listener = listener;
    }

    /**
     * Keeps the passed list by reference and redraws every row; no per-item change events are
     * sent.
     */
    public void notifyDataChanged(ArrayList<Post> postList) {
        this.postList = postList;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, desc, comments, tvCost, tvDiscountCost, tvDescription, tvVideoCount, tvNotesCount, tvStatus;
        public ImageView imageView, imgViewBanner, imgQRCode;
        public LinearLayout LL;
        public TextView tvDownloadReceipt;
        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvTitle);
            desc = view.findViewById(R.id.tvDesc);
            tvDescription = view.findViewById(R.id.tvDescription);
            comments = view.findViewById(R.id.tvComments);
            imageView = view.findViewById(R.id.imageView);
            imgViewBanner = view.findViewById(R.id.imgViewBanner);
            tvCost = view.findViewById(R.id.tvCost);
            tvVideoCount = view.findViewById(R.id.tvVideoCount);
            tvNotesCount = view.findViewById(R.id.tvNotesCount);
            LL = view.findViewById(R.id.LL);
            // Set once per holder rather than per bind because it depends only on the adapter's
            // type; a type of PURCHASED gives "Click here to see PURCHASED videos".
            tvVideoCount.setText("Click here to see " + type + " videos");
            tvDiscountCost = view.findViewById(R.id.tvDiscountCost);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvDownloadReceipt = view.findViewById(R.id.tvDownloadReceipt);
            imgQRCode = view.findViewById(R.id.imgQRCode);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_post_v1, parent, false);
        mContext = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Post post = postList.get(position);
        // The two-argument Html.fromHtml with FROM_HTML_MODE_COMPACT requires API level 24 or
        // later.
        holder.desc.setText(Html.fromHtml(post.getCoupon_description(), Html.FROM_HTML_MODE_COMPACT));
        holder.tvDescription.setText(Html.fromHtml(post.getDescription(), Html.FROM_HTML_MODE_COMPACT));
        // A title equal to the text "null" in any case is treated as missing, the same as a null
        // or empty title, and hides the view.
        if (post.getTitle() != null && !post.getTitle().equalsIgnoreCase("null") && !post.getTitle().isEmpty()) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(Html.fromHtml(post.getTitle(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.title.setVisibility(View.GONE);
        }
        holder.comments.setText(post.getComments_count() + " comments");
        holder.tvCost.setText("₹ " + post.getAmount() + "/-");
        holder.tvDiscountCost.setText("₹ " + post.getOriginal_amount() + "/-");
        // The strike-through flag is OR-ed into the existing paint flags so other flags are kept;
        // it is applied on every bind, and the view is simply hidden when there is no discount.
        holder.tvDiscountCost.setPaintFlags(holder.tvDiscountCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Only a positive coupon discount shows the original price and turns the current price
        // green; zero or a negative value shows the price alone in tab_color.
        if (post.getCoupon_discount() > 0) {
            holder.tvDiscountCost.setVisibility(View.VISIBLE);
            holder.tvCost.setTextColor(ContextCompat.getColor(mContext, R.color.green));
        } else {
            holder.tvDiscountCost.setVisibility(View.GONE);
            holder.tvCost.setTextColor(ContextCompat.getColor(mContext, R.color.tab_color));
        }
        // On purchased cards an ONLINE course type gets a green badge and any other value, OFFLINE
        // included, an orange one; the badge text is the raw course type.
        if (type.equalsIgnoreCase("PURCHASED")) {
            if (post.getCourse_type().equalsIgnoreCase("ONLINE")) {
                holder.tvStatus.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
            } else {
                holder.tvStatus.setBackgroundColor(ContextCompat.getColor(mContext, R.color.orange));
            }
            holder.tvStatus.setText(post.getCourse_type());
        } else {
            holder.tvStatus.setVisibility(View.GONE);
        }

        // A URL is loaded only if it contains "http". Otherwise any pending Picasso load into this
        // recycled view is cancelled before the placeholder is set, so a slow earlier load cannot
        // replace it.
        if (post.getImage_url() != null && !post.getImage_url().isEmpty() && post.getImage_url().contains("http")) {
            Picasso.get().load(post.getImage_url()).into(holder.imageView);
            // Resets the image size to wrap its content, replacing the params from the layout; the
            // params are RelativeLayout ones, so the image's parent must be a RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            holder.imageView.setLayoutParams(params);
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imgViewBanner.setVisibility(View.GONE);
            Picasso.get().cancelRequest(holder.imageView);
            holder.imageView.setImageResource(R.drawable.logo_chandra_small);
        }
        holder.comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(holder.getAbsoluteAdapterPosition(), "comment");
            }
        });

        holder.LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(holder.getAbsoluteAdapterPosition(), "subject_list");
            }
        });

        // Receipt controls appear only on purchased cards whose course type is ONLINE or OFFLINE
        // and whose matching print flag in Constants is on; for example, an OFFLINE course with
        // offline printing off hides both the receipt link and the QR image.
        if (type.equalsIgnoreCase("PURCHASED") && post.getCourse_type().equalsIgnoreCase("ONLINE") && Constants.is_print_online_receipt()) {
            holder.tvDownloadReceipt.setVisibility(View.VISIBLE);
            holder.imgQRCode.setVisibility(View.VISIBLE);
        } else if (type.equalsIgnoreCase("PURCHASED") && post.getCourse_type().equalsIgnoreCase("OFFLINE") && Constants.is_print_offline_receipt()) {
            holder.tvDownloadReceipt.setVisibility(View.VISIBLE);
            holder.imgQRCode.setVisibility(View.VISIBLE);
        } else {
            holder.tvDownloadReceipt.setVisibility(View.GONE);
            holder.imgQRCode.setVisibility(View.GONE);
        }
        // These listeners are attached even when the controls are hidden; a GONE view gets no
        // taps, so no action is sent for it.
        holder.tvDownloadReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(holder.getAbsoluteAdapterPosition(), "download_receipt");
            }
        });
        holder.imgQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(holder.getAbsoluteAdapterPosition(), "qr_code_generator");
            }
        });
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }
}
