/*
 * Wraps a Retrofit ImApi service for instant-messaging features: red packets, member lookups,
 * friend relations, groups and blacklists. The single instance creates that service once through
 * CommonLibApp.createApi. Each public method turns its arguments into a request and enqueues it
 * asynchronously. The outcome reaches the caller's ApiCallback only through the inherited
 * handleFailure and handleResponse, never as a return value. Some methods build JSON bodies by
 * hand with org.json and OkHttp RequestBody. Others pass model objects or strings straight to the
 * service.
 */
package app.im;

import app.util.MessageUtil;

import android.net.Uri;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.im.api.ImApi;
import com.ixdelin.mobile.module.im.models.AddRequest;
import com.ixdelin.mobile.module.im.models.GroupBody;
import com.ixdelin.mobile.module.im.models.Member;
import com.ixdelin.mobile.module.im.models.OpenRedPacketResult;
import com.ixdelin.mobile.module.im.models.PostRemark;
import com.ixdelin.mobile.module.im.models.RedPacket;
import com.ixdelin.mobile.module.im.models.RedPacketInfoResponse;
import com.ixdelin.mobile.module.im.models.Relation;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extending ApiCallbacks supplies handleFailure, handleResponse and the ApiCallback type that
 * every method here hands its results to.
 */
public class ImApiClient extends ApiCallbacks {
    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static ImApiClient instance;
    /**
     * Retrofit service proxy built once in the private constructor; every request method below
     * goes through it.
     */
    private ImApi imApi;

    private ImApiClient() {
        imApi = CommonLibApp.getInstance().createApi(ImApi.class);
    }

    /**
     * Builds the client on the first call and returns that same object on every later call.
     */
    public static ImApiClient getInstance() {
        if (instance == null) {
            instance = new ImApiClient();
        }
        return instance;
    }


