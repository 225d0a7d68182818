/*
 * Shared helpers for the Robolectric tests: setting the API base URL to a StubServer and clearing
 * the app's cached client singletons, signing in through the app's login call, and polling a
 * condition while running the main looper. useServer must run before any client is used and
 * stopServer after the last. signIn relies on waitFor to run the login's callback.
 */
package com.ixdelin.mobile.module.account;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.account.AccountApiClient;
import app.util.AccountManager;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.api.CommonApiManager;

import org.json.JSONObject;

import java.util.function.BooleanSupplier;

import okhttp3.ResponseBody;

import stub.backend.StubServer;

/** Signs in through the app's login call and waits on the main looper, as the account tests need. */
public final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /** Points the app's API clients at the test's stand-in backend (they keep the first URL otherwise). */
    public static void useServer(StubServer server) throws Exception {
        // Sets the system property named by CommonLibApp.API_BASE_URL, then clears the cached
        // clients.
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        resetClients();
    }

    /** Stops the test's backend and drops the clients made for it, so the next test class makes its own. */
    public static void stopServer(StubServer server) throws Exception {
        server.stop();
        resetClients();
    }

    private static void resetClients() throws Exception {
        // In each listed class, only static fields typed exactly as that class are set to null, by
        // reflection; other static state stays.
        for (Class<?> client : new Class<?>[]{AccountApiClient.class, CommonApiManager.class, app.support.SupportRepository.class, app.api3.MallApi.class, app.api.ProductApiClient.class, app.cms.CmsManager.class}) {
            for (java.lang.reflect.Field field : client.getDeclaredFields()) {
                if (field.getType() == client && java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    public static void signIn(final Context context) {
        AccountManager.getInstance().logout(context);
        // The callbacks throw AssertionError; when they run on the main looper during waitFor, the
        // error surfaces from idle on the test thread.
        AccountApiClient.getInstance().login("13800000007", "secret", null, new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                try {
                    AccountManager.getInstance().saveAccount(context, new JSONObject(result.string()));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onFail(Throwable e) {
                throw new AssertionError(e);
            }
        });
        // needLogin turns false only after onSuccess has saved the account.
        if (!waitFor(() -> !AccountManager.getInstance().needLogin(context))) {
            throw new AssertionError("sign-in failed");
        }
    }

    public static boolean waitFor(BooleanSupplier condition) {
        // Up to 500 rounds, each advancing the looper clock 10 ms and sleeping 10 ms of real time
        // for network threads: at most about 5 s of each.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle and check, so the result reflects the state after every posted task has
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
