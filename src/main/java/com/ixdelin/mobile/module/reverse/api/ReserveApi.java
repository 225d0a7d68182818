/*
 * Declares the reserve module's HTTP calls for Retrofit. Each method maps to one path relative to
 * the base URL, with @Path values placed in the path and @Query values appended. Most calls come
 * in pairs that take the same parameters, a plain form and a ForBBC or mall form, and the caller
 * picks between them. Calls that return ResponseBody leave parsing to the caller, and the rest are
 * converted by the configured converter. Each returned Call runs once, through execute or enqueue.
 */
package com.ixdelin.mobile.module.reverse.api;

import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.models.FavorAddResponse;
import com.ixdelin.mobile.module.common.models.FavorList;
import com.ixdelin.mobile.module.common.models.FavorPost;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.MemberVoucher;
import com.ixdelin.mobile.module.common.models.VipDiscount;
import com.ixdelin.mobile.module.common.models.Voucher;
import com.ixdelin.mobile.module.reverse.model.DepositReturn;
import com.ixdelin.mobile.module.reverse.model.DurationReserveState;
import com.ixdelin.mobile.module.reverse.model.ReserveCategory;
import com.ixdelin.mobile.module.reverse.model.ReserveCustomUpdate;
import com.ixdelin.mobile.module.reverse.model.ReserveItem;
import com.ixdelin.mobile.module.reverse.model.ReserveOrder;
import com.ixdelin.mobile.module.reverse.model.ReserveOrderCalFee;
import com.ixdelin.mobile.module.reverse.model.ReserveOrderList;
import com.ixdelin.mobile.module.reverse.model.ReserveStore;
import com.ixdelin.mobile.module.reverse.model.SimpleShop;
import com.ixdelin.mobile.module.reverse.model.Waiter;
import com.ixdelin.mobile.module.reverse.model.WaiterAndReserveComment;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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
import retrofit2.http.QueryMap;

/**
 * Retrofit endpoints behind ReserveRequests, relative to the configured base URL.
 */
public interface ReserveApi {

    /**
     * where is marked encoded, so Retrofit sends it exactly as given and the caller must
     * percent-encode it; start and limit are ints and are always sent, 0 included.
     */
    @GET("commentList/{reserveId}")
    Call<MaxResponse<Comment>> getCommentList(@Path("reserveId") String reserveId, @Query("type") int type, @Query(value = "where", encoded = true) String where, @Query("start") int start, @Query("limit") int limit, @Query("order") String order);

    @GET("commentListForBBC/{reserveId}")
    Call<MaxResponse<Comment>> getCommentListForBBC(@Path("reserveId") String reserveId, @Query("type") int type, @Query(value = "where", encoded = true) String where, @Query("start") int start, @Query("limit") int limit, @Query("order") String order);

    /**
     * The count comes back as a raw body; type is always sent, while a null active is left out of
     * the query.
     */
    @GET("commentNum")
    Call<ResponseBody> getCommentNum(@Query("active") String active, @Query("type") int type);

    @GET("commentNumForBBC")
    Call<ResponseBody> getCommentNumForBBC(@Query("active") String active, @Query("type") int type);

    /**
     * Returns a raw body that the caller parses.
     */
    @GET("reserveOrderWaiterLocation/{waiterId}")
    Call<ResponseBody> getReserveOrderWaiterLocation(@Path("waiterId") String waiterId);

    /**
     * Deletes by the id in the path; the plain and ForBBC forms take the same id.
     */
    @DELETE("reserveOrder/{id}")
    Call<ResponseBody> deleteReserveOrder(@Path("id") String id);

    @DELETE("reserveOrderForBBC/{id}")
    Call<ResponseBody> deleteReserveOrderForBBC(@Path("id") String id);

    /**
     * Cancelling is a POST with the id in the path and no body.
     */
    @POST("cancelReserveOrder/{id}")
    Call<ResponseBody> cancelReserveOrder(@Path("id") String id);

