/*
 * Pages through stores in a ViewPager, one page per store. Each page shows the store's number,
 * name and address, plus a go button that opens StoreDetailActivity. Pages removed in destroyItem
 * are kept in recycledViews and handed out again by obtainView. Because of this reuse,
 * instantiateItem rebinds every field and the listener on each page it returns.
 */
package app.store;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.maxwon.mobile.module.store.activities.StoreDetailActivity;
import com.maxwon.mobile.module.store.models.Store;

import storeres.DetailViewIds;
import storeres.LayoutIds;

import java.util.ArrayList;
import java.util.List;

public class StorePagerAdapter extends PagerAdapter {

    private Context context;
    private List<Store> stores;

    private List<View> recycledViews;
    private LayoutInflater inflater;

    public StorePagerAdapter(Context context, List<Store> stores) {
        this.context = context;
        this.stores = stores;
        this.recycledViews = new ArrayList<>();

        inflater = LayoutInflater.from(context);
    }

    private View obtainView() {
        // Takes the oldest recycled page first. A new page is inflated only when none is left,
        // with no parent, because instantiateItem adds it to the container itself.
        if (recycledViews.isEmpty()) {
            return inflater.inflate(LayoutIds.storePagerItem, null, false);
        } else {
            View v = recycledViews.get(0);
            recycledViews.remove(0);
            return v;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        recycledViews.add(view);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        View view = obtainView();

        TextView name = view.findViewById(DetailViewIds.pagerStoreName);
        TextView address = view.findViewById(DetailViewIds.pagerStoreAddress);
        TextView go = view.findViewById(DetailViewIds.pagerGo);

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store is looked up at click time using the captured position. A null store
                // or an empty id means no screen is opened.
                Store store = stores.get(position);
                if (store != null && !TextUtils.isEmpty(store.getId())) {
                    Intent intent = new Intent(context, StoreDetailActivity.class);
                    intent.putExtra("id", store.getId());
                    intent.putExtra("title", store.getName());
                    context.startActivity(intent);
                }
            }
        });

        // Names are numbered from 1, so position 0 with the name "Mall" shows "1.Mall".
        name.setText((position + 1) + "." + stores.get(position).getName());
        address.setText(stores.get(position).getAddress());

        container.addView(view);

        return view;
    }

    @Override
    public int getCount() {
        return stores.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough
        // to match them.
        return (object == view);
    }
}
