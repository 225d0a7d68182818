/*
 * Wraps the app's reserve-related server calls in one lazily created shared instance. Each public
 * method builds query values or a JSON body, picks a ReserveApi endpoint and passes the Retrofit
 * call to enqueue, with a callback adapted by the inherited createCallback. The only shared state
 * is mallId, set through setMallId. Many methods test it when the request is built: a null or
 * empty value selects the plain endpoint, any other value selects the BBC or mall variant, so
 * setMallId must run before requests meant for the mall side. Filters are small JSONObjects,
 * URL-encoded with ':' left literal, and results arrive asynchronously through the supplied
 * ApiCallback.
 */
package app.api2;

import app.util.MessageUtil;

import android.net.Uri;
import android.text.TextUtils;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.models.FavorAddResponse;
import com.ixdelin.mobile.module.common.models.FavorList;
import com.ixdelin.mobile.module.common.models.FavorPost;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.MemberVoucher;
import com.ixdelin.mobile.module.common.models.VipDiscount;
import com.ixdelin.mobile.module.common.models.Voucher;
import com.ixdelin.mobile.module.reverse.api.ReserveApi;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Extends ApiCallbacks for its createCallback, which every request method here uses to turn an
 * ApiCallback into the Retrofit callback handed to enqueue.
 */
public class ReserveRequests extends ApiCallbacks {

    /**
     * Retrofit service proxy built once in the constructor; every request in this class goes out
     * through it.
     */
    private ReserveApi reserveApi;

    /**
     * Filled on the first getInstance call; the same object, and therefore the same mallId, is
     * then shared by every caller.
     */
    private static ReserveRequests instance;

    /**
     * Chooses the endpoint family: null or empty means plain endpoints, anything else means the
     * BBC or mall ones. Some methods also copy it into request bodies. It keeps its value until
     * setMallId changes it.
     */
    private String mallId;

