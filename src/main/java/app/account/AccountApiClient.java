/*
 * Wraps the account endpoints of the AccountApi interface behind one shared client, built lazily
 * by getInstance, whose constructor asks CommonLibApp to create the AccountApi implementation.
 * Each public request method turns its arguments into one of three shapes: a JSON request body
 * built with JSONObject and wrapped as an application/json RequestBody, a URL-encoded JSON filter
 * string, or plain arguments. It then calls the matching AccountApi method and enqueues the call
 * through the inherited wrapCallback, so results reach the caller's callback rather than a return
 * value. Several methods choose between two endpoint variants, using either the static
 * AfterSaleActivity.isBBC flag read at call time or an isBBCService argument.
 */
package app.account;

import app.util.MessageUtil;

import android.net.Uri;
import android.text.TextUtils;

import com.maxleap.MLInstallation;
import com.ixdelin.mobile.module.account.activities.AfterSaleActivity;
import com.ixdelin.mobile.module.account.api.AccountApi;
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
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.CashierCreateInfo;
import com.ixdelin.mobile.module.common.models.FavorList;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.MemberLevel;
import com.ixdelin.mobile.module.common.models.MemberLevelBuy;
import com.ixdelin.mobile.module.common.models.MemberVoucher;
import com.ixdelin.mobile.module.common.models.SaleServiceProgress;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ApiCallbacks only to reach wrapCallback, which adapts every caller-supplied ApiCallback
 * before its call is enqueued.
 */
public class AccountApiClient extends ApiCallbacks {

    /**
     * Holds the single client, created on the first getInstance call and reused for every call
     * after that.
     */
    private static AccountApiClient sInstance;

    /**
     * Holds the AccountApi implementation created once in the constructor and shared by all
     * request methods of this client.
     */
    private AccountApi mAccountApi;

    /**
     * Private, so the only way to obtain a client is getInstance; CommonLibApp must already be set
     * up, because this constructor immediately asks it to create the API.
     */
    private AccountApiClient() {
        mAccountApi = CommonLibApp.getInstance().createApi(AccountApi.class);
    }

    public static AccountApiClient getInstance() {
        // Creation is lazy: the first call builds the client, and every later call returns that
        // same object with the same AccountApi behind it.
        if (sInstance == null) {
            sInstance = new AccountApiClient();
        }
        return sInstance;
    }

    /**
     * Builds a login body that always carries phone and installationId, while password and code
     * are each added only when non-empty. Passing a password with a null smsCode gives a password
     * login, for example {"phone":...,"password":...,"installationId":...}.
     */
    public void login(final String phone, final String password, final String smsCode, final ApiCallback<ResponseBody> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("phone", phone);
            // TextUtils.isEmpty treats both null and "" as empty, so an empty password adds no
            // "password" key at all rather than an empty value.
            if (!TextUtils.isEmpty(password)) {
                jsonBody.put("password", password);
            }
            if (!TextUtils.isEmpty(smsCode)) {
                jsonBody.put("code", smsCode);
            }
            // The id of the current push installation goes with the login, so the server can link
            // this device to the account; any failure while reading or adding it is swallowed by
            // the empty catch below.
            jsonBody.put("installationId", MLInstallation.getCurrentInstallation().getInstallationId());
        } catch (Exception ignored) {

        }
        String json = jsonBody.toString();

