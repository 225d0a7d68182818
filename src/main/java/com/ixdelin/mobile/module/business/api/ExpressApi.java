package com.ixdelin.mobile.module.business.api;

import com.ixdelin.mobile.module.business.models.ExpressInfo;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit endpoints behind ExpressQueryClient, relative to the configured base URL.
 */
public interface ExpressApi {

    @GET("query")
    Call<ExpressInfo> queryExpress(@Query("type") String logisticCode, @Query("postid") String deliverySn);
}