    /**
     * Sends a JSON body with two keys. Note the order: the packet id comes first and the user id
     * second. For example, redpacketId "r1" and currentuserId "u7" give receiverId "u7" and
     * redPacketId "r1".
     */
    public void openRedPacket(String redpacketId, String currentuserId, final ApiCallback<OpenRedPacketResult> callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("receiverId", currentuserId);
            json.put("redPacketId", redpacketId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        MediaType JSON = MediaType.parse("application/json");//数据类型为json格式，
        RequestBody body = RequestBody.create(JSON, jsonStr);//json为String类型的json数据
        // enqueue runs the call off the calling thread. The anonymous Callback sends network or
        // conversion errors to handleFailure, and any HTTP response, whatever its status, to
        // handleResponse.
        imApi.openRedPacket(body).enqueue(new Callback<OpenRedPacketResult>() {
            @Override
            public void onFailure(Call<OpenRedPacketResult> call, Throwable t) {
                handleFailure(t, callback);
            }

            @Override
            public void onResponse(Call<OpenRedPacketResult> call, Response<OpenRedPacketResult> response) {
                handleResponse(response, callback);
            }
        });
    }

    /**
     * Builds a filter that matches members whose phone is in the list, and pages it with skip and
     * limit. For example, ["138","139"] gives {"phone":{"$in":["138","139"]}}, and an empty list
     * gives "$in":[]. A null list throws NullPointerException in the loop, which the JSONException
     * catch does not cover.
     */
    public void queryMembersByPhone(String token, ArrayList<String> phones, int skip, int limit, final ApiCallback<MaxResponse<Member>> callback) {
        JSONObject obj = new JSONObject();
        JSONObject phoneObj = new JSONObject();
        JSONObject filterObj = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (String p : phones) {
                array.put(p);
            }
            filterObj.put("$in", array);
            phoneObj.put("phone", filterObj);
            // The where filter is stored as a string, not a nested object, so the body carries it
            // escaped, as in "where":"{\"phone\":{...}}".
            obj.put("where",  phoneObj.toString());
            obj.put("skip", skip).put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the filter is logged, URL-encoded with colons kept as they are; the body that is
        // sent is not encoded.
        MessageUtil.logTrace(Uri.encode(phoneObj.toString(),":"));
        MediaType JSON = MediaType.parse("application/json");//数据类型为json格式，
        RequestBody body = RequestBody.create(JSON, obj.toString());//json为String类型的json数据
        // Uses the same body-based queryMembers endpoint as queryMembersById; only the where
        // filter differs.
        imApi.queryMembers(token, body).enqueue(new Callback<MaxResponse<Member>>() {
            @Override
            public void onFailure(Call<MaxResponse<Member>> call, Throwable t) {
                handleFailure(t, callback);
            }

            @Override
            public void onResponse(Call<MaxResponse<Member>> call, Response<MaxResponse<Member>> response) {
                handleResponse(response, callback);
            }
        });
    }

    /**
     * Same query shape as queryMembersByPhone, but it matches the id field against the given ids.
     * For example, ["5","9"] gives where {"id":{"$in":["5","9"]}}.
     */
    public void queryMembersById(String token, String[] ids, int skip, int limit, final ApiCallback<MaxResponse<Member>> callback) {
        JSONObject obj = new JSONObject();
        JSONObject filterObj = new JSONObject();
        JSONObject vObj = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (String s : ids) {
                array.put(s);
            }

            vObj.put("$in", array);
            filterObj.put("id", vObj);
            obj.put("where",  filterObj.toString());
            obj.put("skip", skip).put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MessageUtil.logTrace(Uri.encode(filterObj.toString(),":"));
        MediaType JSON = MediaType.parse("application/json");//数据类型为json格式，
        RequestBody body = RequestBody.create(JSON, obj.toString());//json为String类型的json数据
        imApi.queryMembers(token, body).enqueue(new Callback<MaxResponse<Member>>() {
            @Override
            public void onFailure(Call<MaxResponse<Member>> call, Throwable t) {
                handleFailure(t, callback);
            }

            @Override
            public void onResponse(Call<MaxResponse<Member>> call, Response<MaxResponse<Member>> response) {
                handleResponse(response, callback);
            }
        });
    }

    /**
     * The body must already be JSON text; it is sent unchanged with an application/json media
     * type.
     */
    public void reportUser(String body, final ApiCallback<ResponseBody> callback) {
        MediaType JSON = MediaType.parse("application/json");//数据类型为json格式，
        RequestBody requestBody = RequestBody.create(JSON, body);//json为String类型的json数据
        imApi.reportUser(requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t, callback);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response, callback);
            }
        });
    }

    /**
     * friendRelationId must be a decimal integer string. Input such as "abc" or null makes
     * Integer.valueOf throw NumberFormatException before any request is made, and nothing here
     * catches it.
     */
    public void updateRemark(String token, String friendRelationId, String remark, final ApiCallback<ResponseBody> callback) {
        int id = Integer.valueOf(friendRelationId);
        // The PostRemark model goes to the service as an object, so the service's converter
        // decides how it is serialized; the token travels separately.
        PostRemark database = new PostRemark(id, remark);
        imApi.updateRemark(token, database).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t, callback);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response, callback);
            }
        });
    }

    /**
     * Sends the AddRequest model as it is; unlike createGroup, no token argument is passed.
     */
    public void addRelation(AddRequest data, final ApiCallback<ResponseBody> callback) {
        imApi.addRelation(data).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t, callback);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response, callback);
            }
        });
    }
    public void createGroup(String token, GroupBody data, final ApiCallback<ResponseBody> callback) {
        imApi.createGroup(token, data).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t, callback);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response, callback);
            }
        });
    }

    /**
     * Both ids go straight to the service call; how they map into the request is defined by ImApi.
     */
    public void deleteRelation(String userId, String relationId, final ApiCallback<ResponseBody> callback) {
        imApi.deleteRelation(userId, relationId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t, callback);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response, callback);
            }
        });
    }

    public void exitGroup(String groupId, String userId, final ApiCallback<ResponseBody> callback) {
        imApi.exitGroup(groupId, userId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t, callback);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response, callback);
            }
        });
    }

    /**
     * Unlike reportUser, this string is passed to the service as it is rather than wrapped in a
     * JSON RequestBody.
     */
    public void getRedPacketInfo(String body, final ApiCallback<RedPacketInfoResponse> callback) {
        imApi.getRedPacketInfo(body).enqueue(new Callback<RedPacketInfoResponse>() {
            @Override
            public void onFailure(Call<RedPacketInfoResponse> call, Throwable t) {
                handleFailure(t, callback);
            }

            @Override
            public void onResponse(Call<RedPacketInfoResponse> call, Response<RedPacketInfoResponse> response) {
                handleResponse(response, callback);
            }
        });
    }

    public void getRelationRequest(String userId, String targetId, final ApiCallback<MaxResponse<Relation>> callback) {
        imApi.getRelationRequest(userId, targetId).enqueue(new Callback<MaxResponse<Relation>>() {
            @Override
            public void onFailure(Call<MaxResponse<Relation>> call, Throwable t) {
                handleFailure(t, callback);
            }

            @Override
            public void onResponse(Call<MaxResponse<Relation>> call, Response<MaxResponse<Relation>> response) {
                handleResponse(response, callback);
            }
        });
    }

    public void getUserLevel(String groupId, final ApiCallback<ResponseBody> callback) {
        imApi.getUserLevel(groupId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t, callback);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response, callback);
            }
        });
    }

    /**
     * Takes the same AddRequest payload type as addRelation, but calls the service's invitation
     * method.
     */
    public void invite(AddRequest data, final ApiCallback<ResponseBody> callback) {
        imApi.invitation(data).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t, callback);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response, callback);
            }
        });
    }

    /**
     * Uses the queryMembers overload that takes the filter, skip and limit as separate arguments
     * instead of a JSON body. The filter is URL-encoded with colons kept, so "a b:c" becomes
     * "a%20b:c". A null filter throws at toString before any call is made.
     */
    public void queryMembersByKeyword(String token, String filter, int skip, int limit, final ApiCallback<MaxResponse<Member>> callback) {
        imApi.queryMembers(token, Uri.encode(filter.toString(), ":"), skip, limit).enqueue(new Callback<MaxResponse<Member>>() {
            @Override
            public void onFailure(Call<MaxResponse<Member>> call, Throwable t) {
                handleFailure(t, callback);
            }

            @Override
            public void onResponse(Call<MaxResponse<Member>> call, Response<MaxResponse<Member>> response) {
                handleResponse(response, callback);
            }
        });
    }

    /**
     * Only the token is sent; the callback receives the raw response body.
     */
    public void isInBlackList(String token, final ApiCallback<ResponseBody> callback) {
        imApi.isInBlackList(token).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t, callback);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response, callback);
            }
        });
    }

    /**
     * Wraps the string the same way reportUser does, so the caller must supply finished JSON text.
     */
    public void addToBlackList(String body, final ApiCallback<ResponseBody> callback) {
        MediaType JSON = MediaType.parse("application/json");//数据类型为json格式，
        RequestBody requestBody = RequestBody.create(JSON, body);//json为String类型的json数据
        imApi.add2BlackList(requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t, callback);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response, callback);
            }
        });
    }

    /**
     * Takes a ready RequestBody, so the caller chooses its content and media type.
     */
    public void sendRedPacket(RequestBody body,final ApiCallback<RedPacket> callback) {
        imApi.sendRedPacket(body).enqueue(new Callback<RedPacket>() {
            @Override
            public void onFailure(Call<RedPacket> call, Throwable t) {
                handleFailure(t, callback);
            }

            @Override
            public void onResponse(Call<RedPacket> call, Response<RedPacket> response) {
                handleResponse(response, callback);
            }
        });
    }
}