        // OkHttp adds a UTF-8 charset when the media type names none, so the JSON text is sent as
        // UTF-8.
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        mAccountApi.login(params).enqueue(wrapCallback(callback));
    }

    /**
     * The token is passed to the API separately, while the body carries only the installation id,
     * in the same way login does.
     */
    public void logout(String token, final ApiCallback<ResponseBody> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("installationId", MLInstallation.getCurrentInstallation().getInstallationId());
        } catch (Exception ignored) {

        }
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), jsonBody.toString());
        mAccountApi.logout(token, params).enqueue(wrapCallback(callback));
    }

    /**
     * The type string is sent verbatim as the request body under an application/json media type,
     * so callers must pass text that is already valid JSON.
     */
    public void submitApply(String userId, String type, final ApiCallback<ResponseBody> callback) {
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), type);
        mAccountApi.postApply(userId, params).enqueue(wrapCallback(callback));
    }

    /**
     * The billType number is put as a JSON number beside the admission id, and neither value is
     * checked here.
     */
    public void applyMarginRefund(String adminApplyId, int billType, final ApiCallback<ResponseBody> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("shopAdmissionId", adminApplyId);
            jsonBody.put("billType", billType);

        } catch (Exception ignored) {

        }
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), jsonBody.toString());
        mAccountApi.postRefundMargin(params).enqueue(wrapCallback(callback));
    }

    /**
     * Which endpoint is used depends on the static AfterSaleActivity.isBBC flag at the moment of
     * the call, so that flag must be set before this method is invoked.
     */
    public void postSaleService(SaleService service, final ApiCallback<ResponseBody> callback) {
        if (AfterSaleActivity.isBBC) {
            mAccountApi.postSaleServiceForBBC(service).enqueue(wrapCallback(callback));
        } else {
            mAccountApi.postSaleService(service).enqueue(wrapCallback(callback));
        }
    }

    /**
     * This variant takes a body the caller has already built and expects a SaleServiceProgress
     * result; it chooses its endpoint by the same isBBC flag as postSaleService.
     */
    public void submitSaleService(RequestBody params, final ApiCallback<SaleServiceProgress> callback) {
        if (AfterSaleActivity.isBBC) {
            mAccountApi.postSaleServiceForBBC(params).enqueue(wrapCallback(callback));
        } else {
            mAccountApi.postSaleService(params).enqueue(wrapCallback(callback));
        }
    }

    /**
     * A null userId sends the body to the register-or-login endpoint, while a non-null id sends it
     * to verifyAnonymous for that user. jsonParams must not be null, since toString is called on
     * it.
     */
    public void registerOrLogin(String userId, JSONObject jsonParams, ApiCallback<ResponseBody> callback) {
        String jsonStr = jsonParams.toString();
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        if (userId == null) {
            mAccountApi.registerOrLogin(params).enqueue(wrapCallback(callback));
        } else {
            mAccountApi.verifyAnonymous(userId, params).enqueue(wrapCallback(callback));
        }
    }

    /**
     * Sends the old phone with its code and the new phone with its code and nationality in one
     * body. With Android's JSONObject, a null argument removes its key, so that field is simply
     * left out.
     */
    public void resetPhone(String phone,
                           String phoneCode,
                           String newPhone,
                           String newPhoneCode,
                           String nationality,
                           final ApiCallback<ResponseBody> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("originalPhone", phone);
            jsonBody.put("originalCode", phoneCode);
            jsonBody.put("newPhone", newPhone);
            jsonBody.put("newCode", newPhoneCode);
            jsonBody.put("newNationality", nationality);
        } catch (Exception ignored) {

        }
        String json = jsonBody.toString();

        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        mAccountApi.resetPhone(params).enqueue(wrapCallback(callback));
    }

    /**
     * The favorType filter becomes a JSON where-clause, for example {"favorType":2}, which is sent
     * URL-encoded with the fixed sort key "-createdAt" plus skip and limit for paging.
     */
    public void getFavorList(String userId, int favorType, int skip, int limit, final ApiCallback<FavorList> callback) {
        MessageUtil.logTrace("getFavor  user : " + userId + "type : " + favorType);
        MessageUtil.logTrace("getFavor skip/limit : " + skip + "/" + limit);
        JSONObject where = new JSONObject();
        try {
            where.put("favorType", favorType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uri.encode with ":" allowed keeps colons literal and percent-encodes the braces and
        // quotes, so {"favorType":2} becomes %7B%22favorType%22:2%7D.
        MessageUtil.logTrace("getFavor where : " + Uri.encode(where.toString(), ":"));
        mAccountApi.getFavor(userId, skip, limit, Uri.encode(where.toString(), ":"), "-createdAt").enqueue(wrapCallback(callback));
    }

    /**
     * Resets the password using a phone number and SMS code; the body holds phone, code and the
     * new password.
     */
    public void resetPassword(String phone, String code, String password, final ApiCallback<ResponseBody> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("phone", phone);
            jsonBody.put("code", code);
            jsonBody.put("password", password);
        } catch (Exception ignored) {

        }
        String json = jsonBody.toString();

        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        mAccountApi.resetPwd(params).enqueue(wrapCallback(callback));
    }

    /**
     * Adds originalPassword to the reset-password body and posts it to the same resetPwd endpoint
     * that resetPassword uses.
     */
    public void changePassword(String phone, String code, String originalPassword, String password, final ApiCallback<ResponseBody> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("phone", phone);
            jsonBody.put("originalPassword", originalPassword);
            jsonBody.put("code", code);
            jsonBody.put("password", password);
        } catch (Exception ignored) {

        }
        String json = jsonBody.toString();

        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        mAccountApi.resetPwd(params).enqueue(wrapCallback(callback));
    }

    /**
     * Sends the phone number together with the sign, sessionId, scene and token values supplied by
     * the caller, posted to the sendNewSms endpoint; the plain sendSms below sends the phone
     * number alone.
     */
    public void sendSmsWithSign(final String phoneNum, String sign, String sessionId, String scene, String token, final ApiCallback<ResponseBody> callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("phone", phoneNum);
            jsonBody.put("sign", sign);
            jsonBody.put("sessionId", sessionId);
            jsonBody.put("scene", scene);
            jsonBody.put("token", token);
        } catch (JSONException ignore) {

        }
        String json = jsonBody.toString();

        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        mAccountApi.sendNewSms(params).enqueue(wrapCallback(callback));
    }

    public void sendSms(final String phoneNum, final ApiCallback<ResponseBody> callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("phone", phoneNum);
        } catch (JSONException ignore) {

        }
        String json = jsonBody.toString();

        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        mAccountApi.sendSms(params).enqueue(wrapCallback(callback));
    }

    /**
     * Puts authData as a nested JSON object, not as a string, next to the numeric type and the
     * installation id.
     */
    public void thirdPartyLogin(int type, JSONObject authData,  ApiCallback<ResponseBody> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("type", type);
            jsonBody.put("authData", authData);
            jsonBody.put("installationId", MLInstallation.getCurrentInstallation().getInstallationId());
        } catch (JSONException ignore) {

        }
        String json = jsonBody.toString();

        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        mAccountApi.thirdpartyLogin(params).enqueue(wrapCallback(callback));
    }

    /**
     * The individual flag selects the endpoint: true asks for the personal income detail, false
     * for the group one.
     */
    public void getIncomeDetail(boolean individual, final ApiCallback<ResponseBody> callback) {
        if (individual) mAccountApi.getIncomeDetail().enqueue(wrapCallback(callback));
        else mAccountApi.getIGroupIncomeDetail().enqueue(wrapCallback(callback));
    }

    /**
     * Only the fixed channel value "wx_app" is sent; the current account is not passed in the
     * body.
     */
    public void unbindWechat(ApiCallback<ResponseBody> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("channel", "wx_app");
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }
        String json = jsonBody.toString();
        RequestBody params = RequestBody.create(MediaType.parse("application/json"),json);
        mAccountApi.unBindWechat(params).enqueue(wrapCallback(callback));
    }

    /**
     * The caller's JSONObject is sent unchanged as the body for the user with this id, so attr
     * must not be null.
     */
    public void updateUserCustomAttr(String id, JSONObject attr, ApiCallback<ResponseBody> callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), attr.toString());
        mAccountApi.updateUserCustomAttr(id, body).enqueue(wrapCallback(callback));
    }

    /**
     * The id is placed both in the body and in the call arguments. isBBCService decides whether
     * updateBBCExpressNumber or updateExpressNumber receives the request.
     */
    public void updateExpressNumber(String expressCompanyCode, String expressNum, String id, boolean isBBCService, ApiCallback<ResponseBody> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("expressCompanyCode", expressCompanyCode);
            jsonBody.put("expressNum", expressNum);
            jsonBody.put("id", id);
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }
        String json = jsonBody.toString();
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        (isBBCService ? mAccountApi.updateBBCExpressNumber(id, params) : mAccountApi.updateExpressNumber(id, params)).enqueue(wrapCallback(callback));
    }

    /**
     * The filter {"integral":{"$ne":0}} asks only for records whose integral is not zero; after
     * encoding, "$" becomes %24 while the colons stay literal.
     */
    public void getIntegralDetail(String userId, int skip, int limit, ApiCallback<MaxResponse<PointDetail>> callback) {
        JSONObject whereObject = new JSONObject();
        try {
            JSONObject integralObj = new JSONObject();
            integralObj.put("$ne", 0);
            whereObject.put("integral", integralObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAccountApi.getIntegralDetail(userId, skip, limit, Uri.encode(whereObject.toString(), ":"), "-createdAt").enqueue(wrapCallback(callback));
    }

    /**
     * The body is just {"read":true} or {"read":false}, sent for the message id given.
     */
    public void updateMessageStatus(String msgId, boolean isRead, ApiCallback<ResponseBody> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("read", isRead);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonBody.toString();
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        mAccountApi.updateMessageStatus(msgId, params).enqueue(wrapCallback(callback));
    }

    /**
     * Like the other isBBC-switched calls, this reads the static flag at call time; status is
     * passed through as a raw int.
     */
    public void updateOrderStatus(String userId, String orderId, int status, final ApiCallback<ResponseBody> callback) {
        MessageUtil.logTrace("updateOrderStatus userId : " + userId);
        MessageUtil.logTrace("updateOrderStatus orderId : " + orderId);
        MessageUtil.logTrace("updateOrderStatus status : " + status);
        if (AfterSaleActivity.isBBC) {
            mAccountApi.updateOrderStatusForBBC(userId, orderId, status).enqueue(wrapCallback(callback));
        } else {
            mAccountApi.updateOrderStatus(userId, orderId, status).enqueue(wrapCallback(callback));
        }
    }

    /**
     * Builds a partial update: most fields are sent only when set, so the server receives just the
     * values the user actually filled in.
     */
    public void updateUserInfo(User user, int introducerId, ApiCallback<ResponseBody> callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            if (!TextUtils.isEmpty(user.getSignature())) {
                jsonBody.put("signature", user.getSignature());
            }
            if (!TextUtils.isEmpty(user.getBackground())) {
                jsonBody.put("background", user.getBackground());
            }
            // Zero is treated as "no introducer", so an id of 0 can never be sent.
            if (introducerId != 0) {
                jsonBody.put("introducerId", introducerId);
            }
            // nickName and icon are put without a check; a null value removes the key, so a
            // missing nickname is left out rather than sent as null.
            jsonBody.put("nickName", user.getNickname());
            jsonBody.put("icon", user.getIcon());
            if (!TextUtils.isEmpty(user.getRealname())) {
                jsonBody.put("realname", user.getRealname());
            }
            // Only negative sex values are treated as unset: 0 and above are sent, for example -1
            // is left out and 0 is included.
            if (user.getSex() >= 0) {
                jsonBody.put("sex", user.getSex());
            }
            // zoneCode is sent only when zoneAddress is non-empty, so a code with no address is
            // dropped together with it.
            if (!TextUtils.isEmpty(user.getZoneAddress())) {
                jsonBody.put("zoneCode", user.getZoneCode());
                jsonBody.put("zoneAddress", user.getZoneAddress());
            }
            if (!TextUtils.isEmpty(user.getIdentity())) {
                jsonBody.put("identity", user.getIdentity());
            }
            if (!TextUtils.isEmpty(user.getBirthday())) {
                jsonBody.put("birthday", user.getBirthday());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonBody.toString();

        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        // The target user comes from user.getId(), so user must be non-null and carry its id.
        mAccountApi.updateUser(user.getId(), params).enqueue(wrapCallback(callback));
    }

    /**
     * The body is only the phone number, posted to validateAndSend.
     */
    public void validateAndSendSms(final String phone, final ApiCallback<ResponseBody> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("phone", phone);
        } catch (Exception ignored) {

        }
        String json = jsonBody.toString();

        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        mAccountApi.validateAndSend(params).enqueue(wrapCallback(callback));
    }

    /**
     * The service ids are copied into a JSON array under "cuServiceIds", for example ["a","b"],
     * and sent as the body.
     */
    public void getMallInfoByService(ArrayList<String> serviceIds, ApiCallback<ArrayList<MallInfoByService>> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("cuServiceIds", new JSONArray(serviceIds));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonBody.toString();

        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        mAccountApi.getMallinfoByService(params).enqueue(wrapCallback(callback));
    }

    /**
     * Starts a guest session keyed only by this device's installation id.
     */
    public void visitorLogin(final ApiCallback<ResponseBody> callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("installationId", MLInstallation.getCurrentInstallation().getInstallationId());
        } catch (Exception ignored) {
        }
        String json = jsonBody.toString();
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        mAccountApi.visitorLogin(params).enqueue(wrapCallback(callback));
    }

    /**
     * Asks only for levels whose amount is not zero. Uri.encode is called here without ":"
     * allowed, so colons are encoded as %3A, unlike in the favor and integral queries. The API
     * method takes skip, sort, limit and where, in that order.
     */
    public void getMemberLevelList(int skip, int limit, final ApiCallback<MaxResponse<MemberLevel>> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject amountObj = new JSONObject();
            amountObj.put("$ne", 0);
            jsonObject.put("amount", amountObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAccountApi.getMemberLevelList(skip, "-createdAt", limit, Uri.encode(jsonObject.toString())).enqueue(wrapCallback(callback));
    }

    /**
     * The BBC endpoint takes userId while the other endpoint takes only paging and sort, so userId
     * is ignored when isBBCService is false.
     */
    public void getOutOfDateMemberVouchers(String userId, boolean isBBCService, int skip, int limit, String sort, final ApiCallback<MaxResponse<MemberVoucher>> callback) {
        if (isBBCService) {
            mAccountApi.getMemberVoucherOfOutOfDateForBBC(userId, skip, limit, sort).enqueue(wrapCallback(callback));
        } else {
            mAccountApi.getMemberVoucherOfOutOfDate(skip, limit, sort).enqueue(wrapCallback(callback));
        }
    }

    /**
     * The caller's where string is passed on unchanged to either endpoint, so any encoding it
     * needs must already be done by the caller.
     */
    public void getUsableMemberVouchers(String userId, boolean isBBCService, int skip, int limit, String sort, String where, ApiCallback<MaxResponse<MemberVoucher>> callback) {
        if (isBBCService) {
            mAccountApi.getMemberVoucherOfUsableForBBC(userId, skip, limit, sort, where).enqueue(wrapCallback(callback));
        } else {
            mAccountApi.getMemberVoucherOfUsable(skip, limit, sort, where).enqueue(wrapCallback(callback));
        }
    }

    public void getUsedMemberVouchers(String userId, boolean isBBCService, int skip, int limit, String sort, final ApiCallback<MaxResponse<MemberVoucher>> callback) {
        if (isBBCService) {
            mAccountApi.getMemberVoucherOfUsedForBBC(userId, skip, limit, sort).enqueue(wrapCallback(callback));
        } else {
            mAccountApi.getMemberVoucherOfUsed(skip, limit, sort).enqueue(wrapCallback(callback));
        }
    }

    /**
     * The card is always added with amaDefault false, and realName is sent under the key
     * "memberName".
     */
    public void addBankCard(String userId, String realName, String cardNum, String bankName, String bankBranch, final ApiCallback<ResponseBody> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("bankName", bankName);
            jsonBody.put("bankBranch", bankBranch);
            jsonBody.put("bankcard", cardNum);
            jsonBody.put("memberName", realName);
            jsonBody.put("amaDefault", false);
        } catch (Exception ignored) {
        }
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), jsonBody.toString());
        mAccountApi.addBankCard(userId, params).enqueue(wrapCallback(callback));
    }

    /**
     * Posts the caller's JSON unchanged; it must not be null.
     */
    public void applyAccount(JSONObject jsonBody, ApiCallback<ResponseBody> callback) {
        String json = jsonBody.toString();
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        mAccountApi.applyAccount(params).enqueue(wrapCallback(callback));
    }

    /**
     * When shopId is empty the filter stays {}, which is sent as %7B%7D, and the report then
     * covers every shop of the seller. A non-empty shopId filters on "mallId".
     */
    public void getMerchantIncomeShop(String sellerId, String shopId, int skip, int limit, String date, final ApiCallback<MaxResponse<MerchantIncomeReport>> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(shopId)) jsonObject.put("mallId", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAccountApi.getMerchantIncomeShop(sellerId, skip, limit, date, Uri.encode(jsonObject.toString())).enqueue(wrapCallback(callback));
    }

    public void applyCommunityAdmin(JSONObject jsonBody, ApiCallback<ResponseBody> callback) {
        String json = jsonBody.toString();
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        mAccountApi.applyCommunityAdmin(params).enqueue(wrapCallback(callback));
    }

    /**
     * Sends the authorization scope and code together with the fixed channel value "wx_app" to
     * bind the account.
     */
    public void bindWechat(String scope, String code, final ApiCallback<ResponseBody> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scope", scope);
            jsonObject.put("code", code);
            jsonObject.put("channel", "wx_app");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();

        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        mAccountApi.bindWechat(params).enqueue(wrapCallback(callback));
    }

    /**
     * fee is put as a JSON long under "amount" next to the member id and the prepaid card id, and
     * the response is parsed as PrePayCardChargeInfo.
     */
    public void chargePrePayCard(long fee, String memberId, String id, ApiCallback<PrePayCardChargeInfo> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("amount", fee);
            jsonObject.put("memberId", memberId);
            jsonObject.put("prepayCardId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();

        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        mAccountApi.chargePrePayCard(params).enqueue(wrapCallback(callback));
    }

    /**
     * The scene value is itself JSON serialized into a string, for example
     * {"introducerId":"u1","pageName":"portal_user_index"}, nested inside the outer body beside a
     * fixed page path.
     */
    public void getMiniAppQrCode(String userId, boolean isPortal, final ApiCallback<ResponseBody> callback) {
        JSONObject body = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            param.put("introducerId", userId);
            param.put("pageName", "portal_user_index");
            body.put("scene", param.toString());
            body.put("page", "sub/p3/commonpage/jump/page");
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody params = RequestBody.create(MediaType.parse("application/json"), body.toString());
        mAccountApi.getMiniAppQR(params).enqueue(wrapCallback(callback));
    }

    /**
     * Note the key names phoneNum and smsCode here, which differ from the "phone" and "code" keys
     * that checkSmsCode uses.
     */
    public void checkPhoneAndCode(String phone, String code, ApiCallback<ResponseBody> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phoneNum", phone);
            jsonObject.put("smsCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();

        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        mAccountApi.checkPhoneAndCode(params).enqueue(wrapCallback(callback));
    }

    /**
     * The search line in the log prints the include argument; sort, where and include are passed
     * on unchanged to whichever endpoint isBBC selects.
     */
    public void getOrderList(String userId, int skip, int limit, String sort, String where, String include, ApiCallback<MaxResponse<Order>> callback) {
        MessageUtil.logTrace("getOrderList userId : " + userId);
        MessageUtil.logTrace("getOrderList skip/limit : " + skip + "/" + limit);
        MessageUtil.logTrace("getOrderList sort : " + sort);
        MessageUtil.logTrace("getOrderList search : " + include);
        if (AfterSaleActivity.isBBC) {
            mAccountApi.getOrderListForBBC(userId, skip, limit, sort, where, include).enqueue(wrapCallback(callback));
        } else {
            mAccountApi.getOrderList(userId, skip, limit, sort, where, include).enqueue(wrapCallback(callback));
        }
    }

    /**
     * Builds {"phone":...} as the where filter with colons left unencoded; the response is a
     * MaxResponse of generic Objects.
     */
    public void checkPhoneExist(String userId, String phone, final ApiCallback<MaxResponse<Object>> callback) {
        JSONObject where = new JSONObject();
        try {
            where.put("phone", phone);
        } catch (Exception ignored) {

        }

        mAccountApi.checkPhoneExist(userId, Uri.encode(where.toString(), ":")).enqueue(wrapCallback(callback));
    }

    /**
     * Filters on status 2, encoded without ":" allowed, and uses the fixed sort key "-createdAt".
     */
    public void getPayOrderList(int skip, int limit, final ApiCallback<MaxResponse<CashierCreateInfo>> callback) {
        JSONObject where = new JSONObject();
        try {
            where.put("status", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAccountApi.getPayOrderList(skip, "-createdAt", limit, Uri.encode(where.toString())).enqueue(wrapCallback(callback));
    }

    /**
     * Posts the phone number and SMS code to checkSMSCode, under the keys "phone" and "code".
     */
    public void checkSmsCode(String phone, String smsCode, final ApiCallback<ResponseBody> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("phone", phone);
            jsonBody.put("code", smsCode);
        } catch (Exception ignored) {
        }

        String json = jsonBody.toString();

        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        mAccountApi.checkSMSCode(params).enqueue(wrapCallback(callback));
    }

    /**
     * Unlike login and visitorLogin, the installation id here comes from CommonLibApp rather than
     * directly from the current installation object.
     */
    public void checkWechatAuth(String scope, String authCode, final ApiCallback<ResponseBody> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scope", scope);
            jsonObject.put("code", authCode);
            jsonObject.put("channel", "wx_app");
            jsonObject.put("installationId", CommonLibApp.getInstance().getInstallationId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();

        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        mAccountApi.checkWechatAuth(params).enqueue(wrapCallback(callback));
    }

    /**
     * The caller supplies the whole JSON text of the order, and the result is parsed as a
     * MemberLevelBuy.
     */
    public void createMemberLevelBuyOrder(String json, final ApiCallback<MemberLevelBuy> callback) {
        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        mAccountApi.createMemberLevelBuyOrder(params).enqueue(wrapCallback(callback));
    }

    /**
     * Asks only for enabled entries of one card, using the compound sort key "index,-createdAt".
     */
    public void getPrePayCardChargeList(String userId, String cardId, int skip, int limit, final ApiCallback<MaxResponse<PrePayCardInfo>> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("enabled", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAccountApi.getPrePayCardChargeList(userId, cardId, skip, "index,-createdAt", limit, Uri.encode(jsonObject.toString(), ":")).enqueue(wrapCallback(callback));
    }

    /**
     * integral is sent as a JSON long for the user given in the call.
     */
    public void exchangeBalance(String userId, long integral, final ApiCallback<ResponseBody> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("integral", integral);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();

        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        mAccountApi.exchangeBalance(userId, params).enqueue(wrapCallback(callback));
    }

    /**
     * The body is only {"code":...}, posted to exchangePreCardCode.
     */
    public void exchangePreCardCode(String code, final ApiCallback<ResponseBody> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();

        RequestBody params = RequestBody.create(MediaType.parse("application/json"), json);
        mAccountApi.exchangePreCardCode(params).enqueue(wrapCallback(callback));
    }

    /**
     * The caller's sort and where strings pass through unchanged to the endpoint chosen by isBBC.
     */
    public void getServiceProgressList(String userId, int skip, int limit, String sort, String where, ApiCallback<MaxResponse<SaleServiceProgress>> callback) {
        if (AfterSaleActivity.isBBC) {
            mAccountApi.getServiceProgressListForBBC(userId, skip, limit, sort, where).enqueue(wrapCallback(callback));
        } else {
            mAccountApi.getServiceProgressList(userId, skip, limit, sort, where).enqueue(wrapCallback(callback));
        }
    }

    /**
     * The caller's where object is encoded with colons left literal; the sort key "-createdAt" is
     * fixed here.
     */
    public void getBalanceDetail(String userId, int skip, int limit, JSONObject where, ApiCallback<MaxResponse<BalanceDetail>> callback) {
        mAccountApi.getBalanceDetail(userId, skip, limit, Uri.encode(where.toString(), ":"), "-createdAt").enqueue(wrapCallback(callback));
    }

    public void getBankBranch(final ApiCallback<ResponseBody> callback) {
        mAccountApi.getBankBranch().enqueue(wrapCallback(callback));
    }

    public void getShoppingGuideReport(ApiCallback<ResponseBody> callback) {
        mAccountApi.getShoppingGuideReport().enqueue(wrapCallback(callback));
    }

    public void getBankList(final ApiCallback<MaxResponse<Bank>> callback) {
        mAccountApi.getBankList().enqueue(wrapCallback(callback));
    }

    public void getUserBankCards(String userId, final ApiCallback<MaxResponse<BankCardInfo>> callback) {
        // The limit is fixed at 1000, so at most 1000 cards come back in one response and there is
        // no paging parameter.
        mAccountApi.getUserBankCards(userId, 1000).enqueue(wrapCallback(callback));
    }

    public void getBuyPointItems(final ApiCallback<MaxResponse<BuyPoint>> callback) {
        mAccountApi.getBuyPointItems().enqueue(wrapCallback(callback));
    }

    public void getVipCardShare(final ApiCallback<ResponseBody> callback) {
        mAccountApi.getVipCardShare().enqueue(wrapCallback(callback));
    }

    public void getCancellationClause(final ApiCallback<ResponseBody> callback) {
        mAccountApi.getCancellationClause().enqueue(wrapCallback(callback));
    }

    public void getCommunityApplyDetail(final ApiCallback<CommuintyAdminApply> callback) {
        mAccountApi.getCommunityApplyDetail().enqueue(wrapCallback(callback));
    }

    public void getCommunityOrderReport(int skip, int limit, final ApiCallback<MaxResponse<CommunityOrderReport>> callback) {
        mAccountApi.getCommunityOrderReport(skip, limit, "-createdAt").enqueue(wrapCallback(callback));
    }

    public void getCommunityOrderRevenue(String id, int skip, int limit, final ApiCallback<MaxResponse<CommunityRevenue>> callback) {
        mAccountApi.getCommunityOrderRevenue(id, skip, limit, "-createdAt").enqueue(wrapCallback(callback));
    }

    public void getCommunityReport(ApiCallback<ResponseBody> callback) {
        mAccountApi.getCommunityReport().enqueue(wrapCallback(callback));
    }

    public void getDistribution(int skip, int limit, ApiCallback<MaxResponse<Distributor>> callback) {
        mAccountApi.getDistribution(skip, limit, "-createdAt").enqueue(wrapCallback(callback));
    }

    /**
     * isIndividual is passed straight to the API and selects the member set on the server side,
     * unlike getIncomeDetail, which switches endpoints instead.
     */
    public void getDistributionMember(boolean isIndividual, int skip, int limit, ApiCallback<MaxResponse<DistributionMember>> callback) {
        mAccountApi.getDistributionMember(isIndividual, skip, limit).enqueue(wrapCallback(callback));
    }

    /**
     * This submission path ignores the isBBC flag and always posts to the supply-chain endpoint.
     */
    public void submitSupplyChainSaleService(RequestBody params, final ApiCallback<ResponseBody> callback) {
        mAccountApi.postSaleServiceForSupplyChain(params).enqueue(wrapCallback(callback));
    }

    public void getDrawingInfo(String userId, final ApiCallback<ResponseBody> callback) {
        mAccountApi.getDrawingInfo(userId).enqueue(wrapCallback(callback));
    }

    public void getExchangeSetting(final ApiCallback<ResponseBody> callback) {
        mAccountApi.getExchangeSetting().enqueue(wrapCallback(callback));
    }

    public void getCaption(final ApiCallback<ResponseBody> callback) {
        mAccountApi.getCaption().enqueue(wrapCallback(callback));
    }

    public void getGroupDistribution(int skip, int limit, final ApiCallback<MaxResponse<GroupDistributor>> callback) {
        mAccountApi.getGroupDistribution(skip, limit, "-createdAt").enqueue(wrapCallback(callback));
    }

    public void getGroupDistributionEnable(final ApiCallback<ResponseBody> callback) {
        mAccountApi.getGroupDistributionEnable().enqueue(wrapCallback(callback));
    }

    public void getGroupDistributionMember(boolean isIndividual, int skip, int limit, ApiCallback<MaxResponse<DistributionMember>> callback) {
        mAccountApi.getGroupDistributionMember(isIndividual, skip, limit).enqueue(wrapCallback(callback));
    }

    public void getIntegralDec(final ApiCallback<ResponseBody> callback) {
        mAccountApi.getIntegralDec().enqueue(wrapCallback(callback));
    }

    public void getIntegralRankingList(final ApiCallback<MaxResponse<IntegralRank>> callback) {
        mAccountApi.getIntegralRankingList().enqueue(wrapCallback(callback));
    }

    /**
     * Despite the method name, the id argument is the userId given by the caller.
     */
    public void getLevelSaveAndEarnByLevelId(String userId, final ApiCallback<ResponseBody> callback) {
        mAccountApi.getLevelSaveAndEarnByLevelId(userId).enqueue(wrapCallback(callback));
    }

    public void findMallCategory(final ApiCallback<MaxResponse<MallCategory>> callback) {
        // The whole category list is requested in one page, from 0 to 1000 entries, with the
        // compound sort key "+sort,-createdAt".
        mAccountApi.findMallCategory(0, 1000, "+sort,-createdAt", "").enqueue(wrapCallback(callback));
    }

    /**
     * The arguments are reordered for the API, which takes userId first and then skip and limit.
     */
    public void getMerchantShopList(int skip, int limit, String userId, ApiCallback<MaxResponse<MerchantShop>> callback) {
        mAccountApi.getMechantShopList(userId, skip, limit).enqueue(wrapCallback(callback));
    }

    /**
     * The request only names the user id; the outcome comes back through the callback as a raw
     * body.
     */
    public void deleteAccount(String userId, ApiCallback<ResponseBody> callback) {
       mAccountApi.accountDel(userId).enqueue(wrapCallback(callback));
    }

    public void getMerchantBusinessArea(ApiCallback<MaxResponse<MerchantBusinessArea>> callback) {
        mAccountApi.getMerchantBusinessArea().enqueue(wrapCallback(callback));
    }

    /**
     * The MerchantSettled object is passed directly, with no JSON built here.
     */
    public void addMerchantSettled(MerchantSettled settled, ApiCallback<ResponseBody> callback) {
        mAccountApi.addkMerchantSettled(settled).enqueue(wrapCallback(callback));
    }

    /**
     * onlyOwnShop is a String passed through unchanged.
     */
    public void getMerchantIncomeReport(String sellerId, String onlyOwnShop, ApiCallback<ResponseBody> callback) {
        mAccountApi.getMerchantIncomeReport(sellerId, onlyOwnShop).enqueue(wrapCallback(callback));
    }

    public void getMerchantRecommendUser(int skip, int limit, final ApiCallback<MaxResponse<RecommendUser>> callback) {
        // The where argument is null, so no filter is sent; the API takes skip, sort and limit in
        // that order.
        mAccountApi.getMerchantRecommendUser(skip, "-createdAt", limit, null).enqueue(wrapCallback(callback));
    }

    public void getMerchantSettledLicence(ApiCallback<ResponseBody> callback) {
        mAccountApi.getMerchantSettledLicence().enqueue(wrapCallback(callback));
    }

    public void getMerchantTotalIncomeReport(String sellerId, ApiCallback<ResponseBody> callback) {
        mAccountApi.getMerchantTotalIncomeReport(sellerId).enqueue(wrapCallback(callback));
    }

    public void checkMerchantSettled(ApiCallback<MerchantSettled> callback) {
        mAccountApi.checkMerchantSettled().enqueue(wrapCallback(callback));
    }

    public void getPrePayCardBalance(String userId, ApiCallback<PrePayBalance> callback) {
        mAccountApi.getPrePayCardBalance(userId).enqueue(wrapCallback(callback));
    }

    /**
     * The caller's where string is sent as it is, with no encoding done here, to the
     * getPrePayCardChargeHistoryListNew endpoint.
     */
    public void getPrePayCardChargeHistory(String userId, int skip, int limit, String where, final ApiCallback<MaxResponse<PrePayCardChargeInfo>> callback) {
        mAccountApi.getPrePayCardChargeHistoryListNew(userId, skip, "-createdAt", limit, where).enqueue(wrapCallback(callback));
    }

    public void deleteBankCard(String userId, final ApiCallback<ResponseBody> callback) {
        mAccountApi.delBankCard(userId).enqueue(wrapCallback(callback));
    }

    /**
     * Same argument layout as getMerchantRecommendUser, with no filter, but scoped to the given
     * user and returned as a raw body.
     */
    public void getRecommendUsers(String userId, int skip, int limit, ApiCallback<ResponseBody> callback) {
        mAccountApi.getRecommendUser(userId, skip, "-createdAt", limit, null).enqueue(wrapCallback(callback));
    }

    public void deleteFavor(String userId, String favorId, ApiCallback<ResponseBody> callback) {
        mAccountApi.deleteFavor(userId, favorId).enqueue(wrapCallback(callback));
    }

    public void getRecommender(String userId, final ApiCallback<ResponseBody> callback) {
        mAccountApi.getRecommender(userId).enqueue(wrapCallback(callback));
    }

    public void getRegionAddressFilter(ApiCallback<MaxResponse<RegionArea>> callback) {
        mAccountApi.getRegionAddressFilter().enqueue(wrapCallback(callback));
    }

    public void getRegionOrderIncomeUser(int type, int skip, int limit, ApiCallback<MaxResponse<RegionOrderReport>> callback) {
        mAccountApi.getRegionOrderIncomeUser(type, skip, limit).enqueue(wrapCallback(callback));
    }

    /**
     * The response is parsed as a plain List rather than the MaxResponse wrapper that most list
     * calls here use.
     */
    public void getShopCashDetails(String shopId, ApiCallback<List<ShopProtocolCashDetail>> callback) {
        mAccountApi.findByShopCashDetail(shopId).enqueue(wrapCallback(callback));
    }

    public void getRegionOrderReport(int type, ApiCallback<ResponseBody> callback) {
        mAccountApi.getRegionOrderReport(type).enqueue(wrapCallback(callback));
    }

    public void getAccessToWithdrawal(ApiCallback<WithdrawalRight> callback) {
        mAccountApi.getAccessToWithdrawal().enqueue(wrapCallback(callback));
    }

    public void getRegisterAgreement(String type, ApiCallback<ResponseBody> callback) {
        mAccountApi.getRegisterAgreement(type).enqueue(wrapCallback(callback));
    }

    public void getAgreement(ApiCallback<ResponseBody> callback) {
        mAccountApi.getAgreement().enqueue(wrapCallback(callback));
    }

    /**
     * Takes serviceId then orderId, while the BBC variant below takes orderId then userId, so the
     * argument order differs between the two.
     */
    public void getSaleServiceProgress(String serviceId, String orderId, ApiCallback<MaxResponse<SaleServiceProgress>> callback) {
        mAccountApi.getSaleServiceProgress(serviceId, orderId).enqueue(wrapCallback(callback));
    }

    /**
     * The draw methods are read from the app config entry named "ama.modules.availableDrawMethod"
     * and parsed as BalanceOutWay.
     */
    public void getAvailableDrawMethod(ApiCallback<BalanceOutWay> callback) {
        mAccountApi.getAppConfig("ama.modules.availableDrawMethod").enqueue(wrapCallback(callback));
    }

    public void getBbcSaleServiceProgress(String orderId, String userId, ApiCallback<MaxResponse<SaleServiceProgress>> callback) {
        mAccountApi.getBBCSaleServiceProgress(orderId,userId).enqueue(wrapCallback(callback));
    }

    public void getShopProtocol(ApiCallback<ShopProtocol> callback) {
        mAccountApi.getShopProtocol().enqueue(wrapCallback(callback));
    }

    /**
     * The caller passes userId last, but the API takes it first, followed by skip and limit.
     */
    public void getShoppingGuideIncomeUser(int skip, int limit, String userId, ApiCallback<MaxResponse<ShoppingGuideOrderReport>> callback) {
        mAccountApi.getShoppingGuideIncomeUser(userId, skip, limit).enqueue(wrapCallback(callback));
    }
}
