/*
 * Retrofit endpoints for store categories, category store lists, filtered store lists and a single
 * store.
 */
package com.maxwon.mobile.module.store.api;

import com.maxwon.mobile.module.common.models.MaxResponse;
import com.maxwon.mobile.module.store.models.Store;
import com.maxwon.mobile.module.store.models.StoreCategory;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Store endpoints. "where" is a JSON filter that the caller has already URL-encoded.
 */
public interface StoreApi {

    /**
     * Because encoded is true, Retrofit inserts where exactly as given. The caller must pass it
     * already URL-encoded. Paging uses skip and limit offsets.
     */
    @GET("storeCategories")
    Call<MaxResponse<StoreCategory>> getStoresCategory(@Query(value = "where", encoded = true) String where,
                                                        @Query("skip") int skip,
                                                        @Query("limit") int limit,
                                                        @Query("order") String order);

    /**
     * This list pages by a page number rather than by a skip offset.
     */
    @GET("storeCategories/{categoryId}/stores")
    Call<MaxResponse<Store>> getStoresCategoryList(@Path("categoryId") String categoryId,
                                                   @Query("page") int page,
                                                   @Query("limit") int limit,
                                                   @Query("order") String order);

    /**
     * The same where contract as the categories call applies here.
     */
    @GET("stores")
    Call<MaxResponse<Store>> getStoreList(@Query(value = "where", encoded = true) String where,
                                          @Query("skip") int skip,
                                          @Query("limit") int limit);

    @GET("stores/{id}")
    Call<Store> getStore(@Path("id") String id);
}