    @POST("cancelReserveOrderForBBC/{id}")
    Call<ResponseBody> cancelReserveOrderForBBC(@Path("id") String id);

    @GET("vipDiscountList/{shopId}")
    Call<List<VipDiscount>> getVipDiscountList(@Path("shopId") String shopId);

    /**
     * The voucher calls take a prebuilt RequestBody, which Retrofit sends unchanged, so the caller
     * sets its content and content type.
     */
    @POST("receiveVoucher")
    Call<ResponseBody> receiveVoucher(@Body RequestBody requestBody);

    @POST("receiveMallVoucher")
    Call<ResponseBody> receiveMallVoucher(@Body RequestBody requestBody);

    @POST("reserveUseableVoucher")
    Call<MaxResponse<MemberVoucher>> getReserveUseableVoucher(@Body RequestBody requestBody);

    @POST("mallReserveUseableVoucher")
    Call<MaxResponse<MemberVoucher>> getMallReserveUseableVoucher(@Body RequestBody requestBody);

    /**
     * p1 and p2 are ints and are always sent; where must be pre-encoded, and a null mallId drops
     * that parameter.
     */
    @GET("reserveVoucherList/{reserveId}")
    Call<MaxResponse<Voucher>> getReserveVoucherList(@Path("reserveId") String reserveId, @Query("p1") int p1, @Query("p2") int p2, @Query(value = "where", encoded = true) String where, @Query("mallId") String mallId);

    /**
     * The mall form replaces where with p3, which Retrofit encodes itself.
     */
    @GET("mallReserveVoucherList/{reserveId}")
    Call<MaxResponse<Voucher>> getMallReserveVoucherList(@Path("reserveId") String reserveId, @Query("p1") int p1, @Query("p2") int p2, @Query("p3") String p3, @Query("mallId") String mallId);

    /**
     * A POST with the order id in the path and no body; its progress is read through
     * getDepositReturnProgress.
     */
    @POST("applyDepositReturn/{orderId}")
    Call<ResponseBody> applyDepositReturn(@Path("orderId") String orderId);

    /**
     * The FavorPost goes as the converted body, and favorContent goes in the query.
     */
    @POST("addFavor")
    Call<FavorAddResponse> addFavor(@Body FavorPost favorPost, @Query("favorContent") String favorContent);

    @GET("favors/{memberId}")
    Call<FavorList> getFavors(@Path("memberId") String memberId, @Query(value = "where", encoded = true) String where);

    /**
     * A DELETE with shopId in the path and favorId as a query parameter.
     */
    @DELETE("favor/{shopId}")
    Call<ResponseBody> deleteFavor(@Path("shopId") String shopId, @Query("favorId") String favorId);

    /**
     * The whole list is the body, so a single comment is sent as a list of one.
     */
    @POST("comment")
    Call<ResponseBody> postComment(@Body List<Comment> comment);

    @POST("commentForBBC")
    Call<ResponseBody> postCommentForBBC(@Body List<Comment> comment);

    /**
     * Paged with int skip and limit; a null order is left out, and where must be pre-encoded.
     */
    @GET("reservesCategoryForModuleBBC")
    Call<MaxResponse<ReserveCategory>> getReservesCategoryForModuleBBC(@Query("skip") int skip, @Query("limit") int limit, @Query("order") String order, @Query(value = "where", encoded = true) String where);

    @GET("reservesCategory")
    Call<MaxResponse<ReserveCategory>> getReservesCategory(@Query("order") String order);

    @GET("reservesCategoryForBBC/{mallId}")
    Call<MaxResponse<ReserveCategory>> getReservesCategoryForBBC(@Path("mallId") String mallId, @Query("order") String order);

    /**
     * Returns a single ReserveCategory, not a MaxResponse.
     */
    @GET("reserveCategorySimple/{categoryId}")
    Call<ReserveCategory> getReserveCategorySimple(@Path("categoryId") String categoryId, @Query("order") String order);

