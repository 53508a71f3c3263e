/*
 * Drives a single list that steps through region, city and district choices. The host fragment
 * loads the next level and passes it in with setCities or setDistricts, which also switch mode, or
 * returns to the top level with showRegions. getCount, getItem and getView all read the current
 * mode to pick the backing list. The check mark and highlight color follow the selectedRegion,
 * selectedCity and selectedDistrict fields of the host StoreListFragment, and getMode lets the
 * host see which level is showing.
 */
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
 * One list view that shows regions, cities or districts, depending on mode.
 */
public class FilterAdapter extends BaseAdapter {

    private List<CategoryItem> regions;
    private List<AreaItem> cities;
    private List<District> districts;

    private Context context;
    /**
     * Source of the current selections that getView reads; the adapter never writes them.
     */
    private StoreListFragment host;

    // 0 = regions, 1 = cities, 2 = districts
    private int mode;

    /**
     * Starts in region mode, and the city and district lists stay empty until their setters run.
     */
    public FilterAdapter(StoreListFragment host, List<CategoryItem> regions) {
        this.regions = new ArrayList<>();
        this.cities = new ArrayList<>();
        this.districts = new ArrayList<>();
        this.host = host;
        // The context is taken once from the host's activity here, and it is then used for
        // inflation and colors.
        this.context = host.getActivity();
        this.regions = regions;
        mode = 0;
    }

    /**
     * Switching data also switches mode, so the list shows cities right after this call.
     */
    public void setCities(List<AreaItem> cities) {
        this.mode = 1;
        this.cities = cities;
        notifyDataSetChanged();
    }

    /**
     * Switches straight to district mode and redraws, in the same way as the city setter.
     */
    public void setDistricts(List<District> districts) {
        this.mode = 2;
        this.districts = districts;
        notifyDataSetChanged();
    }

    /**
     * Keeps the region list it was given and only switches the view back to it.
     */
    public void showRegions() {
        this.mode = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Any mode other than 0, 1 or 2 counts as an empty list.
        switch (mode) {
            case 0:
                return regions.size();
            case 1:
                return cities.size();
            case 2:
                return districts.size();
            default:
                return 0;
        }
    }

    @Override
    public Object getItem(int position) {

        switch (mode) {
            case 0:
                return regions.get(position);
            case 1:
                return cities.get(position);
            case 2:
                return districts.get(position);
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
        // A row is inflated only when there is no view to reuse. The holder stored in the tag
        // keeps the findViewById results so reused rows skip the lookups.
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
                String regionName = regions.get(position).name;
                holder.nameView.setText(regionName);

                // A row is checked when no region is selected and it is row 0, or when its name
                // equals the selected region's name. For example, with no region chosen only row 0
                // is checked. After one named "East" is chosen, every row named "East" gets the
                // mark, so rows with the same name are all checked.
                if ((host.selectedRegion == null && position == 0)
                        || (host.selectedRegion != null && host.selectedRegion.name.equals(regionName))) {
                    holder.checkView.setVisibility(View.VISIBLE);
                    holder.nameView.setTextColor(context.getResources().getColor(ColorRes.selectedText));
                } else {
                    holder.checkView.setVisibility(View.GONE);
                    holder.nameView.setTextColor(context.getResources().getColor(ColorRes.normalText));
                }
                break;
            case 1:
                String cityName = cities.get(position).name;
                holder.nameView.setText(cityName);
                // Same rule as regions, compared against the selected city.
                if ((host.selectedCity == null && position == 0)
                        || (host.selectedCity != null && host.selectedCity.name.equals(cityName))) {
                    holder.checkView.setVisibility(View.VISIBLE);
                    holder.nameView.setTextColor(context.getResources().getColor(ColorRes.selectedText));
                } else {
                    holder.checkView.setVisibility(View.GONE);
                    holder.nameView.setTextColor(context.getResources().getColor(ColorRes.normalText));
                }
                break;
            case 2:
                String districtName = districts.get(position).name;
                holder.nameView.setText(districtName);
                // The same rule applies to districts, compared by name against the host's selected
                // district.
                if ((host.selectedDistrict == null && position == 0)
                        || (host.selectedDistrict != null && host.selectedDistrict.name.equals(districtName) )) {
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

    /**
     * Returns 0, 1 or 2, as set by the last call to showRegions, setCities or setDistricts; it is
     * 0 before any of them runs.
     */
    public int getMode() {
        return mode;
    }
}
