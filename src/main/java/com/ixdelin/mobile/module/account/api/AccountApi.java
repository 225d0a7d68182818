/*
 * Declares the account module's server calls as a Retrofit interface. Each method returns an
 * unexecuted Call, which sends nothing until it is executed or enqueued. Path values fill the URL
 * template, Query values are appended in parameter order, and Body values go through the
 * configured converter. Methods returning ResponseBody leave parsing to the caller, while the
 * others name the model the converter fills, often a MaxResponse page addressed by skip and limit.
 * Some paths appear more than once, split by HTTP method or by body type: favor, merchantSettled,
 * saleService and saleServiceForBBC.
 */
package com.ixdelin.mobile.module.account.api;

import com.ixdelin.mobile.module.common.models.CashierCreateInfo;
import com.ixdelin.mobile.module.common.models.FavorList;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.MemberLevel;
import com.ixdelin.mobile.module.common.models.MemberLevelBuy;
import com.ixdelin.mobile.module.common.models.MemberVoucher;
import com.ixdelin.mobile.module.common.models.SaleServiceProgress;
import com.ixdelin.mobile.module.account.models.BalanceDetail;
import com.ixdelin.mobile.module.account.models.BalanceOutWay;
import com.ixdelin.mobile.module.account.models.Bank;
import com.ixdelin.mobile.module.account.models.BankCardInfo;
import com.ixdelin.mobile.module.account.models.BuyPoint;
import com.ixdelin.mobile.module.account.models.CommuintyAdminApply;
import com.ixdelin.mobile.module.account.models.CommunityOrderReport;
import com.ixdelin.mobile.module.account.models.CommunityRevenue;
import com.ixdelin.mobile.module.account.models.DistributionMember;
import com.ixdelin.mobile.module.account.models.Distributor;
import com.ixdelin.mobile.module.account.models.GroupDistributor;
import com.ixdelin.mobile.module.account.models.IntegralRank;
import com.ixdelin.mobile.module.account.models.MallCategory;
import com.ixdelin.mobile.module.account.models.MallInfoByService;
import com.ixdelin.mobile.module.account.models.MerchantBusinessArea;
import com.ixdelin.mobile.module.account.models.MerchantIncomeReport;
import com.ixdelin.mobile.module.account.models.MerchantSettled;
import com.ixdelin.mobile.module.account.models.MerchantShop;
import com.ixdelin.mobile.module.account.models.Order;
import com.ixdelin.mobile.module.account.models.PointDetail;
import com.ixdelin.mobile.module.account.models.PrePayBalance;
import com.ixdelin.mobile.module.account.models.PrePayCardChargeInfo;
import com.ixdelin.mobile.module.account.models.PrePayCardInfo;
import com.ixdelin.mobile.module.account.models.RecommendUser;
import com.ixdelin.mobile.module.account.models.RegionArea;
import com.ixdelin.mobile.module.account.models.RegionOrderReport;
import com.ixdelin.mobile.module.account.models.SaleService;
import com.ixdelin.mobile.module.account.models.ShopProtocol;
import com.ixdelin.mobile.module.account.models.ShopProtocolCashDetail;
import com.ixdelin.mobile.module.account.models.ShoppingGuideOrderReport;
import com.ixdelin.mobile.module.account.models.User;
import com.ixdelin.mobile.module.account.models.WithdrawalRight;
import java.util.ArrayList;
import java.util.List;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints behind AccountApiClient, relative to the configured base URL.
 */
public interface AccountApi {

    /**
     * Retrofit rejects a null body argument instead of sending the request, so callers always pass
     * a RequestBody. The raw ResponseBody holds the connection until it is read or closed, so the
     * caller must consume or close it, as with every ResponseBody call here.
     */
    @POST("login")
    Call<ResponseBody> login(@Body RequestBody params);

    /**
     * The token travels as the X-ML-Session-Token header. Retrofit skips a header whose value is
     * null, so a null token sends the logout without it.
     */
    @POST("logout")
    Call<ResponseBody> logout(@Header("X-ML-Session-Token") String token, @Body RequestBody params);

