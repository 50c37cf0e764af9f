package app.pelrolor.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.model.Category;
import app.pelrolor.com.networking.AppController;

import java.util.List;

/**
 * The category strip on the home page. The category whose id is the saved "category_id" is drawn
 * highlighted; a row tap is reported with the tag "CAT".
 */
public class CategoryHomeAdapter extends RecyclerView.Adapter<CategoryHomeAdapter.MyViewHolder> {

    public onClickItemListener listener;
    private List<Category> CategoryList;
    private Context mContext;

    public CategoryHomeAdapter(List<Category> categoryList, onClickItemListener listener) {
        this.CategoryList = categoryList;
        this.listener = listener;
    }

    /**
     * Keeps a reference to the given list and redraws every row, so a newly saved selection shows.
     */
    public void notifyDataChanged(List<Category> categoryList) {
        CategoryList = categoryList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_home, parent, false);
        mContext = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Category model = CategoryList.get(position);
        holder.tvTitle.setText(model.getCat_name());

        // The selection is read at bind time from the saved "category_id", so it follows
        // setCategoryID without the adapter keeping its own copy.
        if (model.getCat_id() == AppController.getSharedPrefInstance().getInt("category_id")) {
            holder.LL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
            holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.LL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.green));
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
        public LinearLayout LL;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            LL = view.findViewById(R.id.LL);
        }
    }

}
