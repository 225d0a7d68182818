package com.ixdelin.mobile.module.forum.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Retrofit endpoints behind ForumRepository, relative to the configured base URL.
 */
public interface ForumApi {

    @PUT("post/{id}")
    Call<ResponseBody> updatePost(@Path("id") String id, @Body RequestBody requestBody);

    @GET("unReadCount")
    Call<ResponseBody> getUnReadCount();

    @GET("isAttention/{id}")
    Call<ResponseBody> isAttention(@Path("id") String id);

    @POST("zan/{postId}")
    Call<ResponseBody> postZan(@Path("postId") String postId);

    @POST("unattention/{id}")
    Call<ResponseBody> unattention(@Path("id") String id);

    @POST("attention/{id}")
    Call<ResponseBody> attention(@Path("id") String id);

    @POST("cancelZan/{postId}")
    Call<ResponseBody> cancelZan(@Path("postId") String postId);

    @DELETE("delPost/{postId}")
    Call<ResponseBody> delPost(@Path("postId") String postId);

    @DELETE("reply/{postId}")
    Call<ResponseBody> deleteReply(@Path("postId") String postId);

    @GET("postSendLevel/{boardId}")
    Call<ResponseBody> fetchPostSendLevel(@Path("boardId") String boardId);
}
