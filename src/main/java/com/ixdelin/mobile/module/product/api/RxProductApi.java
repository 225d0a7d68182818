package com.ixdelin.mobile.module.product.api;

import com.google.gson.JsonObject;
import com.ixdelin.mobile.module.business.models.ReqArea;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints behind HomeAreaRepository, relative to the configured base URL.
 */
public interface RxProductApi {

    /**
     * The home page's areas for the requested blocks, each a JSON object keyed by recommendArea.
     */
    @POST("mall/homePage/client/index/visualable")
    Observable<List<JsonObject>> getHomeAreaList(@Body ReqArea reqArea);
}
