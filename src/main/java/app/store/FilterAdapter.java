package app.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.store.detail.StoreListFragment;

import areas.AreaItem;
import areas.CategoryItem;
import areas.District;

import storeres.ColorRes;
import storeres.DetailViewIds;
import storeres.LayoutIds;

import java.util.ArrayList;
import java.util.List;

/**
 * One list view that shows categories, areas or sort options, depending on mode.
 */
public class FilterAdapter extends BaseAdapter {

    private List<CategoryItem> categories;
    private List<AreaItem> areas;
    private List<District> sortOptions;

    private Context context;
    private StoreListFragment host;

    // 0 = categories, 1 = areas, 2 = sort options
    private int mode;

    /**
     * Starts in category mode, and area and sort lists stay empty until their setters run.
     */
    public FilterAdapter(StoreListFragment host, List<CategoryItem> categories) {
        this.categories = new ArrayList<>();
        this.areas = new ArrayList<>();
        this.sortOptions = new ArrayList<>();
        this.host = host;
        this.context = host.getActivity();
        this.categories = categories;
        mode = 0;
    }

    /**
     * Switching data also switches mode, so the list shows areas right after this call.
     */
    public void setAreas(List<AreaItem> areas) {
        this.mode = 1;
        this.areas = areas;
        notifyDataSetChanged();
    }

    public void setSortOptions(List<District> sortOptions) {
        this.mode = 2;
        this.sortOptions = sortOptions;
        notifyDataSetChanged();
    }

    /**
     * Keeps the category list it was given and only switches the view back to it.
     */
    public void showCategories() {
        this.mode = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An unknown mode yields an empty list.
        switch (mode) {
            case 0:
                return categories.size();
            case 1:
                return areas.size();
            case 2:
                return sortOptions.size();
            default:
                return 0;
        }
    }

    @Override
    public Object getItem(int position) {

        switch (mode) {
            case 0:
                return categories.get(position);
            case 1:
                return areas.get(position);
            case 2:
                return sortOptions.get(position);
            default:
                return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FilterViewHolder holder;
        // Recycled rows reuse their holder from the tag, so the checked state and color must be
        // set again in every branch.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(LayoutIds.filterListItem, parent, false);
            holder = new FilterViewHolder();
            holder.nameView = view.findViewById(DetailViewIds.filterName);
            holder.checkView = view.findViewById(DetailViewIds.filterCheck);
            view.setTag(holder);
        } else {
            holder = (FilterViewHolder) view.getTag();
        }

        switch (mode) {
            case 0:
                String categoryName = categories.get(position).name;
                holder.nameView.setText(categoryName);

                // With nothing selected, the first entry is shown as checked; otherwise the match
                // is by name, so duplicate names are all checked.
                if ((host.selectedRegion == null && position == 0)
                        || (host.selectedRegion != null && host.selectedRegion.name.equals(categoryName))) {
                    holder.checkView.setVisibility(View.VISIBLE);
                    holder.nameView.setTextColor(context.getResources().getColor(ColorRes.selectedText));
                } else {
                    holder.checkView.setVisibility(View.GONE);
                    holder.nameView.setTextColor(context.getResources().getColor(ColorRes.normalText));
                }
                break;
            case 1:
                String areaName = areas.get(position).name;
                holder.nameView.setText(areaName);
                // Same rule as categories, compared against the selected city.
                if ((host.selectedCity == null && position == 0)
                        || (host.selectedCity != null && host.selectedCity.name.equals(areaName))) {
                    holder.checkView.setVisibility(View.VISIBLE);
                    holder.nameView.setTextColor(context.getResources().getColor(ColorRes.selectedText));
                } else {
                    holder.checkView.setVisibility(View.GONE);
                    holder.nameView.setTextColor(context.getResources().getColor(ColorRes.normalText));
                }
                break;
            case 2:
                String sortName = sortOptions.get(position).name;
                holder.nameView.setText(sortName);
                // Same rule again, compared against the selected district.
                if ((host.selectedDistrict == null && position == 0)
                        || (host.selectedDistrict != null && host.selectedDistrict.name.equals(sortName) )) {
                    holder.checkView.setVisibility(View.VISIBLE);
                    holder.nameView.setTextColor(context.getResources().getColor(ColorRes.selectedText));
                } else {
                    holder.checkView.setVisibility(View.GONE);
                    holder.nameView.setTextColor(context.getResources().getColor(ColorRes.normalText));
                }
                break;
        }

        return view;
    }

    static class FilterViewHolder {
        TextView nameView;
        ImageView checkView;
    }

    public int getMode() {
        return mode;
    }
}
