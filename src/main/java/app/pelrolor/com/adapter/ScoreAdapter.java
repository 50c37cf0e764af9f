/*
 * RecyclerView adapter for a ranked score list, where each row shows a name, a profile picture and
 * a rank marker. The rank marker depends only on the row's position: position 0 gets a winner
 * image, positions 1 and 2 get a star with "2" or "3", and every later row shows its correct and
 * total answers instead. The list is held by reference and swapped through notifyDataChanged. The
 * context captured in onCreateViewHolder is what onBindViewHolder uses for drawables and colours.
 * Taps on the score text go to the listener with the row's position and the action "CAT".
 */
package app.pelrolor.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.model.Score;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ScoreAdapter extends RecyclerView.Adapter<ScoreAdapter.MyViewHolder> {
    private List<Score> ScoreList;
    public onClickItemListener listener;
    private Context context;

    public ScoreAdapter(List<Score> ScoreList, onClickItemListener listener) {
        this.ScoreList = ScoreList;
        this.listener = listener;
    }

    /**
     * Replaces the list reference and rebinds every visible row, with no diffing of old and new
     * data.
     */
    public void notifyDataChanged(List<Score> ScoreList) {
        this.ScoreList = ScoreList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_score, parent, false);
        // Overwritten on each holder creation, and read in onBindViewHolder, which RecyclerView
        // only calls for holders it has already created.
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ScoreAdapter.MyViewHolder holder, final int position) {

        final Score model = ScoreList.get(position);
        // Badges follow list order, not any score value, so whoever is at index 0 gets the winner
        // image.
        if (position == 0) {
            holder.imgStar.setVisibility(View.VISIBLE);
            holder.tvScore.setVisibility(View.GONE);
            holder.imgStar.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.winner));
        } else if (position == 1) {
            holder.imgStar.setVisibility(View.VISIBLE);
            holder.tvScore.setVisibility(View.VISIBLE);
            holder.tvScore.setText("2");
            holder.tvScore.setTextColor(context.getResources().getColor(R.color.text_white));
            // The foreground drawable is cleared so the star background shows through, because a
            // recycled holder may still carry the winner image from position 0.
            holder.imgStar.setImageDrawable(null);
            holder.imgStar.setBackgroundResource(R.drawable.star);
        } else if (position == 2) {
            holder.imgStar.setVisibility(View.VISIBLE);
            holder.tvScore.setVisibility(View.VISIBLE);
            holder.tvScore.setText("3");
            holder.tvScore.setTextColor(context.getResources().getColor(R.color.text_white));
            holder.imgStar.setImageDrawable(null);
            holder.imgStar.setBackgroundResource(R.drawable.star);
        } else {
            // For a Score with 7 correct answers out of 10, this shows "7/10" in green with the
            // badge hidden.
            holder.imgStar.setVisibility(View.GONE);
            holder.tvScore.setVisibility(View.VISIBLE);
            holder.tvScore.setText(model.getCorrect_ans() + "/" + model.getTotal_question());
            holder.tvScore.setTextColor(context.getResources().getColor(R.color.green));
        }

        holder.tvName.setText(model.getName());

        // Any exception here is swallowed and the profile view is left as it was.
        try {
            // Only values containing "http" are loaded as remote images. Anything else, or no
            // path, gets the default account icon.
            if (model.getProfile_image() != null && model.getProfile_image().contains("http")) {
                Picasso.get().load(model.getProfile_image()).placeholder(context.getResources().getDrawable(R.drawable.ic_account_circle))
                        .centerCrop()
                        .fit().into(holder.imgProfile);
            } else {
                holder.imgProfile.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_account_circle));
            }
        } catch (Exception e) {

        }

        // The position is read when the tap happens rather than captured at bind time, so it stays
        // correct after rows move. It can be RecyclerView.NO_POSITION (-1) if the row is gone.
        holder.tvScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(holder.getAbsoluteAdapterPosition(), "CAT");
            }
        });


    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since a null list here throws.
        return ScoreList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvScore, tvName;
        public CircleImageView imgProfile;
        public ImageView imgStar;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvScore = itemView.findViewById(R.id.tvScore);
            tvName = itemView.findViewById(R.id.tvName);
            imgProfile = itemView.findViewById(R.id.imgProfile);
            imgStar = itemView.findViewById(R.id.imgStar);
        }
    }
}
