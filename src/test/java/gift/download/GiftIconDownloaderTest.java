/*
 * Checks that GiftIconDownloader fetches the gift list from one StubServer and writes each listed
 * icon, served by a second StubServer, into the app's internal files. The API is pointed at the
 * list server through a system property. CommonApiManager's cached instance is then cleared by
 * reflection so it picks up that address. The test polls the target file while idling the main
 * looper, then compares its bytes with the served body.
 */
package gift.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.CommonApiManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stub.backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GiftIconDownloaderTest {
    private StubServer icons;
    private StubServer api;

    @After
    public void stopServers() throws Exception {
        api.stop();
        icons.stop();
        // Clears the instance again after stopping the servers, so a later test does not reuse an
        // API bound to a stopped server.
        resetApi();
    }

    /** CommonApiManager keeps the API of the first base URL it saw: start it afresh. */
    private static void resetApi() throws Exception {
        // Sets the private static "instance" field to null, so the next getInstance call builds a
        // new manager from the current base URL.
        Field instance = CommonApiManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The icons of the backend's gift list are downloaded into the app's files. */
    @Test
    public void downloadsGiftIcons() throws Exception {
        icons = new StubServer("{\"GET /icons/rose.png\": {\"png\": \"rose\"}}");
        String icon = icons.baseUrl() + "icons/rose.png";
        api = new StubServer("{\"GET /gifts\": {\"results\": [{\"objectId\": \"g1\", \"icon\": \"" + icon + "\"}]}}");
        System.setProperty(CommonLibApp.API_BASE_URL, api.baseUrl());
        resetApi();
        Context context = RuntimeEnvironment.getApplication();
        // getFileStreamPath resolves a name inside the app's private files directory. The icon is
        // expected there under the last segment of its URL.
        File file = context.getFileStreamPath("rose.png");

        new GiftIconDownloader().start(context);
        // Waits up to 500 rounds of 10 ms for the file to grow, idling the main looper each round
        // so posted work can run.
        for (int i = 0; i < 500 && file.length() < 13; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Gives a write that may still be in progress time to finish before the whole content is
        // compared.
        Thread.sleep(100);
        assertEquals("{\"png\": \"rose\"}", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
