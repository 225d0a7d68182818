/*
 * Every method here returns an unstarted Call, and nothing goes over the network until the caller
 * enqueues or executes it. Paths have no leading slash, so Retrofit resolves them under the base
 * URL's own path, not at the host root. The return type decides decoding: Call<ResponseBody> hands
 * back the raw body, and typed calls go through the converter installed where the implementation
 * is built. A null @Path value is rejected, while a null @Query value is left out of the URL.
 */
package com.ixdelin.mobile.module.common.api;

import com.ixdelin.mobile.module.common.models.AddressList;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.HPVisualConfigBBC;
import com.ixdelin.mobile.module.common.models.MessageInfo;
import com.ixdelin.mobile.module.common.models.ShoppingCard;
import com.ixdelin.mobile.module.common.models.ShoppingCardUseRecord;
import com.ixdelin.mobile.module.common.models.CashierDeskResponse;
import com.ixdelin.mobile.module.common.models.Domain;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.HomeVoucherResponse;
import com.ixdelin.mobile.module.common.models.HomeNewPolicyVoucher;
import com.ixdelin.mobile.module.common.models.FirstCategory;
import com.ixdelin.mobile.module.common.models.Cms;
import com.ixdelin.mobile.module.common.models.ReserveCategory;
import com.ixdelin.mobile.module.common.models.CommonCategoryMongo;
import com.ixdelin.mobile.module.common.models.Category;
import com.ixdelin.mobile.module.common.models.SecondCategory;
import com.ixdelin.mobile.module.common.models.TagGroup;
import com.ixdelin.mobile.module.common.models.Gift;
import java.util.List;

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

    /**
     * The raw body is not decoded here, so whoever consumes the ResponseBody must read it and then
     * close it.
     */
    @GET("users/{userId}")
    Call<ResponseBody> getUserInfo(@Path("userId") String userId);

    @GET("address/{userId}")
    Call<AddressList> getAddresses(@Path("userId") String userId);

    @POST("users/loginByAuthToken")
    Call<ResponseBody> loginByAuthToken(@Body RequestBody body);

    @GET("users/{userId}/sign")
    Call<ResponseBody> checkSign(@Path("userId") String userId);

    @POST("users/{userId}/sign")
    Call<ResponseBody> signIn(@Path("userId") String userId);

    @GET("agreement/{languageCode}")
    Call<ResponseBody> getAgreementText(@Path("languageCode") String languageCode);

    /**
     * skip and limit are ints, so both are always written to the URL, e.g.
     * feedPosts/p1?skip=20&limit=10.
     */
    @GET("feedPosts/{postId}")
    Call<ResponseBody> getFeedPost(@Path("postId") String postId, @Query("skip") int skip, @Query("limit") int limit);

    @GET("giftCard/explain")
    Call<ResponseBody> getGiftCardExplain();

    @GET("shoppingCard/explain")
    Call<ResponseBody> getShoppingCardExplain();

    @GET("malls/{mallId}/content")
    Call<ResponseBody> getMallContent(@Path("mallId") String mallId);

    /**
     * Null strings drop out of the query, but type is an int and is always sent: with productId
     * and pickupId null, the URL is share/qrCode?userId=u1&type=2.
     */
    @GET("share/qrCode")
    Call<ResponseBody> getShareQrCode(@Query("userId") String userId, @Query("productId") String productId,
                                      @Query("pickupId") String pickupId, @Query("type") int type);

    /**
     * This is a PUT with a prebuilt JSON body, which CommonApiManager.markMessagesRead fills as an
     * object holding a types array.
     */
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

    /**
     * MaxResponse is the list wrapper shared by the list endpoints below, typed by the element
     * class.
     */
    @GET("gifts")
    Call<MaxResponse<Gift>> getGiftList();

    @GET("tagGroups")
    Call<MaxResponse<TagGroup>> getTagGroups();

    @GET("mallTagGroups")
    Call<MaxResponse<TagGroup>> getProductTagGroups();

    @GET("category/{categoryId}/secondary")
    Call<SecondCategory> getSecondCategory(@Path("categoryId") String categoryId);

    @GET("productCategory/{categoryId}")
    Call<SecondCategory> getProductCategory(@Path("categoryId") String categoryId);

    @GET("productCategory/{categoryId}/secondary")
    Call<SecondCategory> getProductSecondCategory(@Path("categoryId") String categoryId);

    @GET("mallCategory/{categoryId}/product")
    Call<SecondCategory> getMallProductCategory(@Path("categoryId") String categoryId);

    @GET("mallCategory/{categoryId}/secondaryCategory")
    Call<SecondCategory> getMallSecondCategory(@Path("categoryId") String categoryId);

    /**
     * This is the only category lookup with an int id, and Retrofit writes its decimal text into
     * the path: 12 gives mallCategory/12/category.
     */
    @GET("mallCategory/{categoryId}/category")
    Call<Category> getMallCategory(@Path("categoryId") int categoryId);

    @GET("shopCategory/{categoryId}")
    Call<CommonCategoryMongo> getShopCategory(@Path("categoryId") String categoryId);

    @GET("mallShopCategory/{categoryId}")
    Call<CommonCategoryMongo> getMallShopCategory(@Path("categoryId") String categoryId);

    @GET("reserveCategory/{categoryId}")
    Call<ReserveCategory> getReserveCategory(@Path("categoryId") String categoryId);

    @GET("shopReserveCategory/{categoryId}")
    Call<ReserveCategory> getShopReserveCategoryById(@Path("categoryId") String categoryId);

    @GET("cms/{cmsId}")
    Call<Cms> getCms(@Path("cmsId") String cmsId);

    @GET("cms/{cmsId}/detail")
    Call<Cms> getCmsDetail(@Path("cmsId") String cmsId);

    /**
     * A boolean query is written as true or false, e.g. categories?all=true.
     */
    @GET("categories")
    Call<MaxResponse<FirstCategory>> getCategories(@Query("all") boolean all);

    @GET("vouchers/newPolicy")
    Call<HomeNewPolicyVoucher> getNewPolicyVoucher(@Query("oldVoucherId") String oldVoucherId);

    @GET("vouchers/home")
    Call<HomeVoucherResponse> getHomeVoucher();

    @GET("mallProducts")
    Call<MaxResponse<Product>> getMallProduct(@Query("id") String productId);

    @GET("domain")
    Call<Domain> getDomain();

    @GET("cashierDesk")
    Call<CashierDeskResponse> getCashierDesk();

    @POST("shoppingCards/bind")
    Call<ShoppingCard> bindShoppingCard(@Body RequestBody body);

    @GET("giftCards/check")
    Call<ShoppingCard> checkGiftCardCode(@Query("code") String code);

    /**
     * Overloaded: this form calls shoppingCards with only type, and the next calls
     * shoppingCards/forOrder with the order filters.
     */
    @GET("shoppingCards")
    Call<MaxResponse<ShoppingCard>> getShoppingCards(@Query("type") int type);

    /**
     * A List query repeats once per element, so ids [3, 7] becomes ids=3&ids=7. An empty or null
     * list adds no ids pair, and a null mallId is omitted.
     */
    @GET("shoppingCards/forOrder")
    Call<MaxResponse<ShoppingCard>> getShoppingCards(@Query("usable") boolean usable, @Query("mallId") String mallId,
                                                     @Query("type") int type, @Query("ids") List<Long> ids);

    @GET("shoppingCards/{cardId}/useRecords")
    Call<MaxResponse<ShoppingCardUseRecord>> getShoppingCardUseRecords(@Path("cardId") long cardId);

    /**
     * It takes the same query shape as the forOrder shopping-card call but targets
     * giftCards/forOrder, and it decodes to the same ShoppingCard list.
     */
    @GET("giftCards/forOrder")
    Call<MaxResponse<ShoppingCard>> getGiftCards(@Query("usable") boolean usable, @Query("mallId") String mallId,
                                                 @Query("type") int type, @Query("ids") List<Long> ids);

    /**
     * encoded = true sends where exactly as given, so Retrofit escapes nothing in it and the
     * caller must pass it already URL-encoded.
     */
    @GET("messages")
    Call<MaxResponse<MessageInfo>> getMessages(@Query("limit") int limit, @Query("skip") int skip,
                                               @Query(value = "where", encoded = true) String where);

    @GET("visualConfig")
    Call<HPVisualConfigBBC> getVisualConfig();

    /**
     * The zone id fills the path, and the reply decodes to the same HPVisualConfigBBC shape as the
     * unzoned call above.
     */
    @GET("visualConfig/zone/{zoneCodeId}")
    Call<HPVisualConfigBBC> getZoneVisualConfig(@Path("zoneCodeId") String zoneCodeId);
}
