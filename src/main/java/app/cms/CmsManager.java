/*
 * Wraps a REST-style CMS service for articles, categories, banners, replies, favourites, likes and
 * points behind one shared instance. Each public method builds its request and enqueues it
 * asynchronously on the CmsApi proxy. The result reaches the caller's ApiCallback through the
 * inherited createCallback, or through handleResponse and handleFailure for banners. Most list
 * queries are JSON filter objects, percent-encoded into a URL parameter and tagged with the
 * "model" value from AppConfig.getToken(). fetchCmsListByIds builds such a filter and hands it to
 * searchCmsList, so changes to that method's encoding affect both paths.
 */
package app.cms;

import app.util.MessageUtil;

import android.net.Uri;
import android.text.TextUtils;

import com.ixdelin.mobile.module.cms.api.CmsApi;
import com.ixdelin.mobile.module.cms.models.AllCategories;
import com.ixdelin.mobile.module.cms.models.CategoryData;
import com.ixdelin.mobile.module.cms.models.Cms;
import com.ixdelin.mobile.module.cms.models.CmsArea;
import com.ixdelin.mobile.module.cms.models.CmsBanner;
import com.ixdelin.mobile.module.cms.models.CmsList;
import com.ixdelin.mobile.module.cms.models.CmsType;
import com.ixdelin.mobile.module.cms.models.CmsTypeList;
import com.ixdelin.mobile.module.cms.models.Reply;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import article.AppConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Cms管理类
 */

public class CmsManager extends ApiCallbacks {

    /**
     * Created once when the single instance is constructed; every request in this class goes
     * through this proxy.
     */
    private CmsApi api = CommonLibApp.getInstance().createApi(CmsApi.class);

    private static CmsManager instance = null;

    private CmsManager() {

    }

    /**
     * Lazy singleton: the first call constructs the manager (and so its api proxy), and every
     * later call returns that same object.
     */
    public static CmsManager getInstance() {
        if (instance == null) {
            instance = new CmsManager();
        }
        return instance;
    }

    /**
     * 删除评论
     */
    public void deleteReply(String replyId, final ApiCallback<ResponseBody> callback) {
        api.delReply(replyId).enqueue(createCallback(callback));
    }

