package com.ixdelin.mobile.module.reverse.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints behind ReserveRequests, relative to the configured base URL.
 */
public interface ReserveApi {

    @GET("commentNum")
    Call<ResponseBody> getCommentNum(@Query("active") String active, @Query("type") int type);

    @GET("commentNumForBBC")
    Call<ResponseBody> getCommentNumForBBC(@Query("active") String active, @Query("type") int type);

    @GET("reserveOrderWaiterLocation/{waiterId}")
    Call<ResponseBody> getReserveOrderWaiterLocation(@Path("waiterId") String waiterId);

    @DELETE("reserveOrder/{id}")
    Call<ResponseBody> deleteReserveOrder(@Path("id") String id);

    @DELETE("reserveOrderForBBC/{id}")
    Call<ResponseBody> deleteReserveOrderForBBC(@Path("id") String id);

    @POST("cancelReserveOrder/{id}")
    Call<ResponseBody> cancelReserveOrder(@Path("id") String id);

    @POST("cancelReserveOrderForBBC/{id}")
    Call<ResponseBody> cancelReserveOrderForBBC(@Path("id") String id);

    @POST("receiveVoucher")
    Call<ResponseBody> receiveVoucher(@Body RequestBody requestBody);

    @POST("receiveMallVoucher")
    Call<ResponseBody> receiveMallVoucher(@Body RequestBody requestBody);

    @POST("applyDepositReturn/{orderId}")
    Call<ResponseBody> applyDepositReturn(@Path("orderId") String orderId);

    @DELETE("favor/{shopId}")
    Call<ResponseBody> deleteFavor(@Path("shopId") String shopId, @Query("favorId") String favorId);
}
