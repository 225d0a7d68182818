/*
 * It keeps one lazily created instance holding one CommonApi implementation, so every screen
 * shares the same API object. Each public method besides getInstance turns its arguments into a
 * Retrofit Call and enqueues it at once. The method therefore returns before any reply, and
 * results reach the caller only through the ApiCallback, adapted by wrapCallback inherited from
 * ApiCallbacks. Endpoints that take a body first assemble a JSONObject and turn it into a JSON
 * RequestBody with json, while uploads build a multipart part instead.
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
import com.ixdelin.mobile.module.common.CommonLibApp;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton facade over CommonApi for the calls shared by many screens: account, sign-in,
 * agreements, share codes, uploads and the lookups the link router makes.
 */
public class CommonApiManager extends ApiCallbacks {
    /**
     * The first getInstance call creates it, and later calls return this same object.
     */
    private static CommonApiManager instance;

    /**
     * It is obtained once in the constructor from CommonLibApp's createApi, so the application
     * object must exist before the first getInstance call.
     */
    private final CommonApi api;

    private CommonApiManager() {
        api = CommonLibApp.getInstance().createApi(CommonApi.class);
    }

    public static CommonApiManager getInstance() {
        if (instance == null) {
            instance = new CommonApiManager();
        }
        return instance;
    }

    /**
     * It serialises the object with toString and labels it application/json. Because that type
     * names no charset, OkHttp encodes the text as UTF-8 and appends that charset to the header.
     */
    private static RequestBody json(JSONObject object) {
        return RequestBody.create(MediaType.parse("application/json"), object.toString());
    }

    /**
     * Like most methods below, this is a pass-through: the argument fills the path, and the raw
     * ResponseBody reaches the callback undecoded.
     */
    public void getUserInfo(String userId, ApiCallback<ResponseBody> callback) {
        api.getUserInfo(userId).enqueue(wrapCallback(callback));
    }

    /** The member's delivery addresses. */
    public void getAddresses(String userId, ApiCallback<AddressList> callback) {
        api.getAddresses(userId).enqueue(wrapCallback(callback));
    }

