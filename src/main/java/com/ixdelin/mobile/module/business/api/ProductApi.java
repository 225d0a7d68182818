/*
 * Declares the mall's HTTP endpoints for Retrofit. Each method returns an unexecuted Call that the
 * caller runs with execute or enqueue, and a Call runs only once unless cloned. Typed replies are
 * parsed by the configured converter, while Call<ResponseBody> returns the raw body for the caller
 * to read and close. Every where parameter has encoded = true, so Retrofit does not percent-encode
 * it and the caller must pass an already encoded value. Null String or boxed query values are left
 * off the URL; primitive ints, longs, doubles and booleans are always sent.
 */
package com.ixdelin.mobile.module.business.api;

import com.ixdelin.mobile.module.business.models.BalanceDetail;
import com.ixdelin.mobile.module.business.models.Brand;
import com.ixdelin.mobile.module.business.models.Chapter;
import com.ixdelin.mobile.module.business.models.CommunityTeamOrder;
import com.ixdelin.mobile.module.business.models.DeliveryPoint;
import com.ixdelin.mobile.module.business.models.FreightPost;
import com.ixdelin.mobile.module.business.models.GeoArea;
import com.ixdelin.mobile.module.business.models.Gift;
import com.ixdelin.mobile.module.business.models.GroupPurchase;
import com.ixdelin.mobile.module.business.models.HomeArea;
import com.ixdelin.mobile.module.business.models.KnowledgeOrder;
import com.ixdelin.mobile.module.business.models.LabelArea;
import com.ixdelin.mobile.module.business.models.MallActive;
import com.ixdelin.mobile.module.business.models.MallArea;
import com.ixdelin.mobile.module.business.models.MallCommentPost;
import com.ixdelin.mobile.module.business.models.MyBought;
import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.business.models.OrderFee;
import com.ixdelin.mobile.module.business.models.OrderTrace;
import com.ixdelin.mobile.module.business.models.PanicPeriod;
import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.business.models.ProductChapters;
import com.ixdelin.mobile.module.business.models.Quick;
import com.ixdelin.mobile.module.business.models.Receipt;
import com.ixdelin.mobile.module.business.models.RegionOrder;
import com.ixdelin.mobile.module.business.models.ReqOrderFee;
import com.ixdelin.mobile.module.business.models.ReserveArea;
import com.ixdelin.mobile.module.business.models.SearchHotKey;
import com.ixdelin.mobile.module.business.models.ShelfOpenResult;
import com.ixdelin.mobile.module.business.models.ShelfStatus;
import com.ixdelin.mobile.module.business.models.ShopActiveContent;
import com.ixdelin.mobile.module.business.models.ShopBanner;
import com.ixdelin.mobile.module.business.models.ShopCategory;
import com.ixdelin.mobile.module.business.models.ShopGetTimeBase;
import com.ixdelin.mobile.module.business.models.WaimaiProductCategory;
import com.ixdelin.mobile.module.business.models.Wechat;
import com.ixdelin.mobile.module.common.models.Address;
import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.models.CashierCreateInfo;
import com.ixdelin.mobile.module.common.models.CashierListInfo;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.models.FavorAddResponse;
import com.ixdelin.mobile.module.common.models.FavorList;
import com.ixdelin.mobile.module.common.models.FavorPost;
import com.ixdelin.mobile.module.common.models.Freight;
import com.ixdelin.mobile.module.common.models.MallScope;
import com.ixdelin.mobile.module.common.models.MallScopeBase;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.MemberLevel;
import com.ixdelin.mobile.module.common.models.MemberVoucher;
import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.ProductCustomData;
import com.ixdelin.mobile.module.common.models.ProductType;
import com.ixdelin.mobile.module.common.models.Promotion;
import com.ixdelin.mobile.module.common.models.PromotionResult;
import com.ixdelin.mobile.module.common.models.SaleServiceProgress;
import com.ixdelin.mobile.module.common.models.SecondCategory;
import com.ixdelin.mobile.module.common.models.Voucher;
import com.ixdelin.mobile.module.reverse.model.ReserveItem;
import java.util.HashMap;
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
 * Retrofit endpoints behind MallApi, relative to the configured base URL.
 */
public interface ProductApi {

    /**
     * The map is serialised as the POST body; the reply is a plain list, not a MaxResponse
     * wrapper.
     */
    @POST("productCustomAttr")
    Call<List<ProductCustomData>> getProductCustomAttr(@Body Map<String, Object> param);

    /**
     * skip and limit are primitives and so are sent even when 0.
     */
    @GET("categoryStyle4List")
    Call<MaxResponse<ProductType>> getCategoryStyle4List(@Query("skip") int skip, @Query("limit") int limit, @Query(value = "where", encoded = true) String where, @Query("order") String order);

    /**
     * Coordinates go as doubles named latitude and longitude, whereas other endpoints take
     * latitudeText and longitudeText as Strings.
     */
    @GET("shopListByDistance")
    Call<MaxResponse<BusinessShop>> getShopListByDistance(@Query("p0") String p0, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("skip") int skip, @Query("limit") int limit, @Query(value = "where", encoded = true) String where);

