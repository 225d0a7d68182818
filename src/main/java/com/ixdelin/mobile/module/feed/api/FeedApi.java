/*
 * Declares the feed service's HTTP calls for Retrofit: each method maps to a relative path, with
 * ids placed into the path and paging, order and location sent as query values. Action calls such
 * as like, follow, favorite and delete return the raw response body, list calls return a
 * MaxResponse page of the matching model, and single-object calls return the model itself. The
 * where filters are marked encoded, so callers must pass them already URL-encoded because Retrofit
 * will not encode them again.
 */
package com.ixdelin.mobile.module.feed.api;

import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.feed.models.AddRequest;
import com.ixdelin.mobile.module.feed.models.Comment;
import com.ixdelin.mobile.module.feed.models.FeedBean;
import com.ixdelin.mobile.module.feed.models.Follow;
import com.ixdelin.mobile.module.feed.models.Post;
import com.ixdelin.mobile.module.feed.models.PostDetail;
import com.ixdelin.mobile.module.feed.models.Setting;
import com.ixdelin.mobile.module.feed.models.Subject;
import com.ixdelin.mobile.module.feed.models.User;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints behind FeedApiClient, relative to the configured base URL.
 */
public interface FeedApi {

    @POST("reportFeedUser")
    Call<ResponseBody> reportFeedUser(@Body RequestBody body);

    /**
     * traceEnd names the trace by id in its path, and both trace calls take a prebuilt request
     * body.
     */
    @POST("traceEnd/{traceId}")
    Call<ResponseBody> traceEnd(@Path("traceId") String traceId, @Body RequestBody p1);

    @POST("traceStart")
    Call<ResponseBody> traceStart(@Body RequestBody p0);

    @POST("add2BlackList")
    Call<ResponseBody> add2BlackList(@Body RequestBody body);

    /**
     * Like, favorite and follow each have an un- counterpart on a separate path, and these are
     * POSTs with no body.
     */
    @POST("likePost/{postId}")
    Call<ResponseBody> likePost(@Path("postId") String postId);

    @POST("unFavoritePost/{postId}")
    Call<ResponseBody> unFavoritePost(@Path("postId") String postId);

    @POST("unFollow/{memberId}")
    Call<ResponseBody> unFollow(@Path("memberId") String memberId);

    @POST("unlikeComment/{commentId}")
    Call<ResponseBody> unlikeComment(@Path("commentId") String commentId);

    @POST("unlikePost/{postId}")
    Call<ResponseBody> unlikePost(@Path("postId") String postId);

    /**
     * The path placeholder and the parameter are both named postId, and the value fills the
     * segment after comment/.
     */
    @DELETE("comment/{postId}")
    Call<ResponseBody> deleteComment(@Path("postId") String postId);

    @DELETE("post/{postId}")
    Call<ResponseBody> deletePost(@Path("postId") String postId);

    @POST("favoritePost/{postId}")
    Call<ResponseBody> favoritePost(@Path("postId") String postId);

    @POST("follow/{memberId}")
    Call<ResponseBody> follow(@Path("memberId") String memberId);

    @POST("likeComment/{commentId}")
    Call<ResponseBody> likeComment(@Path("commentId") String commentId);

    /**
     * Posting a comment returns the created Comment instead of a raw body.
     */
    @POST("comment")
    Call<Comment> postComment(@Body RequestBody body);

    /**
     * skip is the number of entries passed over and limit the page size, as in FollowActivity's 0
     * and 1000.
     */
    @GET("memberList")
    Call<MaxResponse<Follow>> searchMemberList(@Query(value = "where", encoded = true) String where, @Query("skip") int skip, @Query("limit") int limit, @Query("order") String order);

    @GET("postList")
    Call<MaxResponse<Post>> getFindPostList(@Query(value = "where", encoded = true) String where, @Query("skip") int skip, @Query("limit") int limit, @Query("order") String order);

