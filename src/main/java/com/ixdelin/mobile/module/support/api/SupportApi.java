package com.ixdelin.mobile.module.support.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Retrofit endpoints behind SupportRepository, relative to the configured base URL.
 */
public interface SupportApi {

    @GET("mallInfo/{mallId}")
    Call<ResponseBody> getMallInfo(@Path("mallId") String mallId);
}
