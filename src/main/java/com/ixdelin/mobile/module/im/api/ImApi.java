/*
 * Declares the IM server's REST calls as a Retrofit interface; each method returns a Call that the
 * caller must enqueue or execute. Calls with an X-ML-Session-Token header take the session token
 * as an argument from the caller, and the others send no token header. Some answers are parsed
 * into IM models by the configured converter. Others come back as a raw ResponseBody that the
 * caller reads itself.
 */
package com.ixdelin.mobile.module.im.api;

import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.im.models.AddRequest;
import com.ixdelin.mobile.module.im.models.GroupBody;
import com.ixdelin.mobile.module.im.models.Member;
import com.ixdelin.mobile.module.im.models.OpenRedPacketResult;
import com.ixdelin.mobile.module.im.models.PostRemark;
import com.ixdelin.mobile.module.im.models.RedPacket;
import com.ixdelin.mobile.module.im.models.RedPacketInfoResponse;
import com.ixdelin.mobile.module.im.models.Relation;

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
 * Retrofit endpoints behind ImApiClient, relative to the configured base URL.
 */
public interface ImApi {

    @POST("reportUser")
    Call<ResponseBody> reportUser(@Body RequestBody requestBody);

    /**
     * The user id goes into the path and the relation id into the query, as in
     * relation/u1?relationId=r9.
     */
    @DELETE("relation/{userId}")
    Call<ResponseBody> deleteRelation(@Path("userId") String userId, @Query("relationId") String relationId);

    @POST("exitGroup/{groupId}")
    Call<ResponseBody> exitGroup(@Path("groupId") String groupId, @Query("userId") String userId);

    @GET("userLevel/{groupId}")
    Call<ResponseBody> getUserLevel(@Path("groupId") String groupId);

    /**
     * The token is the only input; the user is identified by the session, not by a parameter.
     */
    @GET("isInBlackList")
    Call<ResponseBody> isInBlackList(@Header("X-ML-Session-Token") String token);

    @POST("add2BlackList")
    Call<ResponseBody> add2BlackList(@Body RequestBody requestBody);

    @POST("redPacket/open")
    Call<OpenRedPacketResult> openRedPacket(@Body RequestBody body);

    /**
     * This overload posts its filter as a body. The overload below sends it in the URL instead.
     */
    @POST("members/query")
    Call<MaxResponse<Member>> queryMembers(@Header("X-ML-Session-Token") String token, @Body RequestBody body);

    /**
     * Because encoded is true, Retrofit puts the where text into the URL as it is, so the caller
     * must encode it already. skip and limit page the result: skip 20 with limit 20 asks for items
     * 21 to 40.
     */
    @GET("members")
    Call<MaxResponse<Member>> queryMembers(@Header("X-ML-Session-Token") String token, @Query(value = "where", encoded = true) String where, @Query("skip") int skip, @Query("limit") int limit);

    /**
     * The body is PostRemark, which carries the relation's numeric id and the new remark.
     */
    @PUT("relation/remark")
    Call<ResponseBody> updateRemark(@Header("X-ML-Session-Token") String token, @Body PostRemark remark);

    @POST("relation")
    Call<ResponseBody> addRelation(@Body AddRequest data);

    @POST("group")
    Call<ResponseBody> createGroup(@Header("X-ML-Session-Token") String token, @Body GroupBody data);

    @GET("redPacket/{redPacketId}")
    Call<RedPacketInfoResponse> getRedPacketInfo(@Path("redPacketId") String redPacketId);

    /**
     * Asks for the relation requests between userId and targetId; the answer is a MaxResponse list
     * of Relation.
     */
    @GET("relationRequest/{userId}")
    Call<MaxResponse<Relation>> getRelationRequest(@Path("userId") String userId, @Query("targetId") String targetId);

    @POST("invitation")
    Call<ResponseBody> invitation(@Body AddRequest data);

    /**
     * Answers a RedPacket, whose status drives the open dialog or the detail screen.
     */
    @POST("redPacket")
    Call<RedPacket> sendRedPacket(@Body RequestBody body);
}
