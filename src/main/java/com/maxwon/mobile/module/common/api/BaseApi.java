/*
 * Adapts Retrofit's Callback to the two-method ApiCallback. Repositories pass the result of
 * buildCallback to enqueue, so callers handle every outcome through onSuccess and onFail.
 */
package com.maxwon.mobile.module.common.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Base of the API repositories: turns Retrofit's callback into an ApiCallback.
 */
public class BaseApi {

    public interface ApiCallback<T> {
        void onSuccess(T t);

        void onFail(Throwable throwable);
    }

    protected <T> Callback<T> buildCallback(final ApiCallback<T> callback) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A non-2xx reply reaches onFail as an HttpException that carries the response.
                // Callers therefore see HTTP errors and network failures on one path; for example,
                // a 404 goes to onFail and not onSuccess.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFail(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onFail(t);
            }
        };
    }
}
