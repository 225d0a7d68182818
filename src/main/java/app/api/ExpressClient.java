/*
 * Wraps a Retrofit-built ExpressApi in a lazily created single instance and turns its asynchronous
 * calls into ExpressCallback success or failure notifications. The constructor builds the OkHttp
 * client, Retrofit instance and API proxy once; queryExpress enqueues a call and sends both
 * transport errors and non-2xx responses to onFail.
 */
package app.api;

import com.ixdelin.mobile.module.product.api.ExpressApi;
import com.ixdelin.mobile.module.business.models.ExpressInfo;
import com.ixdelin.mobile.module.common.CommonLibApp;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ExpressClient {
    private static ExpressClient instance;

    /**
     * Receives one of onSuccess or onFail for each queryExpress call.
     */
    public interface ExpressCallback<T> {

        void onSuccess(T result);

        void onFail(Throwable throwable);
    }

    private OkHttpClient httpClient;
    private Retrofit retrofit;
    private ExpressApi expressApi;


    private ExpressClient() {
        httpClient = new OkHttpClient();
        retrofit = new Retrofit.Builder()
                .baseUrl(CommonLibApp.baseUrl("http://www.kuaidi100.com"))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        expressApi = retrofit.create(ExpressApi.class);
    }

    public static ExpressClient getInstance() {
        if (null == instance) {
            instance = new ExpressClient();
        }
        return instance;
    }


    public void queryExpress(String companyCode, String expressNumber, ExpressCallback<ExpressInfo> callback) {
        Call<ExpressInfo> expressInfoCall = expressApi.queryExpress(companyCode, expressNumber);
        expressInfoCall.enqueue(new Callback<ExpressInfo>() {
            @Override
            public void onResponse(Call<ExpressInfo> call, Response<ExpressInfo> response) {
                // isSuccessful means an HTTP code in 200–299; the body may still be null and is
                // passed to onSuccess as is.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    // Non-2xx responses become a generic Throwable, so the HTTP code and error
                    // body do not reach the caller.
                    callback.onFail(new Throwable("Request not success"));
                }
            }

            @Override
            public void onFailure(Call<ExpressInfo> call, Throwable t) {
                // Network and conversion failures pass through with their own Throwable.
                callback.onFail(t);
            }
        });
    }
}
