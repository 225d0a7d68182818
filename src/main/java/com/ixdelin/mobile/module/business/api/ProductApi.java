package com.ixdelin.mobile.module.business.api;

import com.ixdelin.mobile.module.business.models.Wechat;
import java.util.HashMap;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints behind MallApi, relative to the configured base URL.
 */
public interface ProductApi {

    @POST("panicSignUp")
    Call<ResponseBody> panicSignUp(@Body RequestBody body);

    @GET("commentNum/{productId}")
    Call<ResponseBody> getCommentNum(@Path("productId") String productId, @Query("rank") int rank);

    @POST("receiveVoucher")
    Call<ResponseBody> receiveVoucher(@Body RequestBody requestBody);

    @PUT("orderItemRemark/{orderId}")
    Call<ResponseBody> updateOrderItemRemark(@Path("orderId") String orderId, @Query("status") String status, @Query("itemm") String itemm, @Body RequestBody body);

    @DELETE("favor/{userId}")
    Call<ResponseBody> deleteFavor(@Path("userId") String userId, @Query("favorId") String favorId);

    @GET("isPanicSignUp/{productId}")
    Call<ResponseBody> isPanicSignUp(@Path("productId") String productId);

    @POST("saleServiceForSupplyChain")
    Call<ResponseBody> postSaleServiceForSupplyChain(@Body RequestBody body);

    @POST("unfavorShop/{userId}")
    Call<ResponseBody> unfavorShop(@Path("userId") String userId, @Query("shopId") String shopId);

    @PUT("communityOrderInfo/{orderId}")
    Call<ResponseBody> updateCommunityOrderInfo(@Path("orderId") String orderId, @Query("rank") int rank);

    @PUT("communityOrderStatus/{typeId}")
    Call<ResponseBody> updateCommunityOrderStatus(@Path("typeId") String typeId, @Query("rank") int rank);

    @PUT("orderStatus/{orderId}")
    Call<ResponseBody> updateOrderStatus(@Path("orderId") String orderId, @Query("status") String status, @Query("type") int type);

    @GET("shopCommentCount/{shopId}")
    Call<HashMap<String, Integer>> getShopCommentCount(@Path("shopId") String shopId, @Query("rank") int rank);

    @POST("cancelCashierOrder/{orderId}")
    Call<ResponseBody> cancelCashierOrder(@Path("orderId") String orderId);

    @DELETE("delOrder/{orderId}")
    Call<ResponseBody> delOrder(@Path("orderId") String orderId, @Query("userId") String userId);

    @DELETE("cashierOrder/{orderId}")
    Call<ResponseBody> deleteCashierOrder(@Path("orderId") String orderId);

    @GET("wechatGroupCode/{shopId}")
    Call<Wechat> getWechatGroupCode(@Path("shopId") String shopId);

    @GET("wechatLiveCode/{mallId}")
    Call<Wechat> getWechatLiveCode(@Path("mallId") String mallId);
}
