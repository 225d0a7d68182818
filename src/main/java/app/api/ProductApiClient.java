/*
 * Wraps the product, cart, order, voucher, favourite and delivery-point endpoints of a Retrofit
 * service interface behind one process-wide client. Each public method turns its arguments into
 * the service call's parameters, often a JSON filter percent-encoded into a query string or a JSON
 * request body, and enqueues the call asynchronously. Results reach the caller's ApiCallback
 * through the inherited createCallback adapter. Four cart-changing methods (add, batch count
 * update, single update, delete) install their own Retrofit callback instead, so they can update
 * the app-level cart cache held by CommonLibApp before passing the response on to handleResponse
 * or handleFailure. Callers obtain the client through getInstance, since the constructor is
 * private.
 */
package app.api;

import app.util.HomeStyleHelper;
import app.util.MessageUtil;
import app.product.adapter.ProductPurchaseHelper;

import android.net.Uri;
import android.text.TextUtils;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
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
import com.ixdelin.mobile.module.product.api.ProductApi;
import com.ixdelin.mobile.module.product.models.ActiveBlock;
import com.ixdelin.mobile.module.product.models.BlockResult;
import com.ixdelin.mobile.module.product.models.CalcCartData;
import com.ixdelin.mobile.module.product.models.CartBatchData;
import com.ixdelin.mobile.module.product.models.CartBlock;
import com.ixdelin.mobile.module.product.models.CartCheckedData;
import com.ixdelin.mobile.module.product.models.CartProductCountData;
import com.ixdelin.mobile.module.business.models.DeliveryPoint;
import com.ixdelin.mobile.module.business.models.FreightPost;
import com.ixdelin.mobile.module.business.models.Gift;
import com.ixdelin.mobile.module.business.models.GroupPurchase;
import com.ixdelin.mobile.module.business.models.HomeArea;
import com.ixdelin.mobile.module.common.models.MemberVoucher;
import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.business.models.OrderFee;
import com.ixdelin.mobile.module.product.models.PackageProducts;
import com.ixdelin.mobile.module.product.models.PostedProduct;
import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.business.models.ProductCalcData;
import com.ixdelin.mobile.module.common.models.Promotion;
import com.ixdelin.mobile.module.common.models.PromotionResult;
import com.ixdelin.mobile.module.business.models.Receipt;
import com.ixdelin.mobile.module.business.models.RegionOrder;
import com.ixdelin.mobile.module.business.models.ReqOrderFee;
import com.ixdelin.mobile.module.business.models.SearchHotKey;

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

import retrofit2.Call;
import retrofit2.Response;

/**
 * Extends ApiCallbacks to reuse its createCallback, handleResponse and handleFailure helpers,
 * which every request method here relies on to deliver results to the caller's ApiCallback.
 */
public class ProductApiClient extends ApiCallbacks {
    /**
     * The Retrofit proxy built once in the constructor; every request in this class goes through
     * this one instance.
     */
    private ProductApi productApi;
    /**
     * Holds the single client, created lazily by getInstance and kept for the life of the process.
     */
    private static ProductApiClient instance;

    private ProductApiClient() {
        // Delegates proxy creation to the application object, so the base URL and HTTP stack come
        // from whatever that factory is configured with.
        productApi = CommonLibApp.getInstance().createApi(ProductApi.class);
    }

    public static ProductApiClient getInstance() {
        // The client is built on the first call only; later calls return the same object, so the
        // proxy is created once.
        if (instance == null) {
            instance = new ProductApiClient();
        }
        return instance;
    }