    /**
     * userId is substituted into the path, and a null path value makes Retrofit throw instead of
     * sending anything.
     */
    @POST("apply/{userId}")
    Call<ResponseBody> postApply(@Path("userId") String userId, @Body RequestBody params);

    @POST("refundMargin")
    Call<ResponseBody> postRefundMargin(@Body RequestBody params);

    /**
     * Overloaded with the postSaleServiceForBBC that takes a SaleService model further down, on
     * the same POST path. This one sends a prepared RequestBody and has the reply read as a
     * SaleServiceProgress, while the other lets the converter serialize the model and returns the
     * raw body.
     */
    @POST("saleServiceForBBC")
    Call<SaleServiceProgress> postSaleServiceForBBC(@Body RequestBody params);

    /**
     * Overloaded like postSaleServiceForBBC: the argument's static type decides which declaration,
     * and therefore which reply type, the caller gets.
     */
    @POST("saleService")
    Call<SaleServiceProgress> postSaleService(@Body RequestBody params);

    @POST("registerOrLogin")
    Call<ResponseBody> registerOrLogin(@Body RequestBody params);

    @POST("verifyAnonymous/{userId}")
    Call<ResponseBody> verifyAnonymous(@Path("userId") String userId, @Body RequestBody params);

    @PUT("resetPhone")
    Call<ResponseBody> resetPhone(@Body RequestBody params);

    /**
     * For userId u1, skip 0 and limit 20 the URL becomes favor/u1?skip=0&limit=20&where=…&order=…,
     * in parameter order. where is marked encoded, so Retrofit does not escape it and the caller
     * must pass it already URL-encoded. A null where or order is left out of the query.
     */
    @GET("favor/{userId}")
    Call<FavorList> getFavor(@Path("userId") String userId, @Query("skip") int skip, @Query("limit") int limit, @Query(value = "where", encoded = true) String where, @Query("order") String order);

    @PUT("resetPwd")
    Call<ResponseBody> resetPwd(@Body RequestBody params);

    @POST("sendNewSms")
    Call<ResponseBody> sendNewSms(@Body RequestBody params);

    @POST("sendSms")
    Call<ResponseBody> sendSms(@Body RequestBody params);

    @POST("thirdpartyLogin")
    Call<ResponseBody> thirdpartyLogin(@Body RequestBody params);

    @GET("incomeDetail")
    Call<ResponseBody> getIncomeDetail();

    @GET("iGroupIncomeDetail")
    Call<ResponseBody> getIGroupIncomeDetail();

    @POST("unBindWechat")
    Call<ResponseBody> unBindWechat(@Body RequestBody params);

    @PUT("userCustomAttr/{id}")
    Call<ResponseBody> updateUserCustomAttr(@Path("id") String id, @Body RequestBody body);

    @PUT("bBCExpressNumber/{id}")
    Call<ResponseBody> updateBBCExpressNumber(@Path("id") String id, @Body RequestBody params);

    @PUT("expressNumber/{id}")
    Call<ResponseBody> updateExpressNumber(@Path("id") String id, @Body RequestBody params);

    @PUT("messageStatus/{msgId}")
    Call<ResponseBody> updateMessageStatus(@Path("msgId") String msgId, @Body RequestBody params);

    /**
     * Sends no body, so Retrofit sends an empty one. The order id and status go in the query:
     * userId u1, orderId o9 and status 3 give orderStatusForBBC/u1?orderId=o9&status=3.
     */
    @PUT("orderStatusForBBC/{userId}")
    Call<ResponseBody> updateOrderStatusForBBC(@Path("userId") String userId, @Query("orderId") String orderId, @Query("status") int status);

    /**
     * Same path-and-query shape as the ForBBC call above, under the orderStatus path.
     */
    @PUT("orderStatus/{userId}")
    Call<ResponseBody> updateOrderStatus(@Path("userId") String userId, @Query("orderId") String orderId, @Query("status") int status);

    @PUT("user/{id}")
    Call<ResponseBody> updateUser(@Path("id") String id, @Body RequestBody params);