    /**
     * It sends {"token": token} as JSON. Android's JSONObject removes a key whose value is null,
     * so a null token yields {}.
     */
    public void loginByAuthToken(String token, ApiCallback<ResponseBody> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("token", token);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent with whatever the
            // object holds at that point.
            e.printStackTrace();
        }
        api.loginByAuthToken(json(body)).enqueue(wrapCallback(callback));
    }

    public void checkSign(String userId, ApiCallback<ResponseBody> callback) {
        api.checkSign(userId).enqueue(wrapCallback(callback));
    }

    /**
     * It uses the same users/{id}/sign path as checkSign, but with POST instead of GET.
     */
    public void signIn(String userId, ApiCallback<ResponseBody> callback) {
        api.signIn(userId).enqueue(wrapCallback(callback));
    }

    public void getAgreementText(String languageCode, ApiCallback<ResponseBody> callback) {
        api.getAgreementText(languageCode).enqueue(wrapCallback(callback));
    }

    public void getFeedPost(String postId, int skip, int limit, ApiCallback<ResponseBody> callback) {
        api.getFeedPost(postId, skip, limit).enqueue(wrapCallback(callback));
    }

    public void getGiftCardExplain(ApiCallback<ResponseBody> callback) {
        api.getGiftCardExplain().enqueue(wrapCallback(callback));
    }

    public void getShoppingCardExplain(ApiCallback<ResponseBody> callback) {
        api.getShoppingCardExplain().enqueue(wrapCallback(callback));
    }

    public void getMallContent(String mallId, ApiCallback<ResponseBody> callback) {
        api.getMallContent(mallId).enqueue(wrapCallback(callback));
    }

    public void getShareQrCode(String userId, String productId, String pickupId, int type, ApiCallback<ResponseBody> callback) {
        api.getShareQrCode(userId, productId, pickupId, type).enqueue(wrapCallback(callback));
    }

    /**
     * The array is built in the order given, so types {1, 3} gives {"types":[1,3]} and an empty
     * array sends an empty list. A null array throws NullPointerException in the loop before any
     * request is made.
     */
    public void markMessagesRead(int[] types, ApiCallback<ResponseBody> callback) {
        JSONObject body = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (int type : types) {
                array.put(type);
            }
            body.put("types", array);
        } catch (JSONException e) {
            // As in loginByAuthToken, a JSON failure is printed and the body is sent anyway.
            e.printStackTrace();
        }
        api.markMessagesRead(json(body)).enqueue(wrapCallback(callback));
    }

    /**
     * The bytes are held in memory and sent as form field file, with the fixed file name image.jpg
     * and type image/jpeg.
     */
    public void uploadImage(byte[] imageData, ApiCallback<ResponseBody> callback) {
        RequestBody image = RequestBody.create(MediaType.parse("image/jpeg"), imageData);
        api.uploadImage(MultipartBody.Part.createFormData("file", "image.jpg", image)).enqueue(wrapCallback(callback));
    }

    public void uploadFile(File file, ApiCallback<ResponseBody> callback) {
        RequestBody image = RequestBody.create(MediaType.parse("image/*"), file);
        api.uploadImage(MultipartBody.Part.createFormData("file", file.getName(), image)).enqueue(wrapCallback(callback));
    }

    /**
     * An absolute url replaces the base URL. The streamed body arrives unbuffered and must be
     * consumed and closed by whoever handles it.
     */
    public void downloadFile(String url, ApiCallback<ResponseBody> callback) {
        api.downloadFile(url).enqueue(wrapCallback(callback));
    }

    /**
     * The body is {"code": code}, built the same way as in bindShoppingCard.
     */
    public void verifyCommunityOrder(String code, ApiCallback<ResponseBody> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.verifyCommunityOrder(json(body)).enqueue(wrapCallback(callback));
    }

    public void getBoardInfo(String boardId, ApiCallback<ResponseBody> callback) {
        api.getBoardInfo(boardId).enqueue(wrapCallback(callback));
    }

    public void followBoard(String boardId, ApiCallback<ResponseBody> callback) {
        api.followBoard(boardId).enqueue(wrapCallback(callback));
    }

    public void getGiftList(ApiCallback<MaxResponse<Gift>> callback) {
        api.getGiftList().enqueue(wrapCallback(callback));
    }

    public void getTagGroups(ApiCallback<MaxResponse<TagGroup>> callback) {
        api.getTagGroups().enqueue(wrapCallback(callback));
    }

    public void getProductTagGroups(ApiCallback<MaxResponse<TagGroup>> callback) {
        api.getProductTagGroups().enqueue(wrapCallback(callback));
    }

    public void getSecondCategory(String categoryId, ApiCallback<SecondCategory> callback) {
        api.getSecondCategory(categoryId).enqueue(wrapCallback(callback));
    }

    public void getProductCategory(String categoryId, ApiCallback<SecondCategory> callback) {
        api.getProductCategory(categoryId).enqueue(wrapCallback(callback));
    }

    public void getProductSecondCategory(String categoryId, ApiCallback<SecondCategory> callback) {
        api.getProductSecondCategory(categoryId).enqueue(wrapCallback(callback));
    }

    public void getMallProductCategory(String categoryId, ApiCallback<SecondCategory> callback) {
        api.getMallProductCategory(categoryId).enqueue(wrapCallback(callback));
    }

    public void getMallSecondCategory(String categoryId, ApiCallback<SecondCategory> callback) {
        api.getMallSecondCategory(categoryId).enqueue(wrapCallback(callback));
    }

    /**
     * It takes an int id where the other category lookups take strings.
     */
    public void getMallCategory(int categoryId, ApiCallback<Category> callback) {
        api.getMallCategory(categoryId).enqueue(wrapCallback(callback));
    }

    public void getShopCategory(String categoryId, ApiCallback<CommonCategoryMongo> callback) {
        api.getShopCategory(categoryId).enqueue(wrapCallback(callback));
    }

    public void getMallShopCategory(String categoryId, ApiCallback<CommonCategoryMongo> callback) {
        api.getMallShopCategory(categoryId).enqueue(wrapCallback(callback));
    }

    public void getReserveCategory(String categoryId, ApiCallback<ReserveCategory> callback) {
        api.getReserveCategory(categoryId).enqueue(wrapCallback(callback));
    }

    public void getShopReserveCategoryById(String categoryId, ApiCallback<ReserveCategory> callback) {
        api.getShopReserveCategoryById(categoryId).enqueue(wrapCallback(callback));
    }

    public void getCms(String cmsId, ApiCallback<Cms> callback) {
        api.getCms(cmsId).enqueue(wrapCallback(callback));
    }

    public void getCmsDetail(String cmsId, ApiCallback<Cms> callback) {
        api.getCmsDetail(cmsId).enqueue(wrapCallback(callback));
    }

    public void getCategories(boolean all, ApiCallback<MaxResponse<FirstCategory>> callback) {
        api.getCategories(all).enqueue(wrapCallback(callback));
    }

    public void getNewPolicyVoucher(String oldVoucherId, ApiCallback<HomeNewPolicyVoucher> callback) {
        api.getNewPolicyVoucher(oldVoucherId).enqueue(wrapCallback(callback));
    }

    public void getHomeVoucher(ApiCallback<HomeVoucherResponse> callback) {
        api.getHomeVoucher().enqueue(wrapCallback(callback));
    }

    public void getMallProduct(String productId, ApiCallback<MaxResponse<Product>> callback) {
        api.getMallProduct(productId).enqueue(wrapCallback(callback));
    }

    public void getDomain(ApiCallback<Domain> callback) {
        api.getDomain().enqueue(wrapCallback(callback));
    }

    public void getCashierDesk(ApiCallback<CashierDeskResponse> callback) {
        api.getCashierDesk().enqueue(wrapCallback(callback));
    }

    /**
     * It posts {"code": code} and decodes the reply as a single ShoppingCard.
     */
    public void bindShoppingCard(String code, ApiCallback<ShoppingCard> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.bindShoppingCard(json(body)).enqueue(wrapCallback(callback));
    }

    /**
     * The code travels as a query parameter on a GET rather than in a body, so it appears in the
     * request URL.
     */
    public void checkGiftCardCode(String code, ApiCallback<ShoppingCard> callback) {
        api.checkGiftCardCode(code).enqueue(wrapCallback(callback));
    }

    public void getShoppingCards(int type, ApiCallback<MaxResponse<ShoppingCard>> callback) {
        api.getShoppingCards(type).enqueue(wrapCallback(callback));
    }

    /**
     * ids goes straight to a repeated ids query, so [3, 7] gives ids=3&ids=7, and a null mallId is
     * omitted.
     */
    public void getShoppingCards(boolean usable, String mallId, int type, List<Long> ids, ApiCallback<MaxResponse<ShoppingCard>> callback) {
        api.getShoppingCards(usable, mallId, type, ids).enqueue(wrapCallback(callback));
    }

    public void getShoppingCardUseRecords(long cardId, ApiCallback<MaxResponse<ShoppingCardUseRecord>> callback) {
        api.getShoppingCardUseRecords(cardId).enqueue(wrapCallback(callback));
    }

    /**
     * It takes the same arguments as the forOrder getShoppingCards but targets giftCards/forOrder.
     */
    public void getGiftCards(boolean usable, String mallId, int type, List<Long> ids, ApiCallback<MaxResponse<ShoppingCard>> callback) {
        api.getGiftCards(usable, mallId, type, ids).enqueue(wrapCallback(callback));
    }

    /**
     * where is sent unescaped, so it must be passed already URL-encoded, while limit and skip
     * always appear in the query.
     */
    public void getMessages(int limit, int skip, String where, ApiCallback<MaxResponse<MessageInfo>> callback) {
        api.getMessages(limit, skip, where).enqueue(wrapCallback(callback));
    }

    public void getVisualConfig(ApiCallback<HPVisualConfigBBC> callback) {
        api.getVisualConfig().enqueue(wrapCallback(callback));
    }

    public void getZoneVisualConfig(String zoneCodeId, ApiCallback<HPVisualConfigBBC> callback) {
        api.getZoneVisualConfig(zoneCodeId).enqueue(wrapCallback(callback));
    }
}
