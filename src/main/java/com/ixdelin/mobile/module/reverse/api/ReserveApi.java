package com.ixdelin.mobile.module.reverse.api;

import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.models.FavorAddResponse;
import com.ixdelin.mobile.module.common.models.FavorList;
import com.ixdelin.mobile.module.common.models.FavorPost;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.MemberVoucher;
import com.ixdelin.mobile.module.common.models.VipDiscount;
import com.ixdelin.mobile.module.common.models.Voucher;
import java.util.List;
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

    @GET("commentList/{reserveId}")
    Call<MaxResponse<Comment>> getCommentList(@Path("reserveId") String reserveId, @Query("type") int type, @Query(value = "where", encoded = true) String where, @Query("start") int start, @Query("limit") int limit, @Query("order") String order);

    @GET("commentListForBBC/{reserveId}")
    Call<MaxResponse<Comment>> getCommentListForBBC(@Path("reserveId") String reserveId, @Query("type") int type, @Query(value = "where", encoded = true) String where, @Query("start") int start, @Query("limit") int limit, @Query("order") String order);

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

    @GET("vipDiscountList/{shopId}")
    Call<List<VipDiscount>> getVipDiscountList(@Path("shopId") String shopId);

    @POST("receiveVoucher")
    Call<ResponseBody> receiveVoucher(@Body RequestBody requestBody);

    @POST("receiveMallVoucher")
    Call<ResponseBody> receiveMallVoucher(@Body RequestBody requestBody);

    @POST("reserveUseableVoucher")
    Call<MaxResponse<MemberVoucher>> getReserveUseableVoucher(@Body RequestBody requestBody);

    @POST("mallReserveUseableVoucher")
    Call<MaxResponse<MemberVoucher>> getMallReserveUseableVoucher(@Body RequestBody requestBody);

    @GET("reserveVoucherList/{reserveId}")
    Call<MaxResponse<Voucher>> getReserveVoucherList(@Path("reserveId") String reserveId, @Query("p1") int p1, @Query("p2") int p2, @Query(value = "where", encoded = true) String where, @Query("mallId") String mallId);

    @GET("mallReserveVoucherList/{reserveId}")
    Call<MaxResponse<Voucher>> getMallReserveVoucherList(@Path("reserveId") String reserveId, @Query("p1") int p1, @Query("p2") int p2, @Query("p3") String p3, @Query("mallId") String mallId);

    @POST("applyDepositReturn/{orderId}")
    Call<ResponseBody> applyDepositReturn(@Path("orderId") String orderId);

    @POST("addFavor")
    Call<FavorAddResponse> addFavor(@Body FavorPost favorPost, @Query("favorContent") String favorContent);

    @GET("favors/{memberId}")
    Call<FavorList> getFavors(@Path("memberId") String memberId, @Query(value = "where", encoded = true) String where);

    @DELETE("favor/{shopId}")
    Call<ResponseBody> deleteFavor(@Path("shopId") String shopId, @Query("favorId") String favorId);

    @POST("comment")
    Call<ResponseBody> postComment(@Body List<Comment> comment);

    @POST("commentForBBC")
    Call<ResponseBody> postCommentForBBC(@Body List<Comment> comment);
}
