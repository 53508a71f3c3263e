/*
 * Shows a store list screen in one of two modes, chosen by an integer resource. One mode is a
 * single list narrowed by a region, city and district filter. The other is a tabbed pager with one
 * page of stores per category. Store data and selection state live in the StoreManager singleton;
 * this fragment builds views, reads region data from a local SQLite database, and asks the manager
 * to select or filter. In filter mode, popup taps update the three selected fields and the shared
 * city and district lists, then applyFilter builds an address prefix and pushes matching stores
 * into the manager. In category mode the categories load asynchronously, and the pager is built
 * only when that load succeeds.
 */
package app.store.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.maxwon.mobile.module.common.models.MaxResponse;
import com.maxwon.mobile.module.store.activities.StoreDetailActivity;
import com.maxwon.mobile.module.store.models.Store;
import com.maxwon.mobile.module.store.models.StoreCategory;

import app.store.CategoryAdapter;
import app.store.FilterAdapter;
import app.store.OnItemClickListener;
import app.store.StoreAdapter;
import app.store2.StoreRepository;

import storeres.ColorRes;
import storeres.DetailViewIds;
import storeres.DrawableRes;
import storeres.IntegerRes;
import storeres.LayoutIds;
import storeres.StoreStrings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import managers.StoreManager;
import utils.StoreDbHelper;
import util.ToastUtils;
import areas.AreaItem;
import areas.CategoryItem;
import areas.District;

/**
 * The inflated view is kept in rootView, so the setup below runs once per instance even if
 * onCreateView is called again. Tapping any store opens StoreDetailActivity with its id and name.
 */
public class StoreListFragment extends Fragment{

    private View rootView;
    private ListView storeListView;
    private Context context;
    private View expandedPanel;
    private ImageView toggleButton;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private StoreAdapter storeAdapter;
    /**
     * Full store list read from StoreManager once in setupStoreList. The filter always scans this
     * list, not the filtered result.
     */
    private List<Store> stores;
    /**
     * Shared by the flat list and every pager page, so all of them open the detail screen the same
     * way.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    private View gridPanel;
    private CategoryAdapter gridAdapter;

    private View popupPanel;
    private CategoryPagerAdapter categoryAdapter;
    private StoreDbHelper dbHelper;
    /**
     * Opened lazily on the first filter setup and kept open for the city and district queries made
     * by the tap handlers.
     */
    private SQLiteDatabase database;
    /**
     * Region rows from the database, pruned to regions that appear in store addresses, with an
     * 'all regions' entry at index 0. The list stays loaded, so a repeated setup reuses it.
     */
    private List<CategoryItem> regions;
    /**
     * Filled in place when a level is chosen, and rebuilt each time with an 'all' entry at index
     * 0. That is why position 0 in the popup means 'no choice'.
     */
    private List<AreaItem> cities;
    private List<District> districts;
    private FilterAdapter popupAdapter;
    private ListView popupListView;
    /**
     * Current filter choices, where null means nothing is chosen at that level. Choosing a level
     * clears every level below it.
     */
    public CategoryItem selectedRegion;
    public AreaItem selectedCity;
    public District selectedDistrict;
    private ImageView regionArrow;
    private ImageView cityArrow;
    private ImageView districtArrow;
    private TextView regionLabel;
    private TextView cityLabel;
    private TextView districtLabel;


