package com.ixdelin.mobile.module.common.api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit endpoints behind CommonApiManager, relative to the configured base URL.
 */
public interface CommonApi {

    @GET("users/{userId}")
    Call<ResponseBody> getUserInfo(@Path("userId") String userId);

    @POST("users/loginByAuthToken")
    Call<ResponseBody> loginByAuthToken(@Body RequestBody body);

    @GET("users/{userId}/sign")
    Call<ResponseBody> checkSign(@Path("userId") String userId);

    @POST("users/{userId}/sign")
    Call<ResponseBody> signIn(@Path("userId") String userId);

    @GET("agreement/{languageCode}")
    Call<ResponseBody> getAgreementText(@Path("languageCode") String languageCode);

    @GET("feedPosts/{postId}")
    Call<ResponseBody> getFeedPost(@Path("postId") String postId, @Query("skip") int skip, @Query("limit") int limit);

    @GET("giftCard/explain")
    Call<ResponseBody> getGiftCardExplain();

    @GET("shoppingCard/explain")
    Call<ResponseBody> getShoppingCardExplain();

    @GET("malls/{mallId}/content")
    Call<ResponseBody> getMallContent(@Path("mallId") String mallId);

    @GET("share/qrCode")
    Call<ResponseBody> getShareQrCode(@Query("userId") String userId, @Query("productId") String productId,
                                      @Query("pickupId") String pickupId, @Query("type") int type);

    @PUT("messages/read")
    Call<ResponseBody> markMessagesRead(@Body RequestBody body);

    @Multipart
    @POST("files/image")
    Call<ResponseBody> uploadImage(@Part MultipartBody.Part file);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    @POST("communityOrders/verify")
    Call<ResponseBody> verifyCommunityOrder(@Body RequestBody body);

    @GET("boards/{boardId}")
    Call<ResponseBody> getBoardInfo(@Path("boardId") String boardId);

    @POST("boards/{boardId}/follow")
    Call<ResponseBody> followBoard(@Path("boardId") String boardId);
}
