package com.ixdelin.mobile.module.account.api;

import com.ixdelin.mobile.module.account.models.WeiboUserInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Weibo open API: the profile of the user who signed in with Weibo.
 */
public interface WeiboService {
    @GET("users/show.json")
    Call<WeiboUserInfo> getUserInfo(@Query("access_token") String accessToken, @Query("uid") String uid);
}
