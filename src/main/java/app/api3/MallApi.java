/*
 * Wraps each server request of the shopping features in one method. The method shapes the caller's
 * arguments into query values or JSON bodies, passes them to the shared request interface, and
 * enqueues the call with a callback that createCallback builds from the caller's ApiCallback. The
 * shared instance is reached through getInstance, which on every call reloads the device location
 * and derives the coordinate text fields that many requests send. Most list queries carry a filter
 * written as a JSON object, then percent-encoded with ':' left as is. Every method returns void
 * and hands the response to the callback given to createCallback.
 */
package app.api3;

import app.util.MessageUtil;

import android.net.Uri;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.ixdelin.mobile.module.business.api.ProductApi;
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
import com.ixdelin.mobile.module.business.models.ProductCalcData;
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
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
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

import app.ids.BoolRes;
import app.ids.IntegerRes;
import app.ids.StringRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;

/**
 * Extends ApiCallbacks for its createCallback helper, which every request method uses to turn an
 * ApiCallback into the request library's Callback type.
 */
public class MallApi extends ApiCallbacks {
    /**
     * The request interface is built once per instance when this field initializer runs. The
     * constructor is private and getInstance keeps a single instance, so all methods share this
     * interface.
     */
    private ProductApi productApi = CommonLibApp.getInstance().createApi(ProductApi.class);

    /**
     * Text forms of the latest fetched latitude and longitude, or empty strings when both
     * coordinates were exactly 0. Methods that pass these send an empty value for an unknown
     * position, while methods that read location directly send the numbers 0.0.
     */
    private String latitudeText;
    private String longitudeText;

    /**
     * Lazily created shared instance; getInstance is the only place that creates it.
     */
    private static MallApi instance;
    /**
     * Location snapshot taken at the latest getInstance call. Nothing else updates it, so a
     * reference kept across location changes still uses the old coordinates until getInstance runs
     * again.
     */
    private com.amap.api.maps.model.LatLng location;

    /**
     * Private so that instances come only from getInstance.
     */
    private MallApi() {
    }

    /**
     * Creates the instance on first use, then on every call reloads location and rewrites both
     * text fields, so callers should fetch the instance right before issuing a request. Example: a
     * location of (31.2, 121.5) yields the texts 31.2 and 121.5, and (0, 0) yields two empty
     * strings. A position with only one coordinate at 0, such as (0, 121.5), keeps both
     * coordinates as numbers.
     */
    public static MallApi getInstance() {
        if (instance == null) {
            instance = new MallApi();
        }

        instance.location = CommonLibApp.getInstance().getLocation();

        if (instance.location.latitude == 0 && instance.location.longitude == 0) {
            instance.latitudeText = "";
            instance.longitudeText = "";
        } else {
            instance.latitudeText = String.valueOf(instance.location.latitude);
            instance.longitudeText = String.valueOf(instance.location.longitude);
        }
        return instance;
    }

    /**
     * Sends a parameter map with shopChannel fixed at 2 and the given product ids, asking for
     * per-product custom attribute data.
     */
    public void loadProductCustomData(List<Long> productIds, ApiCallback<List<ProductCustomData>> callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("shopChannel", 2);
        param.put("productIds", productIds);
        productApi.getProductCustomAttr(param).enqueue(createCallback(callback));
    }