    /**
     * One of two productList overloads; this one sends p0 and p1 as numbers with paging and order,
     * and no where filter.
     */
    @GET("productList")
    Call<MaxResponse<Product>> getProductList(@Query("p0") double p0, @Query("p1") double p1, @Query("p2") String p2, @Query("skip") int skip, @Query("limit") int limit, @Query("order") String order);

    /**
     * The RequestBody goes out as built, with its own media type, bypassing the converter.
     */
    @POST("panicSignUp")
    Call<ResponseBody> panicSignUp(@Body RequestBody body);

    /**
     * The other productList overload: only an unencoded where and the boolean p1, with no paging.
     */
    @GET("productList")
    Call<MaxResponse<Product>> getProductList(@Query(value = "where", encoded = true) String where, @Query("p1") boolean p1);

    /**
     * Shares the comment path with the List<Comment> overload but serialises a single
     * MallCommentPost.
     */
    @POST("comment")
    Call<ResponseBody> postComment(@Body MallCommentPost comments);

    /**
     * productId fills the path and is percent-encoded by Retrofit, unlike where, which goes out as
     * given.
     */
    @GET("commentList/{productId}")
    Call<MaxResponse<Comment>> getCommentList(@Path("productId") String productId, @Query(value = "where", encoded = true) String where, @Query("skip") int skip, @Query("limit") int limit, @Query("order") String order);

    /**
     * id is an int path segment, and panicArea is a primitive boolean, so it is always sent as
     * true or false; a null keywords is dropped.
     */
    @GET("productListByCategoryId/{id}")
    Call<MaxResponse<Product>> getProductListByCategoryId(@Path("id") int id, @Query("p1") String p1, @Query("sortKey") String sortKey, @Query("p3") double p3, @Query("p4") double p4, @Query("p5") String p5, @Query("skip") int skip, @Query("limit") int limit, @Query("keywords") String keywords, @Query("panicArea") boolean panicArea);

    /**
     * Same comment path as the MallCommentPost overload; here the body is the comment list itself.
     */
    @POST("comment")
    Call<ResponseBody> postComment(@Body List<Comment> comments);

    /**
     * rank is always sent; the count comes back as a raw body the caller must read and close.
     */
    @GET("commentNum/{productId}")
    Call<ResponseBody> getCommentNum(@Path("productId") String productId, @Query("rank") int rank);

    /**
     * The posted Order is the body, and the server's Order is parsed from the reply; postOrder,
     * postGroupOrder and postSupplyChainOrder share this shape on other paths.
     */
    @POST("finalOrder/{userId}")
    Call<Order> postFinalOrder(@Path("userId") String userId, @Body Order order);

    /**
     * Returns a PromotionResult rather than a MaxResponse.
     */
    @GET("productListForPromotion/{promotionId}")
    Call<PromotionResult> getProductListForPromotion(@Path("promotionId") String promotionId, @Query("p1") String p1, @Query("p2") String p2, @Query("skip") int skip, @Query("limit") int limit, @Query("order") String order);

    /**
     * One of two productListForRefresh overloads, chosen by argument types; this one passes
     * coordinates as text.
     */
    @GET("productListForRefresh")
    Call<MaxResponse<Product>> getProductListForRefresh(@Query(value = "where", encoded = true) String where, @Query("p1") int p1, @Query("latitudeText") String latitudeText, @Query("longitudeText") String longitudeText);

    /**
     * The other productListForRefresh overload, carrying the boolean p2 instead of coordinates.
     */
    @GET("productListForRefresh")
    Call<MaxResponse<Product>> getProductListForRefresh(@Query(value = "where", encoded = true) String where, @Query("p1") int p1, @Query("p2") boolean p2);

    /**
     * Ordering here uses the query name sort, where other list endpoints send order or sortKey.
     */
    @GET("productListForSerialNum")
    Call<MaxResponse<Product>> getProductListForSerialNum(@Query(value = "where", encoded = true) String where, @Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort);

    /**
     * deliveryPointList overload with numeric coordinates.
     */
    @GET("deliveryPointList")
    Call<MaxResponse<DeliveryPoint>> getDeliveryPointList(@Query("latitude") double latitude, @Query("longitude") double longitude, @Query("skip") int skip, @Query("limit") int limit, @Query(value = "where", encoded = true) String where);

    /**
     * Same path as the overload above, with no coordinates and a sort value instead.
     */
    @GET("deliveryPointList")
    Call<MaxResponse<DeliveryPoint>> getDeliveryPointList(@Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort, @Query(value = "where", encoded = true) String where);

    /**
     * No mall id; the sibling overload adds one as a path segment.
     */
    @GET("deliveryPoints")
    Call<MaxResponse<DeliveryPoint>> getDeliveryPoints(@Query("latitudeText") String latitudeText, @Query("longitudeText") String longitudeText, @Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort);

    /**
     * mallId fills the path. Retrofit rejects a null path value with an IllegalArgumentException
     * rather than leaving it out.
     */
    @GET("deliveryPoints/{mallId}")
    Call<MaxResponse<DeliveryPoint>> getDeliveryPoints(@Path("mallId") String mallId, @Query("latitudeText") String latitudeText, @Query("longitudeText") String longitudeText, @Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort);

    /**
     * typeName, p1 and where are all optional; null ones are omitted.
     */
    @GET("productTypesByTypeId")
    Call<MaxResponse<ProductType>> getProductTypesByTypeId(@Query("typeName") String typeName, @Query("p1") String p1, @Query(value = "where", encoded = true) String where);