    @POST("validateAndSend")
    Call<ResponseBody> validateAndSend(@Body RequestBody params);

    @POST("visitorLogin")
    Call<ResponseBody> visitorLogin(@Body RequestBody params);

    /**
     * Here order comes before limit in the parameter list, unlike getFavor, so positional callers
     * must keep the sequence skip, order, limit, where.
     */
    @GET("memberLevelList")
    Call<MaxResponse<MemberLevel>> getMemberLevelList(@Query("skip") int skip, @Query("order") String order, @Query("limit") int limit, @Query(value = "where", encoded = true) String where);

    /**
     * The ForBBC voucher calls carry the user in the path, while their plain twins take no user
     * argument. The sort value is sent under the name sort, not order.
     */
    @GET("memberVoucherOfOutOfDateForBBC/{userId}")
    Call<MaxResponse<MemberVoucher>> getMemberVoucherOfOutOfDateForBBC(@Path("userId") String userId, @Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort);

    @GET("memberVoucherOfOutOfDate")
    Call<MaxResponse<MemberVoucher>> getMemberVoucherOfOutOfDate(@Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort);

    /**
     * Only the usable-voucher pair also takes an encoded where filter; the out-of-date and used
     * pairs have none.
     */
    @GET("memberVoucherOfUsableForBBC/{userId}")
    Call<MaxResponse<MemberVoucher>> getMemberVoucherOfUsableForBBC(@Path("userId") String userId, @Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort, @Query(value = "where", encoded = true) String where);

    @GET("memberVoucherOfUsable")
    Call<MaxResponse<MemberVoucher>> getMemberVoucherOfUsable(@Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort, @Query(value = "where", encoded = true) String where);

    @GET("memberVoucherOfUsedForBBC/{userId}")
    Call<MaxResponse<MemberVoucher>> getMemberVoucherOfUsedForBBC(@Path("userId") String userId, @Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort);

    @GET("memberVoucherOfUsed")
    Call<MaxResponse<MemberVoucher>> getMemberVoucherOfUsed(@Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort);

    @POST("addBankCard/{userId}")
    Call<ResponseBody> addBankCard(@Path("userId") String userId, @Body RequestBody params);

    @POST("applyAccount")
    Call<ResponseBody> applyAccount(@Body RequestBody params);

    @POST("applyCommunityAdmin")
    Call<ResponseBody> applyCommunityAdmin(@Body RequestBody params);

    @POST("bindWechat")
    Call<ResponseBody> bindWechat(@Body RequestBody params);

    @POST("miniAppQR")
    Call<ResponseBody> getMiniAppQR(@Body RequestBody params);

    @POST("checkPhoneAndCode")
    Call<ResponseBody> checkPhoneAndCode(@Body RequestBody params);

    /**
     * Result rows are typed as Object, so they arrive as whatever the converter makes of them and
     * must be inspected, not cast to a model.
     */
    @GET("checkPhoneExist/{userId}")
    Call<MaxResponse<Object>> checkPhoneExist(@Path("userId") String userId, @Query(value = "where", encoded = true) String where);

    @GET("payOrderList")
    Call<MaxResponse<CashierCreateInfo>> getPayOrderList(@Query("skip") int skip, @Query("order") String order, @Query("limit") int limit, @Query(value = "where", encoded = true) String where);

    @POST("checkSMSCode")
    Call<ResponseBody> checkSMSCode(@Body RequestBody params);

    @POST("checkWechatAuth")
    Call<ResponseBody> checkWechatAuth(@Body RequestBody params);

    @POST("createMemberLevelBuyOrder")
    Call<MemberLevelBuy> createMemberLevelBuyOrder(@Body RequestBody params);

    @POST("exchangeBalance/{userId}")
    Call<ResponseBody> exchangeBalance(@Path("userId") String userId, @Body RequestBody params);

    @POST("exchangePreCardCode")
    Call<ResponseBody> exchangePreCardCode(@Body RequestBody params);

    @GET("serviceProgressListForBBC/{userId}")
    Call<MaxResponse<SaleServiceProgress>> getServiceProgressListForBBC(@Path("userId") String userId, @Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort, @Query(value = "where", encoded = true) String where);