    /**
     * Private, so instances come only from getInstance. It asks CommonLibApp's instance to create
     * the ReserveApi implementation, so that instance must already exist before the first
     * getInstance call.
     */
    private ReserveRequests() {
        reserveApi = CommonLibApp.getInstance().createApi(ReserveApi.class);
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static ReserveRequests getInstance() {
        if (instance == null) {
            instance = new ReserveRequests();
        }
        return instance;
    }

    /**
     * Asks for up to 200 categories starting at 0 that match {"valid":true}, sorted by the string
     * "orderNum,-createdAt". This call ignores mallId.
     */
    public void getValidCategories(final ApiCallback<MaxResponse<ReserveCategory>> callback) {
        JSONObject where = new JSONObject();
        try {
            where.put("valid", true);
        } catch (JSONException e) {
            // A failed put is only logged, and the request still goes out with whatever the filter
            // holds at that point; every filter built below follows this pattern.
            e.printStackTrace();
        }
        // Uri.encode escapes the JSON text but leaves ':' as is, so {"valid":true} is sent as
        // %7B%22valid%22:true%7D. The same encoding is applied to each where filter in this class.
        reserveApi.getReservesCategoryForModuleBBC(0, 200,
                "orderNum,-createdAt", Uri.encode(where.toString(), ":")
        ).enqueue(createCallback(callback));
    }

    public void getCategories(final ApiCallback<MaxResponse<ReserveCategory>> callback) {
        Call<MaxResponse<ReserveCategory>> call;
        // Both branches sort by "orderNum"; only the mall branch also sends mallId.
        if (TextUtils.isEmpty(mallId)) {
            call = reserveApi.getReservesCategory("orderNum");
        } else {
            call = reserveApi.getReservesCategoryForBBC(mallId, "orderNum");
        }
        // enqueue returns at once, and the result or failure reaches callback later through the
        // adapter from createCallback.
        call.enqueue(createCallback(callback));
    }

    public void getCategory(String categoryId, final ApiCallback<ReserveCategory> callback) {
        // Fetches one category by id with a fixed sort string and no mallId check.
        reserveApi.getReserveCategorySimple(categoryId, "orderNum,-createdAt").enqueue(createCallback(callback));
    }

    public void getModuleReserves(String categoryId, String userId, int skip, int limit, String keyword, double latitude, double longitude, final ApiCallback<MaxResponse<ReserveItem>> callback) {
        JSONObject where = new JSONObject();
        try {
            where.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the status 1 filter plus userId, paging, keyword and coordinates exactly as given,
        // always to the module BBC endpoint.
        reserveApi.getReservesForModuleBBC(categoryId, userId, skip, limit, keyword, latitude, longitude, Uri.encode(where.toString(), ":"))
                .enqueue(createCallback(callback));
    }

    public void getHomeReserves(String where, String categoryId, double latitude, double longitude, int page, int count, final ApiCallback<List<ReserveItem>> callback) {
        // Unlike most list calls here, the where string is forwarded as the caller wrote it,
        // without being built or encoded in this class. Paging uses page and count rather than
        // skip and limit.
        reserveApi.getHomeReserves(where, categoryId, latitude, longitude, page, count)
                .enqueue(createCallback(callback));
    }

    public void getBoutiqueReserves(String categoryId, String shopId, int skip, int limit, String keyword, double latitude, double longitude, final ApiCallback<MaxResponse<ReserveItem>> callback) {
        JSONObject where = new JSONObject();
        try {
            where.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same status 1 filter as getModuleReserves, but scoped by shopId instead of userId and
        // sent to the boutique endpoint.
        reserveApi.getBoutiqueReserves(categoryId, shopId, skip, limit, keyword, latitude, longitude, Uri.encode(where.toString(), ":"))
                .enqueue(createCallback(callback));
    }

    public void getHomeLabelReserves(String categoryId, String shopId, int skip, int limit, String keyword, double latitude, double longitude, final ApiCallback<MaxResponse<ReserveItem>> callback) {
        JSONObject where = new JSONObject();
        try {
            where.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same arguments and filter as getBoutiqueReserves, sent to the home-label endpoint.
        reserveApi.getHomeLabelReserves(categoryId, shopId, skip, limit, keyword, latitude, longitude, Uri.encode(where.toString(), ":"))
                .enqueue(createCallback(callback));
    }

    public void getSecondCategories(String firstCategoryId, final ApiCallback<MaxResponse<ReserveCategory>> callback) {
        JSONObject where = new JSONObject();
        try {
            where.put("valid", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Second-level categories under firstCategoryId, with the same valid filter, the 0 to 200
        // range and the same sort string as getValidCategories.
        reserveApi.getReservesSecondCategoryForModuleBBC(firstCategoryId, 0, 200, "orderNum,-createdAt",
                Uri.encode(where.toString(), ":")
        ).enqueue(createCallback(callback));
    }

    public void getReserveItems(final String firstCategoryId, final String categoryId, int skip, int limit
            , String keyword, double latitude, double longitude, final ApiCallback<MaxResponse<ReserveItem>> callback) {
        JSONObject where = new JSONObject();
        try {
            where.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String where2 = Uri.encode(where.toString(), ":");
        Call<MaxResponse<ReserveItem>> call;
        // In plain mode only firstCategoryId is sent and categoryId is dropped; in mall mode
        // mallId, firstCategoryId and categoryId all go. skip and limit travel as strings, so skip
        // 20 and limit 10 become "20" and "10".
        if (TextUtils.isEmpty(mallId)) {
            call = reserveApi.getReservesCategoryList(firstCategoryId, String.valueOf(skip),
                    String.valueOf(limit), keyword, latitude, longitude, where2);
        } else {
            call = reserveApi.getReservesCategoryListForBBC(mallId, firstCategoryId, categoryId, String.valueOf(skip),
                    String.valueOf(limit), keyword, latitude, longitude, where2);
        }
        call.enqueue(createCallback(callback));
    }

    // The item list's calls: the category (or boutique) goes as the category, the sort as the order.
    public void getCategoryItems(String categoryId, String appId, int skip, int limit, String order, double latitude, double longitude, final ApiCallback<MaxResponse<ReserveItem>> callback) {
        // Sort is whatever string the caller passes as order, along with appId and coordinates;
        // there is no mallId check.
        reserveApi.getCategoryItems(categoryId, appId, skip, limit, order, latitude, longitude).enqueue(createCallback(callback));
    }

    public void getBbcCategoryItems(String categoryId, String appId, int skip, int limit, String order, double latitude, double longitude, final ApiCallback<MaxResponse<ReserveItem>> callback) {
        // Always passes the mallId field, even when it is null or empty, because this method does
        // no mode check.
        reserveApi.getBbcCategoryItems(mallId, categoryId, appId, skip, limit, order, latitude, longitude).enqueue(createCallback(callback));
    }

    public void getBoutiqueItems(String categoryId, String appId, int skip, int limit, String order, double latitude, double longitude, final ApiCallback<MaxResponse<ReserveItem>> callback) {
        reserveApi.getBoutiqueItems(categoryId, appId, skip, limit, order, latitude, longitude).enqueue(createCallback(callback));
    }

    public void getBoutiqueModuleItems(String categoryId, String appId, int skip, int limit, String order, double latitude, double longitude, final ApiCallback<MaxResponse<ReserveItem>> callback) {
        reserveApi.getBoutiqueModuleItems(categoryId, appId, skip, limit, order, latitude, longitude).enqueue(createCallback(callback));
    }

    public void getAllItems(String appId, int skip, int limit, String order, double latitude, double longitude, final ApiCallback<MaxResponse<ReserveItem>> callback) {
        // Takes no category: it lists items for appId with the caller's paging and order.
        reserveApi.getAllItems(appId, skip, limit, order, latitude, longitude).enqueue(createCallback(callback));
    }

    public void getBoutiqueHomeItems(String categoryId, String appId, double latitude, double longitude, int page, int count, final ApiCallback<List<ReserveItem>> callback) {
        // Uses page and count for paging, like getHomeReserves, rather than skip and limit.
        reserveApi.getBoutiqueHomeItems(categoryId, appId, latitude, longitude, page, count).enqueue(createCallback(callback));
    }

    // Fetches active reserve items of a category, 15 per page
    public void getReserveItemsByCategory(String categoryId, String keyword, int skip, final ApiCallback<MaxResponse<ReserveItem>> callback) {
        JSONObject where = new JSONObject();
        try {
            where.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<MaxResponse<ReserveItem>> call;
        // Paging goes in a map: skip comes from the caller and limit is fixed, so the third page
        // (index 2) needs skip 30. The order string is fixed at "priorOrder,-createdAt".
        Map<String, Object> params = new HashMap<>();
        params.put("skip", skip);
        params.put("limit", 15);
        params.put("order", "priorOrder,-createdAt");
        params.put("where", Uri.encode(where.toString(), ":"));
        // Calls the map overload of getReservesCategoryListForBBC with categoryId first, whatever
        // mallId holds.
        call = reserveApi.getReservesCategoryListForBBC(categoryId, keyword, params);
        call.enqueue(createCallback(callback));
    }

    public void getReserveItem(String reserveId, final ApiCallback<ReserveItem> callback) {
        Call<ReserveItem> call;
        // Routes by mallId; both variants take only reserveId.
        if (TextUtils.isEmpty(mallId)) {
            call = reserveApi.getReserve(reserveId);
        } else {
            call = reserveApi.getReserveForBBC(reserveId);
        }
        call.enqueue(createCallback(callback));
    }

    public void getDailyReserveStates(String reserveId, String fromDate, ApiCallback<ArrayList<DurationReserveState>> callback) {
        Call<ArrayList<DurationReserveState>> call;
        // Per-day booking states for one reserve from fromDate onward. fromDate is passed in
        // whatever format the caller supplies.
        if (TextUtils.isEmpty(mallId)) {
            call = reserveApi.getReserveDataByDate(reserveId, fromDate);
        } else {
            call = reserveApi.getReserveDataByDateForBBC(reserveId, fromDate);
        }
        call.enqueue(createCallback(callback));
    }

    public void getDurationTimes(String sdDate, String activeId, ApiCallback<ArrayList<DurationReserveState>> callback) {
        Call<ArrayList<DurationReserveState>> call;
        // Time slots for the sdDate date and activeId, routed by mallId.
        if (TextUtils.isEmpty(mallId)) {
            call = reserveApi.getReserveDateDurationTimeByDate(sdDate, activeId);
        } else {
            call = reserveApi.getReserveDateDurationTimeByDateForBBC(sdDate, activeId);
        }
        call.enqueue(createCallback(callback));
    }

    public void getComments(String reserveId, int type, int start, int limit, final ApiCallback<MaxResponse<Comment>> callback) {
        JSONObject where = new JSONObject();
        try {
            where.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<MaxResponse<Comment>> call;
        // Both branches send the status 1 filter, the caller's type and paging, and the sort
        // string "-createdAt"; only the endpoint differs.
        if (TextUtils.isEmpty(mallId)) {
            call = reserveApi.getCommentList(reserveId, type, Uri.encode(where.toString(), ":"), start, limit, "-createdAt");
        } else {
            call = reserveApi.getCommentListForBBC(reserveId, type, Uri.encode(where.toString(), ":"), start, limit, "-createdAt");
        }
        call.enqueue(createCallback(callback));
    }

    public void getCommentCount(String active, int type, final ApiCallback<ResponseBody> callback) {
        Call<ResponseBody> call;
        // The result is a raw ResponseBody, so the caller parses the count itself.
        if (TextUtils.isEmpty(mallId)) {
            call = reserveApi.getCommentNum(active, type);
        } else {
            call = reserveApi.getCommentNumForBBC(active, type);
        }
        call.enqueue(createCallback(callback));
    }

    public void getRecentComments(String activeId, final ApiCallback<MaxResponse<Comment>> callback) {
        JSONObject where = new JSONObject();
        try {
            where.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<MaxResponse<Comment>> call;
        // The query is fixed: type 100, start 0, limit 2 and sort "-createdAt", so at most two
        // comments come back for activeId.
        if (TextUtils.isEmpty(mallId)) {
            call = reserveApi.getCommentList(activeId, 100, Uri.encode(where.toString(), ":"), 0, 2, "-createdAt");
        } else {
            call = reserveApi.getCommentListForBBC(activeId, 100, Uri.encode(where.toString(), ":"), 0, 2, "-createdAt");
        }
        call.enqueue(createCallback(callback));
    }

    public void getReserveOrders(int skip, int limit, String status, ApiCallback<ReserveOrderList> callback) {
        Call<ReserveOrderList> call;
        // Orders filtered by the caller's status string and paged by skip and limit, routed by
        // mallId.
        if (TextUtils.isEmpty(mallId)) {
            call = reserveApi.getReserveOrder(skip, limit, status, "-createdAt");
        }
        else {
            call = reserveApi.getReserveOrderForBBC(skip, limit, status, "-createdAt");
        }
        call.enqueue(createCallback(callback));
    }

    public void getMallReserveOrders(int skip, int limit, String status, ApiCallback<ReserveOrderList> callback) {
        // Always uses the BBC order endpoint, whatever mallId holds.
        reserveApi.getReserveOrderForBBC(skip, limit, status, "-createdAt").enqueue(createCallback(callback));
    }

    public void getWaiterLocation(String waiterId, final ApiCallback<ResponseBody> callback) {
        // The raw body is returned for the caller to parse.
        reserveApi.getReserveOrderWaiterLocation(waiterId).enqueue(createCallback(callback));
    }

    public void createOrder(ReserveOrder order, final ApiCallback<ReserveOrder> callback) {
        Call<ReserveOrder> call;
        if (TextUtils.isEmpty(mallId)){
            call =reserveApi.createOrder(order);
        }else {
            // Writes mallId into the caller's order object before sending, so that object keeps
            // the value after the call. In plain mode the order is sent without this change.
            order.setMallId(mallId);
            call = reserveApi.createOrderForBBC(order);
        }
        call.enqueue(createCallback(callback));
    }

    public void fetchOrder(String id, final ApiCallback<ReserveOrder> callback) {
        Call<ReserveOrder> call;
        // Routes by mallId; each variant takes only the order id.
        if (TextUtils.isEmpty(mallId)) {
            call = reserveApi.fitchReserveOrder(id);
        } else {
            call = reserveApi.fitchReserveOrderForBBC(id);
        }
        call.enqueue(createCallback(callback));
    }

    public void deleteOrder(String id, final ApiCallback<ResponseBody> callback) {
        Call<ResponseBody> call;
        // Routes by mallId; each variant takes only the order id.
        if (TextUtils.isEmpty(mallId)) {
            call = reserveApi.deleteReserveOrder(id);
        } else {
            call = reserveApi.deleteReserveOrderForBBC(id);
        }
        call.enqueue(createCallback(callback));
    }

    public void cancelOrder(String id, final ApiCallback<ResponseBody> callback) {
        Call<ResponseBody> call;
        // Routes by mallId; each variant takes only the order id.
        if (TextUtils.isEmpty(mallId)) {
            call = reserveApi.cancelReserveOrder(id);
        } else {
            call = reserveApi.cancelReserveOrderForBBC(id);
        }
        call.enqueue(createCallback(callback));
    }

    public void calculateOrderFee(JSONObject params, final ApiCallback<ReserveOrderCalFee> callback) {
        // Serializes params once into a JSON body, so later changes to that JSONObject do not
        // affect this request. params must be non-null.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params.toString());
        Call<ReserveOrderCalFee> call;
        // Reads the mode through getMallId, which returns the same field the other methods test
        // directly.
        if (TextUtils.isEmpty(getMallId())) {
            call = reserveApi.calcReserveOrderFee(body);
        }else{
            call = reserveApi.calcMallReserveOrderFee(body);
        }
        call.enqueue(createCallback(callback));
    }

    public void calculateOrderFeeByParams(String activeId, String voucherId, boolean useBalance, boolean useIntegral,
                                          boolean useCard, String durationDate, String durationTime, String durationKey,
                                          int range, int orderQuantity, ApiCallback<ReserveOrderCalFee> callback) {
        // Flattens the arguments into the JSON that calculateOrderFee sends.
        JSONObject orderJson = new JSONObject();
        try {
            orderJson.put("balanceSwitch", useBalance);
            orderJson.put("integralSwitch", useIntegral);
            orderJson.put("prepayCardSwitch", useCard);
            // org.json's put removes a key whose value is null. A null voucherId, reserveId or
            // duration field is therefore left out of the body rather than sent as null.
            orderJson.put("voucherId", voucherId);
            orderJson.put("reserveId", activeId);
            orderJson.put("durationDate", durationDate);
            orderJson.put("durationTime", durationTime);
            orderJson.put("durationKey", durationKey);
            // orderQuantity is added only when it is positive, while range is always sent. For
            // example, range 1 with quantity 0 yields a body that has "range":1 and no
            // orderQuantity key.
            if (orderQuantity > 0) {
                orderJson.put("orderQuantity", orderQuantity);
            }
            orderJson.put("range", range);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        calculateOrderFee(orderJson, callback);
    }

    public void getSimpleShop(String ownerId, final ApiCallback<SimpleShop> callback) {
        // Looks up the shop for ownerId; there is no mallId check.
        reserveApi.getSimpleShop(ownerId).enqueue(createCallback(callback));
    }

    public void getVipDiscounts(String shopId, final ApiCallback<List<VipDiscount>> callback) {
        // Returns a plain List rather than a MaxResponse page.
        reserveApi.getVipDiscountList(shopId).enqueue(createCallback(callback));
    }

    public void getReservesByVoucherId(String voucherId, int skip, int limit, String where, String order,
                                       final ApiCallback<MaxResponse<ReserveItem>> callback) {
        // where and order are forwarded as given, so the caller must supply them already in the
        // form the endpoint expects.
        reserveApi.getReservesByVoucherId(voucherId, skip, limit, where, order).enqueue(createCallback(callback));
    }

    public void findByRecommendArea(int type, String areaId, int skip, int limit, String keyword, String order,
                                    Integer status, final ApiCallback<MaxResponse<ReserveItem>> callback) {
        // The request carries areaId, type, skip, limit and status, with areaId placed before type
        // in the ReserveApi call. Because status is an Integer, it may be null.
        reserveApi.findByRecommendArea(areaId, type, skip, limit, status).enqueue(createCallback(callback));
    }

    public void receiveVoucher(final String voucherId, final ApiCallback<ResponseBody> callback) {
        // Writes the voucherId to the trace log before building the request.
        MessageUtil.logTrace("useVoucher voucherId : " + voucherId);
        Call<ResponseBody> call;
        JSONObject param = new JSONObject();
        try {
            param.put("voucherId", voucherId);
            // mallId is added to the body only in mall mode, and the same test below picks the
            // endpoint.
            if (!TextUtils.isEmpty(getMallId())) {
                param.put("mallId", getMallId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), param.toString());
        if (TextUtils.isEmpty(getMallId())) {
            call = reserveApi.receiveVoucher(requestBody);
        }else{
            call = reserveApi.receiveMallVoucher(requestBody);
        }
        call.enqueue(createCallback(callback));
    }

    public void getUsableVouchers(String reserveId, int rangeType, String durationDate,
                                  String durationKey, String durationTime, int range,
                                  String sort, long originPrice, long memberDiscountFee,
                                  ApiCallback<MaxResponse<MemberVoucher>> callback) {
        // The body has two levels. params holds paging (skip 0, limit 100), the order taken from
        // sort and, in mall mode, mallId. param describes the booking being priced and is nested
        // under "reserve".
        JSONObject param = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("skip", 0);
            params.put("limit", 100);
            params.put("order", sort);
            if(!TextUtils.isEmpty(getMallId())) {
                params.put("mallId", getMallId());
            }

            param.put("reserveId", reserveId);
            if(TextUtils.isEmpty(getMallId())) {
                // type 2 is set only in plain mode.
                param.put("type", 2);
            }
            // rangeType 1 sends range unchanged. Any other rangeType sends range 0 and reuses the
            // range argument as orderQuantity, so rangeType 2 with range 3 gives "range":0 and
            // "orderQuantity":3.
            if (rangeType == 1) {
                param.put("range", range);
            } else {
                param.put("range", 0);
                param.put("orderQuantity", range);
            }
            // Null or empty duration fields are left out of the nested object.
            if (!TextUtils.isEmpty(durationDate)) {
                param.put("durationDate", durationDate);
            }
            if (!TextUtils.isEmpty(durationKey)) {
                param.put("durationKey", durationKey);
            }
            if (!TextUtils.isEmpty(durationTime)) {
                param.put("durationTime", durationTime);
            }
            // Both amounts are sent as the longs the caller passes, with no conversion here.
            param.put("originPrice", originPrice);
            param.put("memberDiscountFee", memberDiscountFee);
            params.put("reserve", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), params.toString());
        Call<MaxResponse<MemberVoucher>> call;
        if (TextUtils.isEmpty(getMallId())) {
            call = reserveApi.getReserveUseableVoucher(requestBody);
        }else{
            call = reserveApi.getMallReserveUseableVoucher(requestBody);
        }
        call.enqueue(createCallback(callback));
    }

    public void getStores(ApiCallback<MaxResponse<ReserveStore>> callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stores matching status 1, sorted by "-updatedAt", with no mallId check.
        reserveApi.getStoreList(Uri.encode(param.toString(), ":"), "-updatedAt").enqueue(createCallback(callback));
    }

    /**
     * 根据预约获取可领取优惠券
     * */
    public void getReserveVouchers(String reserveId, String mallId, ApiCallback<MaxResponse<Voucher>> callback) {
        JSONObject tem = new JSONObject();
        try {
            tem.put("enable", true);
            tem.put("giveType", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parameter mallId hides the field. In plain mode the encoded filter
        // {"enable":true,"giveType":2} is sent with the parameter value. In mall mode no filter is
        // sent, and the field value from getMallId goes along with the parameter. Both paths use
        // skip 0 and limit 100.
        Call<MaxResponse<Voucher>> call;
        if (TextUtils.isEmpty(getMallId())) {
            call = reserveApi.getReserveVoucherList(reserveId, 0, 100, Uri.encode(tem.toString(), ":"), mallId);
        }else{
            call = reserveApi.getMallReserveVoucherList(reserveId, 0, 100, getMallId(), mallId);
        }
        call.enqueue(createCallback(callback));
    }

    public void getWaiters(String storeId, int skip, int limit, ApiCallback<MaxResponse<Waiter>> callback) {
        Call<MaxResponse<Waiter>> call;
        if (TextUtils.isEmpty(mallId)) {
            // Both branches send an empty string as the filter and "-createdAt" as the sort.
            call = reserveApi.getWaiterList(storeId, skip, limit, "", "-createdAt");
        }else {
            call = reserveApi.getMallWaiterList(storeId, skip, limit, "", "-createdAt");
        }
        call.enqueue(createCallback(callback));

    }

    public void getReserveList(final String categoryId, int skip, int limit, String keyword, double latitude, double longitude, final ApiCallback<MaxResponse<ReserveItem>> callback) {
        JSONObject where = new JSONObject();
        try {
            where.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // In plain mode categoryId is not sent; in mall mode mallId and categoryId both are.
        if (TextUtils.isEmpty(mallId)) {
            reserveApi.getReserves(String.valueOf(skip), String.valueOf(limit), keyword, latitude, longitude, Uri.encode(where.toString(), ":"))
                    .enqueue(createCallback(callback));
        } else {
            reserveApi.getReservesForBBC(mallId, categoryId,
                    String.valueOf(skip), String.valueOf(limit), keyword, latitude, longitude, Uri.encode(where.toString(), ":"))
                    .enqueue(createCallback(callback));
        }

    }

    /**
     * Logs the new value before storing it. Passing null or "" sends later calls back to the plain
     * endpoints, because each request reads mallId only when it is built.
     */
    public void setMallId(String mallId) {
        MessageUtil.logTrace("mallID:" + mallId);
        this.mallId = mallId;
    }

    /**
     * Returns the field as stored, which may be null.
     */
    public String getMallId() {
        return mallId;
    }

    public void updateCustomAttr(ReserveCustomUpdate update, final ApiCallback<ResponseBody> callback) {
        Call<ResponseBody> call;
        // Routes by mallId; both variants send the same update object.
        if (TextUtils.isEmpty(mallId)) {
            call = reserveApi.updateCustomAttr(update);
        }else {
            call = reserveApi.updateMallCustomAttr(update);
        }
        call.enqueue(createCallback(callback));

    }

    public void applyDepositReturn(String orderId, ApiCallback<ResponseBody> callback) {
        // Sends only the order id, whatever mallId holds.
        reserveApi.applyDepositReturn(orderId).enqueue(createCallback(callback));
    }

    public void getDepositReturnProgress(String orderId, ApiCallback<DepositReturn> callback) {
        // Progress of the deposit return for the order, with no mode check.
        reserveApi.getDepositReturnProgress(orderId).enqueue(createCallback(callback));
    }

    public void addFavor(String favorContent, FavorPost favorPost, final ApiCallback<FavorAddResponse> callback) {
        // The ReserveApi call takes favorPost before favorContent, the reverse of this method's
        // parameter order.
        reserveApi.addFavor(favorPost, favorContent).enqueue(createCallback(callback));
    }

    public void getFavors(String memberId, String shopId, ApiCallback<FavorList> callback) {
        JSONObject where = new JSONObject();
        try {
            // favorType is 0 in plain mode and 3 in mall mode. favorId carries the shopId
            // argument, and the encoded filter is sent with memberId.
            if (TextUtils.isEmpty(mallId)) {
                where.put("favorType", 0);
            }
            else{
                where.put("favorType", 3);
            }
            where.put("favorId", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reserveApi.getFavors(memberId, Uri.encode(where.toString(), ":")).enqueue(createCallback(callback));
    }

    public void deleteFavor(String shopId, String favorId, ApiCallback<ResponseBody> callback) {
        // Both ids are passed unchanged, with no mallId check.
        reserveApi.deleteFavor(shopId, favorId).enqueue(createCallback(callback));
    }

    public void postComment(List<Comment> comment, final ApiCallback<ResponseBody> callback) {
        Call<ResponseBody> call;
        // Posts the whole list in one request, routed by mallId.
        if (TextUtils.isEmpty(mallId)) {
            call = reserveApi.postComment(comment);
        } else {
            call = reserveApi.postCommentForBBC(comment);
        }
        call.enqueue(createCallback(callback));
    }

    public void postWaiterComment(WaiterAndReserveComment comment, final ApiCallback<ResponseBody> callback) {
        Call<ResponseBody> call;
        if (TextUtils.isEmpty(mallId)) {
            // Sets serverSource on the caller's nested server comment before sending: 1 in plain
            // mode and 0 in mall mode. getServerComment must return a non-null object, or this
            // throws NullPointerException.
            comment.getServerComment().setServerSource(1);
            call = reserveApi.postWaiterAndComment(comment);
        } else {
            comment.getServerComment().setServerSource(0);
            call = reserveApi.postWaiterAndCommentForBBC(comment);
        }
        call.enqueue(createCallback(callback));
    }

}
