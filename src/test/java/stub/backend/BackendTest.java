/*
 * Runs CommonApiManager calls against one StubServer that is shared by the whole class and
 * registered through AccountTestSupport. Each test hands in a callback that writes its outcome
 * into a one-slot array. await then idles the main looper until that slot is filled. The login
 * test also goes through AccountManager's saved state and ends logged out, so the account state it
 * finds is restored.
 */
package stub.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.util.AccountManager;

import com.ixdelin.mobile.module.account.AccountTestSupport;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.ErrorBody;
import com.ixdelin.mobile.module.common.models.SecondCategory;

import errors.ErrorBodyParser;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The API core against the stand-in backend: a call reaches it and its answer reaches the
 * callback; a refusal reaches onFail with the server's error text; a login signs the account in.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Keys are the method and path. The verify key also carries 400, and the refusal test
        // relies on that call being answered as a failure with this error body.
        server = new StubServer("{\"GET /category/7/secondary\": {\"id\": 7, \"name\": \"Fruit\","
                + " \"children\": [{\"id\": 8, \"name\": \"Apples\"}]},"
                + " \"POST /users/loginByAuthToken\": {\"id\": \"u1\", \"sessionToken\": \"s-1\"},"
                + " \"POST /communityOrders/verify 400\": {\"errorCode\": 5, \"errorMessage\": \"code used\"}}");
        AccountTestSupport.useServer(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AccountTestSupport.stopServer(server);
    }

    /** Waits for the reply that Retrofit posts to the main thread. */
    private static Object[] await(Object[] result) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 seconds. On timeout the slot stays null, and the
        // caller's cast or dereference then fails the test.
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
                    // A body that is not JSON is stored as its exception, so the slot is still
                    // filled and await ends.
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
    public void callReachesBackendAndCallbackGetsTheParsedModel() throws Exception {
        final Object[] result = new Object[1];
        CommonApiManager.getInstance().getSecondCategory("7", new ApiCallbacks.ApiCallback<SecondCategory>() {
            @Override
            public void onSuccess(SecondCategory category) {
                result[0] = category;
            }

            @Override
            public void onFail(Throwable e) {
                result[0] = e;
            }
        });
        // If onFail ran instead, this cast throws and the test fails with that exception.
        SecondCategory category = (SecondCategory) await(result)[0];
        assertEquals("Fruit", category.getName());
        assertEquals("Apples", category.getChildren().get(0).getName());
    }

    @Test
    public void refusalReachesOnFailWithServerText() throws Exception {
        Object[] result = new Object[1];
        CommonApiManager.getInstance().verifyCommunityOrder("123", into(result));
        // The Throwable from the 400 reply carries the response body, which the parser reads into
        // code 5 and the server's message.
        ErrorBody error = ErrorBodyParser.parseErrorBody((Throwable) await(result)[0]);
        assertEquals(5, error.getErrorCode());
        assertEquals("code used", error.getErrorMessage());
    }

    @Test
    public void signInStateRoundTripsThroughLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountManager accounts = AccountManager.getInstance();
        // Precondition: no account is saved when the test starts.
        assertTrue(accounts.needLogin(context));
        Object[] result = new Object[1];
        CommonApiManager.getInstance().loginByAuthToken("carrier-token", into(result));
        // The login reply holds sessionToken "s-1", so after saving it getSessionToken must return
        // that value.
        accounts.saveAccount(context, (JSONObject) await(result)[0]);
        assertFalse(accounts.needLogin(context));
        assertEquals("s-1", accounts.getSessionToken(context));
        // Logging out must bring needLogin back to true.
        accounts.logout(context);
        assertTrue(accounts.needLogin(context));
    }
}