    /**
     * 获取全部分类
     */
    public void fetchAllCategories(final ApiCallback<AllCategories> callback) {
        // Filter sent as a query parameter: enabled categories for the current model token. A
        // JSONException is only printed, and the request still goes out with whatever keys were
        // added before it.
        JSONObject query = new JSONObject();
        try {
            query.put("model", AppConfig.getToken());
            query.put("enable", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uri.encode percent-encodes the JSON text but leaves ':' as is, so {"enable":true} keeps
        // its colons while braces and quotes are escaped.
        api.getAllCategories(Uri.encode(query.toString(), ":")).enqueue(createCallback(callback));
    }

    /**
     * 返回Banner数据
     */
    public void fetchCmsBanners(String cmsType, String orderBy, final ApiCallback<ArrayList<CmsBanner>> callback) {
        // With a non-empty cmsType this builds
        // {"cms_type":{"$in":[cmsType]},"status":1,"model":token}; with an empty or null type only
        // status and model are set.
        JSONObject jObj = new JSONObject();
        JSONObject jSub = new JSONObject();
        JSONArray jArr = new JSONArray();
        try {
            if (!TextUtils.isEmpty(cmsType)) {
                jArr.put(cmsType);
                jSub.put("$in", jArr);
                jObj.put("cms_type", jSub);
            }
            jObj.put("status", 1);
            jObj.put("model", AppConfig.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Adapter that hands Retrofit's outcome to the inherited handleFailure and handleResponse
        // helpers, so banners reach the caller the same way as the createCallback paths.
        Callback<ArrayList<CmsBanner>> callbackForFetchCmsBanners = new Callback<ArrayList<CmsBanner>>() {

            @Override
            public void onFailure(Call<ArrayList<CmsBanner>> call, Throwable t) {
                handleFailure(t, callback);
            }

            @Override
            public void onResponse(Call<ArrayList<CmsBanner>> call, Response<ArrayList<CmsBanner>> response) {
                handleResponse(response, callback);
            }
        };

        // An empty or null cmsType selects the top-banner endpoint with the status/model filter.
        // Both branches ask for the first 10 banners (skip 0, limit 10), sorted by bannerSort in
        // the caller's orderBy direction.
        if (TextUtils.isEmpty(cmsType)) {
            api.getCmsTopBanner(Uri.encode(jObj.toString(), ":"), 0, 10, "bannerSort", orderBy)
                    .enqueue(callbackForFetchCmsBanners);
        } else {
            // For a specific type, the type goes in as its own argument, and the encoded query
            // carries only the model token.
            JSONObject query = new JSONObject();
            try {
                query.put("model", AppConfig.getToken());
            } catch (Exception e) {
                e.printStackTrace();
            }
            api.getCmsTypeBanner(cmsType, Uri.encode(query.toString(), ":"), 0, 10, "bannerSort", orderBy)
                    .enqueue(callbackForFetchCmsBanners);
        }
    }

    /**
     * 获取CMS列表
     */
    public void fetchCmsListByIds(List<String> ids, boolean needHome, String orderFiled, int skip, int limit, String sort,
                                  final ApiCallback<CmsList> callback) {
        MessageUtil.logTrace("getCmsListById id : " + ids);
        JSONObject query = new JSONObject();
        JSONObject instruction = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            // Each pass appends one id and rewrites the same keys, so after the loop the filter
            // holds every id under cms_type.$in. An empty list leaves the query as "{}" with no
            // valid or model keys, and a null list throws before any request is made.
            for (String id : ids) {
                array.put(id);
                instruction.put("$in", array);
                query.put("cms_type", instruction);
                query.put("valid", true);
                // "home" is added only when needHome is set, AppConfig.getTimeout() returns
                // exactly 1 and AppConfig.isLoggedIn() is true; otherwise home is not filtered.
                if (needHome) {
                    if (AppConfig.getTimeout() == 1 && AppConfig.isLoggedIn()) {
                        query.put("home", true);
                    }
                }
                query.put("model", AppConfig.getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The raw JSON text is handed on unencoded; searchCmsList applies the URL encoding.
        searchCmsList(query.toString(), skip, limit, sort, orderFiled, callback);
    }

    /**
     * 根据id获取CmsType
     */
    public void fetchCmsTypeById(String id, final ApiCallback<CmsType> callback) {
        MessageUtil.logTrace("getCmsTypeById id : " + id);
        api.getCmsTypeById(id).enqueue(createCallback(callback));
    }

    /**
     * 获取CmsType
     */
    public void fetchCmsTypeList(int skip, int limit, String sort, final ApiCallback<CmsTypeList> callback) {
        MessageUtil.logTrace("getCmsTypeList skip/limit : " + skip + "/" + limit);
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("enable", true);
            jObject.put("model", AppConfig.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCmsTypeList(Uri.encode(jObject.toString(), ":"), limit, sort).enqueue(createCallback(callback));
    }

    /**
     * 根据Id获取CmsType列表
     */
    public void fetchCmsTypeListById(String templateId, int skip, int limit, String sort, final ApiCallback<CmsTypeList> callback) {
        MessageUtil.logTrace("getCmsTypeList skip/limit : " + skip + "/" + limit);
        api.getCmsTypeListById(templateId, limit, sort).enqueue(createCallback(callback));
    }

    /**
     * 获取所有的推荐资讯
     */
    public void fetchRecommendCmsList(int skip, int limit, String orderFiled, String sort, final ApiCallback<CmsList> callback) {
        MessageUtil.logTrace("getAllCmsList skip/limit : " + skip + "/" + limit);
        JSONObject query = new JSONObject();
        try {
            query.put("valid", true);
            query.put("home", true);
            query.put("model", AppConfig.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getRecommendCmsList(Uri.encode(query.toString(), ":"), skip, limit, orderFiled, sort).enqueue(createCallback(callback));
    }

    /**
     * Reply filter is just {"enable":true} with no model token; the article and model ids travel
     * as separate arguments, with skip, limit and sort for paging.
     */
    public void fetchReplies(String cmsId, String modelId, int skip, int limit, String sort, final ApiCallback<MaxResponse<Reply>> callback) {
        JSONObject query = new JSONObject();
        try {
            query.put("enable", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getReplyByCmsId(cmsId, modelId, Uri.encode(query.toString(), ":"), skip, limit, sort)
                .enqueue(createCallback(callback));
    }

    /**
     * 提交评论
     */
    public void postReply(String cmsId, String replyContent, final ApiCallback<ResponseBody> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cmsId", cmsId);
            obj.put("content", replyContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply is posted as a JSON body {"cmsId":..., "content":...} with media type
        // application/json.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), obj.toString());
        api.postReply(body).enqueue(createCallback(callback));
    }

    /**
     * 搜索CMS列表
     */
    public void searchCmsList(String searchConditions, int skip, int limit, String sort, String orderField,
                              final ApiCallback<CmsList> callback) {
        // searchConditions must be JSON text; it is encoded with ':' left unescaped, the same as
        // the other filters.
        api.searchCmsList(Uri.encode(searchConditions.toString(), ":"), skip, limit, sort, orderField)
                .enqueue(createCallback(callback));
    }

    public void updateCategories(CategoryData categories, final ApiCallback<ResponseBody> callback) {
        api.updateCategories(categories).enqueue(createCallback(callback));
    }

    public void addIntegral(String cmsId, final ApiCallback<ResponseBody> callback) {
        api.addIntegral(cmsId).enqueue(createCallback(callback));
    }

    public void fetchCms(String id, final ApiCallback<Cms> callback) {
        api.getCms(id).enqueue(createCallback(callback));
    }

    public void fetchArticleListBbc(String id, String sort, int page, int size, String filter, final ApiCallback<CmsArea> callback) {
        // The fifth argument is always an empty string here; the caller's filter goes last.
        api.getArticleListFromBBC(id, sort, page, size, "", filter).enqueue(createCallback(callback));
    }

    public void fetchArticleListBc(String id, int page, int size, String order, final ApiCallback<MaxResponse<Cms>> callback) {
        api.getArticleListFromBC(id, page, size, "", order).enqueue(createCallback(callback));
    }

    public void fetchFavorCms(int skip, int limit, final ApiCallback<MaxResponse<Cms>> callback) {
        // Favourites are paged by skip and limit with the fixed sort value "-createdAt".
        api.getFavorCms(skip, limit, "-createdAt").enqueue(createCallback(callback));
    }

    /**
     * Like the one-line methods around it, this passes the id straight to a single endpoint and
     * returns the raw ResponseBody to the callback.
     */
    public void postFavor(String id, final ApiCallback<ResponseBody> callback) {
        api.postFavor(id).enqueue(createCallback(callback));
    }

    public void unzanReply(String id, final ApiCallback<ResponseBody> callback) {
        api.postReplyUnzan(id).enqueue(createCallback(callback));
    }

    public void zanReply(String id, final ApiCallback<ResponseBody> callback) {
        api.postReplyZan(id).enqueue(createCallback(callback));
    }

    public void unfavor(String id, final ApiCallback<ResponseBody> callback) {
        api.postUnfavor(id).enqueue(createCallback(callback));
    }

    public void unzan(String id, final ApiCallback<ResponseBody> callback) {
        api.postUnzan(id).enqueue(createCallback(callback));
    }

    public void zan(String id, final ApiCallback<ResponseBody> callback) {
        api.postZan(id).enqueue(createCallback(callback));
    }

    public void payIntegral(String id, final ApiCallback<ResponseBody> callback) {
        api.payIntegral(id).enqueue(createCallback(callback));
    }
}