    /**
     * The first-level category id goes in the path; paging and filters work as in
     * getReservesCategoryForModuleBBC.
     */
    @GET("reservesSecondCategoryForModuleBBC/{firstCategoryId}")
    Call<MaxResponse<ReserveCategory>> getReservesSecondCategoryForModuleBBC(@Path("firstCategoryId") String firstCategoryId, @Query("skip") int skip, @Query("limit") int limit, @Query("order") String order, @Query(value = "where", encoded = true) String where);

    /**
     * latitude and longitude are doubles, so they are always sent, as 0.0 when the caller passes
     * that.
     */
    @GET("reservesForModuleBBC/{categoryId}")
    Call<MaxResponse<ReserveItem>> getReservesForModuleBBC(@Path("categoryId") String categoryId, @Query("userId") String userId, @Query("skip") int skip, @Query("limit") int limit, @Query("keyword") String keyword, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query(value = "where", encoded = true) String where);

    /**
     * homeReserves pages by page and count rather than skip and limit, and returns a bare list
     * rather than a MaxResponse.
     */
    @GET("homeReserves")
    Call<List<ReserveItem>> getHomeReserves(@Query(value = "where", encoded = true) String where, @Query("categoryId") String categoryId, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("page") int page, @Query("count") int count);

    @GET("boutiqueReserves/{categoryId}")
    Call<MaxResponse<ReserveItem>> getBoutiqueReserves(@Path("categoryId") String categoryId, @Query("shopId") String shopId, @Query("skip") int skip, @Query("limit") int limit, @Query("keyword") String keyword, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query(value = "where", encoded = true) String where);

    @GET("homeLabelReserves/{categoryId}")
    Call<MaxResponse<ReserveItem>> getHomeLabelReserves(@Path("categoryId") String categoryId, @Query("shopId") String shopId, @Query("skip") int skip, @Query("limit") int limit, @Query("keyword") String keyword, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query(value = "where", encoded = true) String where);

    /**
     * skip and limit are Strings here, so a null leaves them out of the query, unlike the int
     * forms.
     */
    @GET("reservesCategoryList/{firstCategoryId}")
    Call<MaxResponse<ReserveItem>> getReservesCategoryList(@Path("firstCategoryId") String firstCategoryId, @Query("skip") String skip, @Query("limit") String limit, @Query("keyword") String keyword, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query(value = "where", encoded = true) String where);

    /**
     * This name has two overloads: this one puts mallId in the path and takes every filter as its
     * own parameter.
     */
    @GET("reservesCategoryListForBBC/{mallId}")
    Call<MaxResponse<ReserveItem>> getReservesCategoryListForBBC(@Path("mallId") String mallId, @Query("firstCategoryId") String firstCategoryId, @Query("categoryId") String categoryId, @Query("skip") String skip, @Query("limit") String limit, @Query("keyword") String keyword, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query(value = "where", encoded = true) String where);

    /**
     * This overload has no mallId in the path and takes the other parameters from params, whose
     * keys and values are sent unencoded; a null map, key or value makes Retrofit throw when the
     * request is built.
     */
    @GET("reservesCategoryListForBBC")
    Call<MaxResponse<ReserveItem>> getReservesCategoryListForBBC(@Query("categoryId") String categoryId, @Query("keyword") String keyword, @QueryMap(encoded = true) Map<String, Object> params);

    @GET("reserves")
    Call<MaxResponse<ReserveItem>> getReserves(@Query("skip") String skip, @Query("limit") String limit, @Query("keyword") String keyword, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query(value = "where", encoded = true) String where);

    @GET("reservesForBBC/{mallId}")
    Call<MaxResponse<ReserveItem>> getReservesForBBC(@Path("mallId") String mallId, @Query("categoryId") String categoryId, @Query("skip") String skip, @Query("limit") String limit, @Query("keyword") String keyword, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query(value = "where", encoded = true) String where);

