/*
 * Declares the Retrofit endpoints for mall categories, products, shops, home-page areas, vouchers,
 * danmaku, and mall membership and recharge. Each method returns an RxJava Observable, and
 * Retrofit sends the request only when that Observable is subscribed. Inputs are path segments,
 * query values, query maps or request bodies. Values marked encoded are put into the URL exactly
 * as given. Responses arrive as typed models, MaxResponse wrappers, raw JsonObject lists, or an
 * untouched ResponseBody that the caller parses.
 */
package com.ixdelin.mobile.module.business.api;

import com.google.gson.JsonObject;
import com.ixdelin.mobile.module.business.models.CenterVoucher;
import com.ixdelin.mobile.module.business.models.DanmakuInfo;
import com.ixdelin.mobile.module.business.models.MallMember;
import com.ixdelin.mobile.module.business.models.MallRecharge;
import com.ixdelin.mobile.module.business.models.MemberRechargeLevel;
import com.ixdelin.mobile.module.business.models.ReqArea;
import com.ixdelin.mobile.module.business.models.ShopActiveContent;
import com.ixdelin.mobile.module.business.models.ShopManagement;
import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.ProductType;
import com.ixdelin.mobile.module.common.models.SecondCategory;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation from these annotations. Every path is relative, so it
 * resolves against the base URL of the Retrofit instance that creates the service.
 */
public interface RxProductApi {

    /**
     * 获取分类列表
     */
    @GET("mallCategory/{mallId}/client")
    Observable<MaxResponse<ProductType>> getProductTypes(@Path("mallId") String mallId);

    /**
     * 获取子分类列表
     *
     * @param typeId 分类ID
     * @param order  排序字段以及排序方式
     * @param where  搜索条件
     * @return Observable<MaxResponse < ProductType>>
     */
    @GET("mallCategory/{typeId}/secondary")
    Observable<MaxResponse<ProductType>> getProductTypesByTypeId(
            @Path("typeId") String typeId,
            @Query("order") String order,
            @Query(value = "where", encoded = true) String where);

    /**
     * 根据productId获取product详情
     *
     * @return Observable<Product>
     */
    @GET("mallProducts/client/{productId}")
    Observable<Product> getProduct(@Path("productId") String productId);

    /**
     * 获取分类product 清单
     *
     * @param categoryId 分类id
     */
    @GET("mallCategory/mall/{categoryId}/products/client")
    Observable<MaxResponse<Product>> getProductListByCategoryId(
            @Path("categoryId") int categoryId,
            @Query(value = "where", encoded = true) String where,
            @Query("skip") int skip,
            @Query("limit") int limit,
            @Query("order") String order
    );

    /**
     * 按距离获取商城店铺列表
     *
     * @return Observable<MaxResponse<BusinessShop>>
     */
    @GET("mall/findForHomeByDistance")
    Observable<MaxResponse<BusinessShop>> getShopListByDistance(
            @QueryMap(encoded = true) Map<String, Object> queryMapParams);

    /**
     * This variant takes only a filter and no mall id. Because where is encoded, the caller must
     * percent-encode reserved characters such as & or spaces in it. Retrofit drops the parameter
     * when where is null.
     */
    @GET("mallCategory/findParentAndSecondary/client")
    Observable<MaxResponse<ProductType>> findParentAndSecondary(
            @Query(value = "where", encoded = true) String where
    );

    /**
     * skip and limit are primitives, so both are always sent. Query parameters follow declaration
     * order, so skip=20 and limit=10 give ?skip=20&limit=10&where=…&order=…, which is one page of
     * ten after twenty rows.
     */
    @GET("mallCategory/findParentAndSecondary/{mallId}/client")
    Observable<MaxResponse<ProductType>> getFirstAndSecondaryCategoryList(
            @Path("mallId") String mallId,
            @Query("skip") int skip,
            @Query("limit") int limit,
            @Query(value = "where", encoded = true) String where,
            @Query("order") String order
    );

    /**
     * The parameters are the same as in getFirstAndSecondaryCategoryList. Only the last path
     * segment differs, client2 instead of client.
     */
    @GET("mallCategory/findParentAndSecondary/{mallId}/client2")
    Observable<MaxResponse<ProductType>> getFirstAndSecondaryCategoryList2(
            @Path("mallId") String mallId,
            @Query("skip") int skip,
            @Query("limit") int limit,
            @Query(value = "where", encoded = true) String where,
            @Query("order") String order
    );

    /**
     * 获取平台分类列表
     * @param queryMapParams 请求参数
     * @return ProductType 分类
     */
    @GET("mallCategory/platform")
    Observable<MaxResponse<ProductType>> getPlatCategoryList(@QueryMap(encoded = true) Map<String, Object> queryMapParams);

    /**
     * 获取平台分类List
     * @param categoryId 分类id
     * @param queryMapParams 请求参数
     * @return SecondCategory 分类
     */
    @GET("mallCategory/platform/{id}/secondary")
    Observable<MaxResponse<SecondCategory>> getPlatSecondCategoryList(@Path("id") int categoryId
            , @QueryMap(encoded = true) Map<String,Object> queryMapParams); //分类列表