    /**
     * Vouchers for one product, paged by skip and limit and ordered by sort.
     */
    @GET("productVoucherList/{productId}")
    Call<MaxResponse<Voucher>> getProductVoucherList(@Path("productId") String productId, @Query("skip") int skip, @Query("limit") int limit, @Query(value = "where", encoded = true) String where, @Query("sort") String sort);

    /**
     * The body passes through untouched; the claim result comes back raw.
     */
    @POST("receiveVoucher")
    Call<ResponseBody> receiveVoucher(@Body RequestBody requestBody);

    /**
     * Returns a FavorList object rather than a MaxResponse, with userId in the path.
     */
    @GET("favors/{userId}")
    Call<FavorList> getFavors(@Path("userId") String userId, @Query(value = "where", encoded = true) String where);

    /**
     * Takes eleven parameters. Strings left null, such as keyword or tagIds, are omitted from the
     * query.
     */
    @GET("productsByTagIds/{mallId}")
    Call<MaxResponse<Product>> getProductsByTagIds(@Path("mallId") String mallId, @Query("p1") double p1, @Query("p2") double p2, @Query("classifyId") String classifyId, @Query("keyword") String keyword, @Query("tagIds") String tagIds, @Query("hotNums") String hotNums, @Query("userId") String userId, @Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort);

    /**
     * Coordinates are doubles and therefore always present in the URL.
     */
    @GET("searchShopList/{shopQueryId}")
    Call<MaxResponse<BusinessShop>> searchShopList(@Path("shopQueryId") String shopQueryId, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("skip") int skip, @Query("limit") int limit, @Query(value = "where", encoded = true) String where, @Query("order") String order);

    /**
     * Same parameters as firstAndSecondaryCategoryList2; only the path differs.
     */
    @GET("firstAndSecondaryCategoryList/{categoryId}")
    Call<MaxResponse<ProductType>> getFirstAndSecondaryCategoryList(@Path("categoryId") String categoryId, @Query("skip") int skip, @Query("limit") int limit, @Query(value = "where", encoded = true) String where, @Query("p4") String p4);

    /**
     * sortKey and p3 are optional Strings.
     */
    @GET("productsByVoucherId/{voucherId}")
    Call<MaxResponse<Product>> getProductsByVoucherId(@Path("voucherId") String voucherId, @Query(value = "where", encoded = true) String where, @Query("sortKey") String sortKey, @Query("p3") String p3, @Query("skip") int skip, @Query("limit") int limit);

    /**
     * Twin of firstAndSecondaryCategoryList with a different path.
     */
    @GET("firstAndSecondaryCategoryList2/{categoryId}")
    Call<MaxResponse<ProductType>> getFirstAndSecondaryCategoryList2(@Path("categoryId") String categoryId, @Query("skip") int skip, @Query("limit") int limit, @Query(value = "where", encoded = true) String where, @Query("p4") String p4);

    /**
     * Promotions come back as a plain list.
     */
    @POST("promotionsForCart")
    Call<List<MallActive>> getPromotionsForCart(@Body RequestBody body);

    /**
     * A PUT carrying both query values and a body; itemm is sent under exactly that name.
     */
    @PUT("orderItemRemark/{orderId}")
    Call<ResponseBody> updateOrderItemRemark(@Path("orderId") String orderId, @Query("status") String status, @Query("itemm") String itemm, @Body RequestBody body);

    /**
     * A POST with the id in the path and a prebuilt body; the reply is a list of gifts.
     */
    @POST("giftProductsByProductDetail/{id}")
    Call<List<Gift>> getGiftProductsByProductDetail(@Path("id") String id, @Body RequestBody body);

    /**
     * Unlike productsByVoucherId, there is no p3 parameter.
     */
    @GET("mallByVoucherId/{voucherId}")
    Call<MaxResponse<BusinessShop>> getMallByVoucherId(@Path("voucherId") String voucherId, @Query(value = "where", encoded = true) String where, @Query("sortKey") String sortKey, @Query("skip") int skip, @Query("limit") int limit);

    /**
     * Same parameters as mallsByPopular; only the path differs.
     */
    @GET("mallsByDistance/{shopQueryId}")
    Call<MaxResponse<BusinessShop>> getMallsByDistance(@Path("shopQueryId") String shopQueryId, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("skip") int skip, @Query("limit") int limit, @Query("p5") String p5, @Query("sortKey") String sortKey);

    /**
     * Twin of mallsByDistance.
     */
    @GET("mallsByPopular/{shopQueryId}")
    Call<MaxResponse<BusinessShop>> getMallsByPopular(@Path("shopQueryId") String shopQueryId, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("skip") int skip, @Query("limit") int limit, @Query("p5") String p5, @Query("sortKey") String sortKey);

    /**
     * userId travels as a query here, while most user endpoints put it in the path.
     */
    @POST("addFavor")
    Call<FavorAddResponse> addFavor(@Body FavorPost favorPost, @Query("userId") String userId);

    /**
     * Batch form of addFavor: the whole list is serialised as one body.
     */
    @POST("addFavors")
    Call<FavorAddResponse> addFavors(@Body List<FavorPost> posts, @Query("userId") String userId);

