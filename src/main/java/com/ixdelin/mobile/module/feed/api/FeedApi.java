package com.ixdelin.mobile.module.feed.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit endpoints behind FeedApiClient, relative to the configured base URL.
 */
public interface FeedApi {

    @POST("reportFeedUser")
    Call<ResponseBody> reportFeedUser(@Body RequestBody body);

    @POST("traceEnd/{traceId}")
    Call<ResponseBody> traceEnd(@Path("traceId") String traceId, @Body RequestBody p1);

    @POST("traceStart")
    Call<ResponseBody> traceStart(@Body RequestBody p0);

    @POST("add2BlackList")
    Call<ResponseBody> add2BlackList(@Body RequestBody body);

    @POST("likePost/{postId}")
    Call<ResponseBody> likePost(@Path("postId") String postId);

    @POST("unFavoritePost/{postId}")
    Call<ResponseBody> unFavoritePost(@Path("postId") String postId);

    @POST("unFollow/{memberId}")
    Call<ResponseBody> unFollow(@Path("memberId") String memberId);

    @POST("unlikeComment/{commentId}")
    Call<ResponseBody> unlikeComment(@Path("commentId") String commentId);

    @POST("unlikePost/{postId}")
    Call<ResponseBody> unlikePost(@Path("postId") String postId);

    @DELETE("comment/{postId}")
    Call<ResponseBody> deleteComment(@Path("postId") String postId);

    @DELETE("post/{postId}")
    Call<ResponseBody> deletePost(@Path("postId") String postId);

    @POST("favoritePost/{postId}")
    Call<ResponseBody> favoritePost(@Path("postId") String postId);

    @POST("follow/{memberId}")
    Call<ResponseBody> follow(@Path("memberId") String memberId);

    @POST("likeComment/{commentId}")
    Call<ResponseBody> likeComment(@Path("commentId") String commentId);
}