    /**
     * 获取平台商城分类
     * @param categoryId 分类id
     * @return 获取平台商城分类
     */
    @GET("mallCategory/{categoryId}")
    Observable<ProductType> getMallCategoryById(@Path("categoryId")int categoryId);

    /**
     * Posts the ReqArea as the body to the unzoned path. Each area comes back as a loose
     * JsonObject, so the caller decides how to read each area's shape.
     */
    @POST("mall/homePage/client/index/visualable")
    Observable<List<JsonObject>> getHomeAreaList(@Body ReqArea reqArea);

    /**
     * 获取主页渲染区域List by 区域
     */
    @POST("mall/homePage/client/index/visualable/zone")
    Observable<List<JsonObject>> getHomeAreaListByZone(@Body ReqArea reqArea);

    /**
     * 商城红包 平台分类
     * @param queryMapParams QueryMap
     * @return MaxResponse<CenterVoucher>
     */
    @GET("mallVoucher/findVoucherOfPlatformCategoryAndMemberId")
    Observable<MaxResponse<CenterVoucher>> getMallVoucherListByCategory(@QueryMap(encoded = true) Map<String, Object> queryMapParams);

    /**
     * 领取优惠券
     * @param body RequestBody
     * @return ResponseBody
     */
    @POST("mallVoucher/getVoucher")
    Observable<ResponseBody> receiveVoucher(@Body RequestBody body);

    /**
     * This uses the same path and parameter shape as getMallVoucherListByCategory. Only the query
     * map the caller builds makes the two requests differ.
     */
    @GET("mallVoucher/findVoucherOfPlatformCategoryAndMemberId")
    Observable<MaxResponse<CenterVoucher>> getMallVouchersByCategoryGroupByMalls(@QueryMap(encoded = true) Map<String, Object> queryMapParams);

    /**
     * 获取弹幕 by products
     * @param productId String
     * @param timeOffset long
     * @return  Observable<List<DanmakuInfo>>
     */
    @GET("product/bullet/screen/productDetailPage/{productId}/{beforeSeconds}")
    Observable<List<DanmakuInfo>> getDanmakuListProductDetail(@Path("productId") String productId, @Path("beforeSeconds") long timeOffset);

    /**
     * 获取首页弹幕
     * @param timeOffset long
     * @return Observable<List<DanmakuInfo>>
     */
    @GET("product/bullet/screen/homePage/{beforeSeconds}")
    Observable<List<DanmakuInfo>> getDanmakuListHomePage(@Path("beforeSeconds") long timeOffset);


    /**
     * Shares the store/visual/management prefix with the next two calls, but maps the response to
     * a single ShopManagement instead of a list.
     */
    @GET("store/visual/management/{mallId}")
    Observable<ShopManagement> getShopManagement(@Path("mallId") String mallId);

    /**
     * Returns every store area as a raw JsonObject for the caller to parse, the same as the
     * home-page area calls.
     */
    @GET("store/visual/management/allVisualable/{mallId}")
    Observable<List<JsonObject>> getShopAreaList(@Path("mallId") String mallId);

    /**
     * 获取活动
     * @param mallId mallId
     * @return  Observable<List<JsonObject>>
     */
    @GET("store/visual/management/findStoreHomeActivity/{mallId}")
    Observable<List<JsonObject>> getShopActivityAreas(@Path("mallId")String mallId,@QueryMap(encoded = true) Map<String,Object> queryMap);

    /**
     * The mall id is a String path segment here, while the category lookups take int ids.
     */
    @GET("mall/marketing/client/{mallId}")
    Observable<ShopActiveContent> getShopActiveContent(@Path("mallId") String mallId);

    /**
     * 查询商城会员信息
     * @param id 商城ID
     */
    @GET("mems/checkMemberBindStatus/{mallId}")
    Observable<MallMember> getCheckMemberByMall(@Path("mallId") String id);

    /*
        加入商城VIP会员
     */
    @PUT("mems/client/bindMall/{mallId}")
    Observable<ResponseBody> putMemberJoinMallVip(@Path("mallId") String id);

    /**
     * 获取商城会员充值列表 by 商城ID
     * @param mallId 商城ID
     * @return Observable<MaxResponse<MemberRechargeLevel>>
     */
    @GET("mallMember/recharge/client/{mallId}")
    Observable<MaxResponse<MemberRechargeLevel>> getMemberByMallRechargeList(@Path("mallId") String mallId);

    /**
     * Returns the MallMemberSetting nested in MallMember. ShopMemberBalancePresenter hands this to
     * its view as the recharge agreement.
     */
    @GET("mallMember/setting/{mallId}")
    Observable<MallMember.MallMemberSetting> getMallRechargeAgreement(@Path("mallId") String mallId);

    /**
     * Takes a prebuilt RequestBody, so the caller chooses the content type.
     * ShopMemberBalancePresenter sends a JSON object holding rechargeId, memberId and mallId.
     */
    @POST("mallMember/recharge/client")
    Observable<MallRecharge> memberRechargeByMall(@Body RequestBody body);
}