    /**
     * p1 and p2 are ints and always sent.
     */
    @GET("shopBanner")
    Call<MaxResponse<ShopBanner>> getShopBanner(@Query(value = "where", encoded = true) String where, @Query("p1") int p1, @Query("p2") int p2, @Query("order") String order);

    /**
     * The options map is the POST body.
     */
    @POST("memberPriceListByProductId/{productId}")
    Call<MaxResponse<MemberLevel>> getMemberPriceListByProductId(@Path("productId") String productId, @Body Map<String, Object> options);

    /**
     * FreightPost is serialised as the body; the fee comes back raw for the caller to parse.
     */
    @POST("calcFee")
    Call<ResponseBody> calcFee(@Body FreightPost freightPost);

    /**
     * Only an unencoded where; the reply is a plain list.
     */
    @GET("bannerList")
    Call<List<NewBanner>> getBannerList(@Query(value = "where", encoded = true) String where);

    /**
     * where comes last in this signature, after skip, limit and order.
     */
    @GET("shopCommentList")
    Call<MaxResponse<Comment>> getShopCommentList(@Query("skip") int skip, @Query("limit") int limit, @Query("order") String order, @Query(value = "where", encoded = true) String where);

    /**
     * The whole map of String lists is serialised as the body.
     */
    @POST("shopGetTime")
    Call<List<ShopGetTimeBase>> getShopGetTime(@Body HashMap<String, List<String>> hashMap);

    /**
     * A DELETE with favorId as a query value rather than a path segment.
     */
    @DELETE("favor/{userId}")
    Call<ResponseBody> deleteFavor(@Path("userId") String userId, @Query("favorId") String favorId);

    /**
     * type and role are optional Strings.
     */
    @GET("orderList/{userId}")
    Call<MaxResponse<Order>> getOrderList(@Path("userId") String userId, @Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort, @Query("type") String type, @Query("role") String role);

    /**
     * Same shape as shopNearList; only the path differs.
     */
    @GET("shopListByPopular/{shopQueryId}")
    Call<MaxResponse<BusinessShop>> getShopListByPopular(@Path("shopQueryId") String shopQueryId, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("skip") int skip, @Query("limit") int limit, @Query(value = "where", encoded = true) String where, @Query("order") String order);

    /**
     * Returns ProductChapters, the same type as innerChapters and allKnowledgesByChapterId.
     */
    @GET("chapters/{productId}")
    Call<ProductChapters> findChapters(@Path("productId") String productId, @Query("skip") int skip, @Query("limit") int limit, @Query(value = "where", encoded = true) String where);

    /**
     * Twin of shopListByPopular.
     */
    @GET("shopNearList/{shopQueryId}")
    Call<MaxResponse<BusinessShop>> getShopNearList(@Path("shopQueryId") String shopQueryId, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("skip") int skip, @Query("limit") int limit, @Query(value = "where", encoded = true) String where, @Query("order") String order);

    /**
     * A null searchText is omitted from the query.
     */
    @GET("shopProductsById/{shopId}")
    Call<MaxResponse<Product>> getShopProductsById(@Path("shopId") String shopId, @Query("p1") String p1, @Query("p2") double p2, @Query("p3") double p3, @Query("skip") int skip, @Query("limit") int limit, @Query("sortKey") String sortKey, @Query("searchText") String searchText);

    /**
     * p0, p1 and p2 are primitives, all always sent.
     */
    @GET("platCategoryList")
    Call<MaxResponse<ProductType>> getPlatCategoryList(@Query("p0") int p0, @Query("p1") int p1, @Query("p2") boolean p2, @Query(value = "where", encoded = true) String where, @Query("p4") String p4);

    /**
     * The reply is parsed into an Address.
     */
    @POST("addressByStorageId")
    Call<Address> getAddressByStorageId(@Body RequestBody body);

    /**
     * Carries two filters: where goes out unencoded, while where2 is an ordinary query value that
     * Retrofit percent-encodes.
     */
    @GET("storesByTag/{mallId}")
    Call<MaxResponse<BusinessShop>> getStoresByTag(@Path("mallId") String mallId, @Query("p1") double p1, @Query("p2") double p2, @Query(value = "where", encoded = true) String where, @Query("where2") String where2, @Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort);

    /**
     * Paged balance history for the user in the path.
     */
    @GET("balanceDetail/{userId}")
    Call<MaxResponse<BalanceDetail>> getBalanceDetail(@Path("userId") String userId, @Query("skip") int skip, @Query("limit") int limit, @Query(value = "where", encoded = true) String where, @Query("order") String order);

    /**
     * Same shape as productListByCategoryId, without panicArea.
     */
    @GET("platProductListByCategoryId/{id}")
    Call<MaxResponse<Product>> getPlatProductListByCategoryId(@Path("id") int id, @Query("p1") String p1, @Query("sortKey") String sortKey, @Query("p3") double p3, @Query("p4") double p4, @Query("p5") String p5, @Query("skip") int skip, @Query("limit") int limit, @Query("keywords") String keywords);

    /**
     * keyword and order are optional Strings.
     */
    @GET("tileShopList/{shopQueryId}")
    Call<MaxResponse<BusinessShop>> getTileShopList(@Path("shopQueryId") String shopQueryId, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("skip") int skip, @Query("limit") int limit, @Query("keyword") String keyword, @Query("order") String order);