    // The item list's calls: the category (or boutique) and the sort order.
    @GET("reservesCategoryList/{categoryId}")
    Call<MaxResponse<ReserveItem>> getCategoryItems(@Path("categoryId") String categoryId, @Query("appId") String appId, @Query("skip") int skip, @Query("limit") int limit, @Query("order") String order, @Query("latitude") double latitude, @Query("longitude") double longitude);

    /**
     * Uses the same path as getReservesCategoryListForBBC but sends appId and order in place of
     * keyword and where.
     */
    @GET("reservesCategoryListForBBC/{mallId}")
    Call<MaxResponse<ReserveItem>> getBbcCategoryItems(@Path("mallId") String mallId, @Query("categoryId") String categoryId, @Query("appId") String appId, @Query("skip") int skip, @Query("limit") int limit, @Query("order") String order, @Query("latitude") double latitude, @Query("longitude") double longitude);

    /**
     * Shares the boutiqueReserves path with getBoutiqueReserves, with appId and order in place of
     * shopId, keyword and where.
     */
    @GET("boutiqueReserves/{categoryId}")
    Call<MaxResponse<ReserveItem>> getBoutiqueItems(@Path("categoryId") String categoryId, @Query("appId") String appId, @Query("skip") int skip, @Query("limit") int limit, @Query("order") String order, @Query("latitude") double latitude, @Query("longitude") double longitude);

    @GET("reservesForModuleBBC/{categoryId}")
    Call<MaxResponse<ReserveItem>> getBoutiqueModuleItems(@Path("categoryId") String categoryId, @Query("appId") String appId, @Query("skip") int skip, @Query("limit") int limit, @Query("order") String order, @Query("latitude") double latitude, @Query("longitude") double longitude);

    /**
     * The unfiltered list on the reserves path, with location always sent.
     */
    @GET("reserves")
    Call<MaxResponse<ReserveItem>> getAllItems(@Query("appId") String appId, @Query("skip") int skip, @Query("limit") int limit, @Query("order") String order, @Query("latitude") double latitude, @Query("longitude") double longitude);

    /**
     * The same homeReserves path as getHomeReserves without the where parameter.
     */
    @GET("homeReserves")
    Call<List<ReserveItem>> getBoutiqueHomeItems(@Query("categoryId") String categoryId, @Query("appId") String appId, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("page") int page, @Query("count") int count);

    /**
     * Loads one item by id; the ForBBC form takes the same id.
     */
    @GET("reserve/{reserveId}")
    Call<ReserveItem> getReserve(@Path("reserveId") String reserveId);

    @GET("reserveForBBC/{reserveId}")
    Call<ReserveItem> getReserveForBBC(@Path("reserveId") String reserveId);

    /**
     * Items that take the given voucher, paged with int skip and limit.
     */
    @GET("reservesByVoucherId/{voucherId}")
    Call<MaxResponse<ReserveItem>> getReservesByVoucherId(@Path("voucherId") String voucherId, @Query("skip") int skip, @Query("limit") int limit, @Query(value = "where", encoded = true) String where, @Query("order") String order);

    /**
     * status is an Integer, so null leaves it out, while type, skip and limit are always sent.
     */
    @GET("findByRecommendArea/{areaId}")
    Call<MaxResponse<ReserveItem>> findByRecommendArea(@Path("areaId") String areaId, @Query("type") int type, @Query("skip") int skip, @Query("limit") int limit, @Query("status") Integer status);

    /**
     * fromDate is sent as given; the reply is a list of slot states.
     */
    @GET("reserveDataByDate/{reserveId}")
    Call<ArrayList<DurationReserveState>> getReserveDataByDate(@Path("reserveId") String reserveId, @Query("fromDate") String fromDate);

    @GET("reserveDataByDateForBBC/{reserveId}")
    Call<ArrayList<DurationReserveState>> getReserveDataByDateForBBC(@Path("reserveId") String reserveId, @Query("fromDate") String fromDate);

    /**
     * Slots of one date, chosen by sdDate and activeId; a null for either drops it from the query.
     */
    @GET("reserveDateDurationTimeByDate")
    Call<ArrayList<DurationReserveState>> getReserveDateDurationTimeByDate(@Query("sdDate") String sdDate, @Query("activeId") String activeId);