    /**
     * Same parameters and reply as the ForBBC variant above; only the path segment differs.
     */
    @GET("serviceProgressList/{userId}")
    Call<MaxResponse<SaleServiceProgress>> getServiceProgressList(@Path("userId") String userId, @Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort, @Query(value = "where", encoded = true) String where);

    @GET("bankBranch")
    Call<ResponseBody> getBankBranch();

    /**
     * Returns the raw body and takes no arguments, unlike getShoppingGuideIncomeUser at the end,
     * which returns typed rows for one user.
     */
    @GET("shoppingGuideReport")
    Call<ResponseBody> getShoppingGuideReport();

    @GET("vipCardShare")
    Call<ResponseBody> getVipCardShare();

    @GET("cancellationClause")
    Call<ResponseBody> getCancellationClause();

    @GET("communityReport")
    Call<ResponseBody> getCommunityReport();

    @POST("saleServiceForSupplyChain")
    Call<ResponseBody> postSaleServiceForSupplyChain(@Body RequestBody params);

    @GET("drawingInfo/{userId}")
    Call<ResponseBody> getDrawingInfo(@Path("userId") String userId);

    @GET("exchangeSetting")
    Call<ResponseBody> getExchangeSetting();

    @GET("caption")
    Call<ResponseBody> getCaption();

    @GET("groupDistributionEnable")
    Call<ResponseBody> getGroupDistributionEnable();

    @GET("integralDec")
    Call<ResponseBody> getIntegralDec();

    @GET("levelSaveAndEarnByLevelId/{userId}")
    Call<ResponseBody> getLevelSaveAndEarnByLevelId(@Path("userId") String userId);

    /**
     * A POST with no body parameter, so Retrofit sends an empty request body. Only the user id in
     * the path says which account is meant.
     */
    @POST("accountDel/{userId}")
    Call<ResponseBody> accountDel(@Path("userId") String userId);

    /**
     * onlyOwnShop is a String sent exactly as passed, and a null value drops the parameter.
     */
    @GET("merchantIncomeReport/{sellerId}")
    Call<ResponseBody> getMerchantIncomeReport(@Path("sellerId") String sellerId, @Query("onlyOwnShop") String onlyOwnShop);

    @GET("merchantSettledLicence")
    Call<ResponseBody> getMerchantSettledLicence();

    @GET("merchantTotalIncomeReport/{sellerId}")
    Call<ResponseBody> getMerchantTotalIncomeReport(@Path("sellerId") String sellerId);

    /**
     * Takes no card id: only the user id in the path identifies the request.
     */
    @DELETE("delBankCard/{userId}")
    Call<ResponseBody> delBankCard(@Path("userId") String userId);

    /**
     * p4 is sent under that same query name, and a null p4 is left out.
     */
    @GET("recommendUser/{userId}")
    Call<ResponseBody> getRecommendUser(@Path("userId") String userId, @Query("skip") int skip, @Query("order") String order, @Query("limit") int limit, @Query("p4") String p4);

    /**
     * Shares the favor/{userId} path with getFavor; the DELETE method and the favorId query select
     * the single favourite to remove.
     */
    @DELETE("favor/{userId}")
    Call<ResponseBody> deleteFavor(@Path("userId") String userId, @Query("favorId") String favorId);

    @GET("recommender/{userId}")
    Call<ResponseBody> getRecommender(@Path("userId") String userId);

    /**
     * type is a primitive int, so it is always sent, unlike String queries, which vanish when
     * null.
     */
    @GET("regionOrderReport")
    Call<ResponseBody> getRegionOrderReport(@Query("type") int type);

    @GET("registerAgreement")
    Call<ResponseBody> getRegisterAgreement(@Query("type") String type);

    @GET("agreement")
    Call<ResponseBody> getAgreement();

    /**
     * The two progress lookups swap roles. Here the service id is in the path and orderId in the
     * query, while the BBC lookup below puts orderId in the path and userId in the query.
     */
    @GET("saleServiceProgress/{serviceId}")
    Call<MaxResponse<SaleServiceProgress>> getSaleServiceProgress(@Path("serviceId") String serviceId, @Query("orderId") String orderId);