    /**
     * Same parameters as tileShopListByPopular; only the path differs.
     */
    @GET("tileShopListByDistance/{shopQueryId}")
    Call<MaxResponse<BusinessShop>> getTileShopListByDistance(@Path("shopQueryId") String shopQueryId, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("skip") int skip, @Query("limit") int limit, @Query("keyword") String keyword, @Query("p6") String p6);

    /**
     * typeId and the text coordinates are optional query Strings.
     */
    @GET("brandProductList/{brandId}")
    Call<MaxResponse<Product>> getBrandProductList(@Path("brandId") String brandId, @Query("typeId") String typeId, @Query("latitudeText") String latitudeText, @Query("longitudeText") String longitudeText, @Query(value = "where", encoded = true) String where, @Query("skip") int skip, @Query("limit") int limit, @Query("sortKey") String sortKey);

    /**
     * Twin of tileShopListByDistance.
     */
    @GET("tileShopListByPopular/{shopQueryId}")
    Call<MaxResponse<BusinessShop>> getTileShopListByPopular(@Path("shopQueryId") String shopQueryId, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("skip") int skip, @Query("limit") int limit, @Query("keyword") String keyword, @Query("p6") String p6);

    /**
     * categoryId and sort are ints; mallId, p2 and shopId are optional.
     */
    @GET("platSecondCategoryList/{categoryId}")
    Call<MaxResponse<SecondCategory>> getPlatSecondCategoryList(@Path("categoryId") int categoryId, @Query("mallId") String mallId, @Query("p2") String p2, @Query("skip") int skip, @Query("limit") int limit, @Query("sort") int sort, @Query("shopId") String shopId);

    /**
     * product/{productId} overload with numeric coordinates.
     */
    @GET("product/{productId}")
    Call<Product> getProduct(@Path("productId") String productId, @Query("p1") double p1, @Query("p2") double p2);

    /**
     * Same path, with no query at all.
     */
    @GET("product/{productId}")
    Call<Product> getProduct(@Path("productId") String productId);

    /**
     * The prebuilt body goes out as is.
     */
    @POST("voucherListForPay")
    Call<MaxResponse<MemberVoucher>> getVoucherListForPay(@Body RequestBody body);

    /**
     * Returns one ProductArea rather than a list.
     */
    @GET("productArea/{targetId}")
    Call<ProductArea> getProductArea(@Path("targetId") String targetId, @Query("mallId") String mallId, @Query("latitudeText") String latitudeText, @Query("longitudeText") String longitudeText, @Query(value = "where", encoded = true) String where, @Query("skip") int skip, @Query("limit") int limit);

    /**
     * Only the category id, with no paging.
     */
    @GET("categoryDataStyle2ById/{categoryId}")
    Call<MaxResponse<ShopCategory>> getCategoryDataStyle2ById(@Path("categoryId") String categoryId);

    /**
     * shopId goes as a query and userId in the path.
     */
    @GET("hasFavorShop/{userId}")
    Call<MaxResponse<BusinessShop>> hasFavorShop(@Path("userId") String userId, @Query("shopId") String shopId);

    /**
     * p3 is a primitive boolean, so it is always sent.
     */
    @GET("productHomeArea/{productId}")
    Call<HomeArea> getProductHomeArea(@Path("productId") String productId, @Query("latitudeText") String latitudeText, @Query("longitudeText") String longitudeText, @Query("p3") boolean p3);

    /**
     * The reply is a raw body.
     */
    @GET("isPanicSignUp/{productId}")
    Call<ResponseBody> isPanicSignUp(@Path("productId") String productId);

    /**
     * Takes no parameters.
     */
    @GET("productsHotTag")
    Call<SearchHotKey> getProductsHotTag();

    /**
     * A POST with billNum as a query value and no body.
     */
    @POST("openShelfFarAway")
    Call<ShelfOpenResult> openShelfFarAway(@Query("billNum") String billNum);

    /**
     * Fetches a single chapter by id.
     */
    @GET("chapter/{chapterId}")
    Call<Chapter> getChapter(@Path("chapterId") String chapterId);

    /**
     * userId is sent as a query alongside the id in the path.
     */
    @GET("communityOrder/{orderId}")
    Call<Order> getCommunityOrder(@Path("orderId") String orderId, @Query("userId") String userId);

    /**
     * searchText is optional.
     */
    @GET("productListByLiveId/{liveId}")
    Call<MaxResponse<Product>> getProductListByLiveId(@Path("liveId") String liveId, @Query("p1") String p1, @Query("skip") int skip, @Query("limit") int limit, @Query("searchText") String searchText);

    /**
     * Same shape as postOrder.
     */
    @POST("groupOrder/{userId}")
    Call<Order> postGroupOrder(@Path("userId") String userId, @Body Order order);

    /**
     * filterItem, notFilterItem and orderId are optional; null ones are omitted.
     */
    @GET("communityOrderList/{userId}")
    Call<MaxResponse<Order>> getCommunityOrderList(@Path("userId") String userId, @Query("skip") int skip, @Query("limit") int limit, @Query("sortKey") String sortKey, @Query("filterItem") String filterItem, @Query("notFilterItem") String notFilterItem, @Query("orderId") String orderId);

