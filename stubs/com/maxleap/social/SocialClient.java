// Stand-in for the social SDK (com.maxleap.social): sends the managers' requests to the server
// named by the app's base URL setting and reports back on the main looper.
package com.maxleap.social;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.maxwon.mobile.module.common.CommonLibApp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class SocialClient {

    interface Reader<T> {
        T read(JsonObject reply);
    }

    private static final Gson GSON = new Gson();
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Sends method path (relative to the base URL) with an optional JSON body. */
    static <T> void send(String method, String path, JsonObject body, final Reader<T> reader, final DataHandler<T> handler) {
        String url = CommonLibApp.getBaseUrl(CommonLibApp.getInstance()) + path;
        RequestBody requestBody = body == null ? null : RequestBody.create(MediaType.parse("application/json"), body.toString());
        Request request = new Request.Builder().url(url).method(method, requestBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final HermsException error = new HermsException(0, e.getMessage());
                mainHandler.post(() -> handler.onError(error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                if (!response.isSuccessful()) {
                    final HermsException error = new HermsException(response.code(), text);
                    mainHandler.post(() -> handler.onError(error));
                    return;
                }
                final T result = reader.read(GSON.fromJson(text, JsonObject.class));
                mainHandler.post(() -> handler.onSuccess(result));
            }
        });
    }
}
