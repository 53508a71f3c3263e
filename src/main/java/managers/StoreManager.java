package managers;

import com.maxwon.mobile.module.store.models.Store;
import com.maxwon.mobile.module.store.models.StoreCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The one shared holder of the loaded stores, the store categories and the current selection, so
 * the list and the map show the same stores.
 */
public class StoreManager {

    private static StoreManager instance;

    // true when the last filter matched no store
    public boolean filterEmpty;

    private final List<Store> stores = new ArrayList<>();
    private final List<Store> filteredStores = new ArrayList<>();
    private final List<StoreCategory> categories = new ArrayList<>();

    public static StoreManager getInstance() {
        if (instance == null) {
            instance = new StoreManager();
        }
        return instance;
    }

    /**
     * The same list object is kept, so screens holding it see the new stores.
     */
    public void setStores(List<Store> loaded) {
        stores.clear();
        stores.addAll(loaded);
    }

    public List<Store> getStores() {
        return stores;
    }

    public void resetSelection() {
        filteredStores.clear();
    }

    public void addFilteredStore(Store store) {
        filteredStores.add(store);
    }

    public Collection<Store> getFilteredStores() {
        return filteredStores;
    }

    public List<StoreCategory> getCategories() {
        return categories;
    }

    public void clearCategories() {
        categories.clear();
    }

    public void addCategories(List<StoreCategory> list) {
        categories.addAll(list);
    }

    /**
     * Selects the stores of one category; null selects every store.
     */
    public void selectCategory(String categoryId) {
        filteredStores.clear();
        for (Store store : stores) {
            if (categoryId == null || categoryId.equals(store.getCategoryId())) {
                filteredStores.add(store);
            }
        }
    }

    /**
     * The selected stores, none when the filter matched nothing, otherwise all stores.
     */
    public List<Store> getDisplayedStores() {
        if (filterEmpty || !filteredStores.isEmpty()) {
            return filteredStores;
        }
        return stores;
    }
}
