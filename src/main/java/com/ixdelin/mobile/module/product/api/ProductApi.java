package com.ixdelin.mobile.module.product.api;

import java.util.List;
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
 * Retrofit endpoints behind ProductApiClient, relative to the configured base URL.
 */
public interface ProductApi {

    @GET("commentNum/{productId}")
    Call<ResponseBody> getCommentNum(@Path("productId") String productId, @Query("status") int status);

    @GET("cartNum")
    Call<ResponseBody> getCartNum();

    @PUT("cart/{shopCartId}")
    Call<ResponseBody> updateCart(@Path("shopCartId") String shopCartId, @Query("quantity") int quantity, @Query("operation") String operation);

    @PUT("cartCheckAllStatus")
    Call<ResponseBody> updateCartCheckAllStatus(@Query("checked") boolean checked);

    @DELETE("cartProducts")
    Call<ResponseBody> deleteCartProducts(@Query("ids") List<String> ids);

    @PUT("orderStatus/{userId}")
    Call<ResponseBody> updateOrderStatus(@Path("userId") String userId, @Query("orderId") String orderId, @Query("status") int status);

    @DELETE("delOrder/{userId}")
    Call<ResponseBody> delOrder(@Path("userId") String userId, @Query("orderId") String orderId);

    @POST("receiveVoucher")
    Call<ResponseBody> receiveVoucher(@Body RequestBody requestBody);

    @POST("voucherExchange")
    Call<ResponseBody> voucherExchange(@Body RequestBody requestBody);

    @DELETE("favor/{userId}")
    Call<ResponseBody> deleteFavor(@Path("userId") String userId, @Query("favorId") String favorId);

    @PUT("orderItemRemark/{userId}")
    Call<ResponseBody> updateOrderItemRemark(@Path("userId") String userId, @Query("orderId") String orderId, @Query("itemId") String itemId, @Body RequestBody requestBody);
}
