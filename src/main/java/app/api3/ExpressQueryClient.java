/*
 * Builds one shared Retrofit client with Gson conversion and creates an ExpressApi from it.
 * queryExpress enqueues the request asynchronously and reports through ExpressCallback: a
 * successful HTTP status delivers the parsed body, while a non-success status or a transport
 * failure goes to onFail. Callers get the instance through getInstance and never construct it
 * directly.
 */
package app.api3;

import com.ixdelin.mobile.module.business.api.ExpressApi;
import com.ixdelin.mobile.module.business.models.ExpressInfo;
import com.ixdelin.mobile.module.common.CommonLibApp;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 快递100 直连查询客户端。
 */
public class ExpressQueryClient {

    private static ExpressQueryClient instance;
    private OkHttpClient httpClient;
    private Retrofit retrofit;
    private ExpressApi expressApi;

    private ExpressQueryClient() {
        httpClient = new OkHttpClient();
        retrofit = new Retrofit.Builder()
                .baseUrl(CommonLibApp.baseUrl("http://www.kuaidi100.com"))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        expressApi = retrofit.create(ExpressApi.class);
    }

    /**
     * Creates the client on the first call; later calls reuse the same OkHttp client, Retrofit
     * instance and ExpressApi.
     */
    public static ExpressQueryClient getInstance() {
        if (instance == null) {
            instance = new ExpressQueryClient();
        }
        return instance;
    }

    public void queryExpress(String logisticCode, String deliverySn,
                             final ExpressCallback<ExpressInfo> callback) {
        Call<ExpressInfo> call = expressApi.queryExpress(logisticCode, deliverySn);
        call.enqueue(new Callback<ExpressInfo>() {
            @Override
            public void onResponse(Call<ExpressInfo> call, Response<ExpressInfo> response) {
                // Any status outside the successful range, such as 404 or 500, becomes a generic
                // Throwable, so the callback cannot see the status code or error body.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFail(new Throwable("Request not success"));
                }
            }

            @Override
            public void onFailure(Call<ExpressInfo> call, Throwable t) {
                // Network errors and errors while converting the body reach the callback
                // unchanged.
                callback.onFail(t);
            }
        });
    }

    public interface ExpressCallback<T> {
        void onSuccess(T result);
        void onFail(Throwable t);
    }
}
