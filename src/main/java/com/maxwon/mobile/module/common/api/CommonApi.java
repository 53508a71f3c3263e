package com.maxwon.mobile.module.common.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Requests shared by all modules.
 */
public interface CommonApi {

    /** The raw bytes of a file; the reply is JSON {"url": "..."} naming where the file is stored. */
    @POST("files")
    Call<ResponseBody> uploadFile(@Body RequestBody file);
}