    @GET("bBCSaleServiceProgress/{orderId}")
    Call<MaxResponse<SaleServiceProgress>> getBBCSaleServiceProgress(@Path("orderId") String orderId, @Query("userId") String userId);

    /**
     * Sends the SaleService model itself as the body, serialized by the configured converter, and
     * returns the raw reply.
     */
    @POST("saleServiceForBBC")
    Call<ResponseBody> postSaleServiceForBBC(@Body SaleService service);

    @POST("saleService")
    Call<ResponseBody> postSaleService(@Body SaleService service);

    @GET("integralDetail/{userId}")
    Call<MaxResponse<PointDetail>> getIntegralDetail(@Path("userId") String userId, @Query("skip") int skip, @Query("limit") int limit, @Query(value = "where", encoded = true) String where, @Query("order") String order);

    /**
     * The reply is a bare array read into an ArrayList, with no MaxResponse wrapper.
     */
    @POST("mallInfoByService")
    Call<ArrayList<MallInfoByService>> getMallinfoByService(@Body RequestBody params);

    @GET("merchantIncomeShop/{sellerId}")
    Call<MaxResponse<MerchantIncomeReport>> getMerchantIncomeShop(@Path("sellerId") String sellerId, @Query("skip") int skip, @Query("limit") int limit, @Query("date") String date, @Query(value = "where", encoded = true) String where);

    @POST("chargePrePayCard")
    Call<PrePayCardChargeInfo> chargePrePayCard(@Body RequestBody params);

    /**
     * The value passed as sort is sent under the query name order, and include is a further query
     * value after the encoded where.
     */
    @GET("orderList/{userId}")
    Call<MaxResponse<Order>> getOrderList(@Path("userId") String userId, @Query("skip") int skip, @Query("limit") int limit, @Query("order") String sort, @Query(value = "where", encoded = true) String where, @Query("include") String include);

    @GET("orderListForBBC/{userId}")
    Call<MaxResponse<Order>> getOrderListForBBC(@Path("userId") String userId, @Query("skip") int skip, @Query("limit") int limit, @Query("order") String sort, @Query(value = "where", encoded = true) String where, @Query("include") String include);

    /**
     * cardId rides in the query beside the user in the path. As in getMemberLevelList, order
     * precedes limit here.
     */
    @GET("prePayCardChargeList/{userId}")
    Call<MaxResponse<PrePayCardInfo>> getPrePayCardChargeList(@Path("userId") String userId, @Query("cardId") String cardId, @Query("skip") int skip, @Query("order") String order, @Query("limit") int limit, @Query(value = "where", encoded = true) String where);

    @GET("balanceDetail/{userId}")
    Call<MaxResponse<BalanceDetail>> getBalanceDetail(@Path("userId") String userId, @Query("skip") int skip, @Query("limit") int limit, @Query(value = "where", encoded = true) String where, @Query("order") String order);

    @GET("bankList")
    Call<MaxResponse<Bank>> getBankList();

    /**
     * Takes a limit but no skip, so each request returns one page from the start.
     */
    @GET("userBankCards/{userId}")
    Call<MaxResponse<BankCardInfo>> getUserBankCards(@Path("userId") String userId, @Query("limit") int limit);

    @GET("buyPointItems")
    Call<MaxResponse<BuyPoint>> getBuyPointItems();

    @GET("communityApplyDetail")
    Call<CommuintyAdminApply> getCommunityApplyDetail();

    @GET("communityOrderReport")
    Call<MaxResponse<CommunityOrderReport>> getCommunityOrderReport(@Query("skip") int skip, @Query("limit") int limit, @Query("order") String order);

    @GET("communityOrderRevenue/{id}")
    Call<MaxResponse<CommunityRevenue>> getCommunityOrderRevenue(@Path("id") String id, @Query("skip") int skip, @Query("limit") int limit, @Query("order") String order);

