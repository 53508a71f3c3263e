/*
 * Lazily creates a single instance. Its constructor builds CommonApi from the application's shared
 * Retrofit, so getInstance needs CommonLibApp.onCreate to have run first. uploadFile wraps the
 * bytes as an application/octet-stream body and enqueues the call. Callbacks run on the main
 * thread, through the executor that CommonLibApp sets on Retrofit.
 */
package com.maxwon.mobile.module.common.api;

import com.maxwon.mobile.module.common.CommonLibApp;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class CommonApiManager extends ApiManager {

    private static CommonApiManager instance;

    private CommonApi api;

    public static CommonApiManager getInstance() {
        if (instance == null) {
            instance = new CommonApiManager();
        }
        return instance;
    }

    private CommonApiManager() {
        api = CommonLibApp.getInstance().createApi(CommonApi.class);
    }

    public void uploadFile(byte[] data, ApiCallback<ResponseBody> callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), data);
        api.uploadFile(body).enqueue(buildCallback(callback));
    }
}