    /**
     * The body is a KnowledgeOrder, but the reply is parsed as an Order.
     */
    @POST("knowLedgeProductOrder/{userId}")
    Call<Order> postKnowLedgeProductOrder(@Path("userId") String userId, @Body KnowledgeOrder order);

    /**
     * status is a String, so a null status is left out.
     */
    @GET("communityTeamOrderList/{userId}")
    Call<MaxResponse<CommunityTeamOrder>> getCommunityTeamOrderList(@Path("userId") String userId, @Query("skip") int skip, @Query("limit") int limit, @Query("sortKey") String sortKey, @Query("status") String status);

    /**
     * The other order posts reuse this Order body and reply shape.
     */
    @POST("order/{userId}")
    Call<Order> postOrder(@Path("userId") String userId, @Body Order order);

    /**
     * Fetches a single delivery point by the id in the path.
     */
    @GET("deliveryPointDetailById/{deliveryPointId}")
    Call<DeliveryPoint> getDeliveryPointDetailById(@Path("deliveryPointId") String deliveryPointId);

    /**
     * A raw body goes in and a SaleServiceProgress is parsed out.
     */
    @POST("saleServiceForBBC")
    Call<SaleServiceProgress> postSaleServiceForBBC(@Body RequestBody body);

    /**
     * commodityNum is the only query.
     */
    @GET("productTypes")
    Call<MaxResponse<ProductType>> getProductTypes(@Query("commodityNum") String commodityNum);

    /**
     * Takes a raw body like saleServiceForBBC, but its reply stays raw.
     */
    @POST("saleServiceForSupplyChain")
    Call<ResponseBody> postSaleServiceForSupplyChain(@Body RequestBody body);

    /**
     * Same shape as postOrder.
     */
    @POST("supplyChainOrder/{userId}")
    Call<Order> postSupplyChainOrder(@Path("userId") String userId, @Body Order order);

    /**
     * The path value is named shopId here.
     */
    @GET("favorShopList/{shopId}")
    Call<MaxResponse<BusinessShop>> getFavorShopList(@Path("shopId") String shopId, @Query("latitudeText") String latitudeText, @Query("longitudeText") String longitudeText, @Query("skip") int skip, @Query("limit") int limit, @Query("sortKey") String sortKey);

    /**
     * A POST with no body; the reply is raw.
     */
    @POST("unfavorShop/{userId}")
    Call<ResponseBody> unfavorShop(@Path("userId") String userId, @Query("shopId") String shopId);

    /**
     * Returns a plain list of promotions.
     */
    @GET("promotionByProductId/{productId}")
    Call<List<Promotion>> getPromotionByProductId(@Path("productId") String productId);

    /**
     * A PUT with no body; rank is always sent.
     */
    @PUT("communityOrderInfo/{orderId}")
    Call<ResponseBody> updateCommunityOrderInfo(@Path("orderId") String orderId, @Query("rank") int rank);

    /**
     * Fetches one template by id.
     */
    @GET("freightTemplate/{typeId}")
    Call<Freight> getFreightTemplate(@Path("typeId") String typeId);

    /**
     * A PUT with no body; the id fills {typeId} and rank is always sent.
     */
    @PUT("communityOrderStatus/{typeId}")
    Call<ResponseBody> updateCommunityOrderStatus(@Path("typeId") String typeId, @Query("rank") int rank);

    /**
     * superId is optional, while the coordinates are always sent.
     */
    @GET("geoArea")
    Call<GeoArea> getGeoArea(@Query("latitude") double latitude, @Query("longitude") double longitude, @Query("superId") String superId);

    /**
     * Takes no parameters; the reply is a plain list.
     */
    @GET("quickList")
    Call<List<Quick>> getQuickList();

    /**
     * A PUT whose body is the whole Order.
     */
    @PUT("customAttr")
    Call<ResponseBody> updateCustomAttr(@Body Order order);

    /**
     * parentId and p3 are optional Strings.
     */
    @GET("geoAreaList")
    Call<MaxResponse<GeoArea>> getGeoAreaList(@Query("latitude") double latitude, @Query("longitude") double longitude, @Query("parentId") String parentId, @Query("p3") String p3);

    /**
     * Takes no parameters.
     */
    @GET("receipt")
    Call<Receipt> getReceipt();

    /**
     * status is a primitive int here and is always sent.
     */
    @GET("regionAgentOrder")
    Call<MaxResponse<RegionOrder>> getRegionAgentOrder(@Query("p0") String p0, @Query("skip") int skip, @Query("limit") int limit, @Query("sortKey") String sortKey, @Query("status") int status);

    /**
     * status goes as a String and type as an int.
     */
    @PUT("orderStatus/{orderId}")
    Call<ResponseBody> updateOrderStatus(@Path("orderId") String orderId, @Query("status") String status, @Query("type") int type);

    /**
     * The value fills {orderId}; the reply is a plain list of gifts.
     */
    @GET("giftProductsByPromotionId/{orderId}")
    Call<List<Gift>> getGiftProductsByPromotionId(@Path("orderId") String orderId, @Query("status") String status);

    /**
     * index, skip and limit are ints; productId is optional.
     */
    @GET("reserveAreaByIndex")
    Call<ReserveArea> getReserveAreaByIndex(@Query("index") int index, @Query("productId") String productId, @Query("skip") int skip, @Query("limit") int limit);

