package com.maxwon.mobile.module.store.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.store.detail.StoreDetailFragment;

import storeres.DetailViewIds;
import storeres.LayoutIds;

/**
 * Shows one store (extra "id") in a StoreDetailFragment, titled with extra "title" until the store
 * has loaded.
 */
public class StoreDetailActivity extends AppCompatActivity {

    private StoreDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.storeDetailActivity);
        setTitle(getIntent().getStringExtra("title"));
        if (savedInstanceState == null) {
            fragment = StoreDetailFragment.newInstance(getIntent().getStringExtra("id"));
            getSupportFragmentManager().beginTransaction()
                    .add(DetailViewIds.detailContainer, fragment)
                    .commit();
        } else {
            fragment = (StoreDetailFragment) getSupportFragmentManager().findFragmentById(DetailViewIds.detailContainer);
        }
    }

    /**
     * Called by the fragment once a store is shown; the title then follows the loaded store.
     */
    public void onStoreLoaded() {
        setTitle(fragment.getStore().getName());
    }
}
