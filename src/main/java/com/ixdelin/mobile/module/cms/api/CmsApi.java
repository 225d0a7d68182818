package com.ixdelin.mobile.module.cms.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit endpoints behind CmsManager, relative to the configured base URL.
 */
public interface CmsApi {

    @DELETE("delReply/{replyId}")
    Call<ResponseBody> delReply(@Path("replyId") String replyId);

    @POST("reply")
    Call<ResponseBody> postReply(@Body RequestBody body);

    @POST("addIntegral/{cmsId}")
    Call<ResponseBody> addIntegral(@Path("cmsId") String cmsId);

    @POST("favor/{id}")
    Call<ResponseBody> postFavor(@Path("id") String id);

    @POST("replyUnzan/{id}")
    Call<ResponseBody> postReplyUnzan(@Path("id") String id);

    @POST("replyZan/{id}")
    Call<ResponseBody> postReplyZan(@Path("id") String id);

    @POST("unfavor/{id}")
    Call<ResponseBody> postUnfavor(@Path("id") String id);

    @POST("unzan/{id}")
    Call<ResponseBody> postUnzan(@Path("id") String id);

    @POST("zan/{id}")
    Call<ResponseBody> postZan(@Path("id") String id);

    @POST("payIntegral/{id}")
    Call<ResponseBody> payIntegral(@Path("id") String id);
}
