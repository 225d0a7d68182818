package com.ixdelin.mobile.module.common.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Base of the API facades: turns Retrofit's callbacks into {@link ApiCallback}s. A reply with a
 * success status hands its parsed body to onSuccess; any other reply goes to onFail as an
 * {@link HttpException}, whose error body carries the server's errorCode and errorMessage.
 */
public class ApiCallbacks {

    public interface ApiCallback<T> {
        void onSuccess(T result);

        void onFail(Throwable e);
    }

    protected <T> Callback<T> wrapCallback(final ApiCallback<T> callback) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                handleFailure(t, callback);
            }
        };
    }

    protected <T> Callback<T> createCallback(ApiCallback<T> callback) {
        return wrapCallback(callback);
    }

    protected <T> void handleResponse(Response<T> response, ApiCallback<T> callback) {
        if (response.isSuccessful()) {
            callback.onSuccess(response.body());
        } else {
            callback.onFail(new HttpException(response));
        }
    }

    protected <T> void handleFailure(Throwable t, ApiCallback<T> callback) {
        callback.onFail(t);
    }
}
