package feed.api;

import static org.junit.Assert.assertEquals;

import com.ixdelin.mobile.module.account.AccountTestSupport;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.feed.models.FeedBean;
import com.ixdelin.mobile.module.feed.models.Subject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedPublishTest {
    private StubServer api;

    @After
    public void stop() throws Exception {
        AccountTestSupport.stopServer(api);
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Job 95: a signed-in member's post goes out through the feed client and the backend answers its subject. */
    @Test
    public void publishesAPost() throws Exception {
        api = new StubServer("{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"token-u1\"},"
                + " \"POST /sendFeed\": {\"objectId\": \"s1\", \"name\": \"Daily\"}}");
        AccountTestSupport.useServer(api);
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AccountTestSupport.signIn(RuntimeEnvironment.getApplication());
        final AtomicReference<Subject> answer = new AtomicReference<>();
        FeedApiClient.getInstance().sendFeed(new FeedBean(), new ApiCallbacks.ApiCallback<Subject>() {
            @Override
            public void onSuccess(Subject subject) {
                answer.set(subject);
            }

            @Override
            public void onFail(Throwable e) {
                throw new AssertionError(e);
            }
        });
        AccountTestSupport.waitFor(() -> answer.get() != null);
        assertEquals("s1", answer.get().getObjectId());
    }
}