    @GET("carePostList")
    Call<MaxResponse<Post>> getCarePostList(@Query(value = "where", encoded = true) String where, @Query("skip") int skip, @Query("limit") int limit, @Query("order") String order);

    /**
     * The one list call with neither an order nor a where filter.
     */
    @GET("recommendPostList")
    Call<MaxResponse<Post>> getRecommendPost(@Query("skip") int skip, @Query("limit") int limit);

    /**
     * Two overloads share this path: this one adds a range query value, while the one below leaves
     * range out of the request entirely.
     */
    @GET("postDetailList/{subjectId}")
    Call<MaxResponse<PostDetail>> getPostDetailList(@Path("subjectId") String subjectId, @Query("range") int range, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("skip") int skip, @Query("limit") int limit, @Query("order") String order, @Query(value = "where", encoded = true) String where);

    @GET("postDetailList/{subjectId}")
    Call<MaxResponse<PostDetail>> getPostDetailList(@Path("subjectId") String subjectId, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("skip") int skip, @Query("limit") int limit, @Query("order") String order, @Query(value = "where", encoded = true) String where);

    /**
     * The FeedBean goes as the request body through the configured converter, and the reply is
     * read as a Subject.
     */
    @POST("sendFeed")
    Call<Subject> sendFeed(@Body FeedBean feedBean);

    @GET("favorPostList")
    Call<MaxResponse<Post>> getFavorPostList(@Query("skip") int skip, @Query("limit") int limit, @Query("order") String order);

    /**
     * The fans and follows lists both put the member id in a path segment named follower.
     */
    @GET("memberFanList/{follower}")
    Call<MaxResponse<Follow>> getMemberFanList(@Path("follower") String follower, @Query("skip") int skip, @Query("limit") int limit, @Query("order") String order);

    @GET("memberFollowList/{follower}")
    Call<MaxResponse<Follow>> getMemberFollowList(@Path("follower") String follower, @Query("skip") int skip, @Query("limit") int limit, @Query("order") String order);

    /**
     * The position goes as latitude and longitude query values next to the paging values.
     */
    @GET("nearbyFeedList")
    Call<MaxResponse<Post>> getNearbyFeedList(@Query("skip") int skip, @Query("limit") int limit, @Query("order") String order, @Query("latitude") double latitude, @Query("longitude") double longitude);

    /**
     * replyLimit is a separate query value from limit, sent with the comment page's skip and
     * order.
     */
    @GET("postComments/{postId}")
    Call<MaxResponse<Comment>> getPostComments(@Path("postId") String postId, @Query("skip") int skip, @Query("limit") int limit, @Query("replyLimit") int replyLimit, @Query("order") String order);

    /**
     * Two overloads share this path: this one adds skip and limit, and the other sends no query
     * values.
     */
    @GET("postDetail/{postId}")
    Call<PostDetail> getPostDetail(@Path("postId") String postId, @Query("skip") int skip, @Query("limit") int limit);

    @GET("postDetail/{postId}")
    Call<PostDetail> getPostDetail(@Path("postId") String postId);

    /**
     * Fetches the feed's Setting object with no parameters.
     */
    @GET("feedSetting")
    Call<Setting> getSetting();

    @GET("subjectList")
    Call<MaxResponse<Subject>> getSubjectList(@Query("skip") int skip, @Query("limit") int limit, @Query("order") String order);

    /**
     * Returns a single User, which UserHomeActivity shows in its header.
     */
    @GET("feedUser/{memberId}")
    Call<User> getUserInfo(@Path("memberId") String memberId);

    @GET("userPostList/{memberId}")
    Call<MaxResponse<Post>> getUserPostList(@Path("memberId") String memberId, @Query("skip") int skip, @Query("limit") int limit, @Query("order") String order);

    /**
     * Sends an AddRequest as the body and returns the raw response.
     */
    @POST("invitation")
    Call<ResponseBody> invitation(@Body AddRequest addRequest);
}
