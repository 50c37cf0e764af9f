/*
 * Feeds category rows from a list that can be replaced after construction through
 * notifyDataChanged. onCreateViewHolder inflates item_category, and MyViewHolder caches the title,
 * image and row views. onBindViewHolder sets the name, chooses between a Picasso load and the
 * placeholder, and wires the tap to the listener with the current position. getItemCount reads
 * whichever list is held at that moment.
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
import app.pelrolor.com.model.Category;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Lists categories with their image and name. A row tap is reported with the tag "CAT".
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    public onClickItemListener listener;
    private List<Category> CategoryList;

    public CategoryAdapter(List<Category> categoryList, onClickItemListener listener) {
        this.CategoryList = categoryList;
        this.listener = listener;
    }

    /**
     * Keeps a reference to the given list and redraws every row.
     */
    public void notifyDataChanged(List<Category> categoryList) {
        // The reference is swapped, not copied, so later changes the caller makes to this list
        // need another notify before they show.
        CategoryList = categoryList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Category model = CategoryList.get(position);
        // A null name leaves the title empty, since TextView.setText treats null as empty text.
        holder.tvTitle.setText(model.getCat_name());

        // Only http(s) addresses are loaded. Anything else shows the placeholder, which also keeps
        // a recycled row from showing the previous category's image.
        if (model.getImg_cat() != null && model.getImg_cat().contains("http")) {
            Picasso.get().load(model.getImg_cat()).placeholder(R.drawable.placeholder_image).into(holder.imgCategory);
        } else {
            holder.imgCategory.setImageResource(R.drawable.placeholder_image);
        }

        holder.LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(holder.getAbsoluteAdapterPosition(), "CAT");
            }
        });
    }

    @Override
    public int getItemCount() {
        return CategoryList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ImageView imgCategory;
        public LinearLayout LL;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            imgCategory = view.findViewById(R.id.imgCategory);
            LL = view.findViewById(R.id.LL);
        }
    }

}
