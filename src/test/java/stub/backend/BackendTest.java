package stub.backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;

/**
 * The API core against the stand-in backend: a call reaches it and its answer reaches the
 * callback; a refusal reaches onFail with the server's error text.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer("{\"GET /users/u1\": {\"id\": \"u1\", \"nickName\": \"Ann\"},"
                + " \"POST /communityOrders/verify 400\": {\"errorCode\": 5, \"errorMessage\": \"code used\"}}");
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Waits for the reply that Retrofit posts to the main thread. */
    private static Object[] await(Object[] result) throws InterruptedException {
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }

    private static ApiCallbacks.ApiCallback<ResponseBody> into(final Object[] result) {
        return new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                try {
                    result[0] = new JSONObject(body.string());
                } catch (Exception e) {
                    result[0] = e;
                }
            }

            @Override
            public void onFail(Throwable e) {
                result[0] = e;
            }
        };
    }

    @Test
    public void callReachesBackendAndCallbackGetsItsAnswer() throws Exception {
        Object[] result = new Object[1];
        CommonApiManager.getInstance().getUserInfo("u1", into(result));
        JSONObject user = (JSONObject) await(result)[0];
        assertEquals("Ann", user.getString("nickName"));
    }

    @Test
    public void refusalReachesOnFailWithServerText() throws Exception {
        Object[] result = new Object[1];
        CommonApiManager.getInstance().verifyCommunityOrder("123", into(result));
        HttpException error = (HttpException) await(result)[0];
        assertEquals(400, error.code());
        JSONObject body = new JSONObject(error.response().errorBody().string());
        assertEquals(5, body.getInt("errorCode"));
        assertEquals("code used", body.getString("errorMessage"));
    }
}
