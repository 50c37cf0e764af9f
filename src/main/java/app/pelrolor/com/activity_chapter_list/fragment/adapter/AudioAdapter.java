package app.pelrolor.com.activity_chapter_list.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;

import com.example.jean.jcplayer.model.JcAudio;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the audio playlist. The adapter keeps the player's own playlist list, so a track removed
 * from the player is already gone when the fragment calls notifyItemRemoved. Each row shows how
 * much of its track has been played.
 */
public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.MyViewHolder> {

    private List<JcAudio> JcAudioList;
    private OnItemClickListener listener;
    /**
     * Fraction played (0..1) per track, kept by track so it survives removals above it.
     */
    private Map<JcAudio, Float> progressMap = new HashMap<>();

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onSongItemDeleteClicked(int position);
    }

    public AudioAdapter(List<JcAudio> jcAudioList) {
        this.JcAudioList = jcAudioList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the played fraction of the track and redraws its row. NaN or infinite values (zero
     * duration) count as nothing played; a track not in the list is ignored.
     */
    public void updateProgress(JcAudio jcAudio, float progress) {
        if (Float.isNaN(progress) || Float.isInfinite(progress)) {
            progress = 0;
        }
        progressMap.put(jcAudio, progress);
        int position = JcAudioList == null ? -1 : JcAudioList.indexOf(jcAudio);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        JcAudio model = JcAudioList.get(position);
        holder.tvTitle.setText(model.getTitle());

        Float progress = progressMap.get(model);
        holder.progressBar.setProgress(progress == null ? 0 : (int) (progress * holder.progressBar.getMax()));

        holder.LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(holder.getAbsoluteAdapterPosition());
                }
            }
        });
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSongItemDeleteClicked(holder.getAbsoluteAdapterPosition());
                }
            }
        });
    }

    /**
     * The player's playlist is null until a playlist has been set.
     */
    @Override
    public int getItemCount() {
        return JcAudioList == null ? 0 : JcAudioList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ProgressBar progressBar;
        public ImageView imgDelete;
        public LinearLayout LL;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            progressBar = view.findViewById(R.id.progressBar);
            imgDelete = view.findViewById(R.id.imgDelete);
            LL = view.findViewById(R.id.LL);
        }
    }

}