    /**
     * p1 is always sent; order is optional.
     */
    @GET("groupInfo/{productId}")
    Call<MaxResponse<GroupPurchase>> getGroupInfo(@Path("productId") String productId, @Query("p1") int p1, @Query("order") String order);

    /**
     * Same as reserveAreaByIndex, plus numeric coordinates.
     */
    @GET("reserveAreaByRecommend")
    Call<ReserveArea> getReserveAreaByRecommend(@Query("index") int index, @Query("productId") String productId, @Query("skip") int skip, @Query("limit") int limit, @Query("latitude") double latitude, @Query("longitude") double longitude);

    /**
     * Takes only paging parameters and returns one GroupPurchase.
     */
    @GET("groupPurchase")
    Call<GroupPurchase> getGroupPurchase(@Query("skip") int skip, @Query("limit") int limit);

    /**
     * The four numeric queries are primitives and always sent.
     */
    @GET("reserveShopArea/{mallId}")
    Call<ReserveArea> getReserveShopArea(@Path("mallId") String mallId, @Query("p1") double p1, @Query("p2") double p2, @Query("p3") int p3, @Query("p4") int p4);

    /**
     * Sends an unencoded where plus sort.
     */
    @GET("reservesByTag/{tagId}")
    Call<MaxResponse<ReserveItem>> getReservesByTag(@Path("tagId") String tagId, @Query("skip") int skip, @Query("limit") int limit, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query(value = "where", encoded = true) String where, @Query("sort") String sort);

    /**
     * The reply is a plain list; p0 is always sent.
     */
    @GET("homePageReserveAreaList")
    Call<List<ReserveArea>> getHomePageReserveAreaList(@Query("p0") int p0, @Query("id") String id);

    /**
     * Returns one SecondCategory; mallId is optional.
     */
    @GET("secondaryAndThird/{categoryId}")
    Call<SecondCategory> getSecondaryAndThird(@Path("categoryId") String categoryId, @Query("mallId") String mallId);

    /**
     * Returns the same ShelfOpenResult type as the openShelfFarAway POST.
     */
    @GET("shelfOpenResultByBillNum")
    Call<ShelfOpenResult> getShelfOpenResultByBillNum(@Query("billNum") String billNum);

    /**
     * Returns MallScopeBase, the same type as mallScopeBase.
     */
    @GET("mallFreight/{mallId}")
    Call<MallScopeBase> getMallFreight(@Path("mallId") String mallId);

    /**
     * Looks up by billNum as a query.
     */
    @GET("shelfStatusByBillNum")
    Call<ShelfStatus> getShelfStatusByBillNum(@Query("billNum") String billNum);

    /**
     * Returns one ShopActiveContent.
     */
    @GET("shopActiveContent/{shopId}")
    Call<ShopActiveContent> getShopActiveContent(@Path("shopId") String shopId);

    /**
     * Returns MallScope, not MallScopeBase.
     */
    @GET("mallScope/{shopId}")
    Call<MallScope> getMallScope(@Path("shopId") String shopId);

    /**
     * index is an int and findByPopular a boolean, both always sent.
     */
    @GET("shopArea/{mallId}")
    Call<MallArea> getShopArea(@Path("mallId") String mallId, @Query("p1") double p1, @Query("p2") double p2, @Query("p3") int p3, @Query("p4") int p4, @Query("index") int index, @Query("findByPopular") boolean findByPopular);

    /**
     * Same return type as mallFreight, on a different path.
     */
    @GET("mallScopeBase/{mallId}")
    Call<MallScopeBase> getMallScopeBase(@Path("mallId") String mallId);

    /**
     * The list is the body; the reply is one OrderFee.
     */
    @POST("calOrderFee/{userId}")
    Call<OrderFee> calOrderFee(@Path("userId") String userId, @Body List<ReqOrderFee> productDetails);

    /**
     * Fetches a single shop category.
     */
    @GET("shopCategoryById/{categoryId}")
    Call<ShopCategory> getShopCategoryById(@Path("categoryId") String categoryId);

    /**
     * The reply is parsed into a String-to-Integer map.
     */
    @GET("shopCommentCount/{shopId}")
    Call<HashMap<String, Integer>> getShopCommentCount(@Path("shopId") String shopId, @Query("rank") int rank);

    /**
     * A POST without a body.
     */
    @POST("cancelCashierOrder/{orderId}")
    Call<ResponseBody> cancelCashierOrder(@Path("orderId") String orderId);

    /**
     * Takes only paging parameters.
     */
    @GET("myBoughts")
    Call<MaxResponse<MyBought>> getMyBoughts(@Query("skip") int skip, @Query("limit") int limit);

    /**
     * A DELETE with userId as a query.
     */
    @DELETE("delOrder/{orderId}")
    Call<ResponseBody> delOrder(@Path("orderId") String orderId, @Query("userId") String userId);

    /**
     * searchText is optional.
     */
    @GET("nearbyShop")
    Call<MaxResponse<BusinessShop>> getNearbyShop(@Query("latitude") double latitude, @Query("longitude") double longitude, @Query("skip") int skip, @Query("limit") int limit, @Query("searchText") String searchText);

