/*
 * Declares the support service's HTTP calls for Retrofit; each bbc/ path is the mall variant of a
 * plain endpoint of the same shape, and SupportRepository picks between them.
 */
package com.ixdelin.mobile.module.support.api;

import com.ixdelin.mobile.module.support.models.ChatRecord;
import com.ixdelin.mobile.module.support.models.CustomerService;
import com.ixdelin.mobile.module.support.models.CustomerServiceList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints behind SupportRepository, relative to the configured base URL.
 */
public interface SupportApi {

    @GET("mallInfo/{mallId}")
    Call<ResponseBody> getMallInfo(@Path("mallId") String mallId);

    /**
     * page and per choose the page and its size; order goes into the query as given.
     */
    @GET("customerServices")
    Call<CustomerServiceList> getCustomerServiceList(@Query("page") int page, @Query("per") int per, @Query("order") String order);

    /** where is a JSON filter that the caller has already encoded. */
    @GET("bbc/customerServices")
    Call<CustomerServiceList> getCustomerServiceListForBBC(@Query("page") int page, @Query("per") int per, @Query(value = "where", encoded = true) String where, @Query("order") String order);

    @GET("customerServices/{id}")
    Call<CustomerService> getCustomerService(@Path("id") String id);

    @GET("bbc/customerServices/{id}")
    Call<CustomerService> getCustomerServiceForBBC(@Path("id") String id);

    /**
     * The ChatRecord is sent as the request body; the raw ResponseBody that comes back must be
     * closed by the caller.
     */
    @POST("chatSessions")
    Call<ResponseBody> openSession(@Body ChatRecord chatRecord);

    @POST("bbc/chatSessions")
    Call<ResponseBody> openSessionForBBC(@Body ChatRecord chatRecord);
}