    @GET("reserveDateDurationTimeByDateForBBC")
    Call<ArrayList<DurationReserveState>> getReserveDateDurationTimeByDateForBBC(@Query("sdDate") String sdDate, @Query("activeId") String activeId);

    /**
     * The order list pages with int skip and limit; a null status or order drops that filter.
     */
    @GET("reserveOrder")
    Call<ReserveOrderList> getReserveOrder(@Query("skip") int skip, @Query("limit") int limit, @Query("status") String status, @Query("order") String order);

    @GET("reserveOrderForBBC")
    Call<ReserveOrderList> getReserveOrderForBBC(@Query("skip") int skip, @Query("limit") int limit, @Query("status") String status, @Query("order") String order);

    /**
     * Sends the ReserveOrder as the converted body and returns the booking from the reply.
     */
    @POST("reserveOrder")
    Call<ReserveOrder> createOrder(@Body ReserveOrder order);

    @POST("reserveOrderForBBC")
    Call<ReserveOrder> createOrderForBBC(@Body ReserveOrder order);

    /**
     * Loads one booking by id; deleteReserveOrder uses the same path with DELETE.
     */
    @GET("reserveOrder/{id}")
    Call<ReserveOrder> fitchReserveOrder(@Path("id") String id);

    @GET("reserveOrderForBBC/{id}")
    Call<ReserveOrder> fitchReserveOrderForBBC(@Path("id") String id);

    /**
     * The fee comes from a caller-built body and is returned as a ReserveOrderCalFee; the mall
     * form takes the same body.
     */
    @POST("calcReserveOrderFee")
    Call<ReserveOrderCalFee> calcReserveOrderFee(@Body RequestBody body);

    @POST("calcMallReserveOrderFee")
    Call<ReserveOrderCalFee> calcMallReserveOrderFee(@Body RequestBody body);

    /**
     * Takes an owner id and returns a SimpleShop.
     */
    @GET("simpleShop/{ownerId}")
    Call<SimpleShop> getSimpleShop(@Path("ownerId") String ownerId);

    /**
     * storeList has no paging; where must be pre-encoded.
     */
    @GET("storeList")
    Call<MaxResponse<ReserveStore>> getStoreList(@Query(value = "where", encoded = true) String where, @Query("order") String order);

    /**
     * A store's waiters, paged with int skip and limit; the mall form takes the same parameters.
     */
    @GET("waiterList/{storeId}")
    Call<MaxResponse<Waiter>> getWaiterList(@Path("storeId") String storeId, @Query("skip") int skip, @Query("limit") int limit, @Query(value = "where", encoded = true) String where, @Query("order") String order);

    @GET("mallWaiterList/{storeId}")
    Call<MaxResponse<Waiter>> getMallWaiterList(@Path("storeId") String storeId, @Query("skip") int skip, @Query("limit") int limit, @Query(value = "where", encoded = true) String where, @Query("order") String order);

    /**
     * A PUT whose body is the converted ReserveCustomUpdate.
     */
    @PUT("customAttr")
    Call<ResponseBody> updateCustomAttr(@Body ReserveCustomUpdate update);

    @PUT("mallCustomAttr")
    Call<ResponseBody> updateMallCustomAttr(@Body ReserveCustomUpdate update);

    /**
     * Reads the state of the return that applyDepositReturn asks for on the same order id.
     */
    @GET("depositReturnProgress/{orderId}")
    Call<DepositReturn> getDepositReturnProgress(@Path("orderId") String orderId);

    /**
     * Posts the converted WaiterAndReserveComment and returns a raw body.
     */
    @POST("waiterAndComment")
    Call<ResponseBody> postWaiterAndComment(@Body WaiterAndReserveComment comment);

    @POST("waiterAndCommentForBBC")
    Call<ResponseBody> postWaiterAndCommentForBBC(@Body WaiterAndReserveComment comment);
}