    /**
     * 获取分类列表
     */
    public void getCategoryList(int pageIndex, int pageSize, ApiCallback<MaxResponse<ProductType>> callback) {
        MessageUtil.logTrace("getCategoryList skip/limit : " + pageIndex + "/" + pageSize);

        // The filter {"valid":true} limits the listing to categories flagged valid; if put ever
        // threw, the trace is printed and the partly built filter is still sent.
        JSONObject condition = new JSONObject();
        try {
            condition.put("valid", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uri.encode percent-encodes the JSON but leaves ':' as it is, so {"valid":true} is sent
        // as %7B%22valid%22:true%7D; the sort string puts seq first and createdAt second, with the
        // sign prefixes as given.
        productApi.getCategoryList(pageIndex, pageSize, Uri.encode(condition.toString(), ":"), "+seq,-createdAt").enqueue(createCallback(callback));
    }

    public void getCategoryStyle4List(int pageIndex, int pageSize, ApiCallback<MaxResponse<ProductType>> callback) {
        MessageUtil.logTrace("getCategoryList skip/limit : " + pageIndex + "/" + pageSize);

        // Uses the same valid-only filter and the same sort as getCategoryList; only the service
        // method called is different.
        JSONObject condition = new JSONObject();
        try {
            condition.put("valid", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi.getCategoryStyle4List(pageIndex, pageSize, Uri.encode(condition.toString(), ":"), "+seq,-createdAt").enqueue(createCallback(callback));
    }

    /**
     * 根据ID获取分类
     */
    public void getCategoryById(int categoryId, ApiCallback<MaxResponse<ProductType>> callback) {
        MessageUtil.logTrace("getCategoryById categoryId : " + categoryId);

        // Filtering on both id and valid means a category that exists but is not valid comes back
        // as an empty result rather than as a hit.
        JSONObject condition = new JSONObject();
        try {
            condition.put("id", categoryId);
            condition.put("valid", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Skip 0 and limit 1 cap the reply at one item, so the caller should read the first entry
        // of the list and expect it may be missing.
        productApi.getAllCategoryList(0, 1, Uri.encode(condition.toString(), ":"), "+seq").enqueue(createCallback(callback));
    }

    /**
     * 获取二级分类列表
     */
    public void getSecondCategoryList(int categoryId, int pageIndex, int pageSize, int productNum, String order, ApiCallback<MaxResponse<SecondCategory>> callback) {
        MessageUtil.logTrace("getSecondCategoryList categoryId : " + categoryId);
        MessageUtil.logTrace("getSecondCategoryList productNum : " + productNum);
        MessageUtil.logTrace("getSecondCategoryList skip/limit : " + pageIndex + "/" + pageSize);

        // The second service argument is always an empty string; order is passed through
        // unchanged, and productNum is forwarded as given.
        productApi.getSecondCategoryList(categoryId, "", pageIndex, pageSize, productNum, order).enqueue(createCallback(callback));
    }


    /**
     * 获取二级及三级分类
     */
    public void getSecondaryAndThird(String categoryId, ApiCallback<SecondCategory> callback) {
        // Straight pass-through; categoryId is a String here, unlike the int ids used by the other
        // category calls.
        productApi.getSecondaryAndThird(categoryId).enqueue(createCallback(callback));
    }

    /**
     * 获取广告列表
     */
    public void getRollAdvertArea(ApiCallback<List<NewBanner>> callback) {
        productApi.getRollAdvertArea().enqueue(createCallback(callback));
    }


    /**
     * 获取广告列表
     */
    public void getCatalogBannerList(String categoryId, ApiCallback<List<NewBanner>> callback) {
        productApi.getCatalogBannerList(categoryId).enqueue(createCallback(callback));
    }

    /**
     * 获取发票信息
     */
    public void getReceipt(ApiCallback<Receipt> callback) {
        productApi.getReceipt().enqueue(createCallback(callback));
    }

    /**
     * 获取会员折扣列表
     */
    public void getVipDiscountList(String areaId, ApiCallback<List<VipDiscount>> callback) {
        productApi.getVipDiscountList(areaId).enqueue(createCallback(callback));
    }

    /**
     * 获取商品自定义属性
     */
    public void getProductCustomAttr(List<Long> productIds, ApiCallback<List<ProductCustomData>> callback) {
        // A raw map serialised as the request body, with shopChannel fixed at 1 and the caller's
        // productIds list placed under "productIds" as given.
        Map map = new HashMap<>();
        map.put("shopChannel", 1);
        map.put("productIds", productIds);
        productApi.getProductCustomAttr(map).enqueue(createCallback(callback));
    }

    /**
     * 获取商品列表
     */
    public void getProductListByIds(ArrayList<Integer> productIds, ApiCallback<MaxResponse<Product>> callback) {
        // productIds must not be null; the logging line and the loop below would both throw on a
        // null list before any request is made.
        MessageUtil.logTrace("getProductList ids : " + Arrays.toString(productIds.toArray()));

        // Builds {"id":{"$in":[...]}}; for ids [5, 9] the condition is {"id":{"$in":[5,9]}},
        // matching any product whose id is in the list.
        JSONObject condition = new JSONObject();
        JSONObject ids = new JSONObject();
        JSONArray idArray = new JSONArray();
        try {
            for (int id : productIds) {
                idArray.put(id);
            }
            ids.put("$in", idArray);
            condition.put("id", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No skip is sent and the limit is fixed at 1000, so lists longer than that can come back
        // truncated in a single page.
        productApi.getProductList(Uri.encode(condition.toString(), ":"), 1000).enqueue(createCallback(callback));
    }

    /**
     * 获取商品列表
     */
    public void getProductListFromHome(String id, int skip, int limit, String sort, ApiCallback<MaxResponse<Product>> callback) {
        // The fourth service argument is always an empty string; skip, limit and sort pass through
        // unchanged.
        productApi.getProductListFromHome(id, skip, limit, "", sort).enqueue(createCallback(callback));
    }

    /**
     * 获取指定区域指定配置的商品列表
     */
    public void getProductListForArea(String areaId, int pageIndex, int pageSize, List<String> tagList, String sort, ApiCallback<MaxResponse<Product>> callback) {
        // Both tagList and sort must be non-null: the tag loop and sort.contains would throw, and
        // only JSONException is caught here.
        JSONObject condition = new JSONObject();
        JSONArray tags = new JSONArray();
        try {
            condition.put("recommendArea", areaId);
            for (String tag : tagList) {
                tags.put(tag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 上新日期排序
        if (sort.contains("onlineTime")) {
            sort = "sort,-ama_recommend_area_product.createdAt";
        }

        // The tag array goes out as plain JSON text, for example ["new","hot"], without the
        // Uri.encode step applied to the condition string.
        productApi.getProductListForArea(pageIndex, pageSize, tags.toString(), Uri.encode(condition.toString(), ":"), sort).enqueue(createCallback(callback));
    }

    /**
     * 获取促销产品
     */
    public void getProductListForPromotion(String promotionId, List<String> tags, int pageIndex, int pageSize, String sort, ApiCallback<PromotionResult> callback) {
        // tags must not be null, since the loop iterates it directly; an empty list sends "[]".
        JSONArray tagArray = new JSONArray();
        for (String tag : tags) {
            tagArray.put(tag);
        }
        // The third service argument is always null here; the result type is PromotionResult
        // rather than a paged product list.
        productApi.getProductListForPromotion(promotionId, tagArray.toString(), null, pageIndex, pageSize, sort).enqueue(createCallback(callback));
    }

    /**
     * 根据产品码获取产品列表
     *
     * @param serialNumber 产品码
     */
    public void getProductListBySerialNumber(String serialNumber, int pageIndex, int pageSize, String sort, ApiCallback<MaxResponse<Product>> callback) {
        JSONObject condition = new JSONObject();
        try {
            // The only filter is serialNumber; the overload used below also carries paging and
            // sort, unlike the id-based lookup.
            condition.put("serialNumber", serialNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi.getProductList(Uri.encode(condition.toString(), ":"), pageIndex, pageSize, sort).enqueue(createCallback(callback));
    }

    /**
     * 获取商品的优惠券列表
     */
    public void getProductVoucherList(String productId, int skip, int limit, String sort, ApiCallback<MaxResponse<Voucher>> callback) {
        MessageUtil.logTrace("getProductVoucherList productId : " + productId);
        MessageUtil.logTrace("getProductVoucherList skip/limit : " + skip + "/" + limit);

        // Every request adds enable=true and giveType=2 to the filter; the caller controls only
        // product, paging and sort.
        JSONObject condition = new JSONObject();
        try {
            condition.put("enable", true);
            condition.put("giveType", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi.getProductVoucherList(productId, skip, limit, Uri.encode(condition.toString(), ":"), sort).enqueue(createCallback(callback));
    }

    /**
     * 获取商品详情
     */
    public void getProduct(String productId, ApiCallback<Product> callback) {
        MessageUtil.logTrace("getProduct productId : " + productId);
        productApi.getProduct(productId).enqueue(createCallback(callback));
    }

    /**
     * 获取商品专区
     */
    public void getProductArea(String productId, int pageIndex, int pageSize, ApiCallback<ProductArea> callback) {
        JSONObject conditions = new JSONObject();
        try {
            // Only the enable=true filter is applied to the area listing; paging comes from the
            // caller.
            conditions.put("enable", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi.getProductArea(productId, Uri.encode(conditions.toString(), ":"), pageIndex, pageSize).enqueue(createCallback(callback));
    }

    /**
     * 获取该商品下的评论数
     */
    public void getCommentNum(String productId, int status, ApiCallback<ResponseBody> callback) {
        MessageUtil.logTrace("getCommentNum productId : " + productId);
        MessageUtil.logTrace("getCommentNum type : " + status);

        // The count comes back as a raw ResponseBody, so parsing its content is left to the
        // callback.
        productApi.getCommentNum(productId, status).enqueue(createCallback(callback));
    }

    /**
     * 获取该商品下指定状态的评论
     */
    public void getCommentListByStatus(String productId, ApiCallback<MaxResponse<Comment>> callback) {
        JSONObject conditions = new JSONObject();
        try {
            // Only comments with status 1 are requested; callers of this method cannot pick
            // another status.
            conditions.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Skip 0, limit 2 and "-createdAt" return at most the two most recent matching comments,
        // which suits a short preview.
        productApi.getCommentList(productId, Uri.encode(conditions.toString(), ":"), 0, 2, "-createdAt").enqueue(createCallback(callback));
    }

    /**
     * 获取某商品下的某些评论
     */
    public void getCommentList(String productId, int status, int pageIndex, int pageSize, ApiCallback<MaxResponse<Comment>> callback) {
        MessageUtil.logTrace("getCommentList productId : " + productId);
        MessageUtil.logTrace("getCommentList type : " + status);
        MessageUtil.logTrace("getCommentList skip/limit : " + pageIndex + "/" + pageSize);

        JSONObject conditions = new JSONObject();
        try {
            // 100 表示不按类型过滤
            if (100 != status) {
                conditions.put("type", status);
            }
            // The status 1 filter is added whatever type is chosen, so this list and the preview
            // above draw from the same set of comments.
            conditions.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi.getCommentList(productId, Uri.encode(conditions.toString(), ":"), pageIndex, pageSize, "-createdAt").enqueue(createCallback(callback));
    }

    /**
     * 提交评论
     */
    public void postComment(List<Comment> comments, ApiCallback<ResponseBody> callback) {
        MessageUtil.logTrace("postComment comments : " + comments);
        // The whole list goes in one request; the logging line relies on the list's toString.
        productApi.postComment(comments).enqueue(createCallback(callback));
    }

    /**
     * 计算运费详情
     */
    public void calcFee(FreightPost freightPost, ApiCallback<ResponseBody> callback) {
        MessageUtil.logTrace("calcFee freightPost : " + freightPost);
        // The server's reply is handed back raw; the fee structure is decoded by the caller.
        productApi.calcFee(freightPost).enqueue(createCallback(callback));
    }

    /**
     * 通过模板ID  获取模板详情
     */
    public void getFreightTemplate(String freightTemplateId, ApiCallback<Freight> callback) {
        MessageUtil.logTrace("getFreightTemplate templateId : " + freightTemplateId);
        productApi.getFreightTemplate(freightTemplateId).enqueue(createCallback(callback));
    }

    /**
     * 根据分类获取商品列表
     */
    public void getProductListByCategoryId(int categoryId, int skip, int limit, String sort, ApiCallback<MaxResponse<Product>> callback) {
        JSONArray tagArray = new JSONArray();
        // No tags are applied: the tag parameter is always the empty array "[]" and the third
        // argument is null.
        productApi.getProductListByCategoryId(categoryId, tagArray.toString(), null, skip, limit, sort).enqueue(createCallback(callback));
    }

    /**
     * 根据标签获取商品列表
     */
    public void getProductListByTags(int categoryId, List<String> tags, int skip, int limit, String sort, ApiCallback<MaxResponse<Product>> callback) {
        JSONArray tagArray = new JSONArray();
        // A null or empty tag list also sends "[]", so this call then behaves like
        // getProductListByCategoryId.
        if (tags != null && tags.size() > 0) {
            for (String tag : tags) {
                tagArray.put(tag);
            }
        }
        productApi.getProductListByCategoryId(categoryId, tagArray.toString(), null, skip, limit, sort).enqueue(createCallback(callback));
    }

    /**
     * 根据关键字获取红包可用商品
     */
    public void getProductsByVoucherId(String voucherId, String searchKey, String sort, int pageIndex, int pageSize, ApiCallback<MaxResponse<Product>> callback) {
        JSONObject condition = new JSONObject();
        JSONObject value = new JSONObject();
        JSONObject subCondition = new JSONObject();
        JSONObject subConditionSecond = new JSONObject();
        JSONArray orArray = new JSONArray();
        try {
            // The key is wrapped as ".*key.*" without escaping, so characters in searchKey are
            // read as regular-expression syntax by the matcher.
            value.put("$regex", ".*" + searchKey + ".*");
            subCondition.put("title", value);
            subConditionSecond.put("serialNumber", value);
            orArray.put(subCondition);
            orArray.put(subConditionSecond);
            // Example: searchKey "tea" gives
            // {"$or":[{"title":{"$regex":".*tea.*"}},{"serialNumber":{"$regex":".*tea.*"}}]},
            // matching either field.
            condition.put("$or", orArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The fourth service argument is always null; note that sort comes before paging in this
        // service signature.
        productApi.getProductsByVoucherId(voucherId, Uri.encode(condition.toString(), ":"), sort, null, pageIndex, pageSize).enqueue(createCallback(callback));
    }

    /**
     * 直播间获取商品列表
     */
    public void getProductListByLiveId(String roomId, int skip, int limit, String sort, ApiCallback<MaxResponse<Product>> callback) {
        // The second service argument is always null; the room id is the only filter.
        productApi.getProductListByLiveId(roomId, null, skip, limit, sort).enqueue(createCallback(callback));
    }

    /**
     * 根据标签获取产品
     */
    public void getProductsByTagIds(String categoryId, String productTags, int sale, List<String> tags, int skip, int limit, String sort, ApiCallback<MaxResponse<Product>> callback) {
        String tagIds = null;
        if (productTags != null) {
            // productTags arrives as a comma-separated list, so "4,8" is sent as "[4,8]"; a null
            // value stays null.
            productTags = "[" + productTags + "]";
        }
        // A sale of 0 means no sale filter and is sent as null; any other value is sent as its
        // decimal string.
        String saleValue = sale == 0 ? null : String.valueOf(sale);
        if (tags != null && tags.size() > 0) {
            // Joins the tags by hand without quotes, so ["3","7"] becomes "[3,7]"; a null or empty
            // list leaves tagIds null.
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            for (int i = 0; i < tags.size(); i++) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(tags.get(i));
            }
            sb.append("]");
            tagIds = sb.toString();
        }
        productApi.getProductsByTagIds(categoryId, productTags, tagIds, saleValue, skip, limit, sort).enqueue(createCallback(callback));
    }

    /**
     * 添加赠品至购物车
     */
    public void addGiftToCart(List<PostedProduct> postedProductList, ApiCallback<ResponseBody> callback) {
        productApi.addGiftToCart(postedProductList).enqueue(createCallback(callback));
    }

    /**
     * 添加商品至购物车
     */
    public void addProductToCart(final List<PostedProduct> postedProductList, final ApiCallback<ResponseBody> callback) {
        // Uses its own callback because the response carries the new cart ids, which are needed to
        // update the local cart cache.
        productApi.addProductToCart(postedProductList).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // response.body() is null for HTTP error replies; the resulting exception is
                    // caught below, so nothing is cached and the response is still forwarded.
                    JSONObject jsonObject = new JSONObject(new String(response.body().bytes()));
                    // The reply's "addProduct" field is a comma-separated list of cart ids, one
                    // for each posted product, in the same order as the request.
                    String[] ids = jsonObject.optString("addProduct").split(",");

                    // 按顺序把返回的购物车ID与提交的商品对应后缓存
                    int i = 0;
                    // If fewer ids come back than products were posted, ids[i] throws; the catch
                    // ends the loop, so products already cached stay cached and the rest are
                    // skipped.
                    for (PostedProduct postedProduct : postedProductList) {
                        ProductPurchaseHelper helper = new ProductPurchaseHelper(CommonLibApp.getInstance());
                        CommonLibApp.getInstance().addCartProduct(helper.toCachedProductWithKey(postedProduct, ids[i]));
                        i++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called after the caching attempt whatever its outcome, so the caller's callback
                // always runs once per response.
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a transport failure the cache is left untouched and the error goes to the
                // caller.
                handleFailure(t, callback);
            }
        });
    }

    /**
     * 批量更新购物车商品的选中状态
     */
    public void batchUpdateCartCheck(CartBatchData cartBatchData, ApiCallback<ResponseBody> callback) {
        // Only the server's check flags change; unlike the count update below, no local cache
        // entry is touched.
        productApi.batchUpdateCartCheck(cartBatchData).enqueue(createCallback(callback));
    }

    /**
     * 批量更新购物车商品数量
     */
    public void batchUpdateCartNum(final CartBatchData cartBatchData, final ApiCallback<ResponseBody> callback) {
        productApi.batchUpdateCartNum(cartBatchData).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit calls onResponse for any HTTP status, so every listed cart id gets the
                // new number in the local cache before handleResponse sees the status.
                for (String id : cartBatchData.getShopCartIds()) {
                    CommonLibApp.getInstance().updateCartProductCount(id, cartBatchData.getNumber());
                }
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t, callback);
            }
        });
    }

    /**
     * 计算购物车全部商品
     */
    public void calcCartAll(List<CalcCartData> products, ApiCallback<List<BlockResult>> callback) {
        productApi.calcCartAll(products).enqueue(createCallback(callback));
    }

    /**
     * 获取购物车商品
     */
    public void getCartProducts(ApiCallback<List<CartBlock>> callback) {
        productApi.getCartProducts().enqueue(createCallback(callback));
    }

    /**
     * 获取购物车商品数量
     */
    public void getCartNum(ApiCallback<ResponseBody> callback) {
        productApi.getCartNum().enqueue(createCallback(callback));
    }

    /**
     * 更新指定购物车的商品信息
     *
     * @param shopCartId 购物车ID
     * @param quantity   商品数量
     * @param operate    操作方式：加法，减法
     */
    public void updateCart(final String shopCartId, final int quantity, boolean operate, final ApiCallback<ResponseBody> callback) {
        // The boolean selects the operation name sent to the server: true sends "add", false sends
        // "subtract".
        String operation = operate ? "add" : "subtract";
        productApi.updateCart(shopCartId, quantity, operation).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The local cache count is set to the quantity argument as given, and this happens
                // for any HTTP response before the result is forwarded.
                CommonLibApp.getInstance().updateCartProductCount(shopCartId, quantity);
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t, callback);
            }
        });
    }

    /**
     * 更新购物车全选状态
     */
    public void updateCartCheckAllStatus(boolean checked, ApiCallback<ResponseBody> callback) {
        // Changes the check-all flag on the server only; no local cache state is updated.
        productApi.updateCartCheckAllStatus(checked).enqueue(createCallback(callback));
    }

    /**
     * 更新购物车商品的选中状态
     */
    public void updateCartCheckStatus(CartCheckedData cartCheckedData, ApiCallback<ResponseBody> callback) {
        productApi.updateCartCheckStatus(cartCheckedData).enqueue(createCallback(callback));
    }

    /**
     * 删除购物车中的商品
     */
    public void deleteCartProducts(final List<String> ids, final ApiCallback<ResponseBody> callback) {
        productApi.deleteCartProducts(ids).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Each id is removed from the local cart cache on any HTTP response, before the
                // result is passed to handleResponse.
                for (String id : ids) {
                    CommonLibApp.getInstance().removeCartProduct(id);
                }
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t, callback);
            }
        });
    }

    /**
     * 根据商品获取活动信息
     */
    public void getActiveByProductId(String productId, ApiCallback<ActiveBlock> callback) {
        productApi.getActiveByProductId(productId).enqueue(createCallback(callback));
    }

    /**
     * 同步商品数量购物车
     */
    public void synchronizeCartProductCount(List<CartProductCountData> productCountData, ApiCallback<ResponseBody> callback) {
        // Sends the caller's list of cart counts to the server as given; the local cache is not
        // touched here.
        productApi.synchronizeCartProductCount(productCountData).enqueue(createCallback(callback));
    }


    /**
     * 更改购物车的属性
     */
    public void updateAttrCart(String cartId, List<PostedProduct> postedProductList, ApiCallback<ResponseBody> callback) {
        // Changes the attributes of one cart entry on the server; the local cart cache is not
        // updated here.
        productApi.updateAttrCart(cartId, postedProductList).enqueue(createCallback(callback));
    }

    /**
     * 获取商品的促销信息
     *
     * @param productId 商品ID
     */
    public void getPromotionByProductId(String productId, ApiCallback<List<Promotion>> callback) {
        // Promotions come back as a plain list rather than a paged response.
        productApi.getPromotionByProductId(productId).enqueue(createCallback(callback));
    }

    /***
     * 根据促销ID获取赠品
     */
    public void getGiftProductsByPromotionId(String promotionId, ApiCallback<List<Gift>> callback) {
        productApi.getGiftProductsByPromotionId(promotionId).enqueue(createCallback(callback));
    }

    /**
     * 根据商品详情获取赠品
     */
    public void getGiftProductsByProductDetail(ProductCalcData productCalcData, ApiCallback<List<Gift>> callback) {
        // The gift lookup is keyed by a whole ProductCalcData body rather than by an id, unlike
        // getGiftProductsByPromotionId.
        productApi.getGiftProductsByProductDetail(productCalcData).enqueue(createCallback(callback));
    }

    /**
     * 获取用户订单列表
     */
    public void getOrderList(String userId, int skip, int limit, String sortField, String status, String expand, ApiCallback<MaxResponse<Order>> callback) {
        // The three logging lines only trace the request; status and expand are forwarded
        // untouched and are not logged.
        MessageUtil.logTrace("getOrderList userId : " + userId);
        MessageUtil.logTrace("getOrderList skip/limit : " + skip + "/" + limit);
        MessageUtil.logTrace("getOrderList sort : " + sortField);

        productApi.getOrderList(userId, skip, limit, sortField, status, expand).enqueue(createCallback(callback));
    }

    /**
     * 获取指定订单
     */
    public void getOrder(String userId, String orderId, ApiCallback<Order> callback) {
        MessageUtil.logTrace("getOrder userId : " + userId);
        MessageUtil.logTrace("getOrder orderId : " + orderId);

        productApi.getOrder(userId, orderId).enqueue(createCallback(callback));
    }

    /**
     * 提交最终订单
     */
    public void postFinalOrder(String userId, Order order, ApiCallback<Order> callback) {
        MessageUtil.logTrace("postOrder userId : " + userId);
        MessageUtil.logTrace("postOrder order : " + order);

        // Final, group and plain order submission share the same argument shape and differ only in
        // the service endpoint they call.
        productApi.postFinalOrder(userId, order).enqueue(createCallback(callback));
    }

    /**
     * 提交生成的拼团订单
     */
    public void postGroupOrder(String userId, Order order, ApiCallback<Order> callback) {
        MessageUtil.logTrace("postOrder userId : " + userId);
        MessageUtil.logTrace("postOrder order : " + order);

        productApi.postGroupOrder(userId, order).enqueue(createCallback(callback));
    }

    /**
     * 提交生成的订单
     */
    public void postOrder(String userId, Order order, ApiCallback<Order> callback) {
        MessageUtil.logTrace("postOrder userId : " + userId);
        MessageUtil.logTrace("postOrder order : " + order);

        productApi.postOrder(userId, order).enqueue(createCallback(callback));
    }

    /**
     * 更新订单的状态
     */
    public void updateOrderStatus(String userId, String orderId, int status, ApiCallback<ResponseBody> callback) {
        MessageUtil.logTrace("updateOrderStatus userId : " + userId);
        MessageUtil.logTrace("updateOrderStatus orderId : " + orderId);
        MessageUtil.logTrace("updateOrderStatus status : " + status);

        // The status code is sent as given; the reply is returned raw for the caller to inspect.
        productApi.updateOrderStatus(userId, orderId, status).enqueue(createCallback(callback));
    }

    /**
     * 更新订单自定义属性
     */
    public void updateCustomAttr(Order order, ApiCallback<ResponseBody> callback) {
        // The whole Order object is the request body; no user id is sent separately, unlike the
        // other order calls.
        productApi.updateCustomAttr(order).enqueue(createCallback(callback));
    }

    /**
     * 删除订单
     */
    public void delOrder(String userId, String orderId, ApiCallback<ResponseBody> callback) {
        productApi.delOrder(userId, orderId).enqueue(createCallback(callback));
    }

    /**
     * 根据拼团ID获取拼团信息
     */
    public void getGroupInfo(String groupId, ApiCallback<MaxResponse<GroupPurchase>> callback) {
        // The page size is fixed at 20 and the sort at "-currentPerson"; callers cannot page
        // beyond that first page.
        productApi.getGroupInfo(groupId, 20, "-currentPerson").enqueue(createCallback(callback));
    }

    /**
     * 领取优惠券
     */
    public void receiveVoucher(String voucherId, ApiCallback<ResponseBody> callback) {
        MessageUtil.logTrace("useVoucher voucherId : " + voucherId);

        // Sent as a JSON body {"voucherId":"..."} built by hand rather than as a query filter.
        JSONObject condition = new JSONObject();
        try {
            condition.put("voucherId", voucherId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is declared as application/json so the server reads it as JSON rather than form
        // data.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), condition.toString());
        productApi.receiveVoucher(requestBody).enqueue(createCallback(callback));
    }

    /**
     * 通过兑换码兑换优惠券
     */
    public void voucherExchange(String code, ApiCallback<ResponseBody> callback) {
        // Same body pattern as receiveVoucher, here {"code":"..."}, with any exception caught
        // rather than only JSONException.
        JSONObject condition = new JSONObject();
        try {
            condition.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), condition.toString());
        productApi.voucherExchange(requestBody).enqueue(createCallback(callback));
    }

    /**
     * 获取订单的优惠券信息
     *
     * @param reqList 商品列表
     * @param limit   每页数量
     * @param skip    跳过数量
     * @param order   排序方式
     */
    public void getVoucherListForPay(List<ReqOrderFee.Item> reqList, int skip, int limit, String order, ApiCallback<MaxResponse<MemberVoucher>> callback) {
        JSONObject condition = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            // Each order line is copied field by field into its own JSON object; an empty reqList
            // sends "orderItems":[] together with the paging fields.
            for (ReqOrderFee.Item item : reqList) {
                JSONObject object = new JSONObject();
                object.put("count", item.getCount());
                object.put("groupId", item.getGroupId());
                object.put("panic", item.isPanic());
                object.put("productId", item.getProductId());
                object.put("customAttrKey", item.getCustomAttrKey());
                object.put("gift", item.isGift());
                object.put("giftId", item.getGiftId());
                object.put("specialOfferId", item.getSpecialOfferId());
                object.put("specialOfferType", item.getSpecialOfferType());
                object.put("isMasterProduct", item.isMasterProduct());
                object.put("presellType", item.getPresellType());
                object.put("presellId", item.getPresellId());
                array.put(object);
            }
            // Paging and sort travel inside the JSON body next to the order lines rather than as
            // query parameters.
            condition.put("orderItems", array);
            condition.put("limit", limit);
            condition.put("order", order);
            condition.put("skip", skip);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), condition.toString());
        productApi.getVoucherListForPay(requestBody).enqueue(createCallback(callback));
    }

    /**
     * 获取订单的运费、优惠券和促销活动信息
     */
    public void calOrderFee(String memberId, List<ReqOrderFee> reqOrderFees, ApiCallback<OrderFee> callback) {
        // The member id and the whole list of order fee requests go in one call, which returns
        // freight, voucher and promotion data together.
        productApi.calOrderFee(memberId, reqOrderFees).enqueue(createCallback(callback));
    }

    /**
     * 收藏商品
     */
    public void addFavor(String userId, FavorPost favorPost, ApiCallback<FavorAddResponse> callback) {
        // The service signature takes the body first and the user id second, so the arguments are
        // swapped here from the public order.
        productApi.addFavor(favorPost, userId).enqueue(createCallback(callback));
    }

    /**
     * 收藏多个商品
     */
    public void addFavors(String userId, List<FavorPost> favorPost, ApiCallback<FavorAddResponse> callback) {
        // Same swapped order as addFavor, with a list of favourites as the body.
        productApi.addFavors(favorPost, userId).enqueue(createCallback(callback));
    }

    /**
     * 获取收藏
     */
    public void getFavors(String userId, String objectId, ApiCallback<FavorList> callback) {
        JSONObject conditions = new JSONObject();
        try {
            // favorType 1 together with favorId narrows the lookup to this one object, letting the
            // caller check whether the user has favourited it.
            conditions.put("favorType", 1);
            conditions.put("favorId", objectId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        productApi.getFavors(userId, Uri.encode(conditions.toString(), ":")).enqueue(createCallback(callback));
    }

    /**
     * 删除收藏
     */
    public void deleteFavor(String userId, String favorId, ApiCallback<ResponseBody> callback) {
        // Removes one favourite by id; the reply is returned raw.
        productApi.deleteFavor(userId, favorId).enqueue(createCallback(callback));
    }

    /**
     * 获取联包商品列表
     */
    public void getPackageProductsList(String productId, int currentPage, ApiCallback<List<PackageProducts>> callback) {
        // Only the product id and the page number are sent; the page size is left to the service.
        productApi.getPackageProductsList(productId, currentPage).enqueue(createCallback(callback));
    }

    /**
     * 获取配送点列表
     */
    public void getDeliveryPointList(int isActive, int type, String orderBy, String searchString, double latitude, double longitude, ApiCallback<MaxResponse<DeliveryPoint>> callback) {
        JSONObject condition = new JSONObject();
        try {
            // 关键字匹配
            if (!TextUtils.isEmpty(searchString)) {
                JSONObject regex = new JSONObject();
                // The search string is used as a regex without escaping or wrapping; the same
                // regex is applied to both name and address.
                regex.put("$regex", searchString);

                JSONArray orArray = new JSONArray();
                JSONObject nameMatch = new JSONObject();
                nameMatch.put("name", regex);
                orArray.put(nameMatch);
                JSONObject addressMatch = new JSONObject();
                addressMatch.put("address", regex);
                orArray.put(addressMatch);
                // Example: searchString "north" gives
                // {"$or":[{"name":{"$regex":"north"}},{"address":{"$regex":"north"}}]}, matching
                // points whose name or address contains it.
                condition.put("$or", orArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Location and the active and type flags go as separate parameters; only the text match is
        // inside the encoded condition.
        productApi.getDeliveryPointList(isActive, type, orderBy, latitude, longitude, Uri.encode(condition.toString(), ":")).enqueue(createCallback(callback));
    }

    /**
     * 获取配送点详情
     */
    public void getDeliveryPointDetailById(String id, ApiCallback<DeliveryPoint> callback) {
        productApi.getDeliveryPointDetailById(id).enqueue(createCallback(callback));
    }

    /**
     * 获取搜索热词
     */
    public void getProductsHotTag(ApiCallback<SearchHotKey> callback) {
        productApi.getProductsHotTag().enqueue(createCallback(callback));
    }

    /**
     * 获取商品类模组
     */
    public void getHomeArea(ApiCallback<HomeArea> callback) {
        // Reads the static settingsEnabled flag at call time, so changes to it take effect on the
        // next request.
        productApi.getHomeArea(HomeStyleHelper.settingsEnabled).enqueue(createCallback(callback));
    }

    /**
     * 拼团列表
     */
    public void getGroupPurchase(int pageIndex, int pageSize, ApiCallback<GroupPurchase> callback) {
        // Plain page index and size; the result type is a single GroupPurchase rather than a paged
        // list.
        productApi.getGroupPurchase(pageIndex, pageSize).enqueue(createCallback(callback));
    }

    public void getRegionAgentOrder(int skip, int limit, String sort, int userId, ApiCallback<MaxResponse<RegionOrder>> callback) {
        // The first service argument is always null; the user id is an int here, unlike the String
        // ids used by the order calls.
        productApi.getRegionAgentOrder(null, skip, limit, sort, userId).enqueue(createCallback(callback));
    }

    /**
     * 更新订单商品备注
     */
    public void updateOrderItemRemark(String userId, String orderId, String itemId, String remark, ApiCallback<ResponseBody> callback) {
        JSONObject condition = new JSONObject();
        try {
            // org.json drops the key when put gets a null value, so a null remark sends "{}"; any
            // exception is ignored and the body is still built.
            condition.put("remark", remark);
        } catch (Exception e) {
        }
        String json = condition.toString();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The order, item and user ids go as separate arguments while the remark travels in the
        // JSON body.
        productApi.updateOrderItemRemark(userId, orderId, itemId, requestBody).enqueue(createCallback(callback));
    }


}
