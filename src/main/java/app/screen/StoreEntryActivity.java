/*
 * Sets up the stores screen with a list panel, a map panel and a switch button that swaps which of
 * them is visible. It asks StoreRepository for stores once. On success it puts the results into
 * StoreManager, then places StoreListFragment and StoreMapFragment into the two panels. On failure
 * it only shows a toast, and the panels keep their layout content.
 */
package app.screen;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.maxwon.mobile.module.common.R;
import com.maxwon.mobile.module.common.models.MaxResponse;
import com.maxwon.mobile.module.store.models.Store;

import app.store.detail.StoreListFragment;
import app.store.detail.StoreMapFragment;
import app.store2.StoreRepository;
import base.BaseActivity;
import managers.StoreManager;
import util.ToastUtils;

/**
 * Stores: loads the stores into StoreManager, then shows StoreListFragment, or StoreMapFragment
 * after the list/map switch.
 */
public class StoreEntryActivity extends BaseActivity {

    /**
     * Only one getStores call is made, with 0 and LIMIT; this screen requests no further pages.
     */
    private static final int LIMIT = 100;

    private View listPanel;
    private View mapPanel;
    private Button switchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_stores);
        listPanel = findViewById(R.id.start_store_list);
        mapPanel = findViewById(R.id.start_store_map);
        switchButton = findViewById(R.id.start_store_switch);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map panel's current visibility decides the direction. If the map is GONE,
                // showMap is true: the map becomes VISIBLE, the list becomes GONE and the button
                // reads "show list". The next tap reverses this.
                boolean showMap = mapPanel.getVisibility() != View.VISIBLE;
                mapPanel.setVisibility(showMap ? View.VISIBLE : View.GONE);
                listPanel.setVisibility(showMap ? View.GONE : View.VISIBLE);
                switchButton.setText(showMap ? R.string.start_show_list : R.string.start_show_map);
            }
        });
        StoreRepository.getInstance().getStores(0, LIMIT, new StoreRepository.ResultCallback<MaxResponse<Store>>() {
            @Override
            public void onSuccess(MaxResponse<Store> result) {
                // The stores are put into StoreManager before showStores creates the fragments.
                StoreManager.getInstance().setStores(result.getResults());
                showStores();
            }

            @Override
            public void onFail(Throwable error) {
                ToastUtils.show(StoreEntryActivity.this, R.string.start_stores_failed);
            }
        });
    }

    private void showStores() {
        // Both fragments are placed in one transaction whichever panel is visible. After that, the
        // switch only toggles panel visibility.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.start_store_list, StoreListFragment.newInstance())
                .replace(R.id.start_store_map, StoreMapFragment.newInstance())
                .commit();
    }
}
