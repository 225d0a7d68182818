/*
 * Declares the forum's HTTP calls as Retrofit methods; each returns a Call, and nothing is sent
 * until the caller executes or enqueues it. Listing calls share one paging pair sent as skip and
 * limit, many add a where filter and a sort string, and their results come wrapped in MaxResponse
 * of a model type. Calls that change state mostly answer a raw ResponseBody that the caller must
 * read itself. Request bodies such as Post, VotePostBody and ReplyPostBody are serialized by
 * whichever converter the Retrofit instance was built with.
 */
package com.ixdelin.mobile.module.forum.api;

import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.forum.models.BannerResponse;
import com.ixdelin.mobile.module.forum.models.Board;
import com.ixdelin.mobile.module.forum.models.Member;
import com.ixdelin.mobile.module.forum.models.MyMessage;
import com.ixdelin.mobile.module.forum.models.MyReply;
import com.ixdelin.mobile.module.forum.models.MyVote;
import com.ixdelin.mobile.module.forum.models.MyZan;
import com.ixdelin.mobile.module.forum.models.Post;
import com.ixdelin.mobile.module.forum.models.Reply;
import com.ixdelin.mobile.module.forum.models.ReplyPostBody;
import com.ixdelin.mobile.module.forum.models.ReplyResponse;
import com.ixdelin.mobile.module.forum.models.ShangPostBody;
import com.ixdelin.mobile.module.forum.models.VotePostBody;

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
 * Retrofit endpoints behind ForumRepository, relative to the configured base URL.
 */
public interface ForumApi {

    /**
     * Takes a prebuilt RequestBody, so the converter is bypassed and the caller sets the media
     * type and content itself.
     */
    @PUT("post/{id}")
    Call<ResponseBody> updatePost(@Path("id") String id, @Body RequestBody requestBody);

    @GET("unReadCount")
    Call<ResponseBody> getUnReadCount();

    @GET("isAttention/{id}")
    Call<ResponseBody> isAttention(@Path("id") String id);

    /**
     * Liking and unliking are separate endpoints on the same post id, not one toggle.
     */
    @POST("zan/{postId}")
    Call<ResponseBody> postZan(@Path("postId") String postId);

    @POST("unattention/{id}")
    Call<ResponseBody> unattention(@Path("id") String id);

    /**
     * Following and unfollowing likewise use two endpoints on the same id.
     */
    @POST("attention/{id}")
    Call<ResponseBody> attention(@Path("id") String id);

    @POST("cancelZan/{postId}")
    Call<ResponseBody> cancelZan(@Path("postId") String postId);

    @DELETE("delPost/{postId}")
    Call<ResponseBody> delPost(@Path("postId") String postId);

    @DELETE("reply/{postId}")
    Call<ResponseBody> deleteReply(@Path("postId") String postId);

    @GET("postSendLevel/{boardId}")
    Call<ResponseBody> fetchPostSendLevel(@Path("boardId") String boardId);

    /**
     * encoded = true makes Retrofit put where into the URL unchanged, so the caller must
     * percent-encode it first; the value named page is sent under the name skip, so whatever the
     * caller passes is what the server receives as skip.
     */
    @GET("likePostList")
    Call<MaxResponse<Post>> queryLikePost(@Query(value = "where", encoded = true) String where, @Query("skip") int page, @Query("limit") int limit);

    @GET("memberList")
    Call<MaxResponse<Member>> searchMemberList(@Query(value = "where", encoded = true) String where, @Query("skip") int page, @Query("limit") int limit, @Query("sort") String sort);

    @GET("postList")
    Call<MaxResponse<Post>> searchPost(@Query(value = "where", encoded = true) String where, @Query("skip") int page, @Query("limit") int limit, @Query("sort") String sort);

    @POST("vote")
    Call<ResponseBody> vote(@Body VotePostBody body);