    @GET("distribution")
    Call<MaxResponse<Distributor>> getDistribution(@Query("skip") int skip, @Query("limit") int limit, @Query("order") String order);

    /**
     * isIndividual is sent as the text true or false. The group variant below has the same shape
     * and also returns DistributionMember rows.
     */
    @GET("distributionMember")
    Call<MaxResponse<DistributionMember>> getDistributionMember(@Query("isIndividual") boolean isIndividual, @Query("skip") int skip, @Query("limit") int limit);

    @GET("groupDistribution")
    Call<MaxResponse<GroupDistributor>> getGroupDistribution(@Query("skip") int skip, @Query("limit") int limit, @Query("order") String order);

    @GET("groupDistributionMember")
    Call<MaxResponse<DistributionMember>> getGroupDistributionMember(@Query("isIndividual") boolean isIndividual, @Query("skip") int skip, @Query("limit") int limit);

    @GET("integralRankingList")
    Call<MaxResponse<IntegralRank>> getIntegralRankingList();

    @GET("mallCategory")
    Call<MaxResponse<MallCategory>> findMallCategory(@Query("skip") int skip, @Query("limit") int limit, @Query("order") String order, @Query(value = "where", encoded = true) String where);

    @GET("merchantShopList/{userId}")
    Call<MaxResponse<MerchantShop>> getMechantShopList(@Path("userId") String userId, @Query("skip") int skip, @Query("limit") int limit);

    @GET("merchantBusinessArea")
    Call<MaxResponse<MerchantBusinessArea>> getMerchantBusinessArea();

    @GET("merchantRecommendUser")
    Call<MaxResponse<RecommendUser>> getMerchantRecommendUser(@Query("skip") int skip, @Query("order") String order, @Query("limit") int limit, @Query(value = "where", encoded = true) String where);

    /**
     * The same merchantSettled path is used by addkMerchantSettled at the end, which POSTs a
     * MerchantSettled as its body.
     */
    @GET("merchantSettled")
    Call<MerchantSettled> checkMerchantSettled();

    @GET("prePayCardBalance/{userId}")
    Call<PrePayBalance> getPrePayCardBalance(@Path("userId") String userId);

    @GET("prePayCardChargeHistory/{userId}")
    Call<MaxResponse<PrePayCardChargeInfo>> getPrePayCardChargeHistoryListNew(@Path("userId") String userId, @Query("skip") int skip, @Query("order") String order, @Query("limit") int limit, @Query(value = "where", encoded = true) String where);

    @GET("regionAddressFilter")
    Call<MaxResponse<RegionArea>> getRegionAddressFilter();

    @GET("regionOrderIncomeUser")
    Call<MaxResponse<RegionOrderReport>> getRegionOrderIncomeUser(@Query("type") int type, @Query("skip") int skip, @Query("limit") int limit);

    /**
     * Returns a plain List, so there is no paging wrapper around the rows.
     */
    @GET("shopCashDetail/{shopId}")
    Call<List<ShopProtocolCashDetail>> findByShopCashDetail(@Path("shopId") String shopId);

    @GET("accessToWithdrawal")
    Call<WithdrawalRight> getAccessToWithdrawal();

    /**
     * Whatever key fills the path, the reply is read as a BalanceOutWay.
     */
    @GET("appConfig/{key}")
    Call<BalanceOutWay> getAppConfig(@Path("key") String key);

    @GET("shopProtocol")
    Call<ShopProtocol> getShopProtocol();

    /**
     * The report screen asks the account client for skip 0 and limit 100 with the signed-in id.
     * Sent through this method, that request is shoppingGuideIncomeUser/<id>?skip=0&limit=100.
     */
    @GET("shoppingGuideIncomeUser/{userId}")
    Call<MaxResponse<ShoppingGuideOrderReport>> getShoppingGuideIncomeUser(@Path("userId") String userId, @Query("skip") int skip, @Query("limit") int limit);

    /**
     * The converter serializes the MerchantSettled model as the body, and the reply is returned
     * raw.
     */
    @POST("merchantSettled")
    Call<ResponseBody> addkMerchantSettled(@Body MerchantSettled settled);
}
