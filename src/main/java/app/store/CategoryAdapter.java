/*
 * Shows store categories in a RecyclerView with one row marked as selected. Row clicks go to an
 * OnItemClickListener with the row position and 0. The adapter does not change the selection
 * itself, so the host moves the mark by calling setSelectedPosition, which redraws all rows.
 */
package app.store;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.maxwon.mobile.module.store.models.StoreCategory;

import storeres.BackgroundRes;
import storeres.ColorRes;
import storeres.DetailViewIds;
import storeres.LayoutIds;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private List<StoreCategory> categories;
    /**
     * Position of the highlighted row; a value outside 0 to size-1 highlights no row.
     */
    private int selectedPosition;
    private OnItemClickListener listener;

    public CategoryAdapter(List<StoreCategory> categories, int selectedPosition) {
        this.categories = categories;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        StoreCategory category = this.categories.get(position);
        // Both branches set the background and the text color, because a recycled holder may still
        // carry the other state.
        if (selectedPosition == position) {
            holder.label.setBackgroundResource(BackgroundRes.selected);
            holder.label.setTextColor(holder.label.getContext().getResources().getColor(ColorRes.categorySelectedText));
        } else {
            holder.label.setBackgroundResource(BackgroundRes.normal);
            holder.label.setTextColor(holder.label.getContext().getResources().getColor(ColorRes.categoryNormalText));
        }

        holder.label.setText(category.getName());
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // notifyDataSetChanged rebinds every row, so both the old and the new selection are
        // redrawn.
        notifyDataSetChanged();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.categoryItem, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(DetailViewIds.categoryName);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so it may be set after the rows exist;
                    // with none set, clicks are ignored.
                    if (listener != null) {
                        listener.onItemClick(getLayoutPosition(), 0);
                    }
                }
            });
        }
    }
}