    /**
     * Loads a page of categories whose filter requires valid true, sorted by +seq,-createdAt.
     * Uri.encode keeps ':' unescaped, so the filter {"valid":true} goes out as
     * %7B%22valid%22:true%7D.
     */
    public void loadCategoryList(int skip, int limit, ApiCallback<MaxResponse<ProductType>> callback) {
        MessageUtil.logTrace("getCategoryList skip/limit : " + skip + "/" + limit);
        JSONObject jsonObject = new JSONObject();
        // On a JSONException the stack trace is printed and the request still goes out with
        // whatever entries were added before the failure. The other filter builders in this class
        // use the same pattern.
        try {
            jsonObject.put("valid", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi
                .getCategoryStyle4List(skip, limit, Uri.encode(jsonObject.toString(), ":"), "+seq,-createdAt")
                .enqueue(createCallback(callback));
    }

    /**
     * Lists enabled shops around the given point. When the integer resource shopOperationMode is
     * 2, the filter also requires operationMode 2; otherwise that key is left out. The first
     * argument is an empty string here, whereas the search and category variants pass the shop
     * query id from CommonLibApp.
     */
    public void loadShopsByDistance(double latitude, double longitude, int skip, int limit, ApiCallback<MaxResponse<BusinessShop>> callback) {
        JSONObject obj = new JSONObject();
        try {
            if (CommonLibApp.getInstance().getApplicationContext().getResources().getInteger(IntegerRes.shopOperationMode) == 2) {
                obj.put("operationMode", 2);
            }
            obj.put("enable", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi.getShopListByDistance("", latitude, longitude, skip, limit, Uri.encode(obj.toString(), ":")).enqueue(createCallback(callback));
    }

    /**
     * Uses the same filter as loadShopsByDistance plus a name regex of the form .*text*. The text
     * is inserted without escaping, so characters such as . or * keep their regex meaning, and a
     * search for a.b also matches axb.
     */
    public void searchShopsNearby(String searchText, double latitude, double longitude, int skip, int limit, ApiCallback<MaxResponse<BusinessShop>> callback) {
        JSONObject obj = new JSONObject();
        JSONObject nameObj = new JSONObject();
        try {
            nameObj.put("$regex", ".*" + searchText + ".*");
            obj.put("name", nameObj);
            if (CommonLibApp.getInstance().getApplicationContext().getResources().getInteger(IntegerRes.shopOperationMode) == 2) {
                obj.put("operationMode", 2);
            }
            obj.put("enable", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi.getShopListByDistance(CommonLibApp.getInstance().getShopQueryId(), latitude, longitude, skip, limit, Uri.encode(obj.toString(), ":")).enqueue(createCallback(callback));
    }

    /**
     * Pages through products whose filter requires obvious true, sorted by -onlineTime. This
     * filter string is sent without Uri.encode, unlike most filters here. The numeric location
     * fields are used, so an unknown position goes out as 0.0.
     */
    public void loadProductList(int skip, int limit, ApiCallback<MaxResponse<Product>> callback) {
        MessageUtil.logTrace("getProductList skip/limit : " + skip + "/" + limit);
        JSONObject searchInfo = new JSONObject();
        try {
            searchInfo.put("obvious", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi.getProductList(location.latitude, location.longitude, searchInfo.toString(), skip, limit, "-onlineTime").enqueue(createCallback(callback));
    }

    /**
     * Sends the JSON body {"productId": id} with content type application/json. The catch here
     * covers any exception thrown while the body is built, not only JSONException.
     */
    public void signUpPanic(String productId, ApiCallback<ResponseBody> callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("productId", productId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param.toString());
        productApi.panicSignUp(body).enqueue(createCallback(callback));
    }

    /**
     * Builds an id filter of the form {"id":{"$in":[...]}}. For ids 3 and 8 the filter before
     * encoding is {"id":{"$in":[3,8]}}, and an empty list yields $in with an empty array.
     */
    public void loadProductsByIds(ArrayList<Integer> ids, ApiCallback<MaxResponse<Product>> callback) {
        MessageUtil.logTrace("getProductList ids : " + Arrays.toString(ids.toArray()));
        JSONObject searchInfo = new JSONObject();
        JSONObject idsObj = new JSONObject();
        JSONArray idsArray = new JSONArray();
        try {
            for (Integer id : ids) {
                idsArray.put(id.intValue());
            }
            idsObj.put("$in", idsArray);
            searchInfo.put("id", idsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        productApi
                .getProductList(Uri.encode(searchInfo.toString(), ":"), false)
                .enqueue(createCallback(callback));
    }

    /**
     * Posts a single comment object. postComments below sends a list through the same-named
     * interface method with a list argument.
     */
    public void postMallComment(MallCommentPost comments, ApiCallback<ResponseBody> callback) {
        MessageUtil.logTrace("postComment comments : " + comments);
        productApi.postComment(comments).enqueue(createCallback(callback));
    }

    /**
     * Loads a page of comments with status 1 for one product, sorted by -createdAt.
     */
    public void loadCommentList(String productId, int type, int skip, int limit, ApiCallback<MaxResponse<Comment>> callback) {
        MessageUtil.logTrace("getCommentList productId : " + productId);
        MessageUtil.logTrace("getCommentList type : " + type);
        MessageUtil.logTrace("getCommentList skip/limit : " + skip + "/" + limit);
        // Status 1 is added for every type. Example: type 100 gives only {"status":1}, while type
        // 2 gives {"type":2,"status":1}.
        JSONObject searchInfo = new JSONObject();
        try {
            if (type != 100) { //所有的评论
                searchInfo.put("type", type);
            }
            searchInfo.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi
                .getCommentList(productId, Uri.encode(searchInfo.toString(), ":"), skip, limit, "-createdAt")
                .enqueue(createCallback(callback));
    }

    /**
     * Passes an empty JSON array string [] as the category list, together with the numeric
     * location, a null filter argument and the panicArea flag. loadProductsByCategoryIds differs
     * only in filling that array.
     */
    public void loadProductsByCategory(int id, String sortKey, int skip, int limit, String keywords, boolean panicArea, ApiCallback<MaxResponse<Product>> callback) {
        JSONArray searchInfo = new JSONArray();
        productApi
                .getProductListByCategoryId(id, searchInfo.toString(), sortKey, location.latitude,
                        location.longitude, null, skip, limit, keywords, panicArea)
                .enqueue(createCallback(callback));
    }

    /**
     * Posts a list of comments in one request.
     */
    public void postComments(List<Comment> comments, ApiCallback<ResponseBody> callback) {
        MessageUtil.logTrace("postComment comments : " + comments);
        productApi.postComment(comments).enqueue(createCallback(callback));
    }

    /**
     * Asks for comment counts of a product, passing rank as the second argument; the log line
     * labels that value type.
     */
    public void loadCommentCount(String productId, int rank, ApiCallback<ResponseBody> callback) {
        MessageUtil.logTrace("getCommentNum productId : " + productId);
        MessageUtil.logTrace("getCommentNum type : " + rank);
        productApi.getCommentNum(productId, rank).enqueue(createCallback(callback));
    }


    /**
     * Each category id string becomes one array element, so ids a1 and b2 are sent as ["a1","b2"],
     * and an empty list sends [].
     */
    public void loadProductsByCategoryIds(int id, List<String> categoryIds, String sortKey, int skip, int limit, String keywords, boolean panicArea, ApiCallback<MaxResponse<Product>> callback) {
        JSONArray searchInfo = new JSONArray();
        for (String cId : categoryIds) {
            searchInfo.put(cId);
        }
        productApi
                .getProductListByCategoryId(id, searchInfo.toString(), sortKey, location.latitude,
                        location.longitude, null, skip, limit, keywords, panicArea)
                .enqueue(createCallback(callback));
    }


    /**
     * Submits an order for the given user; the callback is typed to receive an Order in reply.
     */
    public void postFinalOrder(String userId, Order order, ApiCallback<Order> callback) {
        MessageUtil.logTrace("postOrder userId : " + userId);
        MessageUtil.logTrace("postOrder order : " + order);
        productApi.postFinalOrder(userId, order).enqueue(createCallback(callback));
    }

    /**
     * Joins the product ids into a JSON array string and requests the products of a promotion. The
     * fourth argument is null and the caller's order string is passed as the sort.
     */
    public void loadPromotionProducts(String promotionId, List<String> productIds, int skip, int limit, String order, ApiCallback<PromotionResult> callback) {
        JSONArray searchInfo = new JSONArray();
        for (String cId : productIds) {
            searchInfo.put(cId);
        }
        productApi
                .getProductListForPromotion(promotionId, searchInfo.toString(), null, skip, limit, order)
                .enqueue(createCallback(callback));
    }

    /**
     * Reloads up to 1000 products matching an $in list of ids in one call. When the boolean
     * resource useLocationForProducts is set, the coordinate text fields are sent, so a (0, 0)
     * position goes out as empty strings. Otherwise the overload taking false is used and no
     * position is sent.
     */
    public void loadProductsForRefresh(int[] ids, ApiCallback<MaxResponse<Product>> callback) {
        MessageUtil.logTrace("getProductList ids : " + Arrays.toString(ids));
        JSONObject searchInfo = new JSONObject();
        JSONObject idsObj = new JSONObject();
        JSONArray idsArray = new JSONArray();
        try {
            for (int id : ids) {
                idsArray.put(id);
            }
            idsObj.put("$in", idsArray);
            searchInfo.put("id", idsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (CommonLibApp.getInstance().getResources().getBoolean(BoolRes.useLocationForProducts)) {
            productApi
                    .getProductListForRefresh(Uri.encode(searchInfo.toString(), ":"), 1000, latitudeText, longitudeText)
                    .enqueue(createCallback(callback));
        } else {
            productApi
                    .getProductListForRefresh(Uri.encode(searchInfo.toString(), ":"), 1000, false)
                    .enqueue(createCallback(callback));
        }

    }

    /**
     * Filters with serialNumber set to the plain string, not to a regex object as the search
     * methods do.
     */
    public void loadProductsBySerialNumber(String sn, int skip, int limit, String sort, ApiCallback<MaxResponse<Product>> callback) {
        JSONObject searchInfo = new JSONObject();
        try {
            searchInfo.put("serialNumber", sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        productApi
                .getProductListForSerialNum(Uri.encode(searchInfo.toString(), ":"), skip, limit, sort)
                .enqueue(createCallback(callback));
    }

    /**
     * Lists delivery points of one mall. A non-empty keyword becomes an escaped regex applied to
     * name or address through $or, and mallId is always added. An empty or null sort picks the
     * overload that takes the coordinates; any other sort picks the sorted overload, which takes
     * no coordinates.
     */
    public void loadDeliveryPoints(String mallId, int skip, int limit, String sort, String keyWords, double latitude, double longitude, ApiCallback<MaxResponse<DeliveryPoint>> callback) {
        JSONObject searchInfo = new JSONObject();
        try {
            if (!TextUtils.isEmpty(keyWords)) {
                JSONObject keywordRegex = new JSONObject();
                // Escapes backslash and each of ^ $ . | ? * + ( ) [ ] { } by putting a backslash
                // in front, so the keyword matches as literal text. For example, 1+1 becomes 1\+1
                // and (a) becomes \(a\).
                keywordRegex.put("$regex", keyWords.replaceAll("[\\\\^$.|?*+()\\[\\]{}]", "\\\\$0"));

                JSONArray array = new JSONArray();
                // The same regex object is placed under both keys, so the pattern is applied to
                // name and to address as two alternatives.
                array.put(new JSONObject().put("name", keywordRegex));
                array.put(new JSONObject().put("address", keywordRegex));

                searchInfo.put("$or", array);
            }
            searchInfo.put("mallId", mallId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(sort)) {
            productApi
                    .getDeliveryPointList(latitude, longitude, skip, limit, Uri.encode(searchInfo.toString(), ":"))
                    .enqueue(createCallback(callback));
        } else {
            productApi
                    .getDeliveryPointList(skip, limit, sort, Uri.encode(searchInfo.toString(), ":"))
                    .enqueue(createCallback(callback));
        }
    }

    /**
     * 获取附近配送点
     *
     * @param skip     起始页数
     * @param limit    每页条数
     * @param callback 返回数据回调
     */
    public void loadNearbyDeliveryPoints(int skip, int limit, String sort, ApiCallback<MaxResponse<DeliveryPoint>> callback) {
        // Uses the mall-scoped overload only when CommonLibApp has a non-empty mall id. Both
        // overloads send the coordinate texts, which are empty strings when the location was (0,
        // 0).
        if (TextUtils.isEmpty(CommonLibApp.getInstance().getMallId())) {
            productApi
                    .getDeliveryPoints(latitudeText, longitudeText, skip, limit, sort)
                    .enqueue(createCallback(callback));
        } else {
            productApi
                    .getDeliveryPoints(CommonLibApp.getInstance().getMallId(), latitudeText, longitudeText, skip, limit, sort)
                    .enqueue(createCallback(callback));
        }

    }

    /**
     * Loads the categories of one mall, sent as mallObjectId with valid true, passing typeName as
     * the first argument and +seq as the sort.
     */
    public void loadProductTypesByTypeId(String typeId, String typeName, ApiCallback<MaxResponse<ProductType>> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("mallObjectId", typeId);
            obj.put("valid", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi.getProductTypesByTypeId(typeName, "+seq", Uri.encode(obj.toString(), ":")).enqueue(createCallback(callback));
    }

    /**
     * Loads vouchers of a product whose filter requires enable true and giveType 2; the caller
     * chooses the sort.
     */
    public void loadProductVouchers(String productId, int skip, int limit, String sort, ApiCallback<MaxResponse<Voucher>> callback) {
        MessageUtil.logTrace("getProductVoucherList productId : " + productId);
        MessageUtil.logTrace("getProductVoucherList skip/limit : " + skip + "/" + limit);
        JSONObject searchInfo = new JSONObject();
        try {
            searchInfo.put("enable", true);
            searchInfo.put("giveType", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi
                .getProductVoucherList(productId, skip, limit, Uri.encode(searchInfo.toString(), ":"), sort)
                .enqueue(createCallback(callback));
    }

    /**
     * Posts a JSON body with voucherId and fromCenter to the receiveVoucher call; fromCenter is
     * sent as a JSON boolean.
     */
    public void useVoucher(String voucherId, boolean fromCenter, ApiCallback<ResponseBody> callback) {
        MessageUtil.logTrace("useVoucher voucherId : " + voucherId);
        JSONObject searchInfo = new JSONObject();
        try {
            searchInfo.put("voucherId", voucherId);
            searchInfo.put("fromCenter", fromCenter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), searchInfo.toString());
        productApi
                .receiveVoucher(requestBody)
                .enqueue(createCallback(callback));
    }

    /**
     * Queries the user's favorites with favorType 4 and favorId set to the product id.
     */
    public void loadFavors(String userId, String productId, ApiCallback<FavorList> callback) {
        JSONObject searchInfo = new JSONObject();
        try {
            searchInfo.put("favorType", 4);
            searchInfo.put("favorId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi
                .getFavors(userId, Uri.encode(searchInfo.toString(), ":"))
                .enqueue(createCallback(callback));
    }

    /**
     * Turns optional arguments into bracketed strings or nulls before the call. Keywords abc
     * becomes [abc], and a null keyword stays null. Hot 0 becomes null, while hot 3 becomes 3.
     * Tags 11 and 12 become [11,12], joined as is without quotes. The call also uses the mall id
     * from CommonLibApp and the numeric location.
     */
    public void loadProductsByTags(String userId, String classifyId, List<String> tags, String keywords, int hot, int skip, int limit, String sort, ApiCallback<MaxResponse<Product>> callback) {
        String keyword = (keywords == null) ? null : "[".concat(keywords).concat("]");
        String hotNums = (hot == 0) ? null : String.valueOf(hot);
        String tagIds = null;
        // A null or empty tag list leaves tagIds null instead of sending [].
        if (tags != null && tags.size() > 0) {
            StringBuffer tagsIdsBuffer = new StringBuffer();
            tagsIdsBuffer.append("[");
            for (int i = 0; i < tags.size(); i++) {
                if (i != 0) {
                    tagsIdsBuffer.append(",");
                }
                tagsIdsBuffer.append(tags.get(i));
            }
            tagsIdsBuffer.append("]");
            tagIds = tagsIdsBuffer.toString();
        }

        productApi
                .getProductsByTagIds(CommonLibApp.getInstance().getMallId(), location.latitude, location.longitude, classifyId, keyword, tagIds, hotNums, userId, skip, limit, sort)
                .enqueue(createCallback(callback));
    }

    /**
     * Searches shops by a name regex, escaped the same way as in loadDeliveryPoints. A query like
     * c++ therefore becomes .*c\+\+.* and matches the literal text c++. Results are sorted by
     * priorOrder,-createdAt.
     */
    public void searchShops(double latitude, double longitude, String searchText, int skip, int limit, ApiCallback<MaxResponse<BusinessShop>> callback) {
        JSONObject obj = new JSONObject();
        JSONObject nameObj = new JSONObject();
        try {
            nameObj.put("$regex", ".*" + String.valueOf(searchText).replaceAll("[\\\\^$.|?*+()\\[\\]{}]", "\\\\$0") + ".*");
            obj.put("name", nameObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi.searchShopList(CommonLibApp.getInstance().getShopQueryId(), latitude, longitude, skip, limit, Uri.encode(obj.toString(), ":"), "priorOrder,-createdAt").enqueue(createCallback(callback));
    }

    /**
     * Loads first- and second-level categories under categoryId with valid true, sorted by +seq.
     */
    public void loadFirstAndSecondCategories(String categoryId, int skip, int limit, ApiCallback<MaxResponse<ProductType>> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("valid", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi.getFirstAndSecondaryCategoryList(categoryId, skip, limit, Uri.encode(obj.toString(), ":"), "+seq").enqueue(createCallback(callback));
    }

    /**
     * Builds {"$or":[{"title":R},{"serialNumber":R}]}, where R is one escaped regex object reused
     * in both branches. mallObjectId is added only for a non-empty mallId. Example: searchText 5.0
     * gives the pattern .*5\.0.*, so 510 does not match.
     */
    public void loadProductsByVoucher(String voucherId, String searchText, String mallId, String sortKey, int skip, int limit, ApiCallback<MaxResponse<Product>> callback) {
        JSONObject searchInfo = new JSONObject();
        JSONObject itemObj3 = new JSONObject();
        JSONObject itemObj1 = new JSONObject();
        JSONObject itemObj2 = new JSONObject();
        JSONArray itemArr = new JSONArray();
        try {
            itemObj3.put("$regex", ".*" + String.valueOf(searchText).replaceAll("[\\\\^$.|?*+()\\[\\]{}]", "\\\\$0") + ".*");
            itemObj1.put("title", itemObj3);
            itemObj2.put("serialNumber", itemObj3);
            itemArr.put(itemObj1);
            itemArr.put(itemObj2);
            searchInfo.put("$or", itemArr);
            if (!TextUtils.isEmpty(mallId)) {
                searchInfo.put("mallObjectId", mallId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        productApi
                .getProductsByVoucherId(voucherId, Uri.encode(searchInfo.toString(), ":"), sortKey, null, skip, limit)
                .enqueue(createCallback(callback));
    }

    /**
     * Uses the same valid filter as loadFirstAndSecondCategories, narrowed to one platform
     * category by its numeric id.
     */
    public void loadSecondCategories(String categoryId, int platCategoryId, int skip, int limit, ApiCallback<MaxResponse<ProductType>> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("valid", true);
            obj.put("id", platCategoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi.getFirstAndSecondaryCategoryList2(categoryId, skip, limit, Uri.encode(obj.toString(), ":"), "+seq").enqueue(createCallback(callback));
    }

    /**
     * Sends the product ids as a bare JSON array body such as ["p1","p2"].
     */
    public void loadPromotionsForCart(List<String> productIds, ApiCallback<List<MallActive>> callback) {
        JSONArray ids = new JSONArray();
        for (String id : productIds) {
            ids.put(id);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), ids.toString());
        productApi.getPromotionsForCart(body).enqueue(createCallback(callback));
    }

    /**
     * The body holds only {"remark": remark}; orderId, status and itemm are passed to the
     * interface as separate arguments.
     */
    public void updateOrderItemRemark(String orderId, String status, String itemm, String remark, ApiCallback<ResponseBody> callback) {
        JSONObject searchInfo = new JSONObject();
        try {
            searchInfo.put("remark", remark);
        } catch (Exception e) {
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), searchInfo.toString());
        productApi.updateOrderItemRemark(orderId, status, itemm, body).enqueue(createCallback(callback));
    }

    /**
     * Turns each ProductCalcData into an object with count, price and productId inside one JSON
     * array body, so an empty list sends []. The id argument is passed alongside the body.
     */
    public void loadGiftProducts(String id, List<ProductCalcData> products, ApiCallback<List<Gift>> callback) {
        JSONArray searchInfo = new JSONArray();
        try {
            for (ProductCalcData productCalcData : products) {
                JSONObject json = new JSONObject();
                json.put("count", productCalcData.getCount());
                json.put("price", productCalcData.getPrice());
                json.put("productId", productCalcData.getProductId());
                searchInfo.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), searchInfo.toString());
        productApi.getGiftProductsByProductDetail(id, body).enqueue(createCallback(callback));
    }

    /**
     * Searches reserve items on the tag's page by name, using a $like pattern with keywords placed
     * between % signs without escaping, plus status 1 and the given coordinates.
     */
    public void loadReservesByTag(String keywords, String tagId, int skip, int limit, String sort, double latitude, double longitude, ApiCallback<MaxResponse<ReserveItem>> callback) {
        JSONObject searchInfo = new JSONObject();
        JSONObject stringObj = new JSONObject();
        try {
            stringObj.put("$like", "%" + keywords + "%");
            searchInfo.put("name", stringObj);
            searchInfo.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        productApi
                .getReservesByTag(tagId, skip, limit, latitude, longitude, Uri.encode(searchInfo.toString(), ":"), sort)
                .enqueue(createCallback(callback));
    }

    /**
     * Lists shops for a voucher. A null or empty searchText sends a null filter. Any other text
     * sends an unescaped name regex of the form .*text*.
     */
    public void loadMallsByVoucher(String voucherId, String searchText, String sortKey, int skip, int limit, ApiCallback<MaxResponse<BusinessShop>> callback) {
        if (searchText != null && !TextUtils.isEmpty(searchText)) {
            JSONObject searchInfo = new JSONObject();
            JSONObject nameObj = new JSONObject();
            try {
                nameObj.put("$regex", ".*" + searchText + ".*");
                searchInfo.put("name", nameObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            productApi
                    .getMallByVoucherId(voucherId, Uri.encode(searchInfo.toString(), ":"), sortKey, skip, limit)
                    .enqueue(createCallback(callback));
        } else {
            productApi
                    .getMallByVoucherId(voucherId, null, sortKey, skip, limit)
                    .enqueue(createCallback(callback));
        }
    }

    /**
     * Picks the distance endpoint when distance is true and the popularity endpoint otherwise.
     * Both send an empty filter string and the caller's sortKey.
     */
    public void loadMallsByLocation(boolean distance, double latitude, double longitude, int skip, int limit, String sortKey, ApiCallback<MaxResponse<BusinessShop>> callback) {
        if (distance) {
            productApi
                    .getMallsByDistance(CommonLibApp.getInstance().getShopQueryId(), latitude, longitude, skip, limit, "", sortKey)
                    .enqueue(createCallback(callback));
        } else {
            productApi
                    .getMallsByPopular(CommonLibApp.getInstance().getShopQueryId(), latitude, longitude, skip, limit, "", sortKey)
                    .enqueue(createCallback(callback));
        }
    }

    /**
     * Adds one favorite; the interface takes the post body before the user id.
     */
    public void addFavor(String userId, FavorPost favorPost, ApiCallback<FavorAddResponse> callback) {
        productApi
                .addFavor(favorPost, userId)
                .enqueue(createCallback(callback));
    }

    /**
     * Adds several favorites in one call, with the list before the user id.
     */
    public void addFavors(String userId, final List<FavorPost> posts, ApiCallback<FavorAddResponse> callback) {
        productApi
                .addFavors(posts, userId)
                .enqueue(createCallback(callback));
    }

    /**
     * Loads at most 10 banners, starting at 0, with type 1 and status 1, sorted by
     * sort,-createdAt.
     */
    public void loadShopBanners(ApiCallback<MaxResponse<ShopBanner>> callback) {
        JSONObject searchInfo = new JSONObject();
        try {
            searchInfo.put("type", 1);
            searchInfo.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi
                .getShopBanner(Uri.encode(searchInfo.toString(), ":"), 0, 10, "sort,-createdAt")
                .enqueue(createCallback(callback));
    }

    /**
     * Sends paging as an options map with keys limit and skip. This method's parameters come in
     * the order limit then skip, unlike most methods here.
     */
    public void loadMemberPrices(String productId, int limit, int skip, ApiCallback<MaxResponse<MemberLevel>> callback) {
        Map<String, Object> options = new HashMap<>();
        options.put("limit", limit);
        options.put("skip", skip);
        productApi
                .getMemberPriceListByProductId(productId, options)
                .enqueue(createCallback(callback));
    }

    /**
     * Posts the freight request object; the reply is typed as a raw ResponseBody.
     */
    public void calcFreight(final FreightPost freightPost, ApiCallback<ResponseBody> callback) {
        MessageUtil.logTrace("calcFee freightPost : " + freightPost);
        productApi.calcFee(freightPost).enqueue(createCallback(callback));
    }

    /**
     * Loads banners of type 2; loadBannerList is identical except that it asks for type 1.
     */
    public void loadBanners(ApiCallback<List<NewBanner>> callback) {
        JSONObject searchInfo = new JSONObject();
        try {
            searchInfo.put("type", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi.getBannerList(Uri.encode(searchInfo.toString(), ":")).enqueue(createCallback(callback));
    }

    /**
     * Loads comments of one shop with status 1, sorted by -createdAt. Any rank other than 100 is
     * sent as type; for example, rank 3 gives status 1, mallObjectId and type 3 in the filter.
     */
    public void loadShopComments(String shopId, int rank, int skip, int limit, ApiCallback<MaxResponse<Comment>> callback) {
        JSONObject searchInfo = new JSONObject();
        try {
            searchInfo.put("status", 1);
            searchInfo.put("mallObjectId", shopId);
            if (rank != 100) {//全部评论
                searchInfo.put("type", rank);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi.getShopCommentList(skip, limit, "-createdAt", Uri.encode(searchInfo.toString(), ":")).enqueue(createCallback(callback));
    }

    /**
     * Fetches at most two comments (skip 0, limit 2) with status 1 under the -createdAt sort.
     */
    public void loadLatestComments(String productId, ApiCallback<MaxResponse<Comment>> callback) {
        JSONObject searchInfo = new JSONObject();
        try {
            searchInfo.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi
                .getCommentList(productId, Uri.encode(searchInfo.toString(), ":"), 0, 2, "-createdAt")
                .enqueue(createCallback(callback));
    }

    /**
     * Wraps the shop ids in a map under the key mallIds before the call.
     */
    public void loadShopTimes(List<String> shopIds, ApiCallback<List<ShopGetTimeBase>> callback) {
        HashMap<String, List<String>> hashMap = new HashMap<>();
        hashMap.put("mallIds", shopIds);
        productApi.getShopGetTime(hashMap).enqueue(createCallback(callback));
    }

    /**
     * Removes one favorite by its id for the given user.
     */
    public void deleteFavor(String userId, String favorId, ApiCallback<ResponseBody> callback) {
        productApi
                .deleteFavor(userId, favorId)
                .enqueue(createCallback(callback));
    }

    /**
     * Lists enabled shops, optionally limited to one category by an exact categoryIds value,
     * through the search endpoint sorted by priorOrder,-createdAt. loadNearbyShopsByCategory,
     * loadPopularShopsByCategory and loadNearShopsByCategory build the same filter and differ only
     * in endpoint and sort.
     */
    public void loadShopsByCategory(double latitude, double longitude, int skip, int limit, String categoryId, ApiCallback<MaxResponse<BusinessShop>> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("enable", true);
            if (!TextUtils.isEmpty(categoryId)) {
                obj.put("categoryIds", categoryId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi.searchShopList(CommonLibApp.getInstance().getShopQueryId(), latitude, longitude, skip, limit, Uri.encode(obj.toString(), ":"), "priorOrder,-createdAt").enqueue(createCallback(callback));
    }

    /**
     * Passes paging, sort, type and role unchanged for the user's orders.
     */
    public void loadOrders(String userId, int skip, int limit, String sort, String type, String role, ApiCallback<MaxResponse<Order>> callback) {
        MessageUtil.logTrace("getOrderList userId : " + userId);
        MessageUtil.logTrace("getOrderList skip/limit : " + skip + "/" + limit);
        MessageUtil.logTrace("getOrderList sort : " + sort);
        productApi
                .getOrderList(userId, skip, limit, sort, type, role)
                .enqueue(createCallback(callback));
    }

    /**
     * Distance-endpoint variant of loadShopsByCategory; this endpoint takes no sort string.
     */
    public void loadNearbyShopsByCategory(double latitude, double longitude, int skip, int limit, String categoryId, ApiCallback<MaxResponse<BusinessShop>> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("enable", true);
            if (!TextUtils.isEmpty(categoryId)) {
                obj.put("categoryIds", categoryId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi.getShopListByDistance(CommonLibApp.getInstance().getShopQueryId(), latitude, longitude, skip, limit, Uri.encode(obj.toString(), ":")).enqueue(createCallback(callback));
    }

    /**
     * Popularity-endpoint variant of loadShopsByCategory, sorted by desc,priorOrder.
     */
    public void loadPopularShopsByCategory(double latitude, double longitude, int skip, int limit, String categoryId, ApiCallback<MaxResponse<BusinessShop>> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("enable", true);
            if (!TextUtils.isEmpty(categoryId)) {
                obj.put("categoryIds", categoryId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi.getShopListByPopular(CommonLibApp.getInstance().getShopQueryId(), latitude, longitude, skip, limit, Uri.encode(obj.toString(), ":"), "desc,priorOrder").enqueue(createCallback(callback));
    }

    /**
     * Loads a page of chapters with chapterType 1 for a product.
     */
    public void loadChapters(String productId, int skip, int limit, ApiCallback<ProductChapters> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("chapterType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi.findChapters(productId, skip, limit, Uri.encode(obj.toString(), ":")).enqueue(createCallback(callback));
    }

    /**
     * Variant of loadShopsByCategory that uses the getShopNearList endpoint with the
     * priorOrder,-createdAt sort.
     */
    public void loadNearShopsByCategory(double latitude, double longitude, int skip, int limit, String categoryId, ApiCallback<MaxResponse<BusinessShop>> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("enable", true);
            if (!TextUtils.isEmpty(categoryId)) {
                obj.put("categoryIds", categoryId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi.getShopNearList(CommonLibApp.getInstance().getShopQueryId(), latitude, longitude, skip, limit, Uri.encode(obj.toString(), ":"), "priorOrder,-createdAt").enqueue(createCallback(callback));
    }

    /**
     * Sends [] in place of product ids; loadShopProductsByIds fills that array. The numeric
     * location is passed along with paging, sort and search text.
     */
    public void loadShopProducts(String shopId, int skip, int limit, String sortKey, String searchText, ApiCallback<MaxResponse<Product>> callback) {
        JSONArray searchInfo = new JSONArray();
        productApi
                .getShopProductsById(shopId, searchInfo.toString(), location.latitude, location.longitude, skip, limit, sortKey, searchText)
                .enqueue(createCallback(callback));
    }

    /**
     * Fetches at most one category (skip 0, limit 1) matching the id with valid true, with
     * panicArea false.
     */
    public void loadCategoryById(String categoryId, ApiCallback<MaxResponse<ProductType>> callback) {
        MessageUtil.logTrace("getCategoryById categoryId : " + categoryId);
        JSONObject searchInfo = new JSONObject();
        try {
            searchInfo.put("id", categoryId);
            searchInfo.put("valid", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi
                .getPlatCategoryList(0, 1, false, Uri.encode(searchInfo.toString(), ":"), "+seq")
                .enqueue(createCallback(callback));
    }

    /**
     * Same request as loadShopProducts, but with the given product ids as the JSON array, for
     * example ["7","9"].
     */
    public void loadShopProductsByIds(String shopId, List<String> products, int skip, int limit, String sortKey, String searchText, ApiCallback<MaxResponse<Product>> callback) {
        JSONArray searchInfo = new JSONArray();
        for (String cId : products) {
            searchInfo.put(cId);
        }
        productApi
                .getShopProductsById(shopId, searchInfo.toString(), location.latitude, location.longitude, skip, limit, sortKey, searchText)
                .enqueue(createCallback(callback));
    }

    /**
     * Posts a JSON body with the product id, the storage id and the coordinate texts, which are
     * empty strings when the location was (0, 0). The reply is typed as an Address.
     */
    public void loadAddressByStorage(String productId, String typeId, ApiCallback<Address> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", productId);
            object.put("latitude", latitudeText);
            object.put("longitude", longitudeText);
            object.put("storageId", typeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        productApi
                .getAddressByStorageId(body)
                .enqueue(createCallback(callback));
    }

    /**
     * Requires enabled shops whose categoryIds are $in the given array, then picks the endpoint by
     * comparing sortKey with two string resources. The popular text selects the popularity
     * endpoint, the distance text selects the distance endpoint, and any other value selects the
     * search endpoint sorted by priorOrder,-createdAt. The callback is created once before the
     * branch and used by whichever call runs.
     */
    public void loadShopsByCategories(JSONArray categoryIds, double latitude, double longitude, int skip, int limit, String sortKey, ApiCallback<MaxResponse<BusinessShop>> callback) {
        JSONObject obj = new JSONObject();
        JSONObject objIn = new JSONObject();
        try {
            objIn.put("$in", categoryIds);
            obj.put("categoryIds", objIn);
            obj.put("enable", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<MaxResponse<BusinessShop>> tmp = createCallback(callback);
        if (sortKey.equals(CommonLibApp.getInstance().getString(StringRes.sortByPopular))) {
            productApi.getShopListByPopular(CommonLibApp.getInstance().getShopQueryId(), latitude, longitude, skip, limit, Uri.encode(obj.toString(), ":"), "desc,priorOrder").enqueue(tmp);
        } else if (sortKey.equals(CommonLibApp.getInstance().getString(StringRes.sortByDistance))) {
            productApi.getShopListByDistance(CommonLibApp.getInstance().getShopQueryId(), latitude, longitude, skip, limit, Uri.encode(obj.toString(), ":")).enqueue(tmp);
        } else {
            productApi.searchShopList(CommonLibApp.getInstance().getShopQueryId(), latitude, longitude, skip, limit, Uri.encode(obj.toString(), ":"), "priorOrder,-createdAt").enqueue(tmp);
        }

    }

    /**
     * Loads platform categories with valid true, sorted by +seq,-createdAt, and passes panicArea
     * through; loadCategories calls this with false.
     */
    public void loadPlatCategories(int skip, int limit, boolean panicArea, ApiCallback<MaxResponse<ProductType>> callback) {
        MessageUtil.logTrace("getCategoryList skip/limit : " + skip + "/" + limit);
        JSONObject searchInfo = new JSONObject();
        try {
            searchInfo.put("valid", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi
                .getPlatCategoryList(skip, limit, panicArea, Uri.encode(searchInfo.toString(), ":"), "+seq,-createdAt")
                .enqueue(createCallback(callback));
    }

    /**
     * Builds two filters that are sent as separate arguments: a $like filter %keywords% on title,
     * and an $and list holding one unescaped name regex. Both use the raw keywords, and the call
     * adds the mall id and the numeric location.
     */
    public void loadStoresByTag(String keywords, int skip, int limit, String sort, ApiCallback<MaxResponse<BusinessShop>> callback) {
        JSONObject searchInfo = new JSONObject();
        JSONObject likeObj = new JSONObject();
        JSONObject andObj = new JSONObject();
        JSONObject nameObj = new JSONObject();
        JSONObject regexObj = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            likeObj.put("$like", "%" + keywords + "%");
            searchInfo.put("title", likeObj);
            regexObj.put("$regex", keywords);
            nameObj.put("name", regexObj);
            array.put(nameObj);
            andObj.put("$and", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi
                .getStoresByTag(CommonLibApp.getInstance().getMallId(), location.latitude, location.longitude, Uri.encode(searchInfo.toString(), ":"), Uri.encode(andObj.toString(), ":"), skip, limit, sort)
                .enqueue(createCallback(callback));
    }

    /**
     * Uses the caller's JSONObject as the filter, encoded like the others, with the -createdAt
     * sort.
     */
    public void loadBalanceDetails(String userId, int skip, int limit, JSONObject searchInfo, ApiCallback<MaxResponse<BalanceDetail>> callback) {
        productApi
                .getBalanceDetail(userId, skip, limit, Uri.encode(searchInfo.toString(), ":"), "-createdAt")
                .enqueue(createCallback(callback));
    }

    /**
     * Platform product listing with an empty category array [] and a null filter argument.
     */
    public void loadPlatProductsByCategory(int id, String sortKey, int skip, int limit, String keywords, ApiCallback<MaxResponse<Product>> callback) {
        JSONArray searchInfo = new JSONArray();
        productApi
                .getPlatProductListByCategoryId(id, searchInfo.toString(), sortKey, location.latitude,
                        location.longitude, null, skip, limit, keywords)
                .enqueue(createCallback(callback));
    }

    /**
     * Passes the keyword unchanged, with no regex wrapping, and sorts by priorOrder,-createdAt.
     */
    public void loadTileShops(double latitude, double longitude, int skip, int limit, String keyword, ApiCallback<MaxResponse<BusinessShop>> callback) {
        productApi.getTileShopList(CommonLibApp.getInstance().getShopQueryId(), latitude, longitude, skip, limit, keyword, "priorOrder,-createdAt").enqueue(createCallback(callback));
    }

    /**
     * A null and an empty categoryIds list both send [].
     */
    public void loadPlatProductsByCategories(int id, List<String> categoryIds, String sortKey, int skip, int limit, String keywords, ApiCallback<MaxResponse<Product>> callback) {
        JSONArray searchInfo = new JSONArray();
        if (categoryIds != null && categoryIds.size() > 0) {
            for (String cId : categoryIds) {
                searchInfo.put(cId);
            }
        }
        productApi
                .getPlatProductListByCategoryId(id, searchInfo.toString(), sortKey, location.latitude,
                        location.longitude, null, skip, limit, keywords)
                .enqueue(createCallback(callback));
    }

    /**
     * Tile shop list with the sort argument asc; loadTileShopsByPopular passes desc instead.
     */
    public void loadTileShopsByDistance(double latitude, double longitude, int skip, int limit, String keyword, ApiCallback<MaxResponse<BusinessShop>> callback) {
        productApi.getTileShopListByDistance(CommonLibApp.getInstance().getShopQueryId(), latitude, longitude, skip, limit, keyword, "asc").enqueue(createCallback(callback));
    }

    /**
     * Uses the coordinate text fields, so an unknown position sends empty strings, together with a
     * filter of valid true.
     */
    public void loadBrandProducts(String brandId, String typeId, int skip, int limit, String sortKey, ApiCallback<MaxResponse<Product>> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("valid", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi.getBrandProductList(brandId, typeId, latitudeText, longitudeText, Uri.encode(object.toString(), ":"), skip, limit, sortKey).enqueue(createCallback(callback));
    }

    /**
     * Combines a category id array with the filter {"mallObjectId": shopId}, placed in the filter
     * argument that the other platform listings leave null.
     */
    public void loadPlatProductsByMall(int id, List<String> categoryIds, String shopId, String sortKey, int skip, int limit, String keywords, ApiCallback<MaxResponse<Product>> callback) {
        JSONArray searchInfo = new JSONArray();
        for (String cId : categoryIds) {
            searchInfo.put(cId);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mallObjectId", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi
                .getPlatProductListByCategoryId(id, searchInfo.toString(), sortKey, location.latitude,
                        location.longitude, Uri.encode(jsonObject.toString(), ":"), skip, limit, keywords)
                .enqueue(createCallback(callback));
    }

    public void loadTileShopsByPopular(double latitude, double longitude, int skip, int limit, String keyword, ApiCallback<MaxResponse<BusinessShop>> callback) {
        productApi.getTileShopListByPopular(CommonLibApp.getInstance().getShopQueryId(), latitude, longitude, skip, limit, keyword, "desc").enqueue(createCallback(callback));
    }

    /**
     * Passes the mall id from CommonLibApp, an empty string as the third argument, and the int
     * sort, which the log line labels productNum.
     */
    public void loadSecondCategoryList(int categoryId, int skip, int limit, int sort, String shopId, ApiCallback<MaxResponse<SecondCategory>> callback) {
        MessageUtil.logTrace("getSecondCategoryList categoryId : " + categoryId);
        MessageUtil.logTrace("getSecondCategoryList productNum : " + sort);
        MessageUtil.logTrace("getSecondCategoryList skip/limit : " + skip + "/" + limit);
        productApi
                .getPlatSecondCategoryList(categoryId, CommonLibApp.getInstance().getMallId(), "", skip, limit, sort, shopId)
                .enqueue(createCallback(callback));
    }

    public void loadBannerList(ApiCallback<List<NewBanner>> callback) {
        JSONObject searchInfo = new JSONObject();
        try {
            searchInfo.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi.getBannerList(Uri.encode(searchInfo.toString(), ":")).enqueue(createCallback(callback));
    }

    /**
     * Picks the overload with coordinates when the boolean resource useLocationForProducts is
     * true. It reads instance.location, which is the same object as location because only one
     * instance exists, so zeros are sent when no position is known.
     */
    public void loadProduct(String productId, ApiCallback<Product> callback) {
        MessageUtil.logTrace("getProduct productId : " + productId);
        if (CommonLibApp.getInstance().getResources().getBoolean(BoolRes.useLocationForProducts)) {
            productApi
                    .getProduct(productId, instance.location.latitude, instance.location.longitude)
                    .enqueue(createCallback(callback));
        } else {
            productApi.getProduct(productId).enqueue(createCallback(callback));
        }

    }

    /**
     * Builds one JSON body holding a products array plus limit, order, skip and mallId. Each
     * item's groupId becomes a boolean that is true when groupId is above 0 or exactly -1, so 5
     * and -1 give true while 0 and -2 give false.
     */
    public void loadVoucherListForPay(List<ReqOrderFee.Item> products, String mallIds, int skip, int limit, String sort, ApiCallback<MaxResponse<MemberVoucher>> callback) {
        JSONObject param = new JSONObject();
        JSONArray productArray = new JSONArray();
        try {
            for (ReqOrderFee.Item product : products) {
                JSONObject productObject = new JSONObject();
                productObject.put("count", product.getCount());
                productObject.put("groupId", product.getGroupId() > 0 || product.getGroupId() == -1);
                productObject.put("panic", product.isPanic());
                productObject.put("productId", product.getProductId());
                productObject.put("customAttrKey", product.getCustomAttrKey());
                productArray.put(productObject);
            }

            param.put("products", productArray);
            param.put("limit", limit);
            param.put("order", sort);
            param.put("skip", skip);
            param.put("mallId", mallIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param.toString());
        productApi.getVoucherListForPay(body).enqueue(createCallback(callback));
    }

    /**
     * Loads an enabled product area by its target id within the current mall from CommonLibApp,
     * sending the coordinate texts.
     */
    public void loadProductArea(String targetId, int skip, int limit, ApiCallback<ProductArea> callback) {
        JSONObject searchInfo = new JSONObject();
        try {
            searchInfo.put("enable", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi.getProductArea(targetId, CommonLibApp.getInstance().getMallId(), latitudeText, longitudeText, Uri.encode(searchInfo.toString(), ":"), skip, limit).enqueue(createCallback(callback));
    }

    /**
     * Same request as loadProductArea, but with an explicit shop id instead of the current mall
     * id.
     */
    public void loadProductAreaById(String areaId, String shopId, int skip, int limit, ApiCallback<ProductArea> callback) {
        JSONObject searchInfo = new JSONObject();
        try {
            searchInfo.put("enable", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi.getProductArea(areaId, shopId, latitudeText, longitudeText, Uri.encode(searchInfo.toString(), ":"), skip, limit).enqueue(createCallback(callback));
    }

    public void loadCategoryDataById(String categoryId, ApiCallback<MaxResponse<ShopCategory>> callback) {
        productApi.getCategoryDataStyle2ById(categoryId).enqueue(createCallback(callback));
    }

    public void hasFavorShop(String userId, String shopId, ApiCallback<MaxResponse<BusinessShop>> callback) {
        productApi.hasFavorShop(userId, shopId).enqueue(createCallback(callback));
    }

    /**
     * Passes the coordinate texts and a constant true flag.
     */
    public void loadProductHomeArea(String productId, ApiCallback<HomeArea> callback) {
        productApi.getProductHomeArea(productId, latitudeText, longitudeText, true).enqueue(createCallback(callback));
    }

    public void isPanicSignedUp(String productId, ApiCallback<ResponseBody> callback) {
        productApi.isPanicSignUp(productId).enqueue(createCallback(callback));
    }

    public void loadHotSearchKeys(ApiCallback<SearchHotKey> callback) {
        productApi.getProductsHotTag().enqueue(createCallback(callback));
    }

    public void openShelfFarAway(String billNum, ApiCallback<ShelfOpenResult> callback) {
        productApi.openShelfFarAway(billNum).enqueue(createCallback(callback));
    }

    public void loadChapter(String chapterId, ApiCallback<Chapter> callback) {
        productApi.getChapter(chapterId).enqueue(createCallback(callback));
    }

    public void loadCommunityOrder(String orderId, String userId, ApiCallback<Order> callback) {
        productApi.getCommunityOrder(orderId, userId).enqueue(createCallback(callback));
    }

    /**
     * Sends null as the second argument and passes searchText unchanged.
     */
    public void loadProductsByLiveId(String liveId, int skip, int limit, String searchText, ApiCallback<MaxResponse<Product>> callback) {
        productApi.getProductListByLiveId(liveId, null, skip, limit, searchText).enqueue(createCallback(callback));
    }

    public void postGroupOrder(String userId, Order order, ApiCallback<Order> callback) {
        productApi.postGroupOrder(userId, order).enqueue(createCallback(callback));
    }

    public void loadCommunityOrders(String userId, int skip, int limit, String sortKey, String filterItem, String notFilterItem, String orderId, ApiCallback<MaxResponse<Order>> callback) {
        productApi.getCommunityOrderList(userId, skip, limit, sortKey, filterItem, notFilterItem, orderId).enqueue(createCallback(callback));
    }

    public void postKnowledgeOrder(String userId, KnowledgeOrder order, ApiCallback<Order> callback) {
        productApi.postKnowLedgeProductOrder(userId, order).enqueue(createCallback(callback));
    }

    public void loadCommunityTeamOrders(String userId, int skip, int limit, String sortKey, String status, ApiCallback<MaxResponse<CommunityTeamOrder>> callback) {
        productApi.getCommunityTeamOrderList(userId, skip, limit, sortKey, status).enqueue(createCallback(callback));
    }

    public void postOrder(String userId, Order order, ApiCallback<Order> callback) {
        productApi.postOrder(userId, order).enqueue(createCallback(callback));
    }

    public void loadDeliveryPoint(String deliveryPointId, ApiCallback<DeliveryPoint> callback) {
        productApi.getDeliveryPointDetailById(deliveryPointId).enqueue(createCallback(callback));
    }

    /**
     * The caller builds the RequestBody; this method only forwards it.
     */
    public void postSaleServiceForBbc(RequestBody body, ApiCallback<SaleServiceProgress> callback) {
        productApi.postSaleServiceForBBC(body).enqueue(createCallback(callback));
    }

    public void loadProductTypes(String commodityNum, ApiCallback<MaxResponse<ProductType>> callback) {
        productApi.getProductTypes(commodityNum).enqueue(createCallback(callback));
    }

    /**
     * The caller builds the RequestBody; this method only forwards it.
     */
    public void postSaleServiceForSupplyChain(RequestBody body, ApiCallback<ResponseBody> callback) {
        productApi.postSaleServiceForSupplyChain(body).enqueue(createCallback(callback));
    }

    public void postSupplyChainOrder(String userId, Order order, ApiCallback<Order> callback) {
        productApi.postSupplyChainOrder(userId, order).enqueue(createCallback(callback));
    }

    public void loadFavorShops(String shopId, int skip, int limit, String sortKey, ApiCallback<MaxResponse<BusinessShop>> callback) {
        productApi.getFavorShopList(shopId, latitudeText, longitudeText, skip, limit, sortKey).enqueue(createCallback(callback));
    }

    public void unfavorShop(String userId, String shopId, ApiCallback<ResponseBody> callback) {
        productApi.unfavorShop(userId, shopId).enqueue(createCallback(callback));
    }

    public void loadPromotionsByProduct(String productId, ApiCallback<List<Promotion>> callback) {
        productApi.getPromotionByProductId(productId).enqueue(createCallback(callback));
    }

    public void updateCommunityOrderInfo(String orderId, int rank, ApiCallback<ResponseBody> callback) {
        productApi.updateCommunityOrderInfo(orderId, rank).enqueue(createCallback(callback));
    }

    public void loadFreightTemplate(String typeId, ApiCallback<Freight> callback) {
        productApi.getFreightTemplate(typeId).enqueue(createCallback(callback));
    }

    public void updateCommunityOrderStatus(String typeId, int rank, ApiCallback<ResponseBody> callback) {
        productApi.updateCommunityOrderStatus(typeId, rank).enqueue(createCallback(callback));
    }

    public void loadGeoArea(double latitude, double longitude, String superId, ApiCallback<GeoArea> callback) {
        productApi.getGeoArea(latitude, longitude, superId).enqueue(createCallback(callback));
    }

    public void loadQuickList(ApiCallback<List<Quick>> callback) {
        productApi.getQuickList().enqueue(createCallback(callback));
    }

    public void updateCustomAttr(Order order, ApiCallback<ResponseBody> callback) {
        productApi.updateCustomAttr(order).enqueue(createCallback(callback));
    }

    /**
     * Sends an empty string as the fourth argument.
     */
    public void loadGeoAreaList(double latitude, double longitude, String parentId, ApiCallback<MaxResponse<GeoArea>> callback) {
        productApi.getGeoAreaList(latitude, longitude, parentId, "").enqueue(createCallback(callback));
    }

    public void loadReceipt(ApiCallback<Receipt> callback) {
        productApi.getReceipt().enqueue(createCallback(callback));
    }

    /**
     * Sends null as the first argument, followed by paging, sort and status.
     */
    public void loadRegionAgentOrders(int skip, int limit, String sortKey, int status, ApiCallback<MaxResponse<RegionOrder>> callback) {
        productApi.getRegionAgentOrder(null, skip, limit, sortKey, status).enqueue(createCallback(callback));
    }

    public void updateOrderStatus(String orderId, String status, int type, ApiCallback<ResponseBody> callback) {
        productApi.updateOrderStatus(orderId, status, type).enqueue(createCallback(callback));
    }

    public void loadGiftProductsByPromotion(String orderId, String status, ApiCallback<List<Gift>> callback) {
        productApi.getGiftProductsByPromotionId(orderId, status).enqueue(createCallback(callback));
    }

    public void loadReserveAreaByIndex(int index, String productId, int skip, int limit, ApiCallback<ReserveArea> callback) {
        productApi.getReserveAreaByIndex(index, productId, skip, limit).enqueue(createCallback(callback));
    }

    /**
     * Uses a fixed limit of 20 and the sort -currentPerson.
     */
    public void loadGroupPurchaseInfo(String productId, ApiCallback<MaxResponse<GroupPurchase>> callback) {
        productApi.getGroupInfo(productId, 20, "-currentPerson").enqueue(createCallback(callback));
    }

    public void loadReserveAreaByRecommend(int index, String productId, int skip, int limit, double latitude, double longitude, ApiCallback<ReserveArea> callback) {
        productApi.getReserveAreaByRecommend(index, productId, skip, limit, latitude, longitude).enqueue(createCallback(callback));
    }

    public void loadGroupPurchase(int skip, int limit, ApiCallback<GroupPurchase> callback) {
        productApi.getGroupPurchase(skip, limit).enqueue(createCallback(callback));
    }

    /**
     * Loads the reserve area for the current mall and the numeric location, with skip 0 and limit
     * 1000.
     */
    public void loadReserveShopArea(ApiCallback<ReserveArea> callback) {
        productApi.getReserveShopArea(CommonLibApp.getInstance().getMallId(), location.latitude, location.longitude, 0, 1000).enqueue(createCallback(callback));
    }

    /**
     * Passes 0 as the first argument, before the id.
     */
    public void loadHomeReserveAreas(String id, ApiCallback<List<ReserveArea>> callback) {
        productApi.getHomePageReserveAreaList(0, id).enqueue(createCallback(callback));
    }

    public void loadSecondaryAndThird(String categoryId, ApiCallback<SecondCategory> callback) {
        productApi.getSecondaryAndThird(categoryId, CommonLibApp.getInstance().getMallId()).enqueue(createCallback(callback));
    }

    public void loadShelfOpenResult(String billNum, ApiCallback<ShelfOpenResult> callback) {
        productApi.getShelfOpenResultByBillNum(billNum).enqueue(createCallback(callback));
    }

    public void loadMallFreight(String mallId, ApiCallback<MallScopeBase> callback) {
        productApi.getMallFreight(mallId).enqueue(createCallback(callback));
    }

    public void loadShelfStatus(String billNum, ApiCallback<ShelfStatus> callback) {
        productApi.getShelfStatusByBillNum(billNum).enqueue(createCallback(callback));
    }

    public void loadShopActiveContent(String shopId, ApiCallback<ShopActiveContent> callback) {
        productApi.getShopActiveContent(shopId).enqueue(createCallback(callback));
    }

    public void loadMallScope(String shopId, ApiCallback<MallScope> callback) {
        productApi.getMallScope(shopId).enqueue(createCallback(callback));
    }

    /**
     * Loads the shop area for the current mall and the numeric location, with skip 0 and limit
     * 1000; index and findByPopular are forwarded.
     */
    public void loadShopArea(boolean findByPopular, int index, ApiCallback<MallArea> callback) {
        productApi.getShopArea(CommonLibApp.getInstance().getMallId(), location.latitude, location.longitude, 0, 1000, index, findByPopular).enqueue(createCallback(callback));
    }

    public void loadMallScopeBase(String mallId, ApiCallback<MallScopeBase> callback) {
        productApi.getMallScopeBase(mallId).enqueue(createCallback(callback));
    }

    /**
     * Sends the whole list of ReqOrderFee entries in one call; the reply is typed as an OrderFee.
     */
    public void calcOrderFee(String userId, List<ReqOrderFee> productDetails, ApiCallback<OrderFee> callback) {
        productApi.calOrderFee(userId, productDetails).enqueue(createCallback(callback));
    }

    public void loadShopCategoryById(String categoryId, ApiCallback<ShopCategory> callback) {
        productApi.getShopCategoryById(categoryId).enqueue(createCallback(callback));
    }

    public void loadShopCommentCount(String shopId, int rank, ApiCallback<HashMap<String, Integer>> callback) {
        productApi.getShopCommentCount(shopId, rank).enqueue(createCallback(callback));
    }

    public void cancelCashierOrder(String orderId, ApiCallback<ResponseBody> callback) {
        productApi.cancelCashierOrder(orderId).enqueue(createCallback(callback));
    }

    public void loadMyBoughts(int skip, int limit, ApiCallback<MaxResponse<MyBought>> callback) {
        productApi.getMyBoughts(skip, limit).enqueue(createCallback(callback));
    }

    public void deleteOrder(String orderId, String userId, ApiCallback<ResponseBody> callback) {
        productApi.delOrder(orderId, userId).enqueue(createCallback(callback));
    }

    public void loadNearbyShops(double latitude, double longitude, int skip, int limit, String searchText, ApiCallback<MaxResponse<BusinessShop>> callback) {
        productApi.getNearbyShop(latitude, longitude, skip, limit, searchText).enqueue(createCallback(callback));
    }

    /**
     * Loads first-level shop categories sorted by sort,-createdAt, with null as the first and last
     * arguments. In this call the sort sits between skip and limit.
     */
    public void loadShopFirstCategories(int skip, int limit, ApiCallback<MaxResponse<ShopCategory>> callback) {
        productApi.getShopFirstCategory(null, skip, "sort,-createdAt", limit, null).enqueue(createCallback(callback));
    }

    public void deleteCashierOrder(String orderId, ApiCallback<ResponseBody> callback) {
        productApi.deleteCashierOrder(orderId).enqueue(createCallback(callback));
    }

    public void loadOrder(String orderId, String userId, ApiCallback<Order> callback) {
        productApi.getOrder(orderId, userId).enqueue(createCallback(callback));
    }

    public void favorShop(String userId, String shopId, ApiCallback<FavorAddResponse> callback) {
        productApi.favorShop(userId, shopId).enqueue(createCallback(callback));
    }

    /**
     * Calls findByRecommendArea with productId before index, the reverse of this method's
     * parameter order.
     */
    public void findByRecommendArea(int index, String productId, int skip, int limit, String sortKey, String searchText, Integer areaIndex, long areaId, ApiCallback<MaxResponse<Product>> callback) {
        productApi.findByRecommendArea(productId, index, skip, limit, areaIndex, areaId).enqueue(createCallback(callback));
    }

    public void loadOrderTrace(String orderId, String userId, ApiCallback<OrderTrace> callback) {
        productApi.getOrderTrace(orderId, userId).enqueue(createCallback(callback));
    }

    /**
     * Fetches at most five panic periods for a product (skip 0, limit 5), sorted by sort.
     */
    public void loadPanicPeriods(String productId, ApiCallback<MaxResponse<PanicPeriod>> callback) {
        productApi.getPanicPeriodList(0, 5, "sort", productId).enqueue(createCallback(callback));
    }

    /**
     * Loads up to 100 inner chapters, starting at 0, for the product and user.
     */
    public void loadInnerChapters(String productId, String userId, ApiCallback<ProductChapters> callback) {
        productApi.findInnerChapters(productId, userId, 0, 100).enqueue(createCallback(callback));
    }

    /**
     * Passes the coordinate texts, so an unknown position sends empty strings.
     */
    public void loadPanicPeriodProducts(int index, long sessionId, int skip, int limit, String sortKey, String searchText, ApiCallback<MaxResponse<Product>> callback) {
        productApi.getPanicPeriodProductList(index, sessionId, latitudeText, longitudeText, skip, limit, sortKey, searchText).enqueue(createCallback(callback));
    }

    public void loadPeriodForClient(String productId, ApiCallback<MaxResponse<PanicPeriod>> callback) {
        productApi.findPeriodForClient(productId).enqueue(createCallback(callback));
    }

    /**
     * Shortcut for loadPlatCategories with panicArea false.
     */
    public void loadCategories(int skip, int limit, ApiCallback<MaxResponse<ProductType>> callback) {
        loadPlatCategories(skip, limit, false, callback);
    }

    /**
     * Page size is fixed at 20; the caller advances skip.
     */
    public void loadKnowledgesByChapter(String chapterId, int skip, ApiCallback<ProductChapters> callback) {
        productApi.getAllKnowledgesByChapterId(chapterId, skip, 20).enqueue(createCallback(callback));
    }

    /**
     * Sends the coordinate texts with the brand id.
     */
    public void loadBrand(String brandId, ApiCallback<Brand> callback) {
        productApi.getBrand(brandId, latitudeText, longitudeText).enqueue(createCallback(callback));
    }

    /**
     * Sends the coordinate texts with the product and user ids.
     */
    public void loadBrandZone(String productId, String userId, ApiCallback<Brand> callback) {
        productApi.getBrandZone(productId, userId, latitudeText, longitudeText).enqueue(createCallback(callback));
    }

    public void loadBusinessShop(String shopId, ApiCallback<BusinessShop> callback) {
        productApi.getBusinessShop(shopId).enqueue(createCallback(callback));
    }

    /**
     * Passes the caller's where string unchanged; the interface takes limit before sort and skip.
     */
    public void loadCashierOrder(String userId, int limit, String sort, int skip, String where, ApiCallback<CashierListInfo> callback) {
        productApi.getCashierOrder(userId, limit, sort, skip, where).enqueue(createCallback(callback));
    }

    public void loadWaimaiProducts(String mallId, ApiCallback<MaxResponse<WaimaiProductCategory>> callback) {
        productApi.getWaimaiAllProducts(mallId).enqueue(createCallback(callback));
    }

    public void loadCashierOrderById(String orderId, ApiCallback<CashierCreateInfo> callback) {
        productApi.getCashierOrderByID(orderId).enqueue(createCallback(callback));
    }

    public void loadWechatGroupCode(String shopId, ApiCallback<Wechat> callback) {
        productApi.getWechatGroupCode(shopId).enqueue(createCallback(callback));
    }

    public void loadCatalogBanners(String mallId, ApiCallback<List<NewBanner>> callback) {
        productApi.getCatalogBannerList(mallId).enqueue(createCallback(callback));
    }

    /**
     * Sends the coordinate texts with the mall id.
     */
    public void loadProductBrandArea(String mallId, ApiCallback<LabelArea> callback) {
        productApi.getProductBrandArea(mallId, latitudeText, longitudeText).enqueue(createCallback(callback));
    }

    public void loadWechatLiveCode(String mallId, ApiCallback<Wechat> callback) {
        productApi.getWechatLiveCode(mallId).enqueue(createCallback(callback));
    }
}
