package com.ixdelin.mobile.module.im.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints behind ImApiClient, relative to the configured base URL.
 */
public interface ImApi {

    @POST("reportUser")
    Call<ResponseBody> reportUser(@Body RequestBody requestBody);

    @DELETE("relation/{userId}")
    Call<ResponseBody> deleteRelation(@Path("userId") String userId, @Query("relationId") String relationId);

    @POST("exitGroup/{groupId}")
    Call<ResponseBody> exitGroup(@Path("groupId") String groupId, @Query("userId") String userId);

    @GET("userLevel/{groupId}")
    Call<ResponseBody> getUserLevel(@Path("groupId") String groupId);

    @GET("isInBlackList")
    Call<ResponseBody> isInBlackList(@Header("X-ML-Session-Token") String token);

    @POST("add2BlackList")
    Call<ResponseBody> add2BlackList(@Body RequestBody requestBody);
}
