/*
 * Wraps the support REST interface in asynchronous calls that report back through one
 * success-or-failure callback. Each public method picks an endpoint, enqueues the Retrofit call,
 * and routes the outcome into handleResponse or handleFailure. As a result every caller gets the
 * same rules: a success needs a 2xx status and a non-null body, and anything else becomes a
 * Throwable whose message carries the status code and error body. Callers obtain one shared
 * instance through getInstance, which creates the API proxy on first use. Several methods choose
 * between a plain endpoint and a BBC-suffixed one based on an argument.
 */
package app.support;

import app.util.MessageUtil;

import android.net.Uri;
import android.text.TextUtils;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.support.activities.SupportActivity;
import com.ixdelin.mobile.module.support.api.SupportApi;
import com.ixdelin.mobile.module.support.models.ChatRecord;
import com.ixdelin.mobile.module.support.models.CustomerService;
import com.ixdelin.mobile.module.support.models.CustomerServiceList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupportRepository {

    /**
     * Created lazily on the first getInstance call and reused afterwards, so all callers share one
     * API proxy.
     */
    private static SupportRepository instance;

    private SupportApi api;

    private SupportRepository() {
        // The proxy comes from the shared application object; the constructor is private so
        // getInstance is the only way to build this class.
        api = CommonLibApp.getInstance().createApi(SupportApi.class);
    }

    public static SupportRepository getInstance() {
        if (instance == null) {
            instance = new SupportRepository();
        }
        return instance;
    }

    /**
     * Per request the caller receives one of the two methods: onSuccess with the parsed body, or
     * onFail with the cause.
     */
    public interface ResultCallback<T> {
        void onSuccess(T bean);
        void onFail(Throwable throwable);
    }

    /**
     * Failures with no HTTP response at all are logged with their message and passed on to the
     * caller unchanged.
     */
    private <T> void handleFailure(Throwable t, ResultCallback<T> callback) {
        MessageUtil.logTrace("response failure : " + t.getMessage());
        callback.onFail(t);
    }

    private <T> void handleResponse(Response<T> response, ResultCallback<T> callback) {
        // A 2xx status with an empty body still counts as a failure here, so onSuccess is never
        // handed null.
        if (response.isSuccessful() && response.body() != null) {
            MessageUtil.logTrace("response body : " + response.body());
            callback.onSuccess(response.body());
        } else {
            String errorResult = null;
            // Reading the error body consumes its stream; if building the message throws,
            // errorResult stays null and the Throwable is created with a null message.
            try {
                errorResult = " error code : " + response.code() + " error body : " + response.errorBody().string() + " response body : " + response.body();
            } catch (Exception e) {
                e.printStackTrace();
            }
            MessageUtil.logTrace(errorResult);
            callback.onFail(new Throwable(errorResult));
        }
    }

    public void loadCustomerServiceList(int pageNum, int per, String mallId, ResultCallback<CustomerServiceList> callback) {
        // A null or empty mall id selects the unfiltered list endpoint; any other value sends a
        // JSON filter to the BBC endpoint.
        if (!TextUtils.isEmpty(mallId)) {
            // The filter is built from the mall id passed in by the caller
            JSONObject object = new JSONObject();
            try {
                object.put("mallId", mallId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Uri.encode escapes everything except letters, digits, a few marks and the allowed
            // colon, so {"mallId":"m1"} becomes %7B%22mallId%22:%22m1%22%7D. Both branches pass
            // the same literal sort argument.
            api.getCustomerServiceListForBBC(pageNum, per, Uri.encode(object.toString(), ":"), "+order").enqueue(new Callback<CustomerServiceList>() {
                @Override
                public void onResponse(Call<CustomerServiceList> call, Response<CustomerServiceList> response) {
                    handleResponse(response, callback);
                }

                @Override
                public void onFailure(Call<CustomerServiceList> call, Throwable t) {
                    handleFailure(t, callback);
                }
            });
        } else {
            api.getCustomerServiceList(pageNum, per, "+order").enqueue(new Callback<CustomerServiceList>() {
                @Override
                public void onResponse(Call<CustomerServiceList> call, Response<CustomerServiceList> response) {
                    handleResponse(response, callback);
                }

                @Override
                public void onFailure(Call<CustomerServiceList> call, Throwable t) {
                    handleFailure(t, callback);
                }
            });
        }
    }

    /**
     * Only isBBC picks the endpoint; the same chat record is passed to either one, and the raw
     * body comes back unparsed.
     */
    public void openChatSession(ChatRecord chatRecord, boolean isBBC, ResultCallback<ResponseBody> callback) {
        if (isBBC) {
            api.openSessionForBBC(chatRecord).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    handleResponse(response, callback);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    handleFailure(t, callback);
                }
            });
        } else {
            api.openSession(chatRecord).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    handleResponse(response, callback);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    handleFailure(t, callback);
                }
            });
        }
    }

    /**
     * Looks up one customer service entry by id on the plain endpoint; getCustomerServiceBbc makes
     * the same call against the BBC endpoint.
     */
    public void getCustomerService(String id, ResultCallback<CustomerService> callback) {
        api.getCustomerService(id).enqueue(new Callback<CustomerService>() {
            @Override
            public void onResponse(Call<CustomerService> call, Response<CustomerService> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<CustomerService> call, Throwable t) {
                handleFailure(t, callback);
            }
        });
    }

    public void getCustomerServiceBbc(String id, ResultCallback<CustomerService> callback) {
        api.getCustomerServiceForBBC(id).enqueue(new Callback<CustomerService>() {
            @Override
            public void onResponse(Call<CustomerService> call, Response<CustomerService> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<CustomerService> call, Throwable t) {
                handleFailure(t, callback);
            }
        });
    }

    /**
     * The raw ResponseBody is handed to the caller unparsed, so reading it is left to the
     * callback.
     */
    public void getMallInfo(String mallId, ResultCallback<ResponseBody> callback) {
        api.getMallInfo(mallId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t, callback);
            }
        });
    }

}
