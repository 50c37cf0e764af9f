/*
 * Binds Classes items to tappable rows showing a title, the sir_name text and a picture loaded by
 * Picasso. Taps go to the listener as the current row position with the tag "TAG", so the caller
 * looks up the item by position.
 */
package app.pelrolor.com.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.model.Classes;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ClassesAdapter extends RecyclerView.Adapter<ClassesAdapter.MyViewHolder> {

    /**
     * Kept by reference from the constructor; no method here replaces it, so changes must be made
     * in the caller's list.
     */
    private List<Classes> classesList;
    public onClickItemListener listener;

    public ClassesAdapter(List<Classes> classesList, onClickItemListener listener) {
        this.classesList = classesList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_class, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Classes model = classesList.get(position);

        holder.tvClassName.setText(model.getTitle());
        holder.tvSirName.setText(model.getSir_name());
        // fit() defers loading until the image view is measured, then scales the picture to that
        // size.
        Picasso.get()
                .load(model.getImage_url())
                .fit()
                .into(holder.imageView);
        holder.LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position is read at click time, so it stays correct if rows shift after binding.
                listener.onClick(holder.getAbsoluteAdapterPosition(), "TAG");
            }
        });
    }

    @Override
    public int getItemCount() {
        return classesList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvClassName,tvSirName;
        public ImageView imageView;
        public LinearLayout LL;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvClassName = itemView.findViewById(R.id.tvClassName);
            tvSirName = itemView.findViewById(R.id.tvSirName);
            imageView = itemView.findViewById(R.id.imageView);
            LL = itemView.findViewById(R.id.LL);
        }
    }
}