    /**
     * Creates the click handler before the mode split because both modes use it. It then wires
     * either the flat list with the region filter or the category pager.
     */
    private void setupStoreList(View rootView) {
        stores = StoreManager.getInstance().getStores();
        itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items without an id are skipped, so the detail screen never opens with an empty
                // id.
                Store item = (Store) parent.getAdapter().getItem(position);
                if (item == null || TextUtils.isEmpty(item.getId())) {
                    return;
                }
                Intent intent = new Intent(context, StoreDetailActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("title", item.getName());
                startActivity(intent);
            }
        };
        // Any value other than 1 selects the flat filtered list, and 1 selects the category pager.
        // The other mode's views are hidden so only one layout shows.
        boolean useFilter = getResources().getInteger(IntegerRes.storeListMode) != 1;
        if (useFilter) {
            storeListView = rootView.findViewById(DetailViewIds.storeList);
            storeAdapter = new StoreAdapter(context, stores);
            storeListView.setAdapter(storeAdapter);
            storeListView.setOnItemClickListener(itemClickListener);
            storeListView.setEmptyView(rootView.findViewById(DetailViewIds.storeEmpty));
            rootView.findViewById(DetailViewIds.categoryBar).setVisibility(View.GONE);
            rootView.findViewById(DetailViewIds.categoryPager).setVisibility(View.GONE);
            setupRegionFilter(rootView);
        } else {
            rootView.findViewById(DetailViewIds.filterBar).setVisibility(View.GONE);
            rootView.findViewById(DetailViewIds.filterPopup).setVisibility(View.GONE);
            rootView.findViewById(DetailViewIds.storeList).setVisibility(View.GONE);
            rootView.findViewById(DetailViewIds.storeEmpty).setVisibility(View.GONE);
            // The pager is not built here; loadCategories builds it after the categories arrive.
            loadCategories();
        }
    }

    /**
     * Loads regions once and wires the three filter tabs and the shared popup list. Each tab tap
     * fills the popup with its level, and each popup tap updates the selections and calls
     * applyFilter.
     */
    private void setupRegionFilter(View rootView) {
        AreaItem allCities;
        District allDistricts;
        popupListView = rootView.findViewById(DetailViewIds.filterList);
        popupPanel = rootView.findViewById(DetailViewIds.filterPopup);
        // A tap on the popup panel itself closes it and returns the tab headers to their idle
        // colors.
        popupPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupPanel.getVisibility() == View.VISIBLE) {
                    popupPanel.setVisibility(View.GONE);
                    resetFilterColors();
                }
            }
        });
        regionLabel = rootView.findViewById(DetailViewIds.regionLabel);
        regionArrow = rootView.findViewById(DetailViewIds.regionArrow);
        cityLabel = rootView.findViewById(DetailViewIds.cityLabel);
        cityArrow = rootView.findViewById(DetailViewIds.cityArrow);
        districtLabel = rootView.findViewById(DetailViewIds.districtLabel);
        districtArrow = rootView.findViewById(DetailViewIds.districtArrow);
        // Restores the header labels from selections still held in the fields when this setup
        // runs.
        if (selectedRegion != null) {
            regionLabel.setText(selectedRegion.name);
        }
        if (selectedCity != null) {
            cityLabel.setText(selectedCity.name);
        }
        if (selectedDistrict != null) {
            districtLabel.setText(selectedDistrict.name);
        }
        // Labeled so that a null region row can leave the whole block with break, skipping the
        // adapter and tab listener setup.
        regionSetup:
        {
            // These 'all' entries are reused as the head of cities and districts whenever those
            // lists are rebuilt.
            allCities = new AreaItem();
            allCities.name = context.getString(StoreStrings.allCities);
            allDistricts = new District();
            allDistricts.name = context.getString(StoreStrings.allDistricts);
            if (dbHelper == null) {
                dbHelper = StoreDbHelper.getInstance(context);
            }
            if (database == null) {
                database = dbHelper.openDatabase();
            }
            if (database != null) {
                if (regions == null) {
                    regions = dbHelper.queryRegions(database);
                    // A store's region name is the part of its address before the first
                    // underscore, so 'A_B_C' gives 'A'. The set holds each name once.
                    HashSet<String> regionNames = new HashSet();
                    for (int i = 0; i < stores.size(); i++) {
                        String address = stores.get(i).getTrueAddress();
                        String name = address.substring(0, address.indexOf("_"));
                        if (!regionNames.contains(name)) {
                            regionNames.add(name);
                        }
                    }
                    CategoryItem allRegions;
                    for (int i = 0; i < regions.size(); i++) {
                        if (regions.get(i) == null) {
                            // Region data is broken: close the screen and skip the rest of the setup
                            ((Activity) context).finish();
                            ToastUtils.show(context, StoreStrings.regionLoadError);
                            break regionSetup;
                        } else if (!regionNames.contains(regions.get(i).name)) {
                            // Removing shifts the next row into slot i, so i is stepped back to
                            // check that row too. For example, with regions [X, Y, Z] and Y not
                            // used by any store, Z moves to index 1 and is checked on the next
                            // pass.
                            regions.remove(i);
                            i--;
                        }
                    }
                    allRegions = new CategoryItem();
                    allRegions.name = context.getString(StoreStrings.allRegions);
                    // Inserted after pruning, so the loop above can never remove the 'all' entry.
                    regions.add(0, allRegions);
                    cities = new ArrayList<>();
                    cities.add(allCities);
                    districts = new ArrayList<>();
                    districts.add(allDistricts);
                }
                // Created once with this fragment and the region list. The tab handlers later
                // switch which list it shows.
                if (popupAdapter == null) {
                    popupAdapter = new FilterAdapter(this, regions);
                }
                popupListView.setAdapter(popupAdapter);
                popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popupPanel.setVisibility(View.GONE);
                        // One adapter serves all three levels, so the item's type tells which
                        // level the popup is showing.
                        if (popupAdapter.getItem(position) instanceof CategoryItem) {
                            regionArrow.setImageResource(DrawableRes.arrowDown);
                            regionLabel.setTextColor(context.getResources().getColor(ColorRes.filterText));
                            // Position 0 is the 'all' entry. Choosing it while nothing is selected
                            // changes nothing, so the handler returns without refiltering.
                            if (position == 0) {
                                if (selectedRegion == null) {
                                    return;
                                }
                                regionLabel.setText(context.getString(StoreStrings.regionHint));
                                selectedRegion = null;
                                cities.clear();
                                cities.add(allCities);
                                districts.clear();
                                districts.add(allDistricts);
                            } else {
                                // Choosing the region that is already selected also returns early,
                                // keeping the current city and district choices.
                                if (selectedRegion != null && selectedRegion.id.equals(regions.get(position).id)) {
                                    return;
                                }
                                regionLabel.setText(regions.get(position).name);
                                selectedRegion = regions.get(position);
                                cities.clear();
                                // The cities of the new region are loaded, and the 'all' entry is
                                // put back in front. Districts are then preloaded from the first
                                // real city at index 1, so the district tab has entries before any
                                // city is chosen.
                                cities.addAll(dbHelper.queryCities(database, regions.get(position).id));
                                cities.add(0, allCities);
                                districts.clear();
                                districts.addAll(dbHelper.queryDistricts(database, cities.get(1).id));
                                districts.add(0, allDistricts);
                            }
                            // Any region change clears the city and district choices, so the
                            // address prefix never mixes levels from different regions.
                            cityLabel.setText(context.getString(StoreStrings.cityHint));
                            selectedCity = null;
                            districtLabel.setText(context.getString(StoreStrings.districtHint));
                            selectedDistrict = null;
                        } else if (popupAdapter.getItem(position) instanceof AreaItem) {
                            cityArrow.setImageResource(DrawableRes.arrowDown);
                            cityLabel.setTextColor(context.getResources().getColor(ColorRes.filterText));
                            // Same pattern one level down: 'all' clears the city, and a new city
                            // reloads its districts with the 'all' entry first.
                            if (position == 0) {
                                if (selectedCity == null) {
                                    return;
                                }
                                cityLabel.setText(context.getString(StoreStrings.cityHint));
                                selectedCity = null;
                                districts.clear();
                                districts.add(allDistricts);
                            } else {
                                if (selectedCity != null && selectedCity.id.equals(cities.get(position).id)) {
                                    return;
                                }
                                cityLabel.setText(cities.get(position).name);
                                selectedCity = cities.get(position);
                                districts.clear();
                                districts.addAll(dbHelper.queryDistricts(database, cities.get(position).id));
                                districts.add(0, allDistricts);
                            }
                            districtLabel.setText(context.getString(StoreStrings.districtHint));
                            selectedDistrict = null;
                        } else if (popupAdapter.getItem(position) instanceof District) {
                            districtArrow.setImageResource(DrawableRes.arrowDown);
                            districtLabel.setTextColor(context.getResources().getColor(ColorRes.filterText));
                            // Districts are the last level, so nothing below is reset and no early
                            // return is made. A district tap always refilters.
                            if (position == 0) {
                                districtLabel.setText(context.getString(StoreStrings.districtHint));
                                selectedDistrict = null;
                            } else {
                                districtLabel.setText(districts.get(position).name);
                                selectedDistrict = districts.get(position);
                            }
                        }
                        // Reached for every choice that changed something; the early returns above
                        // skip it.
                        applyFilter();
                    }
                });
                rootView.findViewById(DetailViewIds.regionTab).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetFilterColors();
                        // Tapping the region tab while the popup is open in mode 0 closes it, so
                        // the tab works as a toggle. Otherwise the popup opens on the region list
                        // and this header is highlighted.
                        if (popupAdapter.getMode() == 0 && popupPanel.getVisibility() == View.VISIBLE) {
                            popupPanel.setVisibility(View.GONE);
                            return;
                        }
                        popupPanel.setVisibility(View.VISIBLE);
                        regionLabel.setTextColor(context.getResources().getColor(ColorRes.filterTextSelected));
                        regionArrow.setImageResource(DrawableRes.arrowUp);
                        // The arrow gets the highlight color through a color filter, so it matches
                        // the highlighted label.
                        regionArrow.getDrawable().setColorFilter(getResources().getColor(ColorRes.filterTextSelected), PorterDuff.Mode.SRC_ATOP);
                        popupAdapter.showRegions();
                    }
                });
                rootView.findViewById(DetailViewIds.cityTab).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetFilterColors();
                        // Same toggle for mode 1. Opening hands the popup the shared cities list,
                        // so it shows whatever the last region choice loaded.
                        if (popupAdapter.getMode() == 1 && popupPanel.getVisibility() == View.VISIBLE) {
                            popupPanel.setVisibility(View.GONE);
                            return;
                        }
                        popupPanel.setVisibility(View.VISIBLE);
                        cityLabel.setTextColor(context.getResources().getColor(ColorRes.filterTextSelected));
                        cityArrow.setImageResource(DrawableRes.arrowUp);
                        cityArrow.getDrawable().setColorFilter(getResources().getColor(ColorRes.filterTextSelected), PorterDuff.Mode.SRC_ATOP);
                        popupAdapter.setCities(cities);
                    }
                });
                rootView.findViewById(DetailViewIds.districtTab).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetFilterColors();
                        // Same toggle for mode 2, using the shared districts list.
                        if (popupAdapter.getMode() == 2 && popupPanel.getVisibility() == View.VISIBLE) {
                            popupPanel.setVisibility(View.GONE);
                            return;
                        }
                        popupPanel.setVisibility(View.VISIBLE);
                        districtLabel.setTextColor(context.getResources().getColor(ColorRes.filterTextSelected));
                        districtArrow.setImageResource(DrawableRes.arrowUp);
                        districtArrow.getDrawable().setColorFilter(getResources().getColor(ColorRes.filterTextSelected), PorterDuff.Mode.SRC_ATOP);
                        popupAdapter.setDistricts(districts);
                    }
                });
            }
        }

    }

    /**
     * Adds a category that has only a name and no id. loadCategories calls this right after
     * clearing, so it becomes the first tab.
     */
    private void addAllCategory() {
        StoreCategory category = new StoreCategory();
        category.setName("全部");
        StoreManager.getInstance().getCategories().add(category);
    }

    /**
     * Turns the selections into an address prefix and adds every store whose address starts with
     * it to the manager's filtered stores, then redraws the list.
     */
    private void applyFilter() {
        StoreManager.getInstance().filterEmpty = false;
        StoreManager.getInstance().resetSelection();
        // No region, or the 'all regions' entry, means no address filter. The selection was just
        // reset and the list is redrawn from the manager.
        if (selectedRegion == null || selectedRegion.name.equals(context.getString(StoreStrings.allRegions))) {
            refreshStoreList();
        } else {
            String rule = "";
            // Regions ending in 市 use 0 as the city part. Region 'X市' with district 'Y' gives
            // 'X市_0_Y'; without a district, 'X市_0_' matches the whole region.
            if (selectedRegion.name.endsWith("市")) {
                rule = selectedRegion.name + "_0_";
                if (selectedDistrict != null) {
                    rule = rule + selectedDistrict.name;
                }
            } else if (selectedRegion.name.equals("台湾省") || selectedRegion.name.equals("海外")) {
                rule = selectedRegion.name + "_0_0";
            } else if (selectedRegion.name.endsWith("行政區")) {
                rule = selectedRegion.name + "_";
                if (selectedCity != null) {
                    rule = rule + selectedCity.name + "_0";
                }
            } else {
                // Other regions add each chosen level in turn. 'P' with city 'C' and district 'D'
                // gives 'P_C_D', and a city alone gives 'P_C_'. A district chosen without a city
                // gives 'P_D'.
                rule = selectedRegion.name + "_";
                if (selectedCity != null) {
                    rule = rule + selectedCity.name + "_";
                }
                if (selectedDistrict != null) {
                    rule = rule + selectedDistrict.name;
                }
            }
            // Prefix match against the full store list, adding each match to the manager after
            // resetSelection ran at the top.
            for (int i = 0; i < stores.size(); i++) {
                Store store = stores.get(i);
                if (store.getTrueAddress().startsWith(rule)) {
                    StoreManager.getInstance().addFilteredStore(stores.get(i));
                }
            }
            // filterEmpty becomes true only when no store matched. It was set false at the start,
            // so an 'all' choice never leaves it true.
            StoreManager.getInstance().filterEmpty = StoreManager.getInstance().getFilteredStores().isEmpty();
            refreshStoreList();
        }
    }

    /**
     * Called only after categories load. The pager adapter gets the manager's category list, so
     * the tabs follow its order with the 'all' entry first. The grid is set up after the pager has
     * its adapter because the grid reads the current page.
     */
    private void setupCategoryPager(View rootView) {
        gridPanel = rootView.findViewById(DetailViewIds.categoryGridPanel);
        expandedPanel = rootView.findViewById(DetailViewIds.categoryOverlay);
        toggleButton = rootView.findViewById(DetailViewIds.categoryToggle);
        tabLayout = rootView.findViewById(DetailViewIds.categoryTabs);
        viewPager = rootView.findViewById(DetailViewIds.categoryPager);
        categoryAdapter = new CategoryPagerAdapter(StoreManager.getInstance().getCategories());
        viewPager.setAdapter(categoryAdapter);
        tabLayout.setupWithViewPager(viewPager);
        setupCategoryGrid();
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding hides the tabs with INVISIBLE, so the header keeps its height while
                // the grid shows. The grid is also marked with the current page.
                if (expandedPanel.getVisibility() == View.GONE) {
                    expandedPanel.setVisibility(View.VISIBLE);
                    toggleButton.setImageResource(DrawableRes.arrowUp);
                    tabLayout.setVisibility(View.INVISIBLE);
                    gridPanel.setVisibility(View.VISIBLE);
                    gridAdapter.setSelectedPosition(viewPager.getCurrentItem());
                } else {
                    expandedPanel.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.VISIBLE);
                    toggleButton.setImageResource(DrawableRes.arrowDown);
                    gridPanel.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns all three filter headers to the idle color and down arrow. Each tab handler calls
     * this before highlighting its own header.
     */
    private void resetFilterColors() {
        regionLabel.setTextColor(context.getResources().getColor(ColorRes.filterText));
        regionArrow.setImageResource(DrawableRes.arrowDown);
        cityLabel.setTextColor(context.getResources().getColor(ColorRes.filterText));
        cityArrow.setImageResource(DrawableRes.arrowDown);
        districtLabel.setTextColor(context.getResources().getColor(ColorRes.filterText));
        districtArrow.setImageResource(DrawableRes.arrowDown);
    }

    /**
     * Four columns. The close bar and a grid tap both collapse through toggleButton.performClick,
     * so the collapse steps live in one place.
     */
    private void setupCategoryGrid() {
        RecyclerView gridView = gridPanel.findViewById(DetailViewIds.categoryGrid);
        LinearLayout bottomBar = gridPanel.findViewById(DetailViewIds.categoryGridClose);
        gridAdapter = new CategoryAdapter(StoreManager.getInstance().getCategories(), viewPager.getCurrentItem());
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        gridView.setAdapter(gridAdapter);
        gridView.setLayoutManager(layoutManager);
        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleButton.performClick();
            }
        });
        gridAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, int viewType) {
                // A grid tap moves the pager to that category, then collapses the grid.
                viewPager.setCurrentItem(position);
                toggleButton.performClick();
            }
        });
    }

    /**
     * Does nothing until the pager exists, which is before categories load or in filter mode.
     * Otherwise it reselects the current page's category in the manager and records whether that
     * category has no stores.
     */
    public void refreshCategory() {
        if (viewPager != null) {
            StoreManager.getInstance().filterEmpty = false;
            StoreManager.getInstance().selectCategory(categoryAdapter.getCategoryId(viewPager.getCurrentItem()));
            StoreManager.getInstance().filterEmpty = StoreManager.getInstance().getFilteredStores().isEmpty();
        }
    }

    /**
     * Gives the adapter whatever the manager currently displays and redraws it. applyFilter calls
     * this after every filter change.
     */
    public void refreshStoreList() {
        storeAdapter.setStores(StoreManager.getInstance().getDisplayedStores());
        storeAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is refreshed on each call, but rootView is kept, so views and listeners are
        // built only on the first call.
        context = getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.storeListFragment, container, false);
            setupStoreList(rootView);
        }
        return rootView;
    }

    /**
     * Loads the store categories. On success the category list is rebuilt,
     * starting with an "all" entry, and the category pager is set up.
     */
    private void loadCategories() {
        // Runs only from setupStoreList, after rootView is inflated, which the success callback
        // needs for setupCategoryPager.
        StoreRepository.getInstance().getStoreCategories(
                0,
                1000,
                new StoreRepository.ResultCallback<MaxResponse<StoreCategory>>() {
                    @Override
                    public void onSuccess(MaxResponse<StoreCategory> result) {
                        List<StoreCategory> categories = result.getResults();
                        // Clearing first and then adding the 'all' entry puts it at index 0, ahead
                        // of the loaded categories. An empty or null result leaves only that
                        // entry.
                        StoreManager.getInstance().clearCategories();
                        addAllCategory();
                        if (categories != null && !categories.isEmpty()) {
                            StoreManager.getInstance().addCategories(categories);
                        }
                        setupCategoryPager(rootView);
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        // On failure only a toast is shown. The pager stays unset, so
                        // refreshCategory keeps doing nothing.
                        ToastUtils.show(context, StoreStrings.categoriesLoadFailed);
                    }
                });
    }

    public static StoreListFragment newInstance() {
        return new StoreListFragment();
    }

    /**
     * Adapter for category view pager.
     */
    class CategoryPagerAdapter extends PagerAdapter {
        /**
         * Held as passed in; no copy is made here, so getCount and the titles follow that list.
         */
        private List<StoreCategory> categories;

        public CategoryPagerAdapter(List<StoreCategory> categories) {
            this.categories = categories;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Building a page selects its category in the shared manager as a side effect.
            // ViewPager builds neighbouring pages ahead, so the manager's selection can belong to
            // a page other than the one shown. The stores are copied into a new list so later
            // selections don't change this page.
            StoreManager.getInstance().selectCategory(categories.get(position).getId());
            ArrayList<Store> stores = new ArrayList<>();
            stores.addAll(StoreManager.getInstance().getFilteredStores());
            View view;
            if (stores.isEmpty()) {
                TextView warning = new TextView(context);
                view = warning;
                warning.setText(StoreStrings.noStores);
                warning.setBackgroundColor(getResources().getColor(ColorRes.emptyBackground));
                warning.setTextColor(getResources().getColor(ColorRes.emptyText));
                warning.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                // Layout params exist only after the view is added to the container, so the size
                // is set after addView.
                container.addView(view);
                warning.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                warning.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                warning.setGravity(Gravity.CENTER);
            } else {
                ListView list = new ListView(context);
                view = list;
                // Each page gets its own StoreAdapter over the copied list, plus the shared click
                // handler.
                list.setOnItemClickListener(itemClickListener);
                list.setAdapter(new StoreAdapter(context, stores));
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are removed as they leave the pager's range. instantiateItem rebuilds them and
            // selects their category again.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so an identity check is enough.
            return view == o;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getName();
        }

        /**
         * refreshCategory uses this to map the current page to its category id. When
         * loadCategories built the list, index 0 is the 'all' entry with no id set.
         */
        public String getCategoryId(int position) {
            return categories.get(position).getId();
        }
    }
}
