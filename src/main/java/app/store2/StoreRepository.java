/*
 * Wraps a Retrofit StoreApi in a lazily created singleton and turns its asynchronous store and
 * store-category calls into ResultCallback results. Each public method builds its query arguments,
 * enqueues the call, and routes the outcome to onSuccess or onFail from Retrofit's callbacks.
 * Transport failures all go through handleFailure. getStores and getStoreById also use
 * handleResponse, so an empty body counts as a failure there; the two list-by-category methods
 * judge success by status code alone.
 */
package app.store2;

import android.net.Uri;

import com.maxwon.mobile.module.common.CommonLibApp;
import com.maxwon.mobile.module.common.models.MaxResponse;
import com.maxwon.mobile.module.store.api.StoreApi;
import com.maxwon.mobile.module.store.models.Store;
import com.maxwon.mobile.module.store.models.StoreCategory;

import util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreRepository {
    private static StoreRepository instance = null;
    private StoreApi storeApi;
    /**
     * Each request answers through one call, to either onSuccess or onFail, made from the Retrofit
     * callback of that request.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);
        void onFail(Throwable error);
    }

    /**
     * The API proxy is built once here, so every request made through the shared instance uses the
     * same StoreApi.
     */
    private StoreRepository() {
        storeApi = CommonLibApp.getInstance().createApi(StoreApi.class);
    }

    /**
     * Created on the first call and reused afterwards; the private constructor makes this the only
     * way to obtain a repository.
     */
    public static StoreRepository getInstance() {
        if (instance == null) {
            instance = new StoreRepository();
        }
        return instance;
    }

    /**
     * Handles network or conversion failures from onFailure: the text is logged, and the original
     * Throwable is passed on unchanged so the caller can inspect its type.
     */
    private <T> void handleFailure(Throwable t, ResultCallback<T> callback) {
        String errorMessage = "response failure : " + t.getMessage();
        ToastUtils.log(errorMessage);
        callback.onFail(t);
    }

    /**
     * A reply counts as success only if the status is 2xx and the body parsed to non-null.
     * Otherwise the code, the raw error body and the body are joined into one message, which is
     * logged and wrapped in a new Throwable.
     */
    private <T> void handleResponse(Response<T> response, ResultCallback<T> callback) {
        if (response.isSuccessful() && response.body() != null) {
            callback.onSuccess(response.body());
        } else {
            String errorMessage = null;
            // Reading errorBody can throw; when any exception occurs here, errorMessage stays
            // null, and that null is what gets logged and becomes the Throwable message.
            try {
                errorMessage = " error code : " + response.code() + " error body : " + response.errorBody().string() + " response body : " + response.body();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ToastUtils.log(errorMessage);
            callback.onFail(new Throwable(errorMessage));
        }
    }

    /**
     * Fetches categories filtered by {"valid":1}; skip and limit are passed through unchanged.
     */
    public void getStoreCategories(int skip, int limit, final ResultCallback<MaxResponse<StoreCategory>> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("valid", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uri.encode keeps ':' literal and escapes the braces and quotes, so {"valid":1} becomes
        // %7B%22valid%22:1%7D.
        String where = Uri.encode(jsonObject.toString(), ":");
        storeApi.getStoresCategory(where, skip, limit, "seq").enqueue(new Callback<MaxResponse<StoreCategory>>() {
            @Override
            public void onResponse(Call<MaxResponse<StoreCategory>> call, Response<MaxResponse<StoreCategory>> response) {
                // Only the status code is checked, so a 2xx reply reaches onSuccess with whatever
                // body Retrofit produced. Any other status becomes a generic Throwable without the
                // server's error text.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFail(new Throwable("Request is not success"));
                }
            }

            @Override
            public void onFailure(Call<MaxResponse<StoreCategory>> call, Throwable t) {
                handleFailure(t, callback);
            }
        });
    }

    /**
     * Lists the stores of one category, passing the category id, page and limit straight to the
     * API.
     */
    public void queryStores(String storeCategoryId, int page, int limit, final ResultCallback<MaxResponse<Store>> callback) {
        storeApi.getStoresCategoryList(storeCategoryId, page, limit, "-createdAt").enqueue(new Callback<MaxResponse<Store>>() {
            @Override
            public void onResponse(Call<MaxResponse<Store>> call, Response<MaxResponse<Store>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFail(new Throwable("Request is not success"));
                }
            }

            @Override
            public void onFailure(Call<MaxResponse<Store>> call, Throwable t) {
                handleFailure(t, callback);
            }
        });
    }

    /**
     * Uses the same filter encoding as getStoreCategories; here {"status":1} is encoded to
     * %7B%22status%22:1%7D.
     */
    public void getStores(int skip, int limit, final ResultCallback<MaxResponse<Store>> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String where = Uri.encode(jsonObject.toString(), ":");
        storeApi.getStoreList(where, skip, limit).enqueue(new Callback<MaxResponse<Store>>() {
            @Override
            public void onResponse(Call<MaxResponse<Store>> call, Response<MaxResponse<Store>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<MaxResponse<Store>> call, Throwable t) {
                handleFailure(t, callback);
            }
        });
    }

    /**
     * Loads a single store; a 2xx reply with an empty body is still reported through onFail by
     * handleResponse.
     */
    public void getStoreById(String storeId, final ResultCallback<Store> callback) {
        storeApi.getStore(storeId).enqueue(new Callback<Store>() {
            @Override
            public void onResponse(Call<Store> call, Response<Store> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<Store> call, Throwable t) {
                handleFailure(t, callback);
            }
        });
    }
}