    @GET("messageNoticeList")
    Call<MaxResponse<MyMessage>> findMessageNotice(@Query(value = "where", encoded = true) String where, @Query("skip") int page, @Query("limit") int limit);

    @GET("zanNoticeList")
    Call<MaxResponse<MyZan>> findZanNotice(@Query(value = "where", encoded = true) String where, @Query("skip") int page, @Query("limit") int limit);

    @GET("boardList")
    Call<MaxResponse<Board>> getBoardList(@Query(value = "where", encoded = true) String where, @Query("skip") int page, @Query("limit") int limit, @Query("sort") String sort);

    /**
     * Answers a bare Post rather than a MaxResponse list, yet still takes a where string.
     */
    @GET("post/{postId}")
    Call<Post> getPostById(@Path("postId") String postId, @Query(value = "where", encoded = true) String where);

    @GET("postReply/{id}")
    Call<MaxResponse<Reply>> getPostReply(@Path("id") String id, @Query(value = "where", encoded = true) String where, @Query("skip") int page, @Query("limit") int limit, @Query("sort") String sort);

    /**
     * Takes the same parameters as getPostReply; only the path differs.
     */
    @GET("postReplyByWhere/{id}")
    Call<MaxResponse<Reply>> getPostReplyByWhere(@Path("id") String id, @Query(value = "where", encoded = true) String where, @Query("skip") int page, @Query("limit") int limit, @Query("sort") String sort);

    @POST("post")
    Call<ResponseBody> postPost(@Body Post post);

    @POST("reply")
    Call<ReplyResponse> postReply(@Body ReplyPostBody body);

    @POST("shang")
    Call<ResponseBody> postShang(@Body ShangPostBody body);

    /**
     * value is a path segment with default encoding, so Retrofit percent-encodes it, including any
     * slash, and a search term never splits the path.
     */
    @GET("searchBoardList/{value}")
    Call<MaxResponse<Board>> searchBoardList(@Path("value") String value, @Query("skip") int page, @Query("limit") int limit, @Query("sort") String sort);

    @GET("searchPostList/{value}")
    Call<MaxResponse<Post>> searchPostList(@Path("value") String value, @Query("skip") int page, @Query("limit") int limit, @Query("sort") String sort);

    @GET("boardMoreList")
    Call<MaxResponse<Board>> getBoardMoreList(@Query("skip") int page, @Query("limit") int limit);

    @GET("homepagePostList/{type}")
    Call<MaxResponse<Post>> getHomepagePost(@Path("type") int type, @Query("skip") int page, @Query("limit") int limit);

    @GET("hotBoardList")
    Call<MaxResponse<Board>> findHotBoardList(@Query("skip") int page, @Query("limit") int limit);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null boardId or sort is
     * simply not sent.
     */
    @GET("hotReplyPostList")
    Call<MaxResponse<Post>> findHotReplyPost(@Query("skip") int page, @Query("limit") int limit, @Query("boardId") String boardId, @Query("sort") String sort);

    @GET("myAttentionBoardList")
    Call<MaxResponse<Board>> findMyAttentionBoardList(@Query("skip") int page, @Query("limit") int limit);

    /**
     * Answers BannerResponse, not MaxResponse; convertToBannerList turns it into a list.
     */
    @GET("banner")
    Call<BannerResponse> getBanner();

    @GET("board/{boardId}")
    Call<Board> getBoardById(@Path("boardId") String boardId);

    /**
     * The my-lists take only paging values; no member id is passed.
     */
    @GET("myPostList")
    Call<MaxResponse<Post>> getMyPost(@Query("skip") int page, @Query("limit") int limit);

    @GET("myReplyPostList")
    Call<MaxResponse<MyReply>> getMyReplyPost(@Query("skip") int page, @Query("limit") int limit);

    @GET("myVoteList")
    Call<MaxResponse<MyVote>> getMyVote(@Query("skip") int page, @Query("limit") int limit);
}
