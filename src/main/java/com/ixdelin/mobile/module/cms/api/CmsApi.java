/*
 * Declares the CMS HTTP calls as Retrofit methods. Each returns a Call for the caller to run, with
 * path parts filled from @Path and other parameters from @Query. The calls cover replies, zan and
 * favourites, points, categories, banners, types, article lists and single articles. Every where
 * parameter is marked encoded, so Retrofit puts it into the URL without escaping and the caller
 * must encode it.
 */
package com.ixdelin.mobile.module.cms.api;

import com.ixdelin.mobile.module.cms.models.AllCategories;
import com.ixdelin.mobile.module.cms.models.CategoryData;
import com.ixdelin.mobile.module.cms.models.Cms;
import com.ixdelin.mobile.module.cms.models.CmsArea;
import com.ixdelin.mobile.module.cms.models.CmsBanner;
import com.ixdelin.mobile.module.cms.models.CmsList;
import com.ixdelin.mobile.module.cms.models.CmsType;
import com.ixdelin.mobile.module.cms.models.CmsTypeList;
import com.ixdelin.mobile.module.cms.models.Reply;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;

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
 * Retrofit endpoints behind CmsManager, relative to the configured base URL.
 */
public interface CmsApi {

    /**
     * Deletes one reply by its id; every ResponseBody call leaves the raw body for the caller to
     * read.
     */
    @DELETE("delReply/{replyId}")
    Call<ResponseBody> delReply(@Path("replyId") String replyId);

    /**
     * The caller builds the reply body as a raw RequestBody.
     */
    @POST("reply")
    Call<ResponseBody> postReply(@Body RequestBody body);

    /**
     * addIntegral and payIntegral both take an article id in the path and send no body.
     */
    @POST("addIntegral/{cmsId}")
    Call<ResponseBody> addIntegral(@Path("cmsId") String cmsId);

    @POST("favor/{id}")
    Call<ResponseBody> postFavor(@Path("id") String id);

    /**
     * Each toggle is a POST without a body on the target's id; zan and favourite have separate on
     * and off calls rather than a flag.
     */
    @POST("replyUnzan/{id}")
    Call<ResponseBody> postReplyUnzan(@Path("id") String id);

    @POST("replyZan/{id}")
    Call<ResponseBody> postReplyZan(@Path("id") String id);

    @POST("unfavor/{id}")
    Call<ResponseBody> postUnfavor(@Path("id") String id);

    @POST("unzan/{id}")
    Call<ResponseBody> postUnzan(@Path("id") String id);

    @POST("zan/{id}")
    Call<ResponseBody> postZan(@Path("id") String id);

    @POST("payIntegral/{id}")
    Call<ResponseBody> payIntegral(@Path("id") String id);

    @GET("allCategories")
    Call<AllCategories> getAllCategories(@Query(value = "where", encoded = true) String where);

    /**
     * Sends the whole CategoryData object as the request body.
     */
    @PUT("categories")
    Call<ResponseBody> updateCategories(@Body CategoryData categories);

    /**
     * Banners page with skip and limit and are sorted by a sortKey and order pair.
     */
    @GET("cmsTopBanner")
    Call<ArrayList<CmsBanner>> getCmsTopBanner(@Query(value = "where", encoded = true) String where, @Query("skip") int skip, @Query("limit") int limit, @Query("sortKey") String sortKey, @Query("order") String order);

    @GET("cmsTypeBanner/{cmsType}")
    Call<ArrayList<CmsBanner>> getCmsTypeBanner(@Path("cmsType") String cmsType, @Query(value = "where", encoded = true) String where, @Query("skip") int skip, @Query("limit") int limit, @Query("sortKey") String sortKey, @Query("order") String order);

    @GET("cmsType/{id}")
    Call<CmsType> getCmsTypeById(@Path("id") String id);

    @GET("cmsTypeList")
    Call<CmsTypeList> getCmsTypeList(@Query(value = "where", encoded = true) String where, @Query("limit") int limit, @Query("order") String order);

    @GET("cmsTypeList/{templateId}")
    Call<CmsTypeList> getCmsTypeListById(@Path("templateId") String templateId, @Query("limit") int limit, @Query("order") String order);

    @GET("recommendCmsList")
    Call<CmsList> getRecommendCmsList(@Query(value = "where", encoded = true) String where, @Query("skip") int skip, @Query("limit") int limit, @Query("order") String order, @Query("sort") String sort);

    @GET("cmsList")
    Call<CmsList> searchCmsList(@Query(value = "where", encoded = true) String where, @Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort, @Query("order") String order);

    /**
     * Needs both the article id and a model id in the path.
     */
    @GET("reply/{cmsId}/{modelId}")
    Call<MaxResponse<Reply>> getReplyByCmsId(@Path("cmsId") String cmsId, @Path("modelId") String modelId, @Query(value = "where", encoded = true) String where, @Query("skip") int skip, @Query("limit") int limit, @Query("order") String order);

    @GET("cms/{id}")
    Call<Cms> getCms(@Path("id") String id);

    /**
     * These two lists page by pageIndex and pageSize instead of skip and limit. The BBC list takes
     * a sort and a filter and returns a CmsArea; the BC list returns a MaxResponse.
     */
    @GET("articleListFromBBC/{id}")
    Call<CmsArea> getArticleListFromBBC(@Path("id") String id, @Query("sort") String sort, @Query("pageIndex") int page, @Query("pageSize") int size, @Query("keyword") String keyword, @Query("filterItem") String filter);

    @GET("articleListFromBC/{id}")
    Call<MaxResponse<Cms>> getArticleListFromBC(@Path("id") String id, @Query("pageIndex") int page, @Query("pageSize") int size, @Query("keyword") String keyword, @Query("order") String order);

    /**
     * The favourites list takes no where clause.
     */
    @GET("favorCms")
    Call<MaxResponse<Cms>> getFavorCms(@Query("skip") int skip, @Query("limit") int limit, @Query("order") String order);
}
