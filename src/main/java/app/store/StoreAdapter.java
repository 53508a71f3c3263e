/*
 * Fills a store list. Each row shows a scaled cover image, the name, the address and a phone
 * summary built from the store's comma-separated phone string. Rows reuse recycled views through a
 * holder kept in the view tag.
 */
package app.store;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.maxwon.mobile.module.store.models.Store;

import storeres.DetailViewIds;
import storeres.DrawableRes;
import storeres.LayoutIds;
import storeres.StoreStrings;

import java.util.List;

import util.ImageUrls;
import util.ImageLoader;

public class StoreAdapter extends BaseAdapter {

    private Context context;
    private List<Store> stores;

    public StoreAdapter(Context context, List<Store> stores) {
        this.context = context;
        this.stores = stores;
    }

    @Override
    public int getCount() {
        return stores.size();
    }

    @Override
    public Object getItem(int position) {
        return stores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        StoreViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(LayoutIds.storeListItem, parent, false);
            holder = new StoreViewHolder();
            holder.coverView = view.findViewById(DetailViewIds.storeCover);
            holder.nameView = view.findViewById(DetailViewIds.storeName);
            holder.phoneView = view.findViewById(DetailViewIds.storePhone);
            holder.addressView = view.findViewById(DetailViewIds.storeAddress);
            view.setTag(holder);
        } else {
            holder = (StoreViewHolder) view.getTag();
        }

        Store store = stores.get(position);
        // The cover is requested at 86 by 86 through ImageUrls.scaledUrl and cropped to the
        // center, with a placeholder shown while it loads.
        ImageLoader.with(context).load(
                ImageUrls.scaledUrl(context,
                        store.getPic(), 86, 86)
        ).centerCrop(true).placeholder(DrawableRes.placeholder).into(holder.coverView);

        holder.nameView.setText(store.getName());
        holder.addressView.setText(store.getAddress());
        // A null or empty tels value shows the noPhone text.
        if (TextUtils.isEmpty(store.getTels())) {
            holder.phoneView.setText(context.getString(StoreStrings.noPhone));
        } else {
            // When there are several numbers, only the first is shown, along with a count. For
            // example, "111,222,333" puts "111" and 3 into phoneWithCount. split drops trailing
            // empty parts, so "111," counts as one number and shows "111".
            String[] numbers = store.getTels().split(",");
            if (numbers.length == 1) {
                holder.phoneView.setText(numbers[0]);
            } else {
                String text = String.format(context.getString(StoreStrings.phoneWithCount), numbers[0], numbers.length);
                holder.phoneView.setText(text);
            }
        }

        return view;
    }

    static class StoreViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView phoneView;
        TextView addressView;
    }

    /**
     * Only swaps the list reference; the rows on screen change after notifyDataSetChanged is
     * called.
     */
    public void setStores(List<Store> stores) {
        this.stores = stores;
    }
}
