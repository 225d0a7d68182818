package com.ixdelin.mobile.module.product.api;

import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.models.FavorAddResponse;
import com.ixdelin.mobile.module.common.models.FavorList;
import com.ixdelin.mobile.module.common.models.FavorPost;
import com.ixdelin.mobile.module.common.models.Freight;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.ProductCustomData;
import com.ixdelin.mobile.module.common.models.ProductType;
import com.ixdelin.mobile.module.common.models.SecondCategory;
import com.ixdelin.mobile.module.common.models.VipDiscount;
import com.ixdelin.mobile.module.common.models.Voucher;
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

/**
 * Retrofit endpoints behind ProductApiClient, relative to the configured base URL.
 */
public interface ProductApi {

    @GET("categoryList")
    Call<MaxResponse<ProductType>> getCategoryList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query(value = "where", encoded = true) String where, @Query("order") String order);

    @GET("categoryStyle4List")
    Call<MaxResponse<ProductType>> getCategoryStyle4List(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query(value = "where", encoded = true) String where, @Query("order") String order);

    @GET("allCategoryList")
    Call<MaxResponse<ProductType>> getAllCategoryList(@Query("p0") int p0, @Query("p1") int p1, @Query(value = "where", encoded = true) String where, @Query("p3") String p3);

    @GET("secondCategoryList/{categoryId}")
    Call<MaxResponse<SecondCategory>> getSecondCategoryList(@Path("categoryId") int categoryId, @Query("p1") String p1, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("productNum") int productNum, @Query("order") String order);

    @GET("secondaryAndThird/{categoryId}")
    Call<SecondCategory> getSecondaryAndThird(@Path("categoryId") String categoryId);

    @GET("rollAdvertArea")
    Call<List<NewBanner>> getRollAdvertArea();

    @GET("catalogBannerList/{categoryId}")
    Call<List<NewBanner>> getCatalogBannerList(@Path("categoryId") String categoryId);

    @GET("vipDiscountList/{areaId}")
    Call<List<VipDiscount>> getVipDiscountList(@Path("areaId") String areaId);

    @POST("productCustomAttr")
    Call<List<ProductCustomData>> getProductCustomAttr(@Body Map map);

    @GET("productList")
    Call<MaxResponse<Product>> getProductList(@Query(value = "where", encoded = true) String where, @Query("p1") int p1);

    @GET("productListFromHome/{id}")
    Call<MaxResponse<Product>> getProductListFromHome(@Path("id") String id, @Query("skip") int skip, @Query("limit") int limit, @Query("p3") String p3, @Query("sort") String sort);

    @GET("productListForArea")
    Call<MaxResponse<Product>> getProductListForArea(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("p2") String p2, @Query(value = "where", encoded = true) String where, @Query("sort") String sort);

    @GET("productList")
    Call<MaxResponse<Product>> getProductList(@Query(value = "where", encoded = true) String where, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("sort") String sort);

    @GET("productVoucherList/{productId}")
    Call<MaxResponse<Voucher>> getProductVoucherList(@Path("productId") String productId, @Query("skip") int skip, @Query("limit") int limit, @Query(value = "where", encoded = true) String where, @Query("sort") String sort);

    @GET("product/{productId}")
    Call<Product> getProduct(@Path("productId") String productId);

    @GET("commentNum/{productId}")
    Call<ResponseBody> getCommentNum(@Path("productId") String productId, @Query("status") int status);

    @GET("commentList/{productId}")
    Call<MaxResponse<Comment>> getCommentList(@Path("productId") String productId, @Query(value = "where", encoded = true) String where, @Query("p2") int p2, @Query("p3") int p3, @Query("order") String order);

    @POST("comment")
    Call<ResponseBody> postComment(@Body List<Comment> comments);

    @GET("freightTemplate/{freightTemplateId}")
    Call<Freight> getFreightTemplate(@Path("freightTemplateId") String freightTemplateId);

    @GET("productListByCategoryId/{categoryId}")
    Call<MaxResponse<Product>> getProductListByCategoryId(@Path("categoryId") int categoryId, @Query("p1") String p1, @Query("p2") String p2, @Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort);

    @GET("productsByVoucherId/{voucherId}")
    Call<MaxResponse<Product>> getProductsByVoucherId(@Path("voucherId") String voucherId, @Query(value = "where", encoded = true) String where, @Query("sort") String sort, @Query("p3") String p3, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("productListByLiveId/{roomId}")
    Call<MaxResponse<Product>> getProductListByLiveId(@Path("roomId") String roomId, @Query("p1") String p1, @Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort);

    @GET("productsByTagIds/{categoryId}")
    Call<MaxResponse<Product>> getProductsByTagIds(@Path("categoryId") String categoryId, @Query("productTags") String productTags, @Query("tagIds") String tagIds, @Query("saleValue") String saleValue, @Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort);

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

    @POST("addFavor")
    Call<FavorAddResponse> addFavor(@Body FavorPost favorPost, @Query("userId") String userId);

    @POST("addFavors")
    Call<FavorAddResponse> addFavors(@Body List<FavorPost> favorPost, @Query("userId") String userId);

    @GET("favors/{userId}")
    Call<FavorList> getFavors(@Path("userId") String userId, @Query(value = "where", encoded = true) String where);

    @DELETE("favor/{userId}")
    Call<ResponseBody> deleteFavor(@Path("userId") String userId, @Query("favorId") String favorId);

    @PUT("orderItemRemark/{userId}")
    Call<ResponseBody> updateOrderItemRemark(@Path("userId") String userId, @Query("orderId") String orderId, @Query("itemId") String itemId, @Body RequestBody requestBody);
}
