/*
 * Declares the shop's REST calls as a Retrofit interface. Retrofit builds the implementation, and
 * each method only returns a Call that sends nothing until it is enqueued or executed. Paths have
 * no leading slash, so they resolve under the base URL's path. Paging comes in several styles:
 * pageIndex with pageSize, skip with limit, or numbered p-parameters, and each caller must pass
 * the style its endpoint declares. Typed bodies and replies go through the Retrofit instance's
 * converter, while ResponseBody replies reach the caller unparsed.
 */
package com.ixdelin.mobile.module.product.api;

import com.ixdelin.mobile.module.business.models.DeliveryPoint;
import com.ixdelin.mobile.module.business.models.FreightPost;
import com.ixdelin.mobile.module.business.models.Gift;
import com.ixdelin.mobile.module.business.models.GroupPurchase;
import com.ixdelin.mobile.module.business.models.HomeArea;
import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.business.models.OrderFee;
import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.business.models.ProductCalcData;
import com.ixdelin.mobile.module.business.models.Receipt;
import com.ixdelin.mobile.module.business.models.RegionOrder;
import com.ixdelin.mobile.module.business.models.ReqOrderFee;
import com.ixdelin.mobile.module.business.models.SearchHotKey;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.models.FavorAddResponse;
import com.ixdelin.mobile.module.common.models.FavorList;
import com.ixdelin.mobile.module.common.models.FavorPost;
import com.ixdelin.mobile.module.common.models.Freight;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.MemberVoucher;
import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.ProductCustomData;
import com.ixdelin.mobile.module.common.models.ProductType;
import com.ixdelin.mobile.module.common.models.Promotion;
import com.ixdelin.mobile.module.common.models.PromotionResult;
import com.ixdelin.mobile.module.common.models.SecondCategory;
import com.ixdelin.mobile.module.common.models.VipDiscount;
import com.ixdelin.mobile.module.common.models.Voucher;
import com.ixdelin.mobile.module.product.models.ActiveBlock;
import com.ixdelin.mobile.module.product.models.BlockResult;
import com.ixdelin.mobile.module.product.models.CalcCartData;
import com.ixdelin.mobile.module.product.models.CartBatchData;
import com.ixdelin.mobile.module.product.models.CartBlock;
import com.ixdelin.mobile.module.product.models.CartCheckedData;
import com.ixdelin.mobile.module.product.models.CartProductCountData;
import com.ixdelin.mobile.module.product.models.PackageProducts;
import com.ixdelin.mobile.module.product.models.PostedProduct;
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

    /**
     * Every where parameter here is declared encoded, so Retrofit inserts it without escaping.
     * Callers must percent-encode the JSON themselves, as SearchActivity does with Uri.encode.
     */
    @GET("categoryList")
    Call<MaxResponse<ProductType>> getCategoryList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query(value = "where", encoded = true) String where, @Query("order") String order);

    @GET("categoryStyle4List")
    Call<MaxResponse<ProductType>> getCategoryStyle4List(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query(value = "where", encoded = true) String where, @Query("order") String order);

    @GET("allCategoryList")
    Call<MaxResponse<ProductType>> getAllCategoryList(@Query("p0") int p0, @Query("p1") int p1, @Query(value = "where", encoded = true) String where, @Query("p3") String p3);

    /**
     * Path values such as categoryId are turned into text and percent-encoded by Retrofit before
     * they go into the URL.
     */
    @GET("secondCategoryList/{categoryId}")
    Call<MaxResponse<SecondCategory>> getSecondCategoryList(@Path("categoryId") int categoryId, @Query("p1") String p1, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("productNum") int productNum, @Query("order") String order);

    @GET("secondaryAndThird/{categoryId}")
    Call<SecondCategory> getSecondaryAndThird(@Path("categoryId") String categoryId);

    @GET("rollAdvertArea")
    Call<List<NewBanner>> getRollAdvertArea();

    @GET("catalogBannerList/{categoryId}")
    Call<List<NewBanner>> getCatalogBannerList(@Path("categoryId") String categoryId);

    @GET("receipt")
    Call<Receipt> getReceipt();

    @GET("vipDiscountList/{areaId}")
    Call<List<VipDiscount>> getVipDiscountList(@Path("areaId") String areaId);

    @POST("productCustomAttr")
    Call<List<ProductCustomData>> getProductCustomAttr(@Body Map map);

    /**
     * Two productList overloads share one path: this one sends only where and p1, and the one
     * below adds pageIndex, pageSize and sort.
     */
    @GET("productList")
    Call<MaxResponse<Product>> getProductList(@Query(value = "where", encoded = true) String where, @Query("p1") int p1);

    /**
     * skip is an offset in items, not a page number: ProductListFromHomeActivity passes how many
     * products it already holds, with limit 15.
     */
    @GET("productListFromHome/{id}")
    Call<MaxResponse<Product>> getProductListFromHome(@Path("id") String id, @Query("skip") int skip, @Query("limit") int limit, @Query("p3") String p3, @Query("sort") String sort);

    @GET("productListForArea")
    Call<MaxResponse<Product>> getProductListForArea(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("p2") String p2, @Query(value = "where", encoded = true) String where, @Query("sort") String sort);

    @GET("productListForPromotion/{promotionId}")
    Call<PromotionResult> getProductListForPromotion(@Path("promotionId") String promotionId, @Query("p1") String p1, @Query("p2") String p2, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("sort") String sort);

    /**
     * SearchActivity uses this overload with pageSize 15; a null sort would be left out of the
     * query.
     */
    @GET("productList")
    Call<MaxResponse<Product>> getProductList(@Query(value = "where", encoded = true) String where, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("sort") String sort);

    @GET("productVoucherList/{productId}")
    Call<MaxResponse<Voucher>> getProductVoucherList(@Path("productId") String productId, @Query("skip") int skip, @Query("limit") int limit, @Query(value = "where", encoded = true) String where, @Query("sort") String sort);

    @GET("product/{productId}")
    Call<Product> getProduct(@Path("productId") String productId);

    @GET("productArea/{productId}")
    Call<ProductArea> getProductArea(@Path("productId") String productId, @Query(value = "where", encoded = true) String where, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("commentNum/{productId}")
    Call<ResponseBody> getCommentNum(@Path("productId") String productId, @Query("status") int status);

    @GET("commentList/{productId}")
    Call<MaxResponse<Comment>> getCommentList(@Path("productId") String productId, @Query(value = "where", encoded = true) String where, @Query("p2") int p2, @Query("p3") int p3, @Query("order") String order);

    @POST("comment")
    Call<ResponseBody> postComment(@Body List<Comment> comments);

    @POST("calcFee")
    Call<ResponseBody> calcFee(@Body FreightPost freightPost);

    @GET("freightTemplate/{freightTemplateId}")
    Call<Freight> getFreightTemplate(@Path("freightTemplateId") String freightTemplateId);

    @GET("productListByCategoryId/{categoryId}")
    Call<MaxResponse<Product>> getProductListByCategoryId(@Path("categoryId") int categoryId, @Query("p1") String p1, @Query("p2") String p2, @Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort);

    /**
     * The parameter order differs from getProductList: sort comes before p3 and the paging pair
     * comes last, so calls must follow this order.
     */
    @GET("productsByVoucherId/{voucherId}")
    Call<MaxResponse<Product>> getProductsByVoucherId(@Path("voucherId") String voucherId, @Query(value = "where", encoded = true) String where, @Query("sort") String sort, @Query("p3") String p3, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("productListByLiveId/{roomId}")
    Call<MaxResponse<Product>> getProductListByLiveId(@Path("roomId") String roomId, @Query("p1") String p1, @Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort);

    @GET("productsByTagIds/{categoryId}")
    Call<MaxResponse<Product>> getProductsByTagIds(@Path("categoryId") String categoryId, @Query("productTags") String productTags, @Query("tagIds") String tagIds, @Query("saleValue") String saleValue, @Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort);

    /**
     * The list bodies let one request add several products, with each PostedProduct written as one
     * element of the serialized list.
     */
    @POST("addGiftToCart")
    Call<ResponseBody> addGiftToCart(@Body List<PostedProduct> postedProductList);

    @POST("addProductToCart")
    Call<ResponseBody> addProductToCart(@Body List<PostedProduct> postedProductList);

    @POST("batchUpdateCartCheck")
    Call<ResponseBody> batchUpdateCartCheck(@Body CartBatchData cartBatchData);

    @POST("batchUpdateCartNum")
    Call<ResponseBody> batchUpdateCartNum(@Body CartBatchData cartBatchData);

    @POST("calcCartAll")
    Call<List<BlockResult>> calcCartAll(@Body List<CalcCartData> products);

    @GET("cartProducts")
    Call<List<CartBlock>> getCartProducts();

    @GET("cartNum")
    Call<ResponseBody> getCartNum();

    /**
     * A PUT with no body: quantity and operation go as query parameters, and the cart row is
     * chosen by the shopCartId path segment.
     */
    @PUT("cart/{shopCartId}")
    Call<ResponseBody> updateCart(@Path("shopCartId") String shopCartId, @Query("quantity") int quantity, @Query("operation") String operation);

    /**
     * The boolean is written as true or false in the query.
     */
    @PUT("cartCheckAllStatus")
    Call<ResponseBody> updateCartCheckAllStatus(@Query("checked") boolean checked);

    @PUT("cartCheckStatus")
    Call<ResponseBody> updateCartCheckStatus(@Body CartCheckedData cartCheckedData);

    @DELETE("cartProducts")
    Call<ResponseBody> deleteCartProducts(@Query("ids") List<String> ids);

    @GET("activeByProductId/{productId}")
    Call<ActiveBlock> getActiveByProductId(@Path("productId") String productId);

    @POST("synchronizeCartProductCount")
    Call<ResponseBody> synchronizeCartProductCount(@Body List<CartProductCountData> productCountData);

    @PUT("attrCart/{cartId}")
    Call<ResponseBody> updateAttrCart(@Path("cartId") String cartId, @Body List<PostedProduct> postedProductList);

    @GET("promotionByProductId/{productId}")
    Call<List<Promotion>> getPromotionByProductId(@Path("productId") String productId);

    @GET("giftProductsByPromotionId/{promotionId}")
    Call<List<Gift>> getGiftProductsByPromotionId(@Path("promotionId") String promotionId);

    @POST("giftProductsByProductDetail")
    Call<List<Gift>> getGiftProductsByProductDetail(@Body ProductCalcData productCalcData);

    /**
     * PreSellOrderListActivity calls this with skip steps of 20 and sortField -createdAt. A null
     * status or expand is left out of the URL, so no status filter is sent.
     */
    @GET("orderList/{userId}")
    Call<MaxResponse<Order>> getOrderList(@Path("userId") String userId, @Query("skip") int skip, @Query("limit") int limit, @Query("sortField") String sortField, @Query("status") String status, @Query("expand") String expand);

    /**
     * The order id goes in the query rather than the path, so a null id is left out, while
     * Retrofit rejects a null path value.
     */
    @GET("order/{userId}")
    Call<Order> getOrder(@Path("userId") String userId, @Query("orderId") String orderId);

    /**
     * The three order-creating calls post the same Order type to different paths, and each returns
     * the server's Order.
     */
    @POST("finalOrder/{userId}")
    Call<Order> postFinalOrder(@Path("userId") String userId, @Body Order order);

    @POST("groupOrder/{userId}")
    Call<Order> postGroupOrder(@Path("userId") String userId, @Body Order order);

    @POST("order/{userId}")
    Call<Order> postOrder(@Path("userId") String userId, @Body Order order);

    /**
     * The new status is sent as an int query value, and the reply comes back as a raw
     * ResponseBody.
     */
    @PUT("orderStatus/{userId}")
    Call<ResponseBody> updateOrderStatus(@Path("userId") String userId, @Query("orderId") String orderId, @Query("status") int status);

    @PUT("customAttr")
    Call<ResponseBody> updateCustomAttr(@Body Order order);

    /**
     * Deleting an order is a DELETE with the order id in the query and no body.
     */
    @DELETE("delOrder/{userId}")
    Call<ResponseBody> delOrder(@Path("userId") String userId, @Query("orderId") String orderId);

    @GET("groupInfo/{groupId}")
    Call<MaxResponse<GroupPurchase>> getGroupInfo(@Path("groupId") String groupId, @Query("p1") int p1, @Query("order") String order);

    /**
     * These voucher calls take a prebuilt RequestBody, so its bytes and content type are sent
     * exactly as the caller made them, bypassing the converter.
     */
    @POST("receiveVoucher")
    Call<ResponseBody> receiveVoucher(@Body RequestBody requestBody);

    @POST("voucherExchange")
    Call<ResponseBody> voucherExchange(@Body RequestBody requestBody);

    @POST("voucherListForPay")
    Call<MaxResponse<MemberVoucher>> getVoucherListForPay(@Body RequestBody requestBody);

    /**
     * Fee calculation posts a list of ReqOrderFee groups for the member in the path and returns a
     * single OrderFee.
     */
    @POST("calOrderFee/{memberId}")
    Call<OrderFee> calOrderFee(@Path("memberId") String memberId, @Body List<ReqOrderFee> reqOrderFees);

    /**
     * Unlike most user-scoped calls here, the favor additions take userId as a query parameter,
     * while the favor read and delete take it in the path.
     */
    @POST("addFavor")
    Call<FavorAddResponse> addFavor(@Body FavorPost favorPost, @Query("userId") String userId);

    @POST("addFavors")
    Call<FavorAddResponse> addFavors(@Body List<FavorPost> favorPost, @Query("userId") String userId);

    @GET("favors/{userId}")
    Call<FavorList> getFavors(@Path("userId") String userId, @Query(value = "where", encoded = true) String where);

    @DELETE("favor/{userId}")
    Call<ResponseBody> deleteFavor(@Path("userId") String userId, @Query("favorId") String favorId);

    /**
     * currentPage is a page number; ProductPackageActivity only ever requests page 1.
     */
    @GET("packageProductsList/{productId}")
    Call<List<PackageProducts>> getPackageProductsList(@Path("productId") String productId, @Query("currentPage") int currentPage);

    /**
     * The coordinates are doubles written into the query as decimal text, next to the int isActive
     * and type filters.
     */
    @GET("deliveryPointList")
    Call<MaxResponse<DeliveryPoint>> getDeliveryPointList(@Query("isActive") int isActive, @Query("type") int type, @Query("orderBy") String orderBy, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query(value = "where", encoded = true) String where);

    @GET("deliveryPointDetailById/{id}")
    Call<DeliveryPoint> getDeliveryPointDetailById(@Path("id") String id);

    @GET("productsHotTag")
    Call<SearchHotKey> getProductsHotTag();

    @GET("homeArea")
    Call<HomeArea> getHomeArea(@Query("settingsEnabled") boolean settingsEnabled);

    @GET("groupPurchase")
    Call<GroupPurchase> getGroupPurchase(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * Here userId is an int query parameter, not the String path segment the order calls use.
     */
    @GET("regionAgentOrder")
    Call<MaxResponse<RegionOrder>> getRegionAgentOrder(@Query("p0") String p0, @Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort, @Query("userId") int userId);

    /**
     * The remark goes as a caller-built RequestBody sent without conversion, while the order and
     * item ids go in the query.
     */
    @PUT("orderItemRemark/{userId}")
    Call<ResponseBody> updateOrderItemRemark(@Path("userId") String userId, @Query("orderId") String orderId, @Query("itemId") String itemId, @Body RequestBody requestBody);
}
