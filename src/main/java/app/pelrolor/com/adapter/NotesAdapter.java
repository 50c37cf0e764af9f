/*
 * Lists Notes by title, one item_notes row each. A tap on a row is reported to the listener with
 * the current adapter position and the tag "LL". No method here replaces the list, so the
 * reference given to the constructor is the one the adapter always reads.
 */
package app.pelrolor.com.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.model.Notes;

import java.util.List;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.MyViewHolder> {

    public onClickItemListener listener;
    private List<Notes> NotesList;

    public NotesAdapter(List<Notes> notesList, onClickItemListener listener) {
        this.NotesList = notesList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notes, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The position comes from RecyclerView and is always within 0 to getItemCount() - 1.
        Notes model = NotesList.get(position);
        holder.tvTitle.setText(model.getTitle());
        holder.LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position at tap time rather than the position bound here, so it stays
                // correct if rows move later.
                listener.onClick(holder.getAbsoluteAdapterPosition(), "LL");
            }
        });
    }

    @Override
    public int getItemCount() {
        return NotesList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public LinearLayout LL;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            LL = view.findViewById(R.id.LL);
        }
    }
}