    /**
     * Parameter order is p0, skip, order, limit, p4.
     */
    @GET("shopFirstCategory")
    Call<MaxResponse<ShopCategory>> getShopFirstCategory(@Query("p0") String p0, @Query("skip") int skip, @Query("order") String order, @Query("limit") int limit, @Query("p4") String p4);

    /**
     * A DELETE with the id in the path.
     */
    @DELETE("cashierOrder/{orderId}")
    Call<ResponseBody> deleteCashierOrder(@Path("orderId") String orderId);

    /**
     * userId is sent as a query.
     */
    @GET("order/{orderId}")
    Call<Order> getOrder(@Path("orderId") String orderId, @Query("userId") String userId);

    /**
     * A POST with no body, parsed as FavorAddResponse.
     */
    @POST("favorShop/{userId}")
    Call<FavorAddResponse> favorShop(@Path("userId") String userId, @Query("shopId") String shopId);

    /**
     * areaIndex is a boxed Integer, so null leaves it off the URL; areaId is a primitive long and
     * always sent.
     */
    @GET("byRecommendArea/{productId}")
    Call<MaxResponse<Product>> findByRecommendArea(@Path("productId") String productId, @Query("index") int index, @Query("skip") int skip, @Query("limit") int limit, @Query("areaIndex") Integer areaIndex, @Query("areaId") long areaId);

    /**
     * userId is sent as a query.
     */
    @GET("orderTrace/{orderId}")
    Call<OrderTrace> getOrderTrace(@Path("orderId") String orderId, @Query("userId") String userId);

    /**
     * p0 and p1 are always sent.
     */
    @GET("panicPeriodList")
    Call<MaxResponse<PanicPeriod>> getPanicPeriodList(@Query("p0") int p0, @Query("p1") int p1, @Query("p2") String p2, @Query("productId") String productId);

    /**
     * p2 and p3 are always sent.
     */
    @GET("innerChapters/{productId}")
    Call<ProductChapters> findInnerChapters(@Path("productId") String productId, @Query("userId") String userId, @Query("p2") int p2, @Query("p3") int p3);

    /**
     * sessionId is a primitive long.
     */
    @GET("panicPeriodProductList")
    Call<MaxResponse<Product>> getPanicPeriodProductList(@Query("index") int index, @Query("sessionId") long sessionId, @Query("latitudeText") String latitudeText, @Query("longitudeText") String longitudeText, @Query("skip") int skip, @Query("limit") int limit, @Query("sortKey") String sortKey, @Query("searchText") String searchText);

    /**
     * Takes only the id in the path.
     */
    @GET("periodForClient/{productId}")
    Call<MaxResponse<PanicPeriod>> findPeriodForClient(@Path("productId") String productId);

    /**
     * skip and p2 are always sent.
     */
    @GET("allKnowledgesByChapterId/{chapterId}")
    Call<ProductChapters> getAllKnowledgesByChapterId(@Path("chapterId") String chapterId, @Query("skip") int skip, @Query("p2") int p2);

    /**
     * Coordinates go as text.
     */
    @GET("brand/{brandId}")
    Call<Brand> getBrand(@Path("brandId") String brandId, @Query("latitudeText") String latitudeText, @Query("longitudeText") String longitudeText);

    /**
     * userId and coordinates are optional query Strings.
     */
    @GET("brandZone/{productId}")
    Call<Brand> getBrandZone(@Path("productId") String productId, @Query("userId") String userId, @Query("latitudeText") String latitudeText, @Query("longitudeText") String longitudeText);

    /**
     * Fetches a single shop by id.
     */
    @GET("businessShop/{shopId}")
    Call<BusinessShop> getBusinessShop(@Path("shopId") String shopId);

    /**
     * Parameter order is limit, sort, skip, where; the reply is a CashierListInfo.
     */
    @GET("cashierOrder/{userId}")
    Call<CashierListInfo> getCashierOrder(@Path("userId") String userId, @Query("limit") int limit, @Query("sort") String sort, @Query("skip") int skip, @Query(value = "where", encoded = true) String where);

    /**
     * Returns a MaxResponse of WaimaiProductCategory.
     */
    @GET("waimaiAllProducts/{mallId}")
    Call<MaxResponse<WaimaiProductCategory>> getWaimaiAllProducts(@Path("mallId") String mallId);

    /**
     * Fetches a single cashier order.
     */
    @GET("cashierOrderByID/{orderId}")
    Call<CashierCreateInfo> getCashierOrderByID(@Path("orderId") String orderId);

    /**
     * Keyed by the shop id in the path.
     */
    @GET("wechatGroupCode/{shopId}")
    Call<Wechat> getWechatGroupCode(@Path("shopId") String shopId);

    /**
     * Returns a plain list of banners.
     */
    @GET("catalogBannerList/{mallId}")
    Call<List<NewBanner>> getCatalogBannerList(@Path("mallId") String mallId);

    /**
     * Returns one LabelArea.
     */
    @GET("productBrandArea/{mallId}")
    Call<LabelArea> getProductBrandArea(@Path("mallId") String mallId, @Query("latitudeText") String latitudeText, @Query("longitudeText") String longitudeText);

    /**
     * Keyed by a mall id rather than a shop id.
     */
    @GET("wechatLiveCode/{mallId}")
    Call<Wechat> getWechatLiveCode(@Path("mallId") String mallId);
}
